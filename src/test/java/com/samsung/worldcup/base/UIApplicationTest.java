/*
 * Checks UIApplication's start-up wiring, its analytics session tracking, its restart helpers and
 * its locale helpers, running against Robolectric's application object. The session test reads the
 * session client's private session field by reflection to see a session begin when an activity
 * comes up and end when the UI is hidden. The restart tests read the intent recorded by the
 * application shadow and the shadow's record of killed processes.
 */
package com.samsung.worldcup.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Process;

import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.samsung.worldcup.SplashActivity;
import com.samsung.worldcup.base.utils.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class UIApplicationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startSetsUpServicesAndTracksForegroundAndBackground() throws Exception {
        // Robolectric supplies TestUIApplication here, so the check also confirms that it is a
        // UIApplication.
        assertTrue(app instanceof UIApplication);
        assertNotNull(UIApplication.shared.getContext());
        assertNotNull(UIApplication.connection);
        assertEquals("us-east-1", UIApplication.awsConfiguration.optJsonObject("PinpointAnalytics").getString("Region"));
        assertNotNull(IdentityManager.getDefaultIdentityManager());
        assertSame(app, FileDownloadHelper.getAppContext());
        // No session exists before any activity has come up.
        assertNull(session());

        // Bringing an activity up starts a session, and TRIM_MEMORY_UI_HIDDEN, the level Android
        // sends when the app's UI is no longer visible, ends it.
        Robolectric.buildActivity(BaseActivity.class).setup();
        assertNotNull(session());

        app.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN);
        assertNull(session());
    }

    private static Object session() {
        // getPrivateField yields null both when no session is open and when the field cannot be
        // read; the assertNotNull in the test shows that the field is readable.
        return Utility.getPrivateField(SessionClient.class.getName(), "session", UIApplication.pinpointManager.getSessionClient());
    }

    @Test
    public void activityRecreatedFromSavedStateRestartsTheApp() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        BaseActivity first = controller.get();
        // recreate() hands saved state to a new instance; the app is expected to finish the old
        // one and start SplashActivity with FLAG_ACTIVITY_NEW_TASK alone.
        controller.recreate();

        assertTrue(first.isFinishing());
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, restart.getFlags());
    }

    @Test
    public void doRestart2AlsoClearsTopAndKillsTheProcessOnlyAfterTheRestartIsSent() {
        // Starts true so the assertion fails if startActivity is never called; the wrapper records
        // whether the process was already killed when the restart intent went out.
        boolean[] killedBeforeStart = {true};
        UIApplication.doRestart2(new ContextWrapper(app) {
            @Override
            public void startActivity(Intent intent) {
                killedBeforeStart[0] = ShadowProcess.wasKilled(Process.myPid());
                super.startActivity(intent);
            }
        });
        assertFalse(killedBeforeStart[0]);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        // Unlike the plain restart, this one adds FLAG_ACTIVITY_CLEAR_TOP.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, restart.getFlags());
    }

    @Test
    public void localeIsSwitchedAndReadBack() {
        // setLocale changes both the app's resources and the JVM default locale.
        UIApplication.setLocale(app, Locale.KOREAN);
        assertEquals(Locale.KOREAN, UIApplication.getLocale(app.getResources()));
        assertEquals(Locale.KOREAN, Locale.getDefault());

        // updateResources returns a separate French context and leaves the app's own resources in
        // Korean.
        Context french = UIApplication.updateResources(app, "fr");
        assertEquals("fr", UIApplication.getLocale(french.getResources()).getLanguage());
        assertEquals(Locale.KOREAN, UIApplication.getLocale(app.getResources()));
    }
}
