/*
 * Evaluates unary, binary and list-folding operators on boxed Java values and returns boxed
 * results. The unary operators test the operand's runtime type with an instanceof chain, call a
 * typed overload that unboxes, applies the Java operator and reboxes through Boxing.box, and throw
 * ArithmeticException for unsupported types. The binary and list forms mostly forward to
 * ArithmeticHelper with one of the integer operator codes declared here. The two evaluate methods
 * map such a code to the matching method. All members are static and the only state is the
 * constant codes.
 */
package jallanex.ogdl;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * The int constants are operator codes read by both evaluate switches and passed on to
 * ArithmeticHelper. They are grouped with gaps between the groups, and a code that no switch case
 * lists, such as 8 or 20, makes evaluate throw.
 */
final class Arithmetic {

    //------------------------------------------------------------
    //  Operands type

    public static final int ARITHMETIC_ADDITION          =  0;
    public static final int ARITHMETIC_SUBTRACTION       =  1;
    public static final int ARITHMETIC_MULTIPLICATION    =  2;
    public static final int ARITHMETIC_DIVISION          =  3;
    public static final int ARITHMETIC_REMAINDER         =  4;

    public static final int BITWISE_AND                  =  5;
    public static final int BITWISE_XOR                  =  6;
    public static final int BITWISE_OR                   =  7;

    public static final int BIT_SHIFT_LEFT               = 16;
    public static final int BIT_SHIFT_RIGHT              = 17;
    public static final int BIT_SHIFT_LOGICAL_RIGHT      = 18;

    /**
     * Only the list-form comparisons pass these codes to ArithmeticHelper.compare.
     * COMPARATIVE_INEQUALITY (33) is never passed there, because ne(List) negates eq(List)
     * instead.
     */
    public static final int COMPARATIVE_EQUALITY         = 32;
    public static final int COMPARATIVE_INEQUALITY       = 33;
    public static final int COMPARATIVE_LESS_THAN        = 34;
    public static final int COMPARATIVE_GREATER_THAN     = 35;
    public static final int COMPARATIVE_LESS_EQUALITY    = 36;
    public static final int COMPARATIVE_GREATER_EQUALITY = 37;

    public static final int INSTANCE_OF                  = 48;
    public static final int STRING_BUILDING              = 49;

    /**
     * OBJECT_* codes go through ArithmeticHelper.eqs, while REFERENCE_* codes compare with ==.
     * Each inequality is the negation of its equality.
     */
    public static final int OBJECT_EQUALITY              = 50;
    public static final int OBJECT_INEQUALITY            = 51;
    public static final int REFERENCE_EQUALITY           = 52;
    public static final int REFERENCE_INEQUALITY         = 53;


    //************************************************************
    //  Monadic operators

    public static Integer minus(Character v) {
        // Unary minus promotes char to int, so the result is an Integer. For example, 'A' (65)
        // yields -65.
        return Boxing.box(-v.charValue());
    }
    public static Integer minus(Byte v) {
        // The byte is widened to int before it is negated, so -128 yields Integer 128 and never
        // wraps back into byte range.
        return Boxing.box(-v.byteValue());
    }
    public static Integer minus(Short v) {
        return Boxing.box(-v.shortValue());
    }
    public static Integer minus(Integer v) {
        // Java int negation wraps, so Integer.MIN_VALUE yields itself. The Long overload below
        // behaves the same way at Long.MIN_VALUE.
        return Boxing.box(-v.intValue());
    }
    public static Long minus(Long v) {
        return Boxing.box(-v.longValue());
    }
    public static Float minus(Float v) {
        // Float negation only flips the sign: 0.0f becomes -0.0f and NaN stays NaN. Double behaves
        // the same way below.
        return Boxing.box(-v.floatValue());
    }
    public static Double minus(Double v) {
        return Boxing.box(-v.doubleValue());
    }
    public static BigInteger minus(BigInteger v) {
        // BigInteger and BigDecimal negation is exact, with no overflow at any magnitude.
        return v.negate();
    }
    public static BigDecimal minus(BigDecimal v) {
        return v.negate();
    }

    public static Integer not(Character v) {
        // A char is zero-extended to int before ~ is applied. ~c equals -c-1, so the result is
        // always at most -1; for example, 'A' (65) yields -66.
        return Boxing.box(~v.charValue());
    }
    public static Integer not(Byte v) {
        // A byte is sign-extended before ~ is applied, so (byte) -1 yields Integer 0 and (byte) 0
        // yields -1.
        return Boxing.box(~v.byteValue());
    }
    public static Integer not(Short v) {
        return Boxing.box(~v.shortValue());
    }
    public static Integer not(Integer v) {
        return Boxing.box(~v.intValue());
    }
    public static Long not(Long v) {
        return Boxing.box(~v.longValue());
    }
    public static BigInteger not(BigInteger v) {
        // BigInteger.not gives -v-1 for any size, which matches ~ on the primitive overloads.
        return v.not();
    }

    /**
     * Used by the ne, nes and rne methods to negate a Boolean result.
     */
    public static Boolean not(Boolean v) {
        return Boxing.box(! v.booleanValue());
    }



    /**
     * Returns the same instance unchanged, so a Byte stays a Byte. Minus, by contrast, widens it
     * to Integer. Null and non-Number operands fail the instanceof test and throw.
     */
    public static Object plus(Object v) {
        if (v instanceof Number) {
            return v;
        }

        throw new ArithmeticException("is not Number. " + v);
    }

    /**
     * Only the eight listed types are accepted. A Character, any other Number subclass, or null
     * falls through to the exception, because the char overload is never reached from here.
     */
    public static Object minus(Object v) {
        if (v instanceof Byte) {
            return minus((Byte) v);
        }
        else if (v instanceof Short) {
            return minus((Short) v);
        }
        else if (v instanceof Integer) {
            return minus((Integer) v);
        }
        else if (v instanceof Long) {
            return minus((Long) v);
        }
        else if (v instanceof Float) {
            return minus((Float) v);
        }
        else if (v instanceof Double) {
            return minus((Double) v);
        }
        else if (v instanceof BigInteger) {
            return minus((BigInteger) v);
        }
        else if (v instanceof BigDecimal) {
            return minus((BigDecimal) v);
        }

        throw new ArithmeticException("is not Number. " + v);
    }

    public static Object bitwiseNot(Object v) {
        if (v instanceof Byte) {
            return not((Byte) v);
        }
        else if (v instanceof Short) {
            return not((Short) v);
        }
        else if (v instanceof Integer) {
            return not((Integer) v);
        }
        else if (v instanceof Long) {
            return not((Long) v);
        }
        else if (v instanceof BigInteger) {
            return not((BigInteger) v);
        }
        else if (v instanceof Number) {
            throw new ArithmeticException("is not integer. " + v);
        }

        throw new ArithmeticException("is not Number. " + v);
    }

    /**
     * Accepts only Boolean; null or any other type throws.
     */
    public static Object logicalNot(Object v) {
        if (v instanceof Boolean) {
            return not((Boolean) v);
        }

        throw new ArithmeticException("is not Boolean. " + v);
    }



    //************************************************************
    //  Dyadic operators

    public static Object add(Object v1, Object v2) {
        // Addition has its own ArithmeticHelper.add entry point, while the other four arithmetic
        // operators share arithmetic() with an operator code.
        return ArithmeticHelper.add(v1, v2);
    }

    public static Object subtract(Object v1, Object v2) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_SUBTRACTION, v1, v2);
    }

    public static Object multiply(Object v1, Object v2) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_MULTIPLICATION, v1, v2);
    }

    public static Object divide(Object v1, Object v2) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_DIVISION, v1, v2);
    }

    /**
     * Operand order matters: v is the dividend and modulus the divisor.
     */
    public static Object mod(Object v, Object modulus) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_REMAINDER, v, modulus);
    }



    /**
     * v is the value to shift and n the shift count. All three shifts share ArithmeticHelper.shift
     * and differ only in the code.
     */
    public static Object shl(Object v, Object n) {
        return ArithmeticHelper.shift(BIT_SHIFT_LEFT, v, n);
    }

    public static Object shr(Object v, Object n) {
        return ArithmeticHelper.shift(BIT_SHIFT_RIGHT, v, n);
    }

    public static Object ushr(Object v, Object n) {
        return ArithmeticHelper.shift(BIT_SHIFT_LOGICAL_RIGHT, v, n);
    }

    public static Object and(Object v1, Object v2) {
        return ArithmeticHelper.bitwise(BITWISE_AND, v1, v2);
    }

    public static Object or(Object v1, Object v2) {
        return ArithmeticHelper.bitwise(BITWISE_OR, v1, v2);
    }

    public static Object xor(Object v1, Object v2) {
        return ArithmeticHelper.bitwise(BITWISE_XOR, v1, v2);
    }



    public static Boolean eq(Object v1, Object v2) {
        // Each comparison reads only the sign of ArithmeticHelper.compare: zero means equal,
        // negative means v1 orders before v2.
        return Boxing.box(ArithmeticHelper.compare(v1, v2) == 0);
    }

    public static Boolean ne(Object v1, Object v2) {
        return Boxing.box(ArithmeticHelper.compare(v1, v2) != 0);
    }

    public static Boolean lt(Object v1, Object v2) {
        return Boxing.box(ArithmeticHelper.compare(v1, v2) <  0);
    }

    public static Boolean gt(Object v1, Object v2) {
        return Boxing.box(ArithmeticHelper.compare(v1, v2) >  0);
    }

    public static Boolean le(Object v1, Object v2) {
        return Boxing.box(ArithmeticHelper.compare(v1, v2) <= 0);
    }

    public static Boolean ge(Object v1, Object v2) {
        return Boxing.box(ArithmeticHelper.compare(v1, v2) >= 0);
    }



    public static Boolean instanceOf(Object v, Object clazz) {
        // A clazz that is not a Class throws ClassCastException. A null v gives false, since
        // Class.isInstance(null) is false.
        return Boxing.box(((Class) clazz).isInstance(v));
    }

    public static String stringOf(Object v1, Object v2) {
        return ArithmeticHelper.concatNvl(v1, v2);
    }



    public static Boolean eqs(Object v1, Object v2) {
        return ArithmeticHelper.eqs(v1, v2);
    }

    public static Boolean nes(Object v1, Object v2) {
        // Computed by negating eqs rather than by a separate helper call.
        return not(eqs(v1, v2));
    }

    public static Boolean req(Object v1, Object v2) {
        // Compares object identity, so two equal boxed numbers held as distinct objects give false
        // here even when eqs gives true.
        return Boxing.box(v1 == v2);
    }

    public static Boolean rne(Object v1, Object v2) {
        return not(req(v1, v2));
    }



    //************************************************************
    //  Evaluation

    public static Object evaluate(int type, Object v1, Object v2) {
        // Maps each operator code to its binary method; the unary operators have no code and are
        // not reachable from here.
        switch (type) {
            case ARITHMETIC_ADDITION       : return add(v1, v2);
            case ARITHMETIC_SUBTRACTION    : return subtract(v1, v2);
            case ARITHMETIC_MULTIPLICATION : return multiply(v1, v2);
            case ARITHMETIC_DIVISION       : return divide(v1, v2);
            case ARITHMETIC_REMAINDER      : return mod(v1, v2);

            case BIT_SHIFT_LEFT            : return shl(v1, v2);
            case BIT_SHIFT_RIGHT           : return shr(v1, v2);
            case BIT_SHIFT_LOGICAL_RIGHT   : return ushr(v1, v2);

            case BITWISE_AND               : return and(v1, v2);
            case BITWISE_OR                : return or(v1, v2);
            case BITWISE_XOR               : return xor(v1, v2);

            case COMPARATIVE_EQUALITY           : return eq(v1, v2);
            case COMPARATIVE_INEQUALITY         : return ne(v1, v2);
            case COMPARATIVE_LESS_THAN          : return lt(v1, v2);
            case COMPARATIVE_GREATER_THAN       : return gt(v1, v2);
            case COMPARATIVE_LESS_EQUALITY      : return le(v1, v2);
            case COMPARATIVE_GREATER_EQUALITY   : return ge(v1, v2);

            case INSTANCE_OF               : return instanceOf(v1, v2);
            case STRING_BUILDING           : return stringOf(v1, v2);

            case OBJECT_EQUALITY           : return eqs(v1, v2);
            case OBJECT_INEQUALITY         : return nes(v1, v2);
            case REFERENCE_EQUALITY        : return req(v1, v2);
            case REFERENCE_INEQUALITY      : return rne(v1, v2);

            // Codes that fall in the gaps between groups, or that are out of range, end here.
            default : throw new ArithmeticException("illegal operand type.");
        }
    }



    //************************************************************
    //  Folding operators
    //************************************************************

    public static Object add(List args) {
        // The list forms fold over every element of args using the same operator codes as the
        // binary forms, with ArithmeticHelper doing the folding.
        return ArithmeticHelper.add(args);
    }

    public static Object subtract(List args) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_SUBTRACTION, args);
    }

    public static Object multiply(List args) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_MULTIPLICATION, args);
    }

    public static Object divide(List args) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_DIVISION, args);
    }

    public static Object mod(List args) {
        return ArithmeticHelper.arithmetic(ARITHMETIC_REMAINDER, args);
    }



    public static Object shl(List args) {
        return ArithmeticHelper.shift(BIT_SHIFT_LEFT, args);
    }

    public static Object shr(List args) {
        return ArithmeticHelper.shift(BIT_SHIFT_RIGHT, args);
    }

    public static Object ushr(List args) {
        return ArithmeticHelper.shift(BIT_SHIFT_LOGICAL_RIGHT, args);
    }

    public static Object and(List args) {
        return ArithmeticHelper.bitwise(BITWISE_AND, args);
    }

    public static Object or(List args) {
        return ArithmeticHelper.bitwise(BITWISE_OR, args);
    }

    public static Object xor(List args) {
        return ArithmeticHelper.bitwise(BITWISE_XOR, args);
    }



    public static Boolean eq(List args) {
        return ArithmeticHelper.compare(COMPARATIVE_EQUALITY, args);
    }

    public static Boolean ne(List args) {
        // Negates the whole eq(List) result instead of applying COMPARATIVE_INEQUALITY pairwise.
        // The list is therefore unequal whenever eq(List) is false.
        return not(eq(args));
    }

    public static Boolean lt(List args) {
        return ArithmeticHelper.compare(COMPARATIVE_LESS_THAN, args);
    }

    public static Boolean gt(List args) {
        return ArithmeticHelper.compare(COMPARATIVE_GREATER_THAN, args);
    }

    public static Boolean le(List args) {
        return ArithmeticHelper.compare(COMPARATIVE_LESS_EQUALITY, args);
    }

    public static Boolean ge(List args) {
        return ArithmeticHelper.compare(COMPARATIVE_GREATER_EQUALITY, args);
    }



    public static Boolean instanceOf(List args) {
        // Unlike the binary instanceOf, the list form hands the Class cast and the test entirely
        // to ArithmeticHelper.
        return ArithmeticHelper.instanceOf(args);
    }

    public static String stringOf(List args) {
        return ArithmeticHelper.concatNvl(args);
    }



    public static Boolean eqs(List args) {
        return ArithmeticHelper.eqs(args);
    }

    public static Boolean nes(List args) {
        // Like ne(List), this is the negation of the whole list's eqs result.
        return not(eqs(args));
    }

    public static Boolean req(List args) {
        return ArithmeticHelper.req(args);
    }

    public static Boolean rne(List args) {
        // The negation of the whole list's reference-equality result.
        return not(req(args));
    }



    //************************************************************
    //  Evaluation

    public static Object evaluate(int type, List args) {
        // The size check runs before the switch, so it applies to every code, including one that
        // would reach the default branch.
        ArithmeticHelper.ifIllegalArgumentsSize(args);

        switch (type) {
            case ARITHMETIC_ADDITION       : return add(args);
            case ARITHMETIC_SUBTRACTION    : return subtract(args);
            case ARITHMETIC_MULTIPLICATION : return multiply(args);
            case ARITHMETIC_DIVISION       : return divide(args);
            case ARITHMETIC_REMAINDER      : return mod(args);

            case BIT_SHIFT_LEFT            : return shl(args);
            case BIT_SHIFT_RIGHT           : return shr(args);
            case BIT_SHIFT_LOGICAL_RIGHT   : return ushr(args);

            case BITWISE_AND               : return and(args);
            case BITWISE_OR                : return or(args);
            case BITWISE_XOR               : return xor(args);

            case COMPARATIVE_EQUALITY           : return eq(args);
            case COMPARATIVE_INEQUALITY         : return ne(args);
            case COMPARATIVE_LESS_THAN          : return lt(args);
            case COMPARATIVE_GREATER_THAN       : return gt(args);
            case COMPARATIVE_LESS_EQUALITY      : return le(args);
            case COMPARATIVE_GREATER_EQUALITY   : return ge(args);

            case INSTANCE_OF               : return instanceOf(args);
            case STRING_BUILDING           : return stringOf(args);

            case OBJECT_EQUALITY           : return eqs(args);
            case OBJECT_INEQUALITY         : return nes(args);
            case REFERENCE_EQUALITY        : return req(args);
            case REFERENCE_INEQUALITY      : return rne(args);

            // An unknown code throws only after args has passed the size check above.
            default : throw new ArithmeticException("illegal operand type.");
        }
    }

}
