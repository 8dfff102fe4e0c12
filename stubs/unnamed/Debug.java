// Stand-in for the library's static debug switch that Failed reads (off).
package unnamed;

public final class Debug {
    public static boolean enabled = false;

    private Debug() {}
}
