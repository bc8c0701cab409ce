/*
 * Wraps primitive results through valueOf so helpers can return Object; overloading picks the
 * wrapper from the argument's static type, so a long sum becomes a Long.
 */
package jallanex.ogdl;

final class Boxing {

    //************************************************************
    //  Boxing conversions, as Java's autoboxing does them

    public static Integer box(int v) {
        return Integer.valueOf(v);
    }

    public static Long box(long v) {
        return Long.valueOf(v);
    }

    public static Float box(float v) {
        return Float.valueOf(v);
    }

    public static Double box(double v) {
        return Double.valueOf(v);
    }

    public static Boolean box(boolean v) {
        return Boolean.valueOf(v);
    }

}
