/*
 * Application subclass that sets up shared helpers, AWS analytics and the file downloader when the
 * process starts, and offers static helpers for restarting the app and switching its language.
 * onCreate fills the static fields in order: preferences and the connection detector first, then
 * the AWS configuration, identity manager and PinpointManager, then the lifecycle helper that
 * starts and stops Pinpoint sessions as the app moves between foreground and background.
 * onTrimMemory relies on that helper, which onCreate has already built. The restart methods finish
 * the tracked activities and relaunch SplashActivity in a fresh process, and the locale methods
 * change or read the language used for resources.
 */
package com.samsung.worldcup.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;

import com.amazonaws.AmazonClientException;
import com.amazonaws.mobile.auth.core.IdentityManager;
import com.amazonaws.mobile.config.AWSConfiguration;
import com.amazonaws.mobile.util.AbstractApplicationLifeCycleHelper;
import com.amazonaws.mobileconnectors.pinpoint.PinpointConfiguration;
import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.samsung.worldcup.SplashActivity;
import com.samsung.worldcup.base.utils.CommonUtils;
import com.samsung.worldcup.base.utils.ConnectionDetector;
import com.samsung.worldcup.base.utils.SharedPreferencesControl;

import java.util.ArrayList;
import java.util.Locale;

public class UIApplication extends BaseApplication {
    /**
     * Built in onCreate only while still null, so an instance already present in this static field
     * is kept; the same holds for shared below.
     */
    public static ConnectionDetector connection;

    public static SharedPreferencesControl shared;

    /**
     * Activities that doRestart and doRestart2 finish with their affinity stacks; null entries are
     * skipped there.
     */
    public static ArrayList<Activity> activityList = new ArrayList<>();

    public static final boolean ISDEBUG = false;

    /**
     * Assigned by initializeApplication from the Pinpoint configuration; the lifecycle helper goes
     * through it to start and stop sessions and submit events.
     */
    public static PinpointManager pinpointManager;

    public static AWSConfiguration awsConfiguration;
    /**
     * Created at the end of initializeApplication during onCreate, which runs before any trim
     * callback, so onTrimMemory can forward to it.
     */
    private AbstractApplicationLifeCycleHelper applicationLifeCycleHelper;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    @Override
    public void onCreate() {
        super.onCreate();

        // Preferences get the application context before any other startup step runs.
        if (shared == null) {
            shared = SharedPreferencesControl.shared();
            shared.init(this);
        }

        if (connection == null) {
            connection = new ConnectionDetector(this);
        }

        Handler handler = new Handler(getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // AWS and analytics setup runs before the downloader, and both run on the main thread
        // during process start.
        initializeApplication();
        initDownloader();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onTrimMemory(int level) {
        // The helper sees the trim level before the framework's default handling runs.
        applicationLifeCycleHelper.handleOnTrimMemory(level);
        super.onTrimMemory(level);
    }

    /**
     * Loads the AWS configuration and credentials provider, initializes the
     * {@link PinpointManager}, and creates the {@link AbstractApplicationLifeCycleHelper}.
     */
    private void initializeApplication() {
        // The same configuration object feeds both the identity manager and the Pinpoint
        // configuration below.
        awsConfiguration = new AWSConfiguration(this);

        // Start loading the Pinpoint configuration and services.
        if (IdentityManager.getDefaultIdentityManager() == null) {
            // Built only when no default exists, so a manager already registered in this process
            // is reused rather than replaced.
            final IdentityManager identityManager = new IdentityManager(getApplicationContext(), awsConfiguration);
            IdentityManager.setDefaultIdentityManager(identityManager);
        }

        try {
            // Pinpoint signs its requests with the credentials provider of whichever identity
            // manager is the default at this point.
            final PinpointConfiguration config = new PinpointConfiguration(this,
                    IdentityManager.getDefaultIdentityManager().getCredentialsProvider(), awsConfiguration);

            pinpointManager = new PinpointManager(config);
        } catch (final AmazonClientException ex) {
            // The exception is logged and not rethrown, so application start continues past this
            // step.
            CommonUtils.log("Unable to initialize PinpointManager. " + ex.getMessage(), ex);
        }

        // Visibility changes map to Pinpoint sessions: entering the foreground starts a session,
        // and entering the background stops it and sends the queued events with submitEvents.
        applicationLifeCycleHelper = new AbstractApplicationLifeCycleHelper(this) {
            @Override
            protected void applicationEnteredForeground() {
                pinpointManager.getSessionClient().startSession();
            }

            @Override
            protected void applicationEnteredBackground() {
                CommonUtils.log("Detected application has entered the background.");
                pinpointManager.getSessionClient().stopSession();
                pinpointManager.getAnalyticsClient().submitEvents();
            }
        };
    }

    private void initDownloader() {
        // 15_000 ms sets a 15-second limit for connecting and for reads; commit applies these
        // settings to the downloader set up for this application.
        FileDownloader.setupOnApplicationOnCreate(this)
                .connectionCreator(new FileDownloadUrlConnection
                        .Creator(new FileDownloadUrlConnection.Configuration()
                        .connectTimeout(15_000) // set connection timeout.
                        .readTimeout(15_000) // set read timeout.
                ))
                .commit();
    }

    /**
     * Finishes every tracked activity together with its affinity stack, then from the finally
     * block launches SplashActivity in a new task and kills this process. Exceptions from either
     * step are printed, not rethrown.
     */
    public static void doRestart(Context c) {
        try {
            // finish all tracked activities; the process is killed once the restart is sent
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) != null)
                    activityList.get(i).finishAffinity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Intent mStartActivity = new Intent();
                // NEW_TASK is needed because c may be a non-Activity context; the start request is
                // handed to the system before killProcess ends this process.
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mStartActivity.setClass(c, SplashActivity.class);
                c.startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same teardown and relaunch as doRestart, but CLEAR_TOP also removes any activities above an
     * existing SplashActivity in the target task before it is shown.
     */
    public static void doRestart2(Context c) {
        try {
            // finish all tracked activities; the process is killed once the restart is sent
            for (int i = 0; i < activityList.size(); i++) {
                if (activityList.get(i) != null)
                    activityList.get(i).finishAffinity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                Intent mStartActivity = new Intent();
                mStartActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mStartActivity.setClass(c, SplashActivity.class);
                c.startActivity(mStartActivity);
                android.os.Process.killProcess(android.os.Process.myPid());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 어플리케이션 언어 설정 변경 메서드
     */
    public static void setLocale(Context context, Locale lang) {
        Resources res = context.getResources();
        // Changes the JVM default locale too; the update targets the application context's
        // resources, using the display metrics of the passed context.
        Locale.setDefault(lang);
        Configuration newConfig = new Configuration();
        newConfig.locale = lang;
        context.getApplicationContext().getResources().updateConfiguration(newConfig, res.getDisplayMetrics());
    }

    public static Context updateResources(Context context, String language) {
        // Example: "en" gives Locale("en") with no country part, which also becomes the JVM
        // default.
        Locale locale = new Locale(language);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        // Starts from a copy of the current configuration so only the locale differs. From API 17
        // a new Context carrying the locale is returned and the original resources stay unchanged,
        // so callers must use the return value; older versions update the resources in place and
        // return the same context.
        Configuration config = new Configuration(res.getConfiguration());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
            context = context.createConfigurationContext(config);
        } else {
            config.locale = locale;
            res.updateConfiguration(config, res.getDisplayMetrics());
        }
        return context;
    }

    public static Locale getLocale(Resources resources) {
        Configuration config = resources.getConfiguration();

        // From API 24 the configuration holds a locale list whose entry 0 is the primary one;
        // earlier versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return config.getLocales().get(0);
        } else {
            return config.locale;
        }
    }
}
