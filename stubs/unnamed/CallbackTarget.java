// Stand-in for a Google Mobile Ads internal binder callback interface.
package unnamed;

public interface CallbackTarget {
}
