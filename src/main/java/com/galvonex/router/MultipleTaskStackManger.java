package com.galvonex.router;

import android.app.Activity;
import android.content.Intent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The pages opened as tasks of their own (multipleTask launches, see MiniAppNavigator), by their
 * task id, while they are open.
 */
public class MultipleTaskStackManger {

    private static final MultipleTaskStackManger INSTANCE = new MultipleTaskStackManger();

    private final Map<String, WeakReference<Activity>> tasks = new HashMap<>();

    public static MultipleTaskStackManger getInstance() {
        return INSTANCE;
    }

    /** Whether the launch asked for a task of its own. */
    public static boolean isMultipleTask(Intent intent) {
        return intent != null && intent.getBooleanExtra("multipleTask", false);
    }

    public synchronized void register(String taskId, Activity activity) {
        if (taskId != null) {
            tasks.put(taskId, new WeakReference<>(activity));
        }
    }

    public synchronized void unregister(String taskId) {
        if (taskId != null) {
            tasks.remove(taskId);
        }
    }
}
