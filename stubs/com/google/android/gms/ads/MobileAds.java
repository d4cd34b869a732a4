package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the Google Mobile Ads SDK, an ad service that is not rebuilt here: it reaches no network. */
public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Calls back synchronously with an empty status; the SDK calls back after its asynchronous
        // start-up.
        listener.onInitializationComplete(new InitializationStatus() {
        });
    }
}
