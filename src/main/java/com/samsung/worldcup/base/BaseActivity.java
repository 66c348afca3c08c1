/*
 * Shared base for the app's activities. onCreate registers the activity in
 * UIApplication.activityList, creates the static preference and connection helpers on first use,
 * seeds mCalendar from optional intent extras and keeps the screen on. Subclasses then use its
 * helpers to show one AlertPopup and one CustomPopup at a time; each new call dismisses the
 * previous popup of that kind, and onDestroy dismisses whichever are still held. It also offers
 * keyboard and custom toast helpers, a check against the fixed rooting paths, and a TedPermission
 * listener that reports denied permissions through the alert popup.
 */
package com.samsung.worldcup.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.gun0912.tedpermission.PermissionListener;
import com.samsung.worldcup.R;
import com.samsung.worldcup.base.dialog.AlertPopup;
import com.samsung.worldcup.base.dialog.CustomPopup;
import com.samsung.worldcup.base.utils.ConnectionDetector;
import com.samsung.worldcup.base.utils.SharedPreferencesControl;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

public class BaseActivity extends AppCompatActivity {

	/**
	 * Built by string concatenation, so it holds the external storage directory's path as text,
	 * computed once when the class loads.
	 */
	public static final String ROOT_PATH = "" + Environment.getExternalStorageDirectory();

	public static final String ROOTING_PATH_1 = "/system/bin/su";
	public static final String ROOTING_PATH_2 = "/system/xbin/su";
	public static final String ROOTING_PATH_3 = "/system/app/SuperUser.apk";
	public static final String ROOTING_PATH_4 = "/data/data/com.noshufou.android.su";

	public String name = "";

	/**
	 * Set to the creation time in milliseconds in onCreate and stored as a double.
	 */
	public double id = 0;

	/**
	 * Read only in onCreate, so a subclass must change it before super.onCreate runs (for example
	 * in a field initializer) to skip the window transition.
	 */
	public boolean START_ANIMATION = true;

	public Calendar mCalendar;

	/**
	 * Static, so one helper of each kind serves every BaseActivity; the first activity to reach
	 * onCreate creates them and later ones reuse them.
	 */
	public static ConnectionDetector mConnection;
	public static SharedPreferencesControl mShared;

	public boolean _closeflag = false;
	/**
	 * Any message delivered here clears _closeflag, so sending a delayed message lets a flag set
	 * elsewhere expire after that delay. Built with the no-argument Handler constructor, it runs
	 * on the thread that created the activity.
	 */
	public Handler _close_handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			_closeflag = false;
		}

	};

	/**
	 * The fixed paths themselves, checked from the file system root: the first entry is
	 * "/system/bin/su".
	 */
	public String[] RootFilesPath = { ROOTING_PATH_1, ROOTING_PATH_2, ROOTING_PATH_3, ROOTING_PATH_4 };

	public String mCurrentActionTemporay = "";

	public FragmentManager mFragmentManager = null;

	public CustomPopup mCustomPopup = null;
	public AlertPopup mAlertPopup = null;

	protected boolean subscribe = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		id = System.currentTimeMillis();

		UIApplication.activityList.add(this);
		super.onCreate(savedInstanceState);

		mFragmentManager = getSupportFragmentManager();

		if (START_ANIMATION) {
			overridePendingTransition(R.anim.anim_window_in, R.anim.anim_window_out);
		}

		// Only the first call initialises the shared preferences helper, and it uses this activity
		// as the context.
		if (mShared == null) {
			mShared = SharedPreferencesControl.shared();
			mShared.init(this);
		}

		// If the constructor throws, mConnection stays null and the next activity's onCreate tries
		// again.
		if (mConnection == null) {
			try {
				mConnection = new ConnectionDetector(this);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		mCalendar = Calendar.getInstance();

		// Each extra overrides one field of today's date, and a missing extra keeps the current
		// value. MONTH is zero-based, so month_ 0 means January. The Calendar is lenient, so
		// month_ 12 rolls over to January of the next year.
		if (getIntent().hasExtra("year_"))
			mCalendar.set(Calendar.YEAR, getIntent().getIntExtra("year_", 0));
		if (getIntent().hasExtra("month_"))
			mCalendar.set(Calendar.MONTH, (getIntent().getIntExtra("month_", 0)));
		if (getIntent().hasExtra("date_"))
			mCalendar.set(Calendar.DATE, getIntent().getIntExtra("date_", 0));

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// Recreated from a saved state: restart the application
		if (savedInstanceState != null) {
			UIApplication.doRestart(getApplicationContext());
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {

		super.attachBaseContext(newBase);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onStop() {

		super.onStop();
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onDestroy() {

		// Dismisses any popup still held so its window does not outlive the activity, including
		// one that was created but never shown.
		if (mAlertPopup != null) {
			mAlertPopup.dismiss();
		}

		if (mCustomPopup != null) {
			mCustomPopup.dismiss();
		}

		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Calls finish() instead of the default handling, so the back key closes the activity
		// without first popping the fragment back stack.
		finish();
	}

	/**
	 * Replaces any current alert with a new one. The popup is shown only while the activity is not
	 * finishing, and any exception is printed rather than thrown.
	 */
	public void openAlertPopup(String message, OnClickListener onclick) {
		try {
			if (mAlertPopup != null) {
				mAlertPopup.dismiss();
			}

			mAlertPopup = new AlertPopup(this, onclick, message, true);

			if (getApplicationContext() != null && !isFinishing()) {
				mAlertPopup.show();
			}
			// Back does not cancel this alert, even though true is passed to AlertPopup. Set after
			// show(), because AlertPopup.onCreate applies its own flag when it is first shown.
			mAlertPopup.setCancelable(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openAlertPopup(String message, OnClickListener onclick, boolean show_cancel) {
		try {
			if (mAlertPopup != null) {
				mAlertPopup.dismiss();
			}
			mAlertPopup = new AlertPopup(this, onclick, message, show_cancel);
			// show_cancel both goes to AlertPopup and decides whether back cancels the popup.
			mAlertPopup.setCancelable(show_cancel);

			if (getApplicationContext() != null && !isFinishing()) {
				mAlertPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openAlertPopup(String message, String button_name, OnClickListener onclick, boolean show_cancel) {
		try {
			if (mAlertPopup != null) {
				mAlertPopup.dismiss();
			}
			mAlertPopup = new AlertPopup(this, onclick, message, show_cancel);
			// The button label is set on the new instance before it is shown.
			mAlertPopup.mButtonName = button_name;
			mAlertPopup.setCancelable(show_cancel);

			if (getApplicationContext() != null && !isFinishing()) {
				mAlertPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same replace-then-show pattern for CustomPopup. This overload always lets back
	 * cancel the popup and leaves mCancelable as CustomPopup sets it.
	 */
	public void openPopup(String title, String message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel) {
		try {
			if (mCustomPopup != null) {
				mCustomPopup.dismiss();
			}
			mCustomPopup = new CustomPopup(this, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);

			mCustomPopup.setCancelable(true);
			if (getApplicationContext() != null && !isFinishing()) {
				mCustomPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openPopup(String title, String message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel, boolean
			show_cancel) {
		try {
			if (mCustomPopup != null) {
				mCustomPopup.dismiss();
			}
			mCustomPopup = new CustomPopup(this, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
			// Keeps CustomPopup's own mCancelable field in step with the Dialog's cancelable flag.
			mCustomPopup.mCancelable = show_cancel;
			mCustomPopup.setCancelable(show_cancel);
			if (getApplicationContext() != null && !isFinishing()) {
				mCustomPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void openPopup(String title, SpannableStringBuilder message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel,
			boolean show_cancel) {
		try {
			if (mCustomPopup != null) {
				mCustomPopup.dismiss();
			}
			mCustomPopup = new CustomPopup(this, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
			mCustomPopup.mCancelable = show_cancel;
			mCustomPopup.setCancelable(show_cancel);
			if (getApplicationContext() != null && !isFinishing()) {
				mCustomPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Spannable text with no show_cancel argument gives a popup that back cannot cancel, with both
	 * flags set to false.
	 */
	public void openPopup(String title, SpannableStringBuilder message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel) {
		try {
			if (mCustomPopup != null) {
				mCustomPopup.dismiss();
			}
			mCustomPopup = new CustomPopup(this, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
			mCustomPopup.mCancelable = false;
			mCustomPopup.setCancelable(false);
			if (getApplicationContext() != null && !isFinishing()) {
				mCustomPopup.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Hides the keyboard tied to the given field's window. With a null input or a missing service,
	 * the exception is printed instead.
	 */
	public void hideSoftKeyboard(EditText input) {
		try {
			InputMethodManager _input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			_input.hideSoftInputFromWindow(input.getWindowToken(), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing for a null view. Before Honeycomb it hides the keyboard using the given view's
	 * token. From Honeycomb on it uses whichever view currently has focus, with HIDE_NOT_ALWAYS,
	 * so if nothing is focused no keyboard is hidden, yet the view still loses focus.
	 */
	public void hideSoftKeyboard(View view) {

		if (view != null) {

			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				} else {
					if (getCurrentFocus() != null) {
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
					}
					view.clearFocus();
				}

				view.clearFocus();
			}
		}

	}

	/**
	 * Focuses the field and then toggles the keyboard, so calling it while the keyboard is already
	 * open closes it. Nothing catches exceptions here.
	 */
	public void showKeyboard(EditText input, Context _cont) {
		input.requestFocus();
		InputMethodManager _input = (InputMethodManager) _cont.getSystemService(INPUT_METHOD_SERVICE);
		_input.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
	}

	/**
	 * Inflates the shared toast layout, puts the text in tv_message and shows it briefly, 120
	 * pixels above the bottom edge, using the application context. Any failure is printed and no
	 * toast appears.
	 */
	public void customToastShow(Context context, String message) {
		try {

			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.view_common_toast, findViewById(R.id.toast_layout_root));
			TextView tvMessage = view.findViewById(R.id.tv_message);
			tvMessage.setText(message);

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.BOTTOM, 0, 120);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The number is shown as its decimal text, not looked up as a string resource: 42 shows "42".
	 */
	public void customToastShow(Context context, int message) {
		try {
			LayoutInflater inflater = getLayoutInflater();
			View view = inflater.inflate(R.layout.view_common_toast, findViewById(R.id.toast_layout_root));

			TextView tvMessage = view.findViewById(R.id.tv_message);
			tvMessage.setText(String.valueOf(message));

			Toast toast = new Toast(getApplicationContext());
			toast.setGravity(Gravity.BOTTOM, 0, 120);
			toast.setDuration(Toast.LENGTH_SHORT);
			toast.setView(view);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Turns each path into a File in the same order, and an empty array gives an empty array. It
	 * is meant to pair with checkRootingFiles, as in
	 * checkRootingFiles(createFiles(RootFilesPath)).
	 */
	public File[] createFiles(String[] parents) {
		File[] f = new File[parents.length];
		for (int i = 0; i < parents.length; i++) {
			f[i] = new File(parents[i]);
		}
		return f;
	}

	/**
	 * Returns true at the first entry that exists and is a regular file. Nulls and directories are
	 * skipped, and no arguments gives false. For example, if only /system/xbin/su exists, the
	 * second check returns true and the remaining entries are not examined.
	 */
	public boolean checkRootingFiles(File... f) {
		boolean result = false;
		for (File file : f) {
			if (file != null && file.exists() && file.isFile()) {
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * A denial is reported through openAlertPopup with the list's toString, e.g.
	 * "[android.permission.CAMERA]", and a null click listener. A grant does nothing.
	 */
	protected PermissionListener permissionlistener = new PermissionListener() {

		@Override
		public void onPermissionDenied(ArrayList<String> deniedPermissions) {
			openAlertPopup(deniedPermissions.toString(), null);
		}

		@Override
		public void onPermissionGranted() {

		}

	};

	/**
	 * True from Android 6.0 (API 23), where dangerous permissions must be requested at run time.
	 */
	public boolean shouldAskPermission() {
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
	}


}
