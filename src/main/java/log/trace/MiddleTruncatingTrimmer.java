package log.trace;

/**
 * A trivial {@link StackTraceTrimmer} that simply removes the middle elements of a stack trace.
 */
public final class MiddleTruncatingTrimmer implements StackTraceTrimmer {
    public final int maxDepth;

    public MiddleTruncatingTrimmer() {
        this.maxDepth = 1024;
    }

    @Override
    public StackTraceElement[] trim(StackTraceElement[] stackTrace) {
        if (stackTrace.length <= this.maxDepth) {
            return stackTrace;
        }

        // When the trace length exceeds the limit take just the first and last `limit/2` elements from the collection.
        int halfLimit = this.maxDepth / 2;
        // The front gets the extra element when maxDepth is odd. For 3000 elements and 1024, this
        // keeps the first 512 plus the last 512, starting at index 2488.
        int startLimit = this.maxDepth - halfLimit;

        // The result is always exactly maxDepth long, with no element marking the gap.
        StackTraceElement[] trimmedTrace = new StackTraceElement[this.maxDepth];
        System.arraycopy(stackTrace, 0, trimmedTrace, 0, startLimit);
        System.arraycopy(stackTrace, stackTrace.length - halfLimit, trimmedTrace, startLimit, halfLimit);

        return trimmedTrace;
    }
}
