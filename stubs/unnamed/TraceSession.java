// Stand-in for a Google Mobile Ads internal trace session: records nothing.
package unnamed;

public final class TraceSession {
    public void addSpan(TraceSpan span) {
    }

    public void finish() {
    }

    public void setError(AdError error) {
    }

    public void setAdUnit(String adUnit) {
    }

    public void setResponse(Object response) {
    }
}
