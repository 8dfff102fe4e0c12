package unnamed;

/**
 * Function type that takes no arguments and returns one Object from invoke().
 */
public interface Thunk extends FunctionType {
    Object invoke();
}
