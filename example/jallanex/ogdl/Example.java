/*
 * Prints four sample results: a remainder chosen by operator code, a chained less-than over
 * Integer, Long and Double, a left fold of + that starts with a String, and 300 narrowed to Byte.
 */
package jallanex.ogdl;

import java.util.Arrays;

public class Example {

    public static void main(String[] args) {
        System.out.println("7 % 3 = " + Arithmetic.evaluate(Arithmetic.ARITHMETIC_REMAINDER, Integer.valueOf(7), Integer.valueOf(3)));
        System.out.println("1 < 2L < 3.5 : " + Arithmetic.lt(Arrays.asList(new Object[] { Integer.valueOf(1), Long.valueOf(2), Double.valueOf(3.5) })));
        System.out.println("\"a\" + 1 + 2 = " + Arithmetic.add(Arrays.asList(new Object[] { "a", Integer.valueOf(1), Integer.valueOf(2) })));
        System.out.println("(byte) 300 = " + Widening.narrowType(Integer.valueOf(300), Byte.class));
    }

}
