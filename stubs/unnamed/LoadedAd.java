// Stand-in for Google Mobile Ads' internal loaded ad (adapter, request and response). Ads never load here.
package unnamed;

public class LoadedAd {
    public final Adapter adapter = new Adapter();
    public final Request request = new Request();
    public final Response response = new Response();

    public static final class Adapter {
        public final ValueHolder listenerHolder = new ValueHolder();
    }

    public static final class Request {
        public String adUnit;
    }

    public static final class Response {
        public Object info;
    }
}
