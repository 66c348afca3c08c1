/*
 * Drives the launcher activity under Robolectric through its main paths. An unsupported model gets
 * an alert that closes the app, and a supported model shows the splash and asks for storage
 * permissions. The intro video ends by revealing the install button. The install popup then either
 * finishes the activity, reports a missing connection or a download error, or downloads the APK
 * and hands it to the package installer. Each test sets the device model before launch(), because
 * the screen decides what to show while it starts. idle and idleUntil advance the main looper's
 * clock so delayed posts and download callbacks run.
 */
package com.samsung.worldcup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.TextView;

import com.gun0912.tedpermission.TedPermissionActivity;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.samsung.worldcup.base.BaseActivity;
import com.samsung.worldcup.base.BaseConst;
import com.samsung.worldcup.base.utils.SharedPreferencesControl;
import com.samsung.worldcup.base.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Robolectric's application for the current test; its shadow records started activities and
     * bound services, and several tests read those records.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Starts the manifest's launcher activity, as the home screen does. */
    private SplashActivity launch() throws Exception {
        // The class comes from the package's launch intent rather than naming SplashActivity, so
        // the manifest's launcher entry is checked too; the cast throws if it names another
        // screen.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, post-create, resume and visible, so the screen's start-up
        // work, including any popup, is done on return.
        return (SplashActivity) Robolectric.buildActivity(cls, launcher).setup().get();
    }

    /**
     * Throws if the dialog has no view with this id, or if that view is not a TextView.
     */
    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void idle(long millis) {
        // The main looper is paused, so tasks due within the span run only when this call moves
        // its clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs before each test. Clearing sCache drops file roots that FileProvider cached against an
     * earlier test's folders, so URIs built here match this test's files directory.
     */
    @Before
    public void freshProcess() {
        // Robolectric keeps static fields from test to test; a new process starts with them empty.
        BaseActivity.mConnection = null;
        ((java.util.Map<?, ?>) Utility.getPrivateField(FileProvider.class.getName(), "sCache", null)).clear();
    }

    @Test
    public void unsupportedDeviceShowsAlertThatFinishes() throws Exception {
        // No model is set, so launch runs with Robolectric's default model, which these assertions
        // expect the screen to reject.
        SplashActivity splash = launch();

        assertTrue(splash.mAlertPopup.isShowing());
        assertEquals(app.getString(R.string.text_alert_1), text(splash.mAlertPopup, R.id.tv_message));
        // Confirming the alert should finish the splash and close the app.
        splash.mAlertPopup.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void supportedDeviceShowsSplashAndReportsDeniedStoragePermissions() throws Exception {
        // A model the screen accepts, so no alert is opened and the splash layout stays in front.
        ShadowBuild.setModel("SM-G960F");
        SplashActivity splash = launch();

        assertNull(splash.mAlertPopup);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.btn_install).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.downloadGroup).getVisibility());
        // A zero result after masking would mean the splash never asked for a fullscreen window.
        assertNotEquals(0, splash.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);

        // The shadow only records the permission library's activity intent, so the test builds
        // that activity by hand from the recorded intent.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(TedPermissionActivity.class.getName(), ask.getComponent().getClassName());
        TedPermissionActivity request = Robolectric.buildActivity(TedPermissionActivity.class, ask).setup().get();
        // Robolectric keeps the last requestPermissions call of that activity, so the exact
        // permissions and their order are checked.
        String[] asked = shadowOf(request).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, asked);

        // Grants read and denies write; the result array pairs with asked by index.
        request.onRequestPermissionsResult(10, asked, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        // The denial is expected both as a toast and as an alert whose message lists only the
        // denied permissions, in bracket form.
        assertEquals(app.getString(R.string.text_alert_7), ShadowToast.getTextOfLatestToast());
        assertEquals("[" + Manifest.permission.WRITE_EXTERNAL_STORAGE + "]", text(splash.mAlertPopup, R.id.tv_message));
        // The helper activity closes itself once it has delivered the result.
        assertTrue(request.isFinishing());
    }

    @Test
    public void introVideoPlaysThenShowsInstallButton() throws Exception {
        ShadowBuild.setModel("SM-G965N");
        // An android.resource URI is built from the raw resource id; opening a stream first proves
        // the clip is packaged.
        Uri video = Uri.parse("android.resource://com.samsung.worldcup/" + R.raw.intro);
        assertNotNull(app.getContentResolver().openInputStream(video));
        // ShadowMediaPlayer plays only sources it has been told about; MediaInfo(2000, 0) gives
        // the clip a 2000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, video), new ShadowMediaPlayer.MediaInfo(2000, 0));
        SplashActivity splash = launch();

        // At 2500 ms the description still shows, and after another 1000 ms it has been swapped
        // for the install button, so the swap falls between 2500 and 3500 ms.
        idle(2500);
        assertEquals(View.VISIBLE, splash.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.btn_install).getVisibility());
        idle(1000);
        assertEquals(View.GONE, splash.findViewById(R.id.tv_desc).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.btn_install).getVisibility());
    }

    /** Clicks install on a supported device and answers the popup with the given button. */
    private SplashActivity install(int button) throws Exception {
        // Another accepted model; install() serves the cancel, confirm and no-connection tests.
        ShadowBuild.setModel("SM-G960U1");
        SplashActivity splash = launch();
        // Discards the queued permission-request intent, so later getNextStartedActivity calls see
        // only what the install flow starts.
        shadowOf(app).getNextStartedActivity();
        splash.findViewById(R.id.btn_install).performClick();
        // The popup must carry the intro title and message, with cancel and confirm labels, before
        // the requested button is clicked.
        assertEquals(app.getString(R.string.text_intro_2), text(splash.mCustomPopup, R.id.tv_title));
        assertEquals(app.getString(R.string.text_intro_3), text(splash.mCustomPopup, R.id.tv_message));
        assertEquals(app.getString(R.string.text_com_2), text(splash.mCustomPopup, R.id.btn_cancel));
        assertEquals(app.getString(R.string.text_com_3), text(splash.mCustomPopup, R.id.btn_comfirm));
        splash.mCustomPopup.findViewById(button).performClick();
        return splash;
    }

    /** Acting as the host, binds FileDownloader's service, which Robolectric can't start itself. */
    private void bindDownloadService() {
        // The separate-process variant of the download service is created here, and its binder is
        // handed to the shadow, so the app's bindService call for that component connects to it.
        FileDownloadService service = Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, FileDownloadService.SeparateProcessService.class), service.onBind(new Intent()));
    }

    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Up to 1000 rounds, each moving fake time by 100 ms and sleeping 20 ms of real time so
        // the downloader's worker threads can post back. It stops once done is true and gives up
        // silently after about 20 seconds; the caller's assertions then report the failure.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(20);
        }
    }

    @Test
    public void cancelInInstallPopupClosesTheApp() throws Exception {
        // Cancelling the install popup is expected to finish the splash.
        assertTrue(install(R.id.btn_cancel).isFinishing());
    }

    /** FileDownloader's state outlives an app in one process, so one test holds both downloads. */
    @Test
    public void installAlertsOnDownloadErrorAndDownloadsApkFromSettingThenStartsInstaller() throws Exception {
        // Only /emoji/app.apk gets the fixed body and every other path gets 404, so one server
        // serves both the failing and the succeeding download.
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return request.getPath().equals("/emoji/app.apk")
                        ? new MockResponse().setBody("APK-BYTES") : new MockResponse().setResponseCode(404);
            }
        });
        server.start();
        // The APK address is read from shared preferences, so each half of the test saves its own
        // URL under SPC_APK_URL before clicking install.
        SharedPreferencesControl shared = SharedPreferencesControl.shared().init(app);
        bindDownloadService();

        // /missing.apk gets a 404, which should end in the download-error alert.
        shared.savePreferences(BaseConst.SPC_APK_URL, server.url("/missing.apk").toString());
        SplashActivity failed = install(R.id.btn_comfirm);
        // The failure arrives asynchronously, so the looper is pumped until the alert exists.
        idleUntil(() -> failed.mAlertPopup != null);
        assertEquals(app.getString(R.string.text_alert_3), text(failed.mAlertPopup, R.id.tv_message));
        failed.mAlertPopup.findViewById(R.id.btn_comfirm).performClick();
        assertTrue(failed.isFinishing());

        shared.savePreferences(BaseConst.SPC_APK_URL, server.url("/emoji/app.apk").toString());
        File folder = new File(app.getFilesDir(), "emoji");
        File old = new File(folder, "old.apk");
        // createNewFile does not create parent folders, so this relies on the emoji folder already
        // existing at this point; the successful download is expected to remove this stale file.
        assertTrue(old.createNewFile());
        SplashActivity splash = install(R.id.btn_comfirm);
        // Right after confirming, the download group replaces the description and the progress
        // reads 0%.
        assertEquals(View.VISIBLE, splash.findViewById(R.id.downloadGroup).getVisibility());
        assertEquals(View.GONE, splash.findViewById(R.id.tv_desc).getVisibility());
        assertEquals("0%", ((TextView) splash.findViewById(R.id.tv_progress)).getText().toString());
        idleUntil(splash::isFinishing);

        // The APK is saved under a fixed name; a length of 9 matches the nine characters of
        // APK-BYTES, so the whole body was written.
        File apk = new File(folder, "ar_emoji_football_edition.apk");
        assertEquals(9, apk.length());
        assertFalse(old.exists());
        assertEquals("100%", ((TextView) splash.findViewById(R.id.tv_progress)).getText().toString());
        // The installer intent must be ACTION_VIEW on a URI from the app's FileProvider authority,
        // with read permission granted and the package-archive MIME type.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(FileProvider.getUriForFile(app, app.getString(R.string.content_file_provider_authority), apk), installer.getData());
        assertNotEquals(0, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);
        assertEquals("application/vnd.android.package-archive", installer.getType());
        server.shutdown();
    }

    @Test
    public void installWithoutConnectionShowsAlert() throws Exception {
        // Both wifi and mobile are reported disconnected, so confirming install should open the
        // no-connection alert instead of a download.
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        SplashActivity splash = install(R.id.btn_comfirm);
        assertEquals(app.getString(R.string.text_alert_2), text(splash.mAlertPopup, R.id.tv_message));
    }
}
