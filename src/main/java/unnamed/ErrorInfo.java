/*
 * Declares an abstract, memberless FullScreenContentCallback subtype that only concrete subclasses
 * can instantiate.
 */
package unnamed;

public abstract class ErrorInfo extends FullScreenContentCallback {

}
