/*
 * JUnit tests for Widening cover widening to a target wrapper and narrowing with Java's cast
 * rules. They also check that a conversion in the wrong direction is rejected, that range checks
 * include both bounds, and that promotion rewrites a two-element array in place.
 */
package jallanex.ogdl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.junit.Test;

public class WideningTest {

    @Test
    public void widening() {
        assertEquals(Integer.valueOf(-1), Widening.widenInteger(Byte.valueOf((byte) -1)));
        // 2^53 + 1 has no double form and rounds to 2^53.
        assertEquals(Double.valueOf(9007199254740992.0), Widening.widenDouble(Long.valueOf(9007199254740993L)));
        // Expects 0.1, not the float's exact binary expansion.
        assertEquals(new BigDecimal("0.1"), Widening.widenBigDecimal(Float.valueOf(0.1f)));
        assertEquals(Long.valueOf(7), Widening.widenType(Integer.valueOf(7), Long.class));
        assertEquals(new BigDecimal("2.5"), Widening.widenType(Double.valueOf(2.5), BigDecimal.class));
    }

    @Test
    public void narrowing() {
        // 300 keeps its low eight bits, 300 - 256 = 44, as a Java (byte) cast does.
        assertEquals(Byte.valueOf((byte) 44), Widening.narrowByte(Double.valueOf(300.0)));
        // Narrowing truncates toward zero: -3.9 becomes -3, and -2.9 becomes -2.
        assertEquals(Integer.valueOf(-3), Widening.narrowInteger(Float.valueOf(-3.9f)));
        // Only the low 64 bits survive, so 2^64 + 5 becomes 5.
        assertEquals(Long.valueOf(5), Widening.narrowLong(BigInteger.ONE.shiftLeft(64).add(BigInteger.valueOf(5))));
        assertEquals(Byte.valueOf((byte) 44), Widening.narrowType(Integer.valueOf(300), Byte.class));
        assertEquals(BigInteger.valueOf(-2), Widening.narrowType(new BigDecimal("-2.9"), BigInteger.class));
    }

    @Test
    public void wrongDirectionIsRejected() {
        // Widening to the same class, or narrowing to a wider one, throws
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> Widening.widenType(Long.valueOf(1), Long.class));
        assertThrows(IllegalArgumentException.class, () -> Widening.narrowType(Integer.valueOf(1), Long.class));
    }

    @Test
    public void rangeTestsIncludeBothBounds() {
        // -128 and 127 are accepted; 128 is not.
        assertTrue(Widening.isNarrowByte(Short.valueOf((short) -128)));
        assertTrue(Widening.isNarrowByte(Short.valueOf((short) 127)));
        assertFalse(Widening.isNarrowByte(Short.valueOf((short) 128)));
        assertTrue(Widening.isNarrowLong(Widening.LONG_MIN_VALUE));
        assertFalse(Widening.isNarrowLong(Widening.LONG_MAX_VALUE.add(BigInteger.ONE)));
    }

    @Test
    public void binaryPromotion() {
        final Number[] bytes = { Byte.valueOf((byte) 1), Short.valueOf((short) 2) };
        assertEquals(Widening.TYPE_INTEGER, Widening.arithmetic(bytes));
        // The return value is only a type code; the promoted values replace the array elements.
        assertArrayEquals(new Number[] { Integer.valueOf(1), Integer.valueOf(2) }, bytes);

        final Number[] mixed = { BigInteger.TEN, Double.valueOf(0.5) };
        // A BigInteger beside a Double promotes both to BigDecimal rather than double.
        assertEquals(Widening.TYPE_BIGDECIMAL, Widening.arithmetic(mixed));
        assertArrayEquals(new Number[] { BigDecimal.TEN, new BigDecimal("0.5") }, mixed);
    }

}
