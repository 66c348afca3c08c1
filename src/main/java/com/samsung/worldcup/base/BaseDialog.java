/*
 * Base Dialog that gives subclasses the static preference and connection helpers, a custom toast
 * and a keyboard-hiding helper.
 */
package com.samsung.worldcup.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.utils.ConnectionDetector;
import com.samsung.worldcup.base.utils.SharedPreferencesControl;

public class BaseDialog extends Dialog {

    /**
     * Static and shared by every BaseDialog, separate from the BaseActivity and BaseFragment
     * fields of the same names. Each constructor overwrites both, so mConnection holds the context
     * of the most recently built dialog.
     */
    protected static SharedPreferencesControl mShared;
    protected static ConnectionDetector mConnection;

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mConnection = new ConnectionDetector(context);
        mShared = SharedPreferencesControl.shared();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        mConnection = new ConnectionDetector(context);
        mShared = SharedPreferencesControl.shared();
    }

    public BaseDialog(Context context) {
        super(context);
        mConnection = new ConnectionDetector(context);
        mShared = SharedPreferencesControl.shared();
    }

    /**
     * Inflates the shared toast layout with the dialog's inflater and shows it at the bottom with
     * no offset, using the caller's context. Any failure is printed and no toast appears.
     */
    public void customToastShow(Context context, String message) {
        try {

            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.view_common_toast, findViewById(R.id.toast_layout_root));
            TextView tvMessage = view.findViewById(R.id.tv_message);
            tvMessage.setText(message);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows the number as its decimal text rather than as a string resource, e.g. 7 shows "7".
     */
    public void customToastShow(Context context, int message) {
        try {
            LayoutInflater inflater = getLayoutInflater();
            View view = inflater.inflate(R.layout.view_common_toast, findViewById(R.id.toast_layout_root));

            TextView tvMessage = view.findViewById(R.id.tv_message);
            tvMessage.setText(String.valueOf(message));

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 0);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reaches the input method service through the dialog's context. A null field makes the
     * exception get printed instead.
     */
    public void hideSoftKeyboard(EditText input) {
        try {
            InputMethodManager _input = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            _input.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
