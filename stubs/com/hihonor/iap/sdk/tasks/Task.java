/* Stand-in for the billing SDK's task (see IapMessage): a result or an error that comes later. */
package com.hihonor.iap.sdk.tasks;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;

    synchronized void complete(T result, Exception exception) {
        if (!complete) {
            complete = true;
            this.result = result;
            this.exception = exception;
        }
    }

    public synchronized boolean isComplete() {
        return complete;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
