/*
 * Dialog with an optional title, message, confirm button and cancel button, each shown or hidden
 * in onCreate according to what the chosen constructor stored. Constructors only keep text, an
 * optional spannable message and listeners; a button appears only when its listener is non-null,
 * and a custom label replaces the layout's text only when non-empty. Background taps are consumed,
 * so tapping outside the content never dismisses the popup.
 */
package com.samsung.worldcup.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.BaseDialog;

public class CustomPopup extends BaseDialog {
    private String mTitle = "";
    private String mBody = "";
    private String mConfirmName = "";
    private String mCancelName = "";
    /**
     * Optional styled text; in onCreate it replaces the body text when both are present.
     */
    private SpannableStringBuilder mMessage;

    /**
     * Read in onCreate, so set these before the dialog is first shown.
     */
    public boolean mCancelable = true;
    public float dimAmount = 0.5f;

    private View.OnClickListener mCancelClickListener;
    private View.OnClickListener mConfirmClickListener;

    public CustomPopup(Context context, String title, String body, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mCancelClickListener = cancelClickListener;
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mBody = body;
    }
    public CustomPopup(Context context, String title, String body, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener, final String cancelName, String confirmName) {
        super(context, R.style.AppTheme_Dialog);
        mCancelClickListener = cancelClickListener;
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mBody = body;
        mCancelName = cancelName;
        mConfirmName = confirmName;
    }
    public CustomPopup(Context context, String title, String body, View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mBody = body;
    }
    /**
     * mBody stays empty and no cancel listener is stored, so onCreate hides both the message view
     * and the cancel button; the cancel label lands on the hidden button.
     */
    public CustomPopup(Context context, String title, View.OnClickListener confirmClickListener, String cancelName) {
        super(context, R.style.AppTheme_Dialog);
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mCancelName = cancelName;
    }
    /**
     * Setting mBody to null rather than leaving it empty means onCreate keeps the message view
     * visible, even though it receives no text.
     */
    public CustomPopup(Context context, String title, View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mBody = null;
    }

    public CustomPopup(Context context, String title, SpannableStringBuilder message, final View.OnClickListener cancelClickListener, final View.OnClickListener confirmClickListener, final String cancelName, String confirmName) {
        super(context, R.style.AppTheme_Dialog);
        mCancelClickListener = cancelClickListener;
        mConfirmClickListener = confirmClickListener;
        mTitle = title;
        mMessage = message;
        mCancelName = cancelName;
        mConfirmName = confirmName;
    }

    /**
     * Title and body stay empty, so onCreate hides both text views and shows only the confirm
     * button, and only when the listener is non-null.
     */
    public CustomPopup(Context context, View.OnClickListener confirmClickListener) {
        super(context, R.style.AppTheme_Dialog);
        mConfirmClickListener = confirmClickListener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(mCancelable);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_common);

        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnConfirm = findViewById(R.id.btn_comfirm);
        Button btnCancel = findViewById(R.id.btn_cancel);
        RelativeLayout backgroundGroup = findViewById(R.id.backgroundGroup);

        tvTitle.setText(mTitle);
        // A null title fails this check, leaving an empty but visible title view.
        if ("".equals(mTitle)) {
            tvTitle.setVisibility(View.GONE);
        }

        // An empty body hides the message view unless a spannable message is given.
        if ("".equals(mBody) && mMessage == null) {
            tvMessage.setVisibility(View.GONE);
        }

        // No dismiss call is added to either button, so closing the dialog after a tap is left to
        // the listener passed in.
        if (mConfirmClickListener == null) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setOnClickListener(mConfirmClickListener);
        }

        if (mCancelClickListener == null) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setOnClickListener(mCancelClickListener);
        }

        // With a non-null body the body is set first and a spannable message then replaces it,
        // e.g. body "A" plus message "B" shows only "B". A null body leaves the view empty, so
        // append just adds the message.
        if(mBody != null) {
            if (!"".equals(mBody)) {
                tvMessage.setText(mBody);
            }

            if (mMessage != null) {
                tvMessage.setText(mMessage);
            }
        } else {
            if(mMessage != null) {
                tvMessage.append(mMessage);
            }
        }

        // Null or empty labels keep the button text defined in the layout.
        if(mConfirmName != null && !"".equals(mConfirmName)) {
            btnConfirm.setText(mConfirmName);
        }

        if(mCancelName != null && !"".equals(mCancelName)) {
            btnCancel.setText(mCancelName);
        }

        // consume background clicks so the popup stays open
        backgroundGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
