/*
 * Callback that receives either an untyped result or a Throwable.
 */
package unnamed;

public interface ResultCallback {
    void onSuccess(Object result);

    void onError(Throwable throwable);
}
