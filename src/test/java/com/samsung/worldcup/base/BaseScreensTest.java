/*
 * Checks the screen helpers that BaseActivity, BaseFragment and BaseDialog share: alert and
 * two-button popups, custom toasts, soft keyboard control, and the file checks behind rooting
 * detection. Before every test, open() builds a bare BaseActivity and attaches a BaseFragment to a
 * container with a generated id. Tests reach each popup through the mAlertPopup or mCustomPopup
 * field that the helper fills in. A shared counting listener records button clicks, so a test can
 * tell that the listener it passed, and not some other handler, was wired to the button.
 */
package com.samsung.worldcup.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.dialog.AlertPopup;
import com.samsung.worldcup.base.dialog.CustomPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {
    private BaseActivity activity;
    private BaseFragment fragment;
    /**
     * JUnit makes a new test instance for every test, so the counter starts at zero each time.
     */
    private final AtomicInteger clicks = new AtomicInteger();
    private final View.OnClickListener count = v -> clicks.incrementAndGet();

    @Before
    public void open() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        fragment = new BaseFragment();
        FrameLayout container = new FrameLayout(activity);
        // Fragment transactions place fragments by container view id, so the container needs one.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow attaches the fragment at once, so its activity is available when a test calls
        // its helpers.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }

    private static String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static void assertCancelable(boolean expected, android.app.Dialog dialog) {
        // A cancelable dialog closes on back; a non-cancelable one stays showing.
        dialog.onBackPressed();
        assertEquals(expected, !dialog.isShowing());
    }

    @Test
    public void alertPopupsShowMessageWireButtonAndFollowCancelable() {
        // The message holds a literal backslash-n pair, and the popup is expected to show it as a
        // real line break.
        activity.openAlertPopup("first\\nline", count);
        AlertPopup alert = activity.mAlertPopup;
        assertEquals("first\nline", text(alert, R.id.tv_message));
        alert.findViewById(R.id.btn_comfirm).performClick();
        assertEquals(1, clicks.get());
        // The two-argument form gives an alert that back does not close.
        assertCancelable(false, alert);

        // Opening a new alert closes the previous one and replaces mAlertPopup; with a null
        // listener, confirm still closes the dialog.
        activity.openAlertPopup("closes", null, true);
        assertFalse(alert.isShowing());
        activity.mAlertPopup.findViewById(R.id.btn_comfirm).performClick();
        assertFalse(activity.mAlertPopup.isShowing());

        // The four-argument form also sets the confirm label.
        activity.openAlertPopup("named", "Retry", count, true);
        assertEquals("Retry", text(activity.mAlertPopup, R.id.btn_comfirm));
        assertCancelable(true, activity.mAlertPopup);

        // The fragment has no view of its own, yet its alert still opens.
        assertNull(fragment.getView());
        fragment.openAlertPopup("from fragment", count, false);
        assertEquals("from fragment", text(fragment.mAlertPopup, R.id.tv_message));
        assertCancelable(false, fragment.mAlertPopup);
    }

    @Test
    public void customPopupsShowTextsWireButtonsAndFollowCancelable() {
        // The first listener and first label go to btn_cancel; with a null second listener the
        // confirm button is hidden.
        activity.openPopup("Title", "Body", count, null, "Yes", "No");
        CustomPopup popup = activity.mCustomPopup;
        assertEquals("Title", text(popup, R.id.tv_title));
        assertEquals("Body", text(popup, R.id.tv_message));
        assertEquals("Yes", text(popup, R.id.btn_cancel));
        assertEquals(View.GONE, popup.findViewById(R.id.btn_comfirm).getVisibility());
        popup.findViewById(R.id.btn_cancel).performClick();
        assertEquals(1, clicks.get());
        // The String-message form without a cancelable flag closes on back.
        assertCancelable(true, popup);

        // An empty title hides the title view, and the second label lands on the confirm button.
        activity.openPopup("", "Body", null, count, "Yes", "No", false);
        assertEquals(View.GONE, activity.mCustomPopup.findViewById(R.id.tv_title).getVisibility());
        assertEquals("No", text(activity.mCustomPopup, R.id.btn_comfirm));
        assertCancelable(false, activity.mCustomPopup);

        activity.openPopup("T", new SpannableStringBuilder("Spanned"), count, count, "Yes", "No", true);
        assertEquals("Spanned", text(activity.mCustomPopup, R.id.tv_message));
        assertEquals(View.VISIBLE, activity.mCustomPopup.findViewById(R.id.tv_message).getVisibility());
        assertCancelable(true, activity.mCustomPopup);

        // The six-argument form with a Spanned message is not cancelable, unlike the String form
        // above.
        activity.openPopup("T", new SpannableStringBuilder("Fixed"), count, count, "Yes", "No");
        assertCancelable(false, activity.mCustomPopup);

        fragment.openPopup("From fragment", "Body", count, count, "Yes", "No");
        assertEquals("From fragment", text(fragment.mCustomPopup, R.id.tv_title));
        // The fragment's popup must be the dialog shown last.
        assertSame(fragment.mCustomPopup, ShadowDialog.getLatestDialog());
    }

    @Test
    public void customToastsShowTextOrNumber() {
        // The toast uses a custom view whose tv_message holds the text.
        activity.customToastShow(activity, "hello");
        assertEquals("hello", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());

        // A number passed to the fragment overload is shown as its decimal string.
        fragment.customToastShow(activity, 5);
        assertEquals("5", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());

        // BaseDialog offers the same toast helper.
        new BaseDialog(activity).customToastShow(activity, "from dialog");
        assertEquals("from dialog", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void keyboardIsShownAndHidden() {
        EditText input = new EditText(activity);
        LinearLayout screen = new LinearLayout(activity);
        screen.setFocusable(true);
        screen.addView(input);
        activity.setContentView(screen);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

        // showKeyboard is expected both to focus the input and to open the soft input.
        activity.showKeyboard(input, activity);
        assertTrue(input.hasFocus());
        assertTrue(shadowOf(imm).isSoftInputVisible());

        // Robolectric doesn't track the focused view of a window itself.
        shadowOf(activity).setCurrentFocus(input);
        // The cast selects the View overload of hideSoftKeyboard.
        activity.hideSoftKeyboard((View) input);
        assertFalse(shadowOf(imm).isSoftInputVisible());
        assertFalse(input.hasFocus());

        activity.showKeyboard(input, activity);
        // The fragment's helper closes a keyboard that the activity opened.
        fragment.hideSoftKeyboard(input);
        assertFalse(shadowOf(imm).isSoftInputVisible());
    }

    @Test
    public void rootingCheckLooksAtSystemPathsAndFindsAnyListedFile() throws Exception {
        // createFiles keeps the order of the paths, so index 0 is ROOTING_PATH_1.
        assertEquals(new File(BaseActivity.ROOTING_PATH_1), activity.createFiles(activity.RootFilesPath)[0]);
        File onStorage = new File(Environment.getExternalStorageDirectory(), BaseActivity.ROOTING_PATH_3);
        assertTrue(onStorage.getParentFile().mkdirs());
        assertTrue(onStorage.createNewFile());
        // A copy of ROOTING_PATH_3 under external storage is not at any listed path, so the check
        // over RootFilesPath still returns false.
        assertFalse(activity.checkRootingFiles(activity.createFiles(activity.RootFilesPath)));

        // An existing directory among the paths does not count; only an existing file turns the
        // result true.
        String[] listed = {BaseActivity.ROOTING_PATH_1, onStorage.getParent()};
        assertFalse(activity.checkRootingFiles(activity.createFiles(listed)));
        listed[1] = onStorage.getPath();
        assertTrue(activity.checkRootingFiles(activity.createFiles(listed)));
    }
}
