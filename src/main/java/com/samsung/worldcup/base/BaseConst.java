/*
 * Holds string constants for preference keys, URL templates and action names, and builds request
 * URLs from the server address saved in SharedPreferencesControl.
 */
package com.samsung.worldcup.base;

import com.samsung.worldcup.base.utils.SharedPreferencesControl;

public class BaseConst {

    public static final String LOCAL_COMMON_RESOURCE = "emoji";

    /**
     * Keys under which the server IP, port, type and APK URL are kept in SharedPreferencesControl.
     */
    public static final String SPC_SERVER_IP = "SPC_SERVER_IP";
    public static final String SPC_SERVER_PORT = "SPC_SERVER_PORT";
    public static final String SPC_SERVER_TYPE = "SPC_SERVER_TYPE";
    public static final String SPC_APK_URL = "SPC_APK_URL";

    public static final String URL_HOST = "";

    public static final String URL_APP_VERSION = "{host}/solter/emoji/index.json";

    public static final String URL_SAVE_GIF = "/upload";

    public static final String URL_SAVE_EMAIL = "{host}/sendmail";


    public static String getURL(String name) {
        SharedPreferencesControl shared = SharedPreferencesControl.shared();

        String url_host = "http://" + shared.getPreferences(SPC_SERVER_IP) + ":" + shared.getPreferences(SPC_SERVER_PORT);

        if (name.equals(URL_APP_VERSION)) {
            return URL_APP_VERSION;
        }
        if (name.equals(URL_SAVE_GIF)) {
            return url_host + URL_SAVE_GIF;
        }
        return null;
    }


    /**
     * Returns a fixed HTTP base address on Amazon S3 with no trailing slash, independent of the
     * saved server settings.
     */
    public static String getHost() {
        return "http://s3-us-west-2.amazonaws.com";
    }

    public static final String ACTION_OPEN_MENU = "ACTION_OPEN_MENU";
    public static final String ACTION_CLOSE_MENU = "ACTION_CLOSE_MENU";

}
