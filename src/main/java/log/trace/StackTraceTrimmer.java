package log.trace;

/**
 * Interface for an implementation that performs trimming on a trace.
 */
public interface StackTraceTrimmer {
    /**
     * Trim the stack trace.
     */
    StackTraceElement[] trim(StackTraceElement[] stackTrace);
}
