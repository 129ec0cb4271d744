/* Stand-in for the billing SDK's call (see IapMessage): the answer completes its task. */
package com.hihonor.iap.sdk.tasks.task;

import android.content.Context;
import android.os.Bundle;

import com.hihonor.iap.framework.aidl.IapMessage;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.tasks.TaskCompletionSource;

public class TaskApiCall<T> {
    private final Context context;
    private final IapMessage requestBody;
    private TaskCompletionSource<T> taskCompletionSource;

    public TaskApiCall(Context context, IapMessage requestBody) {
        this.context = context;
        this.requestBody = requestBody;
    }

    public Context getContext() {
        return context;
    }

    public IapMessage getRequestBody() {
        return requestBody;
    }

    public TaskCompletionSource<T> getTaskCompletionSource() {
        return taskCompletionSource;
    }

    public void setTaskCompletionSource(TaskCompletionSource<T> taskCompletionSource) {
        this.taskCompletionSource = taskCompletionSource;
    }

    @SuppressWarnings("unchecked")
    public void onResponse(Context context, ApiException exception, Bundle bundle) {
        if (exception.getErrorCode() == 0) {
            taskCompletionSource.setResult(bundle == null ? null : (T) bundle.getSerializable("message_body_data"));
        } else {
            taskCompletionSource.setException(new Exception(exception.getErrorCode() + ": " + exception.getMessage()));
        }
    }
}
