/*
 * Exposes the application instance and the most recently resumed activity through static getters.
 * onCreate and the lifecycle callbacks it registers fill both, so app() returns null before
 * onCreate and getActivity() returns null before any resume.
 */
package com.model.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class BaseApp extends Application {
    private static BaseApp app;
    private static Activity activity;

    public static BaseApp app() {
        return app;
    }

    /**
     * The activity resumed last, until it is destroyed.
     */
    public static Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity a) {
                activity = a;
            }

            @Override
            public void onActivityDestroyed(Activity a) {
                // The identity check means that destroying any activity other than the stored one
                // leaves the stored one in place.
                if (activity == a) {
                    activity = null;
                }
            }

            @Override
            public void onActivityCreated(Activity a, Bundle savedInstanceState) {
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
            public void onActivitySaveInstanceState(Activity a, Bundle outState) {
            }
        });
    }
}
