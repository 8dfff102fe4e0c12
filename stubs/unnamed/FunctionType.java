// Stand-in for the Kotlin function marker type (kotlin.Function) that Thunk extends.
package unnamed;

public interface FunctionType {
}
