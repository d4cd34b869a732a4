package com.google.android.gms.ads.initialization;

/** Part of the ads stand-in (see MobileAds). */
public interface InitializationStatus {
}
