/*
 * JUnit tests pin the public Arithmetic API. They cover unary operators, Java-style binary
 * promotion, shifts typed by the left operand, and bitwise operators on integers and Booleans.
 * They also cover comparisons, equality, operator codes and folding over lists. Finally, they
 * check the exceptions and messages raised for bad operands, unknown codes and short lists.
 */
package jallanex.ogdl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class ArithmeticTest {

    @Test
    public void unaryOperators() {
        final Integer v = Integer.valueOf(7);
        assertSame(v, Arithmetic.plus(v));
        // Negating byte -128 is expected to give Integer 128 without wrapping, since the byte is
        // promoted to int first.
        assertEquals(Integer.valueOf(128), Arithmetic.minus((Object) Byte.valueOf((byte) -128)));
        // 'a' is char 97, so unary minus is expected to give Integer -97.
        assertEquals(Integer.valueOf(-97), Arithmetic.minus(Character.valueOf('a')));
        assertEquals(Long.valueOf(-6), Arithmetic.bitwiseNot(Long.valueOf(5)));
        assertEquals(Boolean.FALSE, Arithmetic.logicalNot(Boolean.TRUE));
    }

    @Test
    public void unaryOperandErrors() {
        // A non-Number is reported as "is not Number." even where an integer is required, as
        // bitwiseNot(null) shows.
        assertEquals("is not Number. x",
                assertThrows(ArithmeticException.class, () -> Arithmetic.minus((Object) "x")).getMessage());
        assertEquals("is not Number. null",
                assertThrows(ArithmeticException.class, () -> Arithmetic.bitwiseNot(null)).getMessage());
        assertEquals("is not integer. 1.5",
                assertThrows(ArithmeticException.class, () -> Arithmetic.bitwiseNot(Double.valueOf(1.5))).getMessage());
        assertThrows(ArithmeticException.class, () -> Arithmetic.logicalNot(Integer.valueOf(1)));
    }

    @Test
    public void arithmeticPromotesBothOperands() {
        // Each expectation follows Java promotion. Int plus double gives Double; BigInteger times
        // long gives BigInteger. BigDecimal one divided by three gives 34 digits under DECIMAL128;
        // -7 % 3 keeps the dividend's sign.
        assertEquals(Double.valueOf(3.5), Arithmetic.add(1, 2.5));
        assertEquals("a1", Arithmetic.add("a", 1));
        assertEquals(Integer.valueOf(-2), Arithmetic.subtract((byte) 5, (short) 7));
        assertEquals(new BigInteger("24"), Arithmetic.multiply(new BigInteger("12"), 2L));
        assertEquals(new BigDecimal("0.3333333333333333333333333333333333"), Arithmetic.divide(BigDecimal.ONE, 3));
        assertEquals(Integer.valueOf(-1), Arithmetic.mod(-7, 3));
        assertEquals(Float.valueOf(1.5f), Arithmetic.mod(5.5f, 2));
    }

    @Test
    public void shiftsTakeTheLeftOperandsType() {
        // The count's type is ignored; byte 1 << 3L is Integer 8, and int -1 >>> 28 leaves 15.
        assertEquals(Integer.valueOf(8), Arithmetic.shl((byte) 1, 3L));
        assertEquals(Long.valueOf(-4), Arithmetic.shr(-8L, 1));
        assertEquals(Integer.valueOf(15), Arithmetic.ushr(-1, 28));
        // A shift of 70 is wider than a long, so only BigInteger keeps every bit.
        assertEquals(BigInteger.ONE.shiftLeft(70), Arithmetic.shl(BigInteger.ONE, 70));
    }

    @Test
    public void bitwiseOnIntegersAndBooleans() {
        assertEquals(Integer.valueOf(8), Arithmetic.and(12, 10));
        assertEquals(Long.valueOf(6), Arithmetic.xor(5L, 3));
        assertEquals(BigInteger.valueOf(7), Arithmetic.or(BigInteger.valueOf(5), 2));
        assertEquals(Boolean.TRUE, Arithmetic.or(Boolean.TRUE, Boolean.FALSE));
    }

    @Test
    public void comparisons() {
        // Values are compared after promotion, so 2 equals 2.00 and ne(1, 1.0) is FALSE. Strings
        // and chars use their own compareTo.
        assertEquals(Boolean.TRUE, Arithmetic.eq(2, new BigDecimal("2.00")));
        assertEquals(Boolean.TRUE, Arithmetic.lt(3L, 3.5));
        assertEquals(Boolean.FALSE, Arithmetic.gt(3L, 3.5));
        assertEquals(Boolean.TRUE, Arithmetic.ge("b", "a"));
        assertEquals(Boolean.TRUE, Arithmetic.le('a', 'a'));
        assertEquals(Boolean.FALSE, Arithmetic.ne(1, 1.0));
    }

    @Test
    public void instanceOfAndStringOf() {
        assertEquals(Boolean.TRUE, Arithmetic.instanceOf(1, Number.class));
        assertEquals(Boolean.FALSE, Arithmetic.instanceOf(null, Object.class));
        assertEquals("a", Arithmetic.stringOf("a", null));
        assertEquals("12", Arithmetic.stringOf(1, 2));
    }

    @Test
    public void objectAndReferenceEquality() {
        final String s = new String("x");
        // eqs goes by equals: Integer 1 and Long 1 differ, so nes is TRUE. s is a separate object
        // from the literal "x", so rne is TRUE.
        assertEquals(Boolean.TRUE, Arithmetic.eqs(null, null));
        assertEquals(Boolean.TRUE, Arithmetic.eqs(s, "x"));
        assertEquals(Boolean.TRUE, Arithmetic.nes(1, 1L));
        assertEquals(Boolean.TRUE, Arithmetic.req(s, s));
        assertEquals(Boolean.TRUE, Arithmetic.rne(s, "x"));
    }

    @Test
    public void evaluateByOperatorCode() {
        assertEquals(Integer.valueOf(3), Arithmetic.evaluate(Arithmetic.BITWISE_OR, 1, 2));
        assertEquals(Boolean.TRUE, Arithmetic.evaluate(Arithmetic.COMPARATIVE_GREATER_EQUALITY, 2, 2));
        // null == null holds, so reference inequality of two nulls is FALSE.
        assertEquals(Boolean.FALSE, Arithmetic.evaluate(Arithmetic.REFERENCE_INEQUALITY, null, null));
    }

    @Test
    public void foldingOverLists() {
        // Folds from the left: 100 / 5 is 20, then 20 / 2 is 10. Likewise 64 >> 2 >> 2 is 4.
        assertEquals(Integer.valueOf(10), Arithmetic.evaluate(Arithmetic.ARITHMETIC_DIVISION, Arrays.asList(100, 5, 2)));
        assertEquals("a12", Arithmetic.add(Arrays.asList("a", 1, 2)));
        assertEquals("3a", Arithmetic.add(Arrays.asList(1, 2, "a")));
        assertEquals(Integer.valueOf(4), Arithmetic.shr(Arrays.asList(64, 2, 2)));
        assertEquals(Boolean.TRUE, Arithmetic.lt(Arrays.asList(1, 2L, 3.5)));
        // A chain fails on any adjacent pair. ne over [1, 1, 2] is expected TRUE even though its
        // first pair is equal.
        assertEquals(Boolean.FALSE, Arithmetic.lt(Arrays.asList(1, 3, 2)));
        assertEquals(Boolean.TRUE, Arithmetic.ne(Arrays.asList(1, 1, 2)));
        // 1 is both a Number and an Integer, but not a Long.
        assertEquals(Boolean.TRUE, Arithmetic.instanceOf(Arrays.asList(1, Number.class, Integer.class)));
        assertEquals(Boolean.FALSE, Arithmetic.instanceOf(Arrays.asList(1, Number.class, Long.class)));
        assertEquals("ab", Arithmetic.stringOf(Arrays.asList("a", null, "b")));
        assertEquals(Boolean.TRUE, Arithmetic.eqs(Arrays.asList("x", "x", "x")));
        assertEquals(Boolean.TRUE, Arithmetic.rne(Arrays.asList("x", new String("x"))));
    }

    @Test
    public void operandAndCodeErrors() {
        assertEquals("is not Number. x",
                assertThrows(ArithmeticException.class, () -> Arithmetic.multiply(2, "x")).getMessage());
        // A shift count must be integral, and BigInteger has no logical right shift.
        assertEquals("is not integer. 2.0",
                assertThrows(ArithmeticException.class, () -> Arithmetic.shl(1, 2.0)).getMessage());
        assertThrows(ArithmeticException.class, () -> Arithmetic.ushr(BigInteger.ONE, 1));
        // The unknown code 99 throws for both the pair and the list form. A one-element list
        // throws IllegalArgumentException.
        assertThrows(ArithmeticException.class, () -> Arithmetic.evaluate(99, 1, 2));
        assertThrows(ArithmeticException.class, () -> Arithmetic.evaluate(99, Arrays.asList(1, 2)));
        assertThrows(IllegalArgumentException.class,
                () -> Arithmetic.evaluate(Arithmetic.ARITHMETIC_ADDITION, Collections.singletonList(1)));
        // An Integer and a String are not comparable, eq of two nulls throws, and int division by
        // zero throws.
        assertThrows(ArithmeticException.class, () -> Arithmetic.lt(1, "2"));
        assertThrows(ArithmeticException.class, () -> Arithmetic.eq(null, null));
        assertThrows(ArithmeticException.class, () -> Arithmetic.divide(1, 0));
    }

}
