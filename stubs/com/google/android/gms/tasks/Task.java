// Stand-in for Google Play services' Task (the real library is not available here): the result of
// an asynchronous call, such as Firebase Remote Config's fetch-and-activate. Listeners run on the
// main thread once the task is complete.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    /** Adds a listener called on the main thread when the task completes (at once if it has). */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    /** True once the task has completed without failure. */
    public abstract boolean isSuccessful();
}
