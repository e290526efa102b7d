package py.com.creadores.apps.libreta;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * The host's part that Android's activity manager does for the app under Robolectric: it starts
 * each activity that a screen asks for, pauses the one below, and destroys those that finish,
 * resuming the one that comes back on top. Background tasks run as they are started, and their
 * results arrive through the main looper.
 */
class ActivityHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * True while the top controller is resumed, so launch and settle pause or resume it exactly
     * once.
     */
    private boolean topResumed;

    ActivityHost() {
        // Background work runs on the calling thread at once; only the posted result waits for the
        // main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** Starts the activity of the intent, then everything that follows from it. */
    Activity start(Intent intent) {
        launch(intent);
        settle();
        return top();
    }

    Activity start(Class<? extends Activity> activity) {
        return start(new Intent(RuntimeEnvironment.getApplication(), activity));
    }

    Activity top() {
        // Null once the last activity has finished and the stack is empty.
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    List<Activity> activities() {
        List<Activity> activities = new ArrayList<>();
        for (ActivityController<? extends Activity> controller : stack) {
            activities.add(controller.get());
        }
        return activities;
    }

    /** Runs the main looper for the given time, then hands on what it started. */
    void idleFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
        settle();
    }

    void back() {
        top().onBackPressed();
        settle();
    }

    /** Runs the main looper and hands on started and finished activities until nothing changes. */
    void settle() {
        // Each round can start one activity or finish some, which may post more work, so rounds
        // repeat until one changes nothing.
        boolean changed = true;
        while (changed) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            changed = next != null;
            if (changed) {
                launch(next);
            }
            // Walking down from the top keeps remove(i) from shifting indexes still to be visited.
            for (int i = stack.size() - 1; i >= 0; i--) {
                ActivityController<? extends Activity> controller = stack.get(i);
                if (controller.get().isFinishing()) {
                    // Only the top can be resumed; a finishing activity below it was paused
                    // already and is just stopped and destroyed.
                    if (i == stack.size() - 1 && topResumed) {
                        controller.pause();
                        topResumed = false;
                    }
                    controller.stop().destroy();
                    stack.remove(i);
                    changed = true;
                }
            }
            // After the top finished, the one now on top comes back.
            if (!topResumed && !stack.isEmpty()) {
                stack.get(stack.size() - 1).resume();
                topResumed = true;
            }
        }
    }

    private void launch(Intent intent) {
        if (topResumed) {
            // The old top pauses before the new one is created, started and resumed by setup().
            stack.get(stack.size() - 1).pause();
        }
        try {
            Class<? extends Activity> activity =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.add(Robolectric.buildActivity(activity, intent).setup());
            topResumed = true;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }
}
