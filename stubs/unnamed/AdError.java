// Stand-in for Google Mobile Ads' AdError (an error code).
package unnamed;

public final class AdError {
    public final int code;

    public AdError(int code) {
        this.code = code;
    }
}
