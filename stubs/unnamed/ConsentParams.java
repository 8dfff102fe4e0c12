// Stand-in for the User Messaging Platform's ConsentRequestParameters, built from a default builder
// (the int is that builder's shrunk tag).
package unnamed;

public final class ConsentParams {
    public ConsentParams(int kind) {
    }
}
