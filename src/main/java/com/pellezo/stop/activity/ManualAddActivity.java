/*
 * Lets the user pick installed apps to store as ManualAppBean rows. The list can include or
 * exclude system apps. LoadManualAppsTask builds a sorted list of packages not yet stored into its
 * own list, then swaps that list into installedApps on the UI thread and builds a fresh adapter.
 * The system-apps checkbox is restored from "is_open_sys_manual_add". Each toggle saves the
 * choice, shows a one-time caution dialog the first time it is turned on, and reloads. Tapping a
 * row inserts a bean and removes that row. The banner ad is skipped for "is_pro" users.
 */
package com.pellezo.stop.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gitonway.lee.niftymodaldialogeffects.lib.NiftyDialogBuilder;
import com.pellezo.stop.BaseActivity;
import com.pellezo.stop.TheApplication;
import com.pellezo.stop.adapter.AddAppAdapter;
import com.pellezo.stop.app.R;
import com.pellezo.stop.bean.ManualAppBean;
import com.pellezo.stop.utils.PackageUtils;
import com.pellezo.stop.utils.PreferenceHelper;
import com.pellezo.stop.utils.WrapContentLinearLayoutManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class ManualAddActivity extends BaseActivity {

    private RecyclerView recyclerView;
    private List<PackageInfo> installedApps;
    private AddAppAdapter appAdapter;
    private PackageManager packageManager;
    private CheckBox systemAppsCheckBox;
    /**
     * Read by the task on its background thread. It mirrors the checkbox and the
     * "is_open_sys_manual_add" preference.
     */
    private boolean showSystemApps;

    private AdView adView;
    private ProgressBar progressBar;


    private static class LoadManualAppsTask extends AsyncTask<Void, Void, Void> {
        WeakReference<ManualAddActivity> activityRef;
        /**
         * Owned by the task, so the worker thread never touches the list the current adapter
         * shows. onPostExecute hands it over as the new installedApps.
         */
        List<PackageInfo> apps = new ArrayList<>();

        LoadManualAppsTask(ManualAddActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            ManualAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // The flag passed to PackageUtils is the inverse of showSystemApps.
            List<PackageInfo> tmps = PackageUtils.getInstalledPackages(activity, !activity.showSystemApps);
            StringBuilder manualAdded = new StringBuilder();
            List<ManualAppBean> appBeans = TheApplication.getInstance().getDaoSession().getManualAppBeanDao().loadAll();
            if (appBeans != null && appBeans.size() > 0) {
                for (ManualAppBean bean : appBeans) {
                    manualAdded.append(",").append(bean.getPkg());
                }
            }
            // Wraps the stored names in commas, as in ",com.a,com.ab,", so the contains check
            // below matches whole package names only. "com.a" is excluded and "com.a.b" is kept.
            // With no stored rows the string is just ",", and every package passes.
            manualAdded.append(",");
            String addedApps = manualAdded.toString();
            for (PackageInfo info : tmps) {
                if (!addedApps.contains("," + info.packageName + ",")) {
                    apps.add(info);
                }
            }
            try {
                activity.packageManager = activity.getPackageManager();
                // Sorts by locale-aware label order. A failure while loading labels is swallowed
                // and leaves the list unsorted.
                java.util.Collections.sort(apps, (ob1, ob2) -> {
                    String s1 = ob1.applicationInfo.loadLabel(activity.packageManager).toString();
                    String s2 = ob2.applicationInfo.loadLabel(activity.packageManager).toString();
                    return java.text.Collator.getInstance().compare(s1, s2);
                });
            } catch (Exception ignored) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            ManualAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.progressBar.setVisibility(View.GONE);
            // The swap happens on the UI thread, after which setupAdapter builds a new adapter
            // over the new list. Each reload therefore replaces the list shown.
            activity.installedApps = apps;
            activity.setupAdapter();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ManualAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            activity.progressBar.setVisibility(View.VISIBLE);
        }
    }

    private void setupAdapter() {
        appAdapter = new AddAppAdapter(this, installedApps);
        appAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.SlideInLeft);
        recyclerView.setAdapter(appAdapter);
        appAdapter.setOnItemChildClickListener(this::onItemChildClick);
    }

    private void addManualApp(int position) {
        // Skips taps whose position is past the list size.
        if (position < this.installedApps.size()) {
            AbstractDao<ManualAppBean, Long> manualAppBeanDao = TheApplication.getInstance().getDaoSession().getManualAppBeanDao();
            PackageInfo info = this.installedApps.get(position);
            // greenDAO assigns the id from the null key, and insert returns that row id. Only a
            // positive id removes the row from the list.
            long result = manualAppBeanDao.insert(new ManualAppBean(null, info.applicationInfo.loadLabel(packageManager).toString(), info.packageName));
            if (result > 0) {
                appAdapter.remove(position);
                recyclerView.getRecycledViewPool().clear();
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        addManualApp(position);
    }


    /**
     * Runs on every check change. It may warn once, then saves the new state and reloads the list
     * with or without system apps.
     */
    private void onSystemAppsToggled(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            /*
             *  Show warning for once.
             */
            if (!PreferenceHelper.getInstance().getBoolean("is_no_show_danger_manual_add", false)) {
                NiftyDialogBuilder dialog = NiftyDialogBuilder.getInstance(this);
                dialog.withTitle(getResources().getString(R.string.caution));
                dialog.withMessage(getResources().getString(R.string.caution_text2));
                dialog.withDividerColor("#FF6E6E6E");
                dialog.withDuration(350);
                dialog.withButton1Text("OK");
                dialog.setButton1Click(ignored -> {
                    dialog.dismiss();
                });
                dialog.show();
                // The "shown" flag is saved right after show(), so the warning appears at most
                // once, however the dialog is closed.
                PreferenceHelper.getInstance().putBoolean("is_no_show_danger_manual_add", true);
            }
        }
        PreferenceHelper.getInstance().putBoolean("is_open_sys_manual_add", isChecked);
        this.showSystemApps = isChecked;
        // Each toggle starts a new task, which rebuilds installedApps and the adapter when it
        // finishes.
        new LoadManualAppsTask(this).execute();
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void showAd() {
        if (!PreferenceHelper.getInstance().getBoolean("is_pro", false)) {
            try {
                loadAd();
            } catch (Exception e) {
                Log.e("ManualAddActivity", "showAd: " + e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_add);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar =  findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        systemAppsCheckBox = findViewById(R.id.cb_sys);

        // The checkbox is restored before its listener is attached below. These setChecked calls
        // therefore neither start a second load nor show the warning.
        if (PreferenceHelper.getInstance().getBoolean("is_open_sys_manual_add", false)) {
            systemAppsCheckBox.setChecked(true);
            showSystemApps = true;
        } else {
            systemAppsCheckBox.setChecked(false);
            showSystemApps = false;
        }
        adView = findViewById(R.id.ad_view);
        recyclerView.setHasFixedSize(true);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // A placeholder empty list until the task swaps in the loaded one.
        installedApps = new ArrayList<>();
        new LoadManualAppsTask(this).execute();
        showAd();

        systemAppsCheckBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onSystemAppsToggled(buttonView, isChecked);
        });
    }

    @Override
    protected void onDestroy() {
        if (this.adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return true;
    }

    @Override
    public void onPause() {
        if (this.adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.adView != null) {
            adView.resume();
        }
    }
}
