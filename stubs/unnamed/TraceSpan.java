// Stand-in for a Google Mobile Ads internal trace span: records nothing.
package unnamed;

public final class TraceSpan {
    public void setMessage(String message) {
    }

    public void setSuccess(boolean success) {
    }

    public void setThrowable(Throwable throwable) {
    }

    public void setError(AdError error) {
    }

    public void setAdUnit(String adUnit) {
    }

    public void setResponse(Object response) {
    }

    public Object build() {
        return this;
    }
}
