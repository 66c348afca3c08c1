/*
 * Checks the utility classes, one behaviour per test: the server URL built from saved settings,
 * the preference store, and the number and JSON helpers. It also covers app facts, button hold
 * timing, screen metrics and email checks, and the connection detector. The rest cover the file
 * viewer launcher, the measuring and drawing of two custom views, and reflective field reads. The
 * tests share only Robolectric's application object, and each one sets the state it reads, such as
 * preferences, network info, display qualifiers or FileProvider's root cache.
 */
package com.samsung.worldcup.base.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.BaseActivity;
import com.samsung.worldcup.base.BaseConst;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void serverUrlIsBuiltFromSettings() {
        SharedPreferencesControl shared = SharedPreferencesControl.shared().init(app);
        shared.savePreferences(BaseConst.SPC_SERVER_IP, "127.0.0.1");
        shared.savePreferences(BaseConst.SPC_SERVER_PORT, 8080);

        // A server path gets the saved IP and port as an http prefix; URL_APP_VERSION comes back
        // unchanged and URL_SAVE_EMAIL maps to null.
        assertEquals("http://127.0.0.1:8080/upload", BaseConst.getURL(BaseConst.URL_SAVE_GIF));
        assertEquals(BaseConst.URL_APP_VERSION, BaseConst.getURL(BaseConst.URL_APP_VERSION));
        assertNull(BaseConst.getURL(BaseConst.URL_SAVE_EMAIL));
    }

    @Test
    public void preferencesSaveReadRemoveAndClear() {
        SharedPreferencesControl shared = SharedPreferencesControl.shared().init(app);
        shared.savePreferences("s", "text");
        // A double is stored here; the integer getter below reads 3.7 back as 3.
        shared.savePreferences("i", 3.7);
        shared.savePreferences("f", 1.5f);
        shared.savePreferences("b", true);
        shared.savePreferences("time", 1700000001);

        assertEquals("text", shared.getPreferences("s"));
        assertEquals("text", shared.getPreferences("s", "default"));
        assertEquals(3, shared.getPreferencesWithInteger("i", 0));
        assertEquals(1700000001, shared.getPreferencesWithInteger("time", 0));
        assertEquals(1.5f, shared.getPreferencesWithFloat("f", 0f), 0f);
        assertTrue(shared.getPreferences("b", false));

        shared.removePreferences("s");
        // After removal, the one-argument getter returns an empty string, while the two-argument
        // form returns the given default.
        assertEquals("", shared.getPreferences("s"));
        assertEquals("default", shared.getPreferences("s", "default"));
        shared.removeAllPreferences();
        // After clearing, every typed getter falls back to its default.
        assertEquals(9, shared.getPreferencesWithInteger("i", 9));
        assertEquals(2f, shared.getPreferencesWithFloat("f", 2f), 0f);
        assertTrue(shared.getPreferences("b", true));
    }

    @Test
    public void numberFormats() {
        // Digits are grouped with commas. The String form reads -1,234 as 1,234, turns null into
        // an empty string and turns text that is not a number into 0.
        assertEquals("1,234,567", CommonUtils.shared().getDecimalFormat(1234567L));
        assertEquals("1,234", CommonUtils.getDecimalFormat("-1,234"));
        assertEquals("", CommonUtils.getDecimalFormat((String) null));
        assertEquals("0", CommonUtils.getDecimalFormat("abc"));
        // Pads to at least two digits, so 7 becomes 07, drops grouping commas, so 1,234 becomes
        // 1234, and leaves an empty string empty.
        assertEquals("07", CommonUtils.getTwoDecimalFormat("7"));
        assertEquals("1234", CommonUtils.getTwoDecimalFormat("1,234"));
        assertEquals("", CommonUtils.getTwoDecimalFormat(""));
        assertEquals("05", CommonUtils.getTwoDecimalFormat(5));
        assertEquals("12", CommonUtils.getTwoDecimalFormat(12));
    }

    @Test
    public void jsonGettersFallBackToDefaults() throws Exception {
        JSONObject json = new JSONObject("{\"name\":\"kim\",\"none\":null,\"empty\":\"\",\"0\":4,\"n\":\"x\",\"f\":2.5,\"b\":true}");
        assertEquals("kim", CommonUtils.getJsonValue(json, "name", "d"));
        // null, an empty string and a missing key all fall back to the default.
        assertEquals("d", CommonUtils.getJsonValue(json, "none", "d"));
        assertEquals("d", CommonUtils.getJsonValue(json, "empty", "d"));
        assertEquals("d", CommonUtils.getJsonValue(json, "missing", "d"));
        // The empty key yields 4, the value the object holds under the key 0.
        assertEquals(4, CommonUtils.getJsonValue(json, "", 1));
        // The text value x falls back to the default for int and gives false for boolean.
        assertEquals(1, CommonUtils.getJsonValue(json, "n", 1));
        assertEquals(2.5f, CommonUtils.getJsonValue(json, "f", 0f), 0f);
        assertTrue(CommonUtils.getJsonValue(json, "b", false));
        assertFalse(CommonUtils.getJsonValue(json, "n", false));
    }

    @Test
    public void appFactsComeFromAssetsAndManifest() {
        assertEquals("World Cup Emoji", CommonUtils.getProperty("app.name", app));
        // An unknown property name gives null.
        assertNull(CommonUtils.getProperty("missing", app));
        assertEquals("1.0", CommonUtils.getAppVersionName(app));
        assertEquals(1, CommonUtils.getAppVersionCode(app));
    }

    @Test
    public void holdButtonReenablesAfterOneSecond() {
        Button button = new Button(app);
        // Disabled at once, still disabled at 999 ms, and enabled again after one more ms, so the
        // hold is 1000 ms.
        CommonUtils.holdButton(button);
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertFalse(button.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(button.isEnabled());
    }

    @Test
    public void screenSizeDensityAndEmail() {
        // 360 by 640 dp at xhdpi, density 2, gives 720 by 1280 px, so 300 px is 150 dp and 300 dp
        // is 600 px.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xhdpi");
        Point size = CommonUtils.screenSize(app);
        assertEquals(720, size.x);
        assertEquals(1280, size.y);
        assertEquals(150f, CommonUtils.dpFromPx(app, 300f), 0f);
        assertEquals(600f, CommonUtils.pxFromDp(app, 300f), 0f);

        assertTrue(CommonUtils.checkEmail("kim@example.com"));
        assertFalse(CommonUtils.checkEmail("kim@"));
        // The whole string must be an address, so text in front of it fails.
        assertFalse(CommonUtils.checkEmail("see kim@example.com"));
    }

    private void network(int type, NetworkInfo.State state) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The detailed state is set to match the coarse state, so both read consistently.
        NetworkInfo.DetailedState detailed = state == NetworkInfo.State.CONNECTED ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED;
        shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(detailed, type, 0, true, state));
    }

    @Test
    public void connectionCheckFollowsWifiSimAndMobileData() {
        ConnectionDetector detector = new ConnectionDetector(app);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.CONNECTED);
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.DISCONNECTED);
        // Wifi alone is enough, even with mobile down.
        assertTrue(detector.isConnectingToInternet());

        network(ConnectivityManager.TYPE_WIFI, NetworkInfo.State.DISCONNECTED);
        assertFalse(detector.isConnectingToInternet());

        // With wifi down, mobile counts only when a SIM is ready and the global mobile_data
        // setting is not 0.
        network(ConnectivityManager.TYPE_MOBILE, NetworkInfo.State.CONNECTED);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        assertFalse(detector.isConnectingToInternet());

        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        assertTrue(detector.isConnectingToInternet());
        Settings.Global.putInt(app.getContentResolver(), "mobile_data", 0);
        assertFalse(detector.isConnectingToInternet());
    }

    @Test
    public void fileViewerGetsContentUriOrNoAppDialog() throws Exception {
        // FileProvider keeps its roots in a static map, which outlives Robolectric's folders of a test.
        ((java.util.Map<?, ?>) Utility.getPrivateField(FileProvider.class.getName(), "sCache", null)).clear();
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        File file = new File(Environment.getExternalStorageDirectory(), "emoji/photo.gif");
        assertTrue(file.getParentFile().mkdirs());
        assertTrue(file.createNewFile());

        // With a viewer available, the intent carries a content URI from the app's FileProvider
        // authority and grants read access.
        ContentHelper.openFileViewer(activity, file);
        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("content", viewer.getData().getScheme());
        assertEquals(app.getString(R.string.content_file_provider_authority), viewer.getData().getAuthority());
        assertNotEquals(0, viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // checkActivities(true) makes startActivity throw when no activity resolves the intent;
        // openFileViewer should then show an error dialog instead.
        shadowOf(app).checkActivities(true);
        ContentHelper.openFileViewer(activity, file);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.content_helper_error_title), shadowOf(dialog).getTitle().toString());
        // The error message is the format string filled with the file's MIME type, the same type
        // as the first viewer intent.
        assertEquals(String.format(app.getString(R.string.content_helper_error_no_app), viewer.getType()), shadowOf(dialog).getMessage().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void customViewsMeasureAndDrawAsDocumented() {
        DrawableAlignedButton button = new DrawableAlignedButton(app, Robolectric.buildAttributeSet().build());
        ShapeDrawable icon = new ShapeDrawable();
        icon.getPaint().setColor(Color.RED);
        icon.setIntrinsicWidth(20);
        icon.setIntrinsicHeight(90);
        button.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // Clearing the compound drawables leaves the left slot empty, yet the icon is still drawn
        // below, so the button keeps its own reference to the icon.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        button.setText("Kick off now");
        button.setPadding(0, 5, 0, 5);
        button.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 100 is the icon's height of 90 plus 5 px each of top and bottom padding.
        assertEquals(100, button.getMeasuredHeight());
        assertNull(button.getCompoundDrawables()[0]);
        button.layout(0, 0, 300, 100);
        Bitmap drawn = Bitmap.createBitmap(300, 100, Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        int textWidth = (int) button.getPaint().measureText("Kick off now");
        // Icon and text are centred as one block, and the icon sits 2 px left of that: with width
        // 300, text width t and icon width 20, the left edge is (300 - t - 20) / 2 - 2. The pixel
        // at the icon's middle must be red, and pixels 2 px outside either edge must not be.
        int iconLeft = (300 - textWidth - 20) / 2 - 2;
        assertEquals(Color.RED, drawn.getPixel(iconLeft + 10, 50));
        assertNotEquals(Color.RED, drawn.getPixel(iconLeft - 2, 50));
        assertNotEquals(Color.RED, drawn.getPixel(iconLeft + 20 + 2, 50));

        // With no attributes and no icon, measuring and drawing must not throw.
        DrawableAlignedButton plain = new DrawableAlignedButton(app);
        plain.setText("Go");
        plain.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        plain.layout(0, 0, plain.getMeasuredWidth(), plain.getMeasuredHeight());
        plain.draw(new Canvas(Bitmap.createBitmap(plain.getMeasuredWidth(), plain.getMeasuredHeight(), Bitmap.Config.ARGB_8888)));

        WithoutPaddingTextView empty = new WithoutPaddingTextView(app, Robolectric.buildAttributeSet().build());
        empty.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // An empty text view measures 1 px wide.
        assertEquals(1, empty.getMeasuredWidth());
        WithoutPaddingTextView text = new WithoutPaddingTextView(app);
        text.setText("Goal");
        text.setPadding(30, 30, 30, 30);
        text.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        Rect glyphs = new Rect();
        text.getPaint().getTextBounds("Goal", 0, 4, glyphs);
        assertTrue(glyphs.width() > 0);
        // Padding is ignored: the width is the glyph bounds' width plus 1, and the height runs
        // from the glyph top to the baseline plus 2.
        assertEquals(glyphs.width() + 1, text.getMeasuredWidth());
        assertEquals(-glyphs.top + 2, text.getMeasuredHeight());
    }

    @Test
    public void privateFieldsAreReadByName() {
        // getPrivateField reads a named field of the given class from the object by reflection.
        Object impl = Utility.getPrivateField("android.content.res.Resources", "mResourcesImpl", app.getResources());
        assertNotNull(impl);
        // hexString is expected to give @ followed by the hex hash code of the object held in
        // mResourcesImpl.
        assertEquals("@" + Integer.toHexString(impl.hashCode()), Utility.hexString(app.getResources()));
        // An unknown field name or class name gives null instead of throwing.
        assertNull(Utility.getPrivateField("android.content.res.Resources", "noSuchField", app.getResources()));
        assertNull(Utility.getPrivateField("no.such.Type", "field", null));
    }
}
