package log.trace;

/**
 * Wrapper around an exception's information such as its class name, message and stack trace.
 */
public final class ThrowableInfo {
    public final String className;
    public final String message;
    public final StackTraceElement[] stackTrace;
    public final ThrowableInfo cause;

    /**
     * Creates an instance of {@code ThrowableInfo} representing the provided {@link Throwable} and, recursively, its
     * cause.
     */
    public ThrowableInfo(Throwable throwable, StackTraceTrimmer stackTraceTrimmer) {
        // May be null when the throwable has no message.
        this.message = throwable.getLocalizedMessage();
        this.className = throwable.getClass().getName();
        this.stackTrace = stackTraceTrimmer.trim(throwable.getStackTrace());

        Throwable cause = throwable.getCause();

        // Each cause is wrapped and trimmed with the same trimmer; the chain ends at the first
        // null cause.
        this.cause = cause != null ? new ThrowableInfo(cause, stackTraceTrimmer) : null;
    }
}
