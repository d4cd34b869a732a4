package com.hjq.toast;

import android.app.Application;

/** Stand-in for the ToastUtils library, which no registry serves; the app shows its toasts with Android's Toast, so init has nothing to set up. */
public class ToastUtils {

    /**
     * Empty body; the library's init registers the application for its toasts.
     */
    public static void init(Application application) {
    }
}
