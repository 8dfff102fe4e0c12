// Stand-in for Google Mobile Ads' internal mediation-adapter creator; no adapters are created.
package unnamed;

public final class AdapterCreator {
    public AdapterCreator() {}
}
