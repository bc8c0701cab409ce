/*
 * Applies Java's binary operator rules to boxed values: arithmetic, shifts, bitwise and logical
 * operators, comparison, equality and String joining, each also folded over a list. Two-operand
 * methods check their operands with number or integer, then hand both to Widening.arithmetic,
 * which picks a common type. Each method then computes in that type and boxes the result through
 * Boxing. List methods do not branch on operator codes themselves: fold and everyPair call back
 * into Arithmetic.evaluate for every step. The dispatch from a code to a method therefore lives in
 * Arithmetic, and a code it does not know ends in an exception here or there. Neither fold nor
 * everyPair checks the list size; ifIllegalArgumentsSize is a separate check.
 */
package jallanex.ogdl;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.MathContext;
import java.util.List;

final class ArithmeticHelper {

    //************************************************************
    //  Dyadic operators

    /**
     * Java's + rule: a String on either side joins the two as Java does, else the operands are
     * added as numbers.
     */
    public static Object add(Object v1, Object v2) {
        // String.valueOf and string + both write null as "null", so add(null, "a") gives "nulla".
        // A null beside a Number is not a String, so it reaches number and throws "is not Number.
        // null". A Character is neither String nor Number, so it throws as well.
        if (v1 instanceof String || v2 instanceof String) {
            return String.valueOf(v1) + v2;
        }

        return arithmetic(Arithmetic.ARITHMETIC_ADDITION, v1, v2);
    }

    /**
     * Both operands are promoted by Widening.arithmetic and computed in the promoted type.
     * BigDecimal division is rounded to MathContext.DECIMAL128, so 1 / 3 does not throw.
     */
    public static Object arithmetic(int type, Object v1, Object v2) {
        // Building the array first lets Widening.arithmetic rewrite both elements to one class.
        final Number[] n = { number(v1), number(v2) };

        // The BigDecimal and BigInteger cases cast the array elements, so they rely on both having
        // been replaced by the promoted class. The primitive cases only read xxxValue. The default
        // case covers TYPE_INTEGER, so byte 5 minus short 7 is computed in int and gives Integer
        // -2.
        switch (Widening.arithmetic(n)) {
            case Widening.TYPE_BIGDECIMAL : return arithmetic(type, (BigDecimal) n[0], (BigDecimal) n[1]);
            case Widening.TYPE_BIGINTEGER : return arithmetic(type, (BigInteger) n[0], (BigInteger) n[1]);
            case Widening.TYPE_DOUBLE     : return arithmetic(type, n[0].doubleValue(), n[1].doubleValue());
            case Widening.TYPE_FLOAT      : return arithmetic(type, n[0].floatValue(), n[1].floatValue());
            case Widening.TYPE_LONG       : return arithmetic(type, n[0].longValue(), n[1].longValue());
            default                       : return arithmetic(type, n[0].intValue(), n[1].intValue());
        }
    }

    /**
     * BigDecimal division by zero throws ArithmeticException. DECIMAL128 keeps 34 significant
     * digits, so 1 / 3 gives 0.333… with 34 threes. remainder is exact.
     */
    private static Object arithmetic(int type, BigDecimal v1, BigDecimal v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return v1.add(v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return v1.subtract(v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return v1.multiply(v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return v1.divide(v2, MathContext.DECIMAL128);
            case Arithmetic.ARITHMETIC_REMAINDER      : return v1.remainder(v2);
        }

        throw illegalType();
    }

    /**
     * BigInteger division truncates toward zero, so -7 / 2 is -3. A zero divisor throws
     * ArithmeticException.
     */
    private static Object arithmetic(int type, BigInteger v1, BigInteger v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return v1.add(v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return v1.subtract(v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return v1.multiply(v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return v1.divide(v2);
            case Arithmetic.ARITHMETIC_REMAINDER      : return v1.remainder(v2);
        }

        throw illegalType();
    }

    /**
     * Double division by zero does not throw; it gives Infinity, or NaN for 0 / 0.
     */
    private static Object arithmetic(int type, double v1, double v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return Boxing.box(v1 + v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return Boxing.box(v1 - v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return Boxing.box(v1 * v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return Boxing.box(v1 / v2);
            case Arithmetic.ARITHMETIC_REMAINDER      : return Boxing.box(v1 % v2);
        }

        throw illegalType();
    }

    private static Object arithmetic(int type, float v1, float v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return Boxing.box(v1 + v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return Boxing.box(v1 - v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return Boxing.box(v1 * v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return Boxing.box(v1 / v2);
            case Arithmetic.ARITHMETIC_REMAINDER      : return Boxing.box(v1 % v2);
        }

        throw illegalType();
    }

    /**
     * Long overflow wraps silently. / and % by zero throw ArithmeticException. % keeps the
     * dividend's sign, so -7 % 3 is -1.
     */
    private static Object arithmetic(int type, long v1, long v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return Boxing.box(v1 + v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return Boxing.box(v1 - v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return Boxing.box(v1 * v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return Boxing.box(v1 / v2);
            case Arithmetic.ARITHMETIC_REMAINDER      : return Boxing.box(v1 % v2);
        }

        throw illegalType();
    }

    /**
     * Int overflow wraps, so Integer.MAX_VALUE + 1 gives Integer.MIN_VALUE.
     */
    private static Object arithmetic(int type, int v1, int v2) {
        switch (type) {
            case Arithmetic.ARITHMETIC_ADDITION       : return Boxing.box(v1 + v2);
            case Arithmetic.ARITHMETIC_SUBTRACTION    : return Boxing.box(v1 - v2);
            case Arithmetic.ARITHMETIC_MULTIPLICATION : return Boxing.box(v1 * v2);
            case Arithmetic.ARITHMETIC_DIVISION       : return Boxing.box(v1 / v2);
            case Arithmetic.ARITHMETIC_REMAINDER      : return Boxing.box(v1 % v2);
        }

        throw illegalType();
    }



    /**
     * The left operand alone sets the result type: Byte, Short and Integer give Integer, Long
     * gives Long. A BigInteger has no width, so it has no logical right shift.
     */
    public static Object shift(int type, Object v, Object n) {
        // Float, Double and BigDecimal are rejected on either side, so a shift count of 2.0 throws
        // "is not integer. 2.0".
        final Number x = integer(v);
        // The count is cut to int even from a Long. Java then masks it, to 5 bits for int and 6
        // for long: 1 << 33 is 2. BigInteger shiftLeft with a negative count shifts right.
        final int d = integer(n).intValue();

        if (x instanceof BigInteger) {
            switch (type) {
                case Arithmetic.BIT_SHIFT_LEFT          : return ((BigInteger) x).shiftLeft(d);
                case Arithmetic.BIT_SHIFT_RIGHT         : return ((BigInteger) x).shiftRight(d);
                case Arithmetic.BIT_SHIFT_LOGICAL_RIGHT :
                    throw new ArithmeticException("BigInteger has no logical right shift. " + v);
            }
        }
        else if (x instanceof Long) {
            switch (type) {
                case Arithmetic.BIT_SHIFT_LEFT          : return Boxing.box(x.longValue() << d);
                case Arithmetic.BIT_SHIFT_RIGHT         : return Boxing.box(x.longValue() >> d);
                case Arithmetic.BIT_SHIFT_LOGICAL_RIGHT : return Boxing.box(x.longValue() >>> d);
            }
        }
        else {
            switch (type) {
                case Arithmetic.BIT_SHIFT_LEFT          : return Boxing.box(x.intValue() << d);
                case Arithmetic.BIT_SHIFT_RIGHT         : return Boxing.box(x.intValue() >> d);
                case Arithmetic.BIT_SHIFT_LOGICAL_RIGHT : return Boxing.box(x.intValue() >>> d);
            }
        }

        // Reached only when the code is not one of the three shift codes.
        throw illegalType();
    }

    /**
     * Two Booleans give a Boolean; integral operands are promoted by Widening.arithmetic.
     */
    public static Object bitwise(int type, Object v1, Object v2) {
        // With two Booleans, &, ^ and | evaluate both sides and give a Boolean. A Boolean paired
        // with a number goes on to integer, which reports it as "is not Number.".
        if (v1 instanceof Boolean && v2 instanceof Boolean) {
            final boolean b1 = ((Boolean) v1).booleanValue(), b2 = ((Boolean) v2).booleanValue();

            switch (type) {
                case Arithmetic.BITWISE_AND : return Boxing.box(b1 & b2);
                case Arithmetic.BITWISE_XOR : return Boxing.box(b1 ^ b2);
                case Arithmetic.BITWISE_OR  : return Boxing.box(b1 | b2);
            }
            throw illegalType();
        }

        final Number[] n = { integer(v1), integer(v2) };
        // Only integral classes reach promotion, so the result is BigInteger, Long or the int
        // default: 12 & 10 gives Integer 8.
        final int promoted = Widening.arithmetic(n);

        // BigInteger works on an unbounded two's-complement form, so 5 | 2 gives BigInteger 7 and
        // negative values behave as in int.
        if (promoted == Widening.TYPE_BIGINTEGER) {
            final BigInteger i1 = (BigInteger) n[0], i2 = (BigInteger) n[1];

            switch (type) {
                case Arithmetic.BITWISE_AND : return i1.and(i2);
                case Arithmetic.BITWISE_XOR : return i1.xor(i2);
                case Arithmetic.BITWISE_OR  : return i1.or(i2);
            }
        }
        else if (promoted == Widening.TYPE_LONG) {
            final long l1 = n[0].longValue(), l2 = n[1].longValue();

            switch (type) {
                case Arithmetic.BITWISE_AND : return Boxing.box(l1 & l2);
                case Arithmetic.BITWISE_XOR : return Boxing.box(l1 ^ l2);
                case Arithmetic.BITWISE_OR  : return Boxing.box(l1 | l2);
            }
        }
        else {
            final int i1 = n[0].intValue(), i2 = n[1].intValue();

            switch (type) {
                case Arithmetic.BITWISE_AND : return Boxing.box(i1 & i2);
                case Arithmetic.BITWISE_XOR : return Boxing.box(i1 ^ i2);
                case Arithmetic.BITWISE_OR  : return Boxing.box(i1 | i2);
            }
        }

        // Reached when the code is not AND, XOR or OR, in whichever branch was taken.
        throw illegalType();
    }



    /**
     * Two Numbers are promoted by Widening.arithmetic and ordered by compareTo; two values of one
     * Comparable class by their own compareTo. Any other pair, null included, throws.
     */
    public static int compare(Object v1, Object v2) {
        if (v1 instanceof Number && v2 instanceof Number) {
            final Number[] n = { (Number) v1, (Number) v2 };
            // The returned type code is not needed. What matters is that both elements now share
            // one class, so compareTo takes a matching argument. Long 3 and Double 3.5 both become
            // double, giving -1. BigDecimal compareTo ignores scale, so 2 and 2.00 compare equal.
            Widening.arithmetic(n);

            return ((Comparable) n[0]).compareTo(n[1]);
        }
        else if (v1 instanceof Comparable && v2 != null && v1.getClass() == v2.getClass()) {
            return ((Comparable) v1).compareTo(v2);
        }

        throw new ArithmeticException("is not comparable. " + v1 + "," + v2);
    }

    /**
     * Unlike add, null becomes an empty string: concatNvl("a", null) gives "a".
     */
    public static String concatNvl(Object v1, Object v2) {
        return nvl(v1) + nvl(v2);
    }

    public static Boolean eqs(Object v1, Object v2) {
        // Uses equals, so Integer 1 and Long 1 are unequal. Two nulls are equal.
        return Boxing.box(v1 == null ? v2 == null : v1.equals(v2));
    }



    //************************************************************
    //  Folding operators

    public static void ifIllegalArgumentsSize(List args) {
        // Fewer than two elements, or a null list, throws IllegalArgumentException with the list
        // in its message.
        if (args == null || args.size() < 2) {
            throw new IllegalArgumentException("illegal arguments size. " + args);
        }
    }

    public static Object add(List args) {
        // The String rule is applied per step, as in Java: ["a", 1, 2] gives "a1" then "a12",
        // while [1, 2, "a"] gives 3 then "3a".
        return fold(Arithmetic.ARITHMETIC_ADDITION, args);
    }

    public static Object arithmetic(int type, List args) {
        return fold(type, args);
    }

    public static Object shift(int type, List args) {
        return fold(type, args);
    }

    public static Object bitwise(int type, List args) {
        return fold(type, args);
    }

    /**
     * True when the relation of the COMPARATIVE_ code holds for every adjacent pair.
     */
    public static Boolean compare(int type, List args) {
        // Chained like a <= b <= c: [1, 3, 2] passes 1 < 3, fails 3 < 2 and gives FALSE.
        return everyPair(type, args);
    }

    /**
     * True when the first element is an instance of every Class that follows it.
     */
    public static Boolean instanceOf(List args) {
        // Starts at index 1, so a one-element list gives TRUE. The first failing Class stops the
        // loop.
        for (int i = 1; i < args.size(); i++) {
            if (! Arithmetic.instanceOf(args.get(0), args.get(i)).booleanValue()) {
                return Boolean.FALSE;
            }
        }

        return Boolean.TRUE;
    }

    public static String concatNvl(List args) {
        // No size check; an empty list gives "", and nulls add nothing.
        final StringBuffer buf = new StringBuffer();
        for (int i = 0; i < args.size(); i++) {
            buf.append(nvl(args.get(i)));
        }

        return buf.toString();
    }

    public static Boolean eqs(List args) {
        // Only adjacent pairs are compared with equals. The loop stops at the first unequal pair.
        return everyPair(Arithmetic.OBJECT_EQUALITY, args);
    }

    public static Boolean req(List args) {
        return everyPair(Arithmetic.REFERENCE_EQUALITY, args);
    }



    /**
     * Folds from the left, each step the two-operand operator of the code.
     */
    private static Object fold(int type, List args) {
        // The first element is the seed; a one-element list comes back unchanged. Division over
        // [100, 5, 2] gives 20, then 10. An empty list fails in get(0).
        Object result = args.get(0);
        for (int i = 1; i < args.size(); i++) {
            result = Arithmetic.evaluate(type, result, args.get(i));
        }

        return result;
    }

    private static Boolean everyPair(int type, List args) {
        for (int i = 1; i < args.size(); i++) {
            // The code must be one whose evaluation returns a Boolean, or the cast fails. Pairs
            // after the first FALSE are never evaluated, so their operand errors are not raised.
            if (! ((Boolean) Arithmetic.evaluate(type, args.get(i - 1), args.get(i))).booleanValue()) {
                return Boolean.FALSE;
            }
        }

        return Boolean.TRUE;
    }

    private static Number number(Object v) {
        // null fails instanceof, so it throws "is not Number. null".
        if (v instanceof Number) {
            return (Number) v;
        }

        throw new ArithmeticException("is not Number. " + v);
    }

    /**
     * Only Byte, Short, Integer, Long and BigInteger are integers, as in Arithmetic.bitwiseNot.
     */
    private static Number integer(Object v) {
        // Character, Float, Double and BigDecimal are rejected.
        if (v instanceof Byte || v instanceof Short || v instanceof Integer
                || v instanceof Long || v instanceof BigInteger) {
            return (Number) v;
        }

        // The message is built by number, which throws first for a non-Number. So only a
        // non-integral Number, such as 1.5, reports "is not integer.".
        throw new ArithmeticException("is not integer. " + number(v));
    }

    private static String nvl(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    /**
     * Returned rather than thrown, so callers write "throw illegalType()" and the compiler sees
     * each method end in a throw.
     */
    private static ArithmeticException illegalType() {
        return new ArithmeticException("illegal operand type.");
    }

}
