package com.hjq.toast;

import android.app.Application;

/** Stand-in for the ToastUtils library, which no registry serves: init keeps the application. */
public class ToastUtils {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
