package com.samsung.worldcup.base;

import android.app.Application;

/**
 * Base of UIApplication. It adds nothing to Application; UIApplication's overrides call through
 * to it.
 */
public class BaseApplication extends Application {
}
