/*
 * Stand-in for com.amazonaws.mobile.util.AbstractApplicationLifeCycleHelper, which none of the
 * AWS artifacts served here holds. Written from its caller, UIApplication: it reports the app
 * entering the foreground when an activity starts while the app is in the background (so also at
 * first start), and entering the background when onTrimMemory reports TRIM_MEMORY_UI_HIDDEN.
 */
package com.amazonaws.mobile.util;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.os.Bundle;

public abstract class AbstractApplicationLifeCycleHelper {
    private boolean inBackground = true;

    public AbstractApplicationLifeCycleHelper(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStarted(Activity activity) {
                if (inBackground) {
                    inBackground = false;
                    applicationEnteredForeground();
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    public void handleOnTrimMemory(int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN && !inBackground) {
            inBackground = true;
            applicationEnteredBackground();
        }
    }

    protected abstract void applicationEnteredForeground();

    protected abstract void applicationEnteredBackground();
}
