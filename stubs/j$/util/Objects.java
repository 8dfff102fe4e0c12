// Stand-in for the core-library desugaring runtime (j$.util.Objects).
package j$.util;

public final class Objects {
    private Objects() {}

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    public static String toString(Object o) {
        return java.util.Objects.toString(o);
    }
}
