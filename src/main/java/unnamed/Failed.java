package unnamed;

public final class Failed
{
    public final Throwable exception;

    static
    {
        Throwable localThrowable = new MessageException("Failure occurred while trying to finish a future.", 1);
        new Failed(localThrowable);
    }

    public Failed(Throwable paramThrowable)
    {
        boolean enabled = Debug.enabled;
        if (paramThrowable == null) {
            throw new NullPointerException();
        }
        this.exception = paramThrowable;
    }
}
