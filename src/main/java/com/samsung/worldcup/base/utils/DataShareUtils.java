/*
 * Holds one app-wide Context. shared() lazily creates the single instance under the class lock,
 * init stores the Context and returns that instance for chaining, and getContext returns null
 * until init runs.
 */
package com.samsung.worldcup.base.utils;

import android.content.Context;

public class DataShareUtils {
    private static DataShareUtils _shared;

    public static synchronized DataShareUtils shared() {
        if (_shared == null) _shared = new DataShareUtils();
        return _shared;
    }

    private Context _context = null;

    public DataShareUtils init(Context context) {
        this._context = context;
        return _shared;
    }

    public Context getContext() {
        return this._context;
    }
}
