// Compile-only stand-in for com.google.firebase.crashlytics.internal.common.Utils (firebase-crashlytics), which the
// build leaves out: the two task-continuation helpers its callers name.
package com.google.firebase.crashlytics.internal.common;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.CountDownLatch;

public final class Utils {
    private Utils() {
    }

    /** Passes the task's outcome on to the completion source. */
    public static Object b(TaskCompletionSource source, Task task) {
        if (task.isSuccessful()) {
            source.trySetResult(task.getResult());
        } else if (task.getException() != null) {
            source.trySetException(task.getException());
        }
        return null;
    }

    /** Releases the latch once the task is done. */
    public static Object c(CountDownLatch latch, Task task) {
        latch.countDown();
        return null;
    }
}
