/*
 * Holds a non-null Throwable as a failure value; the constructor rejects null with a
 * NullPointerException.
 */
package unnamed;

public final class Failed
{
    public final Throwable exception;

    static
    {
        new Failed(new MessageException("Failure occurred while trying to finish a future.", 1));
    }

    public Failed(Throwable exception)
    {
        if (exception == null) {
            throw new NullPointerException();
        }
        this.exception = exception;
    }
}
