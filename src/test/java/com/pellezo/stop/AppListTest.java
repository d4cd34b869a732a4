/*
 * Robolectric tests of the ignore-add and manual-add screens, and before each test two user apps,
 * one system app and one app already in the ignore table are installed into the shadow
 * PackageManager. open drives a screen to visible and drains the main looper, packages reads the
 * adapter's data, and tapAdd presses a row's add button; the app's own package APP also shows in
 * the lists.
 */
package com.pellezo.stop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import androidx.recyclerview.widget.RecyclerView;

import com.pellezo.stop.activity.IgnoreAddActivity;
import com.pellezo.stop.activity.ManualAddActivity;
import com.pellezo.stop.adapter.AddAppAdapter;
import com.pellezo.stop.app.R;
import com.pellezo.stop.bean.IgnoreAppBean;
import com.pellezo.stop.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppListTest {
    private static final String APP = "com.pellezo.stop.app";

    @Before
    public void installApps() {
        // Runs AsyncTask work inline on the calling thread; posted results still wait for the main
        // looper, which open drains.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Installed out of label order, so sorted lists show that the screens do the sorting.
        install("b.beta", "Beta", 0);
        install("a.alpha", "Alpha", 0);
        install("s.system", "System", ApplicationInfo.FLAG_SYSTEM);
        install("i.ignored", "Ignored", 0);
        // A null id lets greenDAO assign 1 here, so the first row a test adds gets id 2.
        TheApplication.getInstance().getDaoSession().getIgnoreAppBeanDao().insert(new IgnoreAppBean(null, "Ignored", "i.ignored"));
    }

    private static void install(String pkg, String label, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // loadLabel returns nonLocalizedLabel, so this is the label shown and sorted on.
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    private static <T extends Activity> T open(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static List<String> packages(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        List<String> packages = new ArrayList<>();
        for (PackageInfo info : ((AddAppAdapter) list.getAdapter()).getData()) {
            packages.add(info.packageName);
        }
        return packages;
    }

    private static void tapAdd(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Throws if the row is not laid out, because the view holder is then null.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btn_add).performClick();
    }

    @Test
    public void ignoreListAddsUserAppsNotYetIgnoredInLabelOrder() {
        IgnoreAddActivity screen = open(IgnoreAddActivity.class);
        // The ignored and system apps are absent, and the rest sort as Alpha, Beta, then the app
        // itself.
        assertEquals(List.of("a.alpha", "b.beta", APP), packages(screen));
        tapAdd(screen, 0);
        assertEquals(List.of("b.beta", APP), packages(screen));
        // Adding sets RESULT_OK, and the stored row and a reopened screen show that the addition
        // persisted.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        IgnoreAppBean stored = TheApplication.getInstance().getDaoSession().getIgnoreAppBeanDao().load(2L);
        assertEquals("Alpha a.alpha", stored.getName() + " " + stored.getPkg());
        assertEquals(List.of("b.beta", APP), packages(open(IgnoreAddActivity.class)));
        Toolbar toolbar = screen.findViewById(R.id.toolbar);
        // Clicks every ImageButton child, so the up arrow is found by its type rather than by an
        // id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick(); // the up arrow
            }
        }
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bannerShowsUnlessPro() {
        // is_pro is read when a screen opens, so a second screen is opened after it is set.
        assertEquals(View.VISIBLE, open(IgnoreAddActivity.class).findViewById(R.id.ad_view).getVisibility());
        PreferenceHelper.getInstance().putBoolean("is_pro", true);
        assertEquals(View.GONE, open(IgnoreAddActivity.class).findViewById(R.id.ad_view).getVisibility());
    }

    @Test
    public void manualAddTogglesSystemAppsWithOneTimeCaution() {
        ManualAddActivity screen = open(ManualAddActivity.class);
        // Unlike the ignore list, this list keeps apps that are already ignored but hides system
        // apps until cb_sys is checked.
        assertEquals(List.of("a.alpha", "b.beta", "i.ignored", APP), packages(screen));
        ((CheckBox) screen.findViewById(R.id.cb_sys)).performClick();
        assertFalse(packages(screen).contains("s.system")); // the shown list is left alone until the new one is set
        // Draining the looper delivers the new list and the one-time caution dialog.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(packages(screen).contains("s.system"));
        // Position 0 is a.alpha, first by label, and once added it leaves the list.
        tapAdd(screen, 0);
        assertEquals("a.alpha", TheApplication.getInstance().getDaoSession().getManualAppBeanDao().loadAll().get(0).getPkg());
        assertFalse(packages(screen).contains("a.alpha"));

        // The checkbox state survives reopening, and the caution is not shown again once it has
        // been seen.
        ManualAddActivity reopened = open(ManualAddActivity.class);
        CheckBox systemApps = reopened.findViewById(R.id.cb_sys);
        assertTrue(systemApps.isChecked());
        assertTrue(packages(reopened).contains("s.system"));
        // Clears the dialog seen earlier, so any new dialog would be caught.
        ShadowDialog.reset();
        systemApps.performClick();
        systemApps.performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
