// Stand-in for a Google Mobile Ads internal trace context.
package unnamed;

public final class TraceContext {
}
