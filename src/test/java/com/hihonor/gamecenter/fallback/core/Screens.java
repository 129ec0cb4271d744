package com.hihonor.gamecenter.fallback.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The app's task as the system keeps it: a started screen covers the one below (paused, stopped),
 * a finished one goes and the one below resumes. Robolectric starts no screens by itself.
 */
final class Screens {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Application app = RuntimeEnvironment.getApplication();

    <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<? extends Activity> below = stack.peek();
        if (below != null) {
            below.pause();
        }
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        if (below != null) {
            below.stop();
        }
        stack.push(controller);
        return controller.get();
    }

    /** Starts the screen the app asked for last, if any. */
    @SuppressWarnings("unchecked")
    Activity startNext() throws ClassNotFoundException {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null || next.getComponent() == null) {
            return null;
        }
        return launch((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next);
    }

    /** Takes finished screens off, wherever they are in the task, resuming the one that comes on top. */
    void settle() {
        while (stack.stream().anyMatch(screen -> screen.get().isFinishing())) {
            if (stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    stack.peek().restart().resume();
                }
            } else {
                ActivityController<? extends Activity> below = stack.stream().filter(screen -> screen.get().isFinishing()).findFirst().get();
                stack.remove(below);
                below.destroy();
            }
        }
    }

    Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }
}
