// Stand-in for Google Sign-In (no Google service here): the finished result of a call, or its failure.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> forResult(T result) { return new Task<>(result, null); }
    public static <T> Task<T> forException(Exception exception) { return new Task<>(null, exception); }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) throw exceptionType.cast(exception);
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }
}
