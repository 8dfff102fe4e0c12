// Stand-in for Google Play services' TaskCompletionSource.
package unnamed;

public final class ResultSource {
    public Object result;

    public void complete(Object value) {
        this.result = value;
    }
}
