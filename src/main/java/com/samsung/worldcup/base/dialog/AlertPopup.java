/*
 * Single-button alert dialog showing a message and a confirm button, with dimming, cancelability
 * and the button label taken from public fields when onCreate builds the view.
 */
package com.samsung.worldcup.base.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.worldcup.R;
import com.samsung.worldcup.base.BaseDialog;

public class AlertPopup extends BaseDialog {
    /**
     * These public settings are read only in onCreate, so changes take effect only if made before
     * the dialog is first shown.
     */
    public float dimAmount = 0.5f;
    public boolean mCancelable = true;
    public String mMessage = "";
    public String mButtonName = "";

    private View.OnClickListener mOkClickListener;

    public AlertPopup(Context context, View.OnClickListener okClickListener, String message, boolean cancelable) {
        super(context, R.style.AppTheme_Dialog);
        mOkClickListener = okClickListener;
        mMessage = message;
        mCancelable = cancelable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setCancelable(mCancelable);
        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();
        lpWindow.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lpWindow.dimAmount = dimAmount;
        getWindow().setAttributes(lpWindow);
        setContentView(R.layout.popup_alert);

        TextView tvMessage = findViewById(R.id.tv_message);
        Button btnOk = findViewById(R.id.btn_comfirm);
        RelativeLayout backgroundGroup = findViewById(R.id.backgroundGroup);

        if (!"".equals(mMessage)) {
            // The pattern matches one backslash followed by n, so text holding those two
            // characters shows a real line break there.
            mMessage = mMessage.replaceAll("\\\\n", "\n");
            tvMessage.setText(mMessage);
        }

        // Without a listener the button just closes the dialog; a given listener replaces that
        // behaviour, so dismissing is then up to the listener.
        if (mOkClickListener == null) { // 열린 팝업을 닫기 위한 listener 설정
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else { // listener가 있을경우
            btnOk.setVisibility(View.VISIBLE);
            btnOk.setOnClickListener(mOkClickListener);
        }

        if (!"".equals(mButtonName)) {
            btnOk.setText(mButtonName);
        }

        // Cancelable popups also close on a tap on the dimmed background, besides the back key
        // governed by setCancelable.
        if (mCancelable) {
            backgroundGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCancelable) {
                        dismiss();
                    }
                }
            });
        }
    }
}
