/*
 * Robolectric tests of start-up: the application opens the ignore-db database and the preferences,
 * the launcher entry is the splash screen, which reveals its icon and name, starts the main screen
 * and finishes, and the main screen's three buttons each start their screen.
 */
package com.pellezo.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.pellezo.stop.activity.IgnoreAddActivity;
import com.pellezo.stop.activity.MainActivity;
import com.pellezo.stop.activity.ManualAddActivity;
import com.pellezo.stop.activity.RemoveAdsActivity;
import com.pellezo.stop.activity.StartActivity;
import com.pellezo.stop.app.R;
import com.pellezo.stop.bean.IgnoreAppBean;
import com.pellezo.stop.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationOpensIgnoreDbAndPreferences() {
        TheApplication app = (TheApplication) RuntimeEnvironment.getApplication();
        app.getDaoSession().getIgnoreAppBeanDao().insert(new IgnoreAppBean(null, "Alpha", "a.alpha"));
        assertTrue(app.getDatabasePath("ignore-db").exists());
        // Reading through getInstance confirms that the cast application and the static accessor
        // share one session.
        assertEquals("a.alpha", TheApplication.getInstance().getDaoSession().getIgnoreAppBeanDao().loadAll().get(0).getPkg());
        // Works only because application start-up already called PreferenceHelper.init.
        PreferenceHelper.getInstance().putBoolean("is_pro", true);
        assertTrue(PreferenceHelper.getInstance().getBoolean("is_pro", false));
    }

    @Test
    public void launcherSplashFadesInThenOpensMainScreen() {
        // Resolves the launcher activity from the manifest.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.pellezo.stop.app");
        assertEquals(StartActivity.class.getName(), launch.getComponent().getClassName());
        // Only create runs here, so the state before the screen shows can be checked.
        ActivityController<StartActivity> controller = Robolectric.buildActivity(StartActivity.class, launch).create();
        StartActivity splash = controller.get();
        assertEquals(0f, splash.findViewById(R.id.iv_icon).getAlpha(), 0);
        // Nothing is started during create.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // No looper idle or clock advance follows, so the fade and the start of MainActivity must
        // finish within these lifecycle calls.
        controller.start().resume().visible();
        for (int id : new int[]{R.id.iv_icon, R.id.tv_app_name}) {
            assertEquals(View.VISIBLE, splash.findViewById(id).getVisibility());
            assertEquals(1f, splash.findViewById(id).getAlpha(), 0);
        }
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenOpensTheThreeScreens() {
        // setup drives the screen to visible so that clicks reach its buttons.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        int[] buttons = {R.id.btn_ignore_add, R.id.btn_manual_add, R.id.btn_remove_ads};
        Class<?>[] screens = {IgnoreAddActivity.class, ManualAddActivity.class, RemoveAdsActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity consumes the intent, so each pass sees only the intent its
            // own click started.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
