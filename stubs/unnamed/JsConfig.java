// Stand-in for Google Mobile Ads' JavaScript engine configuration.
package unnamed;

public final class JsConfig {
    public String js;
}
