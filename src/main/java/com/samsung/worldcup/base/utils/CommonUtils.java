/*
 * Static helpers for number formatting, JSON reads with defaults, asset property lookup, app
 * version info, screen and density conversion, button debouncing and email checks. A lazily
 * created shared instance holds a Context set by init. Only the long overload of getDecimalFormat
 * is an instance method, and the static helpers take their Context as a parameter. The log
 * overloads pass on only Class arguments, which log(Class) turns into a slash-separated path.
 */
package com.samsung.worldcup.base.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.util.Patterns;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.Properties;

import org.json.JSONObject;

public class CommonUtils {
    /**
     * Created on the first shared() call. init stores its Context on whichever instance it is
     * called on, but it returns this shared one.
     */
    static CommonUtils _shared;
    private Context _context = null;

    public static CommonUtils shared() {
        // The class lock keeps two threads from each creating an instance.
        synchronized (CommonUtils.class) {
            if (_shared == null) _shared = new CommonUtils();
        }

        return _shared;
    }

    public CommonUtils init(Context context) {
        _context = context;

        return _shared;
    }

    @SuppressLint("NewApi")
    public static Point screenSize(Context context) {
        Point size = new Point();
        WindowManager w = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE));
        Display d = w.getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            d.getRealSize(size);
        } else {
            d.getSize(size);
        }

        return size;
    }

    /**
     * 세 자리 수 마다 comma 붙이기
     */
    public String getDecimalFormat(long data) {
        // The grouping separator comes from the default locale, so 1234567 gives 1,234,567 and
        // -1234 gives -1,234.
        DecimalFormat format = new DecimalFormat("###,###");

        return format.format(data);
    }

    public static String getDecimalFormat(String data) {
        try {
            if (data == null)
                return "";
            if (data.equals(""))
                return "";

            // Commas and minus signs are stripped before parsing, so -1,234 becomes 1,234 and the
            // sign is lost.
            data = data.replaceAll(",", "");
            data = data.replaceAll("-", "");
            long longValue = Long.parseLong(data);
            DecimalFormat format = new DecimalFormat("###,###");
            data = format.format(longValue);
        } catch (Exception e) {
            // Text that is not an integer, or lies beyond the long range, becomes "0".
            data = "0";
        }
        return data;
    }

    /**
     * Pads values below ten with one zero: "7" gives "07", and "1,234" gives "1234". Null or
     * non-numeric text throws, because nothing here catches it.
     */
    public static String getTwoDecimalFormat(String data) {
        String returnString = "";
        if (data.equals(""))
            returnString = "";
        else {
            int intData = Integer.parseInt(data.replaceAll(",", ""));
            if (intData < 10)
                returnString = "0" + intData;
            else
                returnString = "" + intData;
        }

        return returnString;
    }

    /**
     * Pads an int the same way: 3 gives "03", and 12 stays "12".
     */
    public static String getTwoDecimalFormat(int data) {
        String returnString = "";
        if (data < 10)
            returnString = "0" + data;
        else
            returnString = "" + data;

        return returnString;
    }

    public static void log(Class<?> clas) {
        // For com.samsung.worldcup.Foo, the loop builds com/samsung/worldcup/Foo.
        int cnt = clas.getName().split("\\.").length;
        String tmp = "";
        for (int i = 0; i < cnt; i++) {
            tmp += clas.getName().split("\\.")[i];
            if (i < cnt - 1)
                tmp += "/";
        }
        CommonUtils.log("--------------------------------> " + tmp);
    }

    /**
     * Only Class arguments reach log(Class). The five listed types are skipped explicitly, and any
     * other type falls through with no action.
     */
    public static void log(Object ... className) {
        for (Object name : className) {
            if(
                    name instanceof String
                || name instanceof Integer
                || name instanceof Float
                || name instanceof Double
                || name instanceof Boolean
            ) continue;

            if(name instanceof Class)
                log((Class)name);
        }
    }

    public static String getProperty(String key, Context context) {
        String str = "";
        try {
            Properties properties = new Properties();
            AssetManager assetManager = context.getAssets();
            // The asset is opened and parsed on every call, and try-with-resources closes the
            // stream even when load fails.
            try (InputStream inputStream = assetManager.open("config.properties")) {
                properties.load(inputStream);
            }
            // A key missing from the file gives null, while a missing asset or a read error leaves
            // "".
            str = properties.getProperty(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * Returns defalutValue when the key is absent or its text is "null" or empty. For example,
     * {"n":""} with default "-" returns "-".
     */
    public static String getJsonValue(JSONObject jsonObject, String key, String defalutValue) {
        String value = defalutValue;
        if (value == null)
            value = "";
        try {
            if (jsonObject.has(key))
                value = jsonObject.getString(key);
            else
                value = defalutValue;
            if (value.equals("null"))
                value = defalutValue;

            if (value.equals(""))
                value = defalutValue;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }

    public static int getJsonValue(JSONObject jsonObject, String key, int defalutValue) {
        int value = defalutValue;
        // An empty key is looked up as "0".
        if (key.equals(""))
            key = "0";

        try {
            if (jsonObject.has(key)) {
                // A failed getInt, such as on non-numeric text, is caught and leaves the default
                // in place.
                value = jsonObject.getInt(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public static float getJsonValue(JSONObject jsonObject, String key, float defalutValue) {
        // Read as a double and narrowed to float on return.
        double value = defalutValue;
        try {
            if (jsonObject.has(key))
                value = jsonObject.getDouble(key);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return (float) value;
    }

    public static boolean getJsonValue(JSONObject jsonObject, String key, boolean defalutValue) {
        boolean value = defalutValue;
        try {
            if (jsonObject.has(key))
                value = jsonObject.getBoolean(key);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return value;
    }
    /**
     * Both version lookups query the app's own package, and a NameNotFoundException is rethrown as
     * an unchecked RuntimeException.
     */
    public static String getAppVersionName(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("버전코드 확인 에러: " + e);
        }
    }
    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("버전코드 확인 에러: " + e);
        }
    }

    /**
     * Disables the button for 1000 ms to block repeat taps. new Handler() binds to the calling
     * thread's Looper, so this has to be called on a thread that has one, such as the main thread.
     */
    public static void holdButton(final Button button) {
        button.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                button.setEnabled(true);
            }
        }, 1000);
    }

    public static void holdButton(final ImageButton button) {
        button.setEnabled(false);
        new Handler().postDelayed(new Runnable() {
            public void run() {
                button.setEnabled(true);
            }
        }, 1000);
    }

    public static float dpFromPx(final Context context, final float px) {
        // Divides by the display density: at density 2.0, 30 px gives 15 dp. pxFromDp multiplies
        // instead, turning 15 dp back into 30 px.
        final float scale =   context.getResources().getDisplayMetrics().density;
        return px / scale;
    }

    public static float pxFromDp(final Context context, final float dp) {
        final float scale =   context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

    public static boolean checkEmail(String email) {
        // matches() requires the whole string to fit Android's EMAIL_ADDRESS pattern, so leading
        // or trailing spaces fail.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
