/*
 * Base support Fragment with the same helpers BaseActivity offers. It tracks its host activity in
 * mActivity, creates its own static preference and connection helpers on the first onCreate, and
 * provides replace-then-show popups, keyboard helpers and a custom toast. Popups use mActivity as
 * their context and are shown only while it is set, and onDestroy dismisses any popups still held.
 */
package com.samsung.worldcup.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.dialog.AlertPopup;
import com.samsung.worldcup.base.dialog.CustomPopup;
import com.samsung.worldcup.base.utils.ConnectionDetector;
import com.samsung.worldcup.base.utils.SharedPreferencesControl;

public class BaseFragment extends Fragment {
    /**
     * These are separate statics from BaseActivity's. The first fragment's onCreate creates them
     * with its host activity, and every BaseFragment reuses them.
     */
    protected static SharedPreferencesControl mShared;
    protected static ConnectionDetector mConnection;

    /**
     * Null until onCreate, then refreshed again in onCreateView and onActivityCreated, so the
     * popup and keyboard helpers use the current host.
     */
    public Activity mActivity;
    public CustomPopup mCustomPopup;
    public AlertPopup mAlertPopup;

    // Fragments need a public empty constructor
    public BaseFragment() {
        mActivity = null;
        mCustomPopup = null;
        mAlertPopup = null;
    }


    /**
     * Returns a plain BaseFragment whose arguments are an empty Bundle.
     */
    public static BaseFragment newInstance(String param1, String param2) {
        BaseFragment fragment = new BaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();

        mActivity = getActivity();

        // Only the first BaseFragment to be created initialises these, using its own host
        // activity.
        if (mShared == null) {
            mShared = SharedPreferencesControl.shared();
            mShared.init(getActivity());
        }

        if (mConnection == null) {
            mConnection = new ConnectionDetector(getActivity());
        }


    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dismisses any popup still held, including one created while mActivity was null and never
        // shown.
        if (mCustomPopup != null) {
            mCustomPopup.dismiss();
        }
        if (mAlertPopup != null) {
            mAlertPopup.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mActivity = getActivity();

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }


    public void hideSoftKeyboard(EditText input) {
        try {
            // If the fragment has no host yet, mActivity is null and the exception is printed
            // instead.
            InputMethodManager _input = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
            _input.hideSoftInputFromWindow(input.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same logic as BaseActivity.hideSoftKeyboard(View), but through mActivity.
     * Nothing catches a null mActivity here, so call it only while the fragment is attached.
     */
    public void hideSoftKeyboard(View view) {

        if (view != null) {

            InputMethodManager imm = (InputMethodManager) mActivity.getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                } else {
                    if (mActivity.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    view.clearFocus();
                }

                view.clearFocus();
            }
        }

    }

    /**
     * The popup is constructed even when mActivity is null but shown only when it is set.
     * Exceptions are printed.
     */
    public void openAlertPopup(String message, OnClickListener onclick) {
        try {
            if (mAlertPopup != null) {
                mAlertPopup.dismiss();
            }

            mAlertPopup = new AlertPopup(mActivity, onclick, message, true);

            if (mActivity != null) {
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
            mAlertPopup = new AlertPopup(mActivity, onclick, message, show_cancel);
            // show_cancel both goes to AlertPopup and decides whether back cancels the popup.
            mAlertPopup.setCancelable(show_cancel);

            if (mActivity != null) {
                mAlertPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This overload always lets back cancel the popup.
     */
    public void openPopup(String title, String message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel) {
        try {
            if (mCustomPopup != null) {
                mCustomPopup.dismiss();
            }
            mCustomPopup = new CustomPopup(mActivity, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);

            mCustomPopup.setCancelable(true);
            if (mActivity != null) {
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
            mCustomPopup = new CustomPopup(mActivity, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
            // Keeps CustomPopup's mCancelable field matching the Dialog's cancelable flag.
            mCustomPopup.mCancelable = show_cancel;
            mCustomPopup.setCancelable(show_cancel);
            if (mActivity != null) {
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
            mCustomPopup = new CustomPopup(mActivity, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
            mCustomPopup.mCancelable = show_cancel;
            mCustomPopup.setCancelable(show_cancel);
            if (mActivity != null) {
                mCustomPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Spannable text with no show_cancel argument yields a popup that back cannot cancel.
     */
    public void openPopup(String title, SpannableStringBuilder message, OnClickListener onclick_ok, OnClickListener onclick_cancel, String button_ok, String button_cancel) {
        try {
            if (mCustomPopup != null) {
                mCustomPopup.dismiss();
            }
            mCustomPopup = new CustomPopup(mActivity, title, message, onclick_ok, onclick_cancel, button_ok, button_cancel);
            mCustomPopup.mCancelable = false;
            mCustomPopup.setCancelable(false);
            if (mActivity != null) {
                mCustomPopup.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses getActivity() rather than mActivity. When the fragment is detached, getActivity()
     * returns null and the resulting exception is printed, so no toast appears. Otherwise the
     * toast shows 120 pixels above the bottom edge.
     */
    public void customToastShow(Context context, String message) {
        try {

            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.view_common_toast, getActivity().findViewById(R.id.toast_layout_root));
            TextView tvMessage = view.findViewById(R.id.tv_message);
            tvMessage.setText(message);

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 120);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The number appears as its decimal text, e.g. 3 shows "3".
     */
    public void customToastShow(Context context, int message) {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(R.layout.view_common_toast, getActivity().findViewById(R.id.toast_layout_root));

            TextView tvMessage = view.findViewById(R.id.tv_message);
            tvMessage.setText(String.valueOf(message));

            Toast toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM, 0, 120);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(view);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
