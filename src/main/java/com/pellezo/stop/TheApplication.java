/*
 * Sets up process-wide state once, before any activity runs. onCreate stores the singleton, starts
 * the toast and preference helpers, installs a quiet default EventBus, starts the analytics and ad
 * SDKs, and opens the database. The activities then reach the database through
 * getInstance().getDaoSession(). Both static accessors return null until onCreate has run.
 */
package com.pellezo.stop;

import android.app.Application;

import com.pellezo.stop.bean.DaoMaster;
import com.pellezo.stop.bean.DaoSession;
import com.pellezo.stop.utils.AppDbOpenHelper;
import com.pellezo.stop.utils.PreferenceHelper;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.hjq.toast.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class TheApplication extends Application {

    private static TheApplication instance;

    public static TheApplication getInstance() {
        return instance;
    }

    private DaoSession daoSession;

    private void initEventBus() {
        // EventBus installDefaultEventBus throws if the default bus already exists, so this must
        // run before anything calls EventBus.getDefault(). With these flags, events that have no
        // subscriber and exceptions thrown by subscribers are neither logged nor rethrown.
        EventBus.builder()
                .logNoSubscriberMessages(false)
                .logSubscriberExceptions(false)
                .throwSubscriberException(false)
                .sendNoSubscriberEvent(false)
                .installDefaultEventBus();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        PreferenceHelper.init(this);
        initEventBus();
        // 初始化SDK
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "gp", UMConfigure.DEVICE_TYPE_PHONE, null);
        DatabaseOpenHelper helper = new AppDbOpenHelper(this, "ignore-db", null);
        // The database is opened synchronously on the main thread. All DAO lookups in the app
        // share this one session.
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();

        // The completion listener is empty, so startup never waits for the ad SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });
    }
}
