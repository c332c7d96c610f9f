package permission;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Access to the saved pictures. Each activity keeps one callback: it runs once the user grants
 * the access that was asked for, and after each isGranted that finds the access held, once the
 * current work on the main thread is done.
 */
public class PermissionHelper {
    /** A permission the user can grant on current Android versions. */
    public static final String PERMISSION = Manifest.permission.READ_MEDIA_IMAGES;
    /**
     * Weak keys let a destroyed activity and its callback be collected. A new put for the same
     * activity replaces the callback.
     */
    private static final Map<Activity, Runnable> callbacks = new WeakHashMap<>();

    private static boolean held(Activity activity) {
        return activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    private static void runLater(Activity activity, Runnable callback) {
        // Posting to the decor view runs the callback after the current main-thread work. A
        // finishing activity skips it.
        activity.getWindow().getDecorView().post(() -> {
            if (!activity.isFinishing())
                callback.run();
        });
    }

    public static boolean isGranted(Activity activity) {
        boolean granted = held(activity);
        // The callback is kept after running, so every isGranted that finds access runs it again.
        Runnable callback = callbacks.get(activity);
        if (granted && callback != null)
            runLater(activity, callback);
        return granted;
    }

    /**
     * Keeps the callback; when access is missing, asks for it and runs the callback once the
     * activity is back with access granted.
     */
    public static void requestPermission(Activity activity, Runnable callback) {
        callbacks.put(activity, callback);
        // With access already held nothing is asked, and the callback runs only on a later
        // isGranted.
        if (held(activity))
            return;
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity resumed) {
                // Other activities, and a resume without the grant (the user refused), leave the
                // listener registered.
                if (resumed != activity || !held(activity))
                    return;
                // Unregistering before running makes each request run the callback at most once.
                activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                // The callback is read at resume time, so the latest requestPermission for this
                // activity wins.
                runLater(activity, callbacks.get(activity));
            }

            @Override
            public void onActivityDestroyed(Activity destroyed) {
                // The listener is dropped with its activity and does not outlive it.
                if (destroyed == activity)
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
            }

            @Override
            public void onActivityCreated(Activity a, Bundle state) {
            }

            @Override
            public void onActivityStarted(Activity a) {
            }

            @Override
            public void onActivityPaused(Activity a) {
            }

            @Override
            public void onActivityStopped(Activity a) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle state) {
            }
        });
        // The answer is picked up in onActivityResumed, not through this request code.
        activity.requestPermissions(new String[]{PERMISSION}, 0);
    }
}
