package log.trace;

/**
 * A {@link StackTraceTrimmer} that utilizes a list of supplied trimmers to reduce the size of a stack trace such that
 * the length of the trace is at most 1024 elements. If this is not possible it will defer to a fallback trimmer
 * implementation.
 */
public final class CompositeStackTrimmer implements StackTraceTrimmer {
    public final StackTraceTrimmer[] trimmers;
    public final MiddleTruncatingTrimmer fallbackTrimmer;

    public CompositeStackTrimmer(StackTraceTrimmer... trimmers) {
        this.trimmers = trimmers;
        this.fallbackTrimmer = new MiddleTruncatingTrimmer();
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTraceElements) {
        // Short traces come back as the same array, untouched.
        if (stackTraceElements.length <= 1024) {
            return stackTraceElements;
        }

        StackTraceElement[] trimmedStack = stackTraceElements;

        // Trimmers run in array order, and the loop stops once a result fits within 1024.
        for (StackTraceTrimmer trimmer : this.trimmers) {
            if (trimmedStack.length <= 1024) {
                break;
            }

            trimmedStack = trimmer.trim(trimmedStack);
        }

        // The fallback guarantees at most 1024 elements, including when no trimmers were given.
        if (trimmedStack.length > 1024) {
            trimmedStack = this.fallbackTrimmer.trim(trimmedStack);
        }

        return trimmedStack;
    }
}
