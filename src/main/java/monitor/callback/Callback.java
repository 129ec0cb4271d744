/*
 * Receives a dispatched response through one method for success and another for failure.
 */
package monitor.callback;

import app.report.ValueHolder;

public interface Callback {
    void onSuccess(ValueHolder response);

    void onFailure(ValueHolder response);
}
