package com.google.android.gms.ads;

/** Part of the ads stand-in (see MobileAds): a request for one banner. */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
