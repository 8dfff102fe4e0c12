/*
 * Callback contract for receiving either a failure or a request/response event with its callback.
 */
package unnamed;

public interface Listener {
    void onError(Failure failure);
    void onEvent(Request request, Response response, Callback callback);
}
