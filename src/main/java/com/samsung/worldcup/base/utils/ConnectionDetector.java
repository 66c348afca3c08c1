package com.samsung.worldcup.base.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class ConnectionDetector {
    private Context _context;

    public ConnectionDetector(Context _context) {
        this._context = _context;
    }

    /**
     * A connected Wi-Fi entry returns true at once. The first connected mobile entry with a ready
     * SIM decides the result from the mobile data setting.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) _context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();

            if (info != null)
                for (int i = 0; i < info.length; i++)
                    if (ConnectivityManager.TYPE_WIFI == info[i].getType()) {
                        if (info[i].getState() == NetworkInfo.State.CONNECTED)
                            return true;
                    } else if (info[i].getType() == ConnectivityManager.TYPE_MOBILE && info[i].getState() == NetworkInfo.State.CONNECTED)
                        if (((TelephonyManager) _context.getSystemService(Context.TELEPHONY_SERVICE)).getSimState() == TelephonyManager.SIM_STATE_READY)
                            // 연결상태 체크 -> 기기의 연결 상태 체크 ->ok ->연결 설정이 체크 -> ok
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                                return Settings.Global.getInt(_context.getContentResolver(), "mobile_data", 1) == 1;
                            else
                                return Settings.Secure.getInt(_context.getContentResolver(), "mobile_data", 1) == 1;
        }
        return false;
    }
}
