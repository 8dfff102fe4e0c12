// Stand-in for DataTransport's payload transformer.
package unnamed;

public interface PayloadTransformer {
    Object apply(Object payload);
}
