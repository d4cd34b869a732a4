/*
 * Lists installed packages that are not yet on the ignore list so the user can add them. onCreate
 * starts LoadIgnoreAppsTask. On a background thread the task fills installedApps with packages
 * whose names are absent from the IgnoreAppBean table, sorted by label. onPostExecute then binds
 * AddAppAdapter. Tapping a row's child view inserts a bean, removes that row and sets RESULT_OK
 * for the caller. The banner ad loads only when "is_pro" is false, and it follows the activity's
 * pause, resume and destroy.
 */
package com.pellezo.stop.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pellezo.stop.BaseActivity;
import com.pellezo.stop.TheApplication;
import com.pellezo.stop.adapter.AddAppAdapter;
import com.pellezo.stop.app.R;
import com.pellezo.stop.bean.IgnoreAppBean;
import com.pellezo.stop.utils.PackageUtils;
import com.pellezo.stop.utils.PreferenceHelper;
import com.pellezo.stop.utils.WrapContentLinearLayoutManager;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class IgnoreAddActivity extends BaseActivity {

    private RecyclerView recyclerView;
    /**
     * Created in onCreate before the task starts, because doInBackground calls clear() and add()
     * on this same list from the worker thread. The adapter is later built over it.
     */
    private List<PackageInfo> installedApps;
    private AddAppAdapter appAdapter;
    /**
     * Assigned only inside doInBackground. addIgnoreApp reads it, which works because rows exist
     * only after the task has finished.
     */
    private PackageManager packageManager;
    private AdView adView;
    private ProgressBar progressBar;

    /**
     * The task is static and holds only a weak reference, so it does not keep a closed activity
     * alive. Every callback rechecks for null or finishing before touching views.
     */
    private static class LoadIgnoreAppsTask extends AsyncTask<Void, Void, Void> {
        WeakReference<IgnoreAddActivity> activityRef;

        LoadIgnoreAppsTask(IgnoreAddActivity activity) {
            super();
            activityRef = new WeakReference<>(activity);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            IgnoreAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return null;
            }
            // Clearing first keeps a second run from appending duplicates.
            activity.installedApps.clear();
            List<PackageInfo> tmps = PackageUtils.getInstalledPackages(activity, true);
            // Builds a comma-wrapped list such as ",com.a,com.ab,", so contains(",pkg,") matches
            // whole names only. For example, "com.a" finds ",com.a," and is skipped, while
            // "com.a.b" finds nothing and is listed. An empty table leaves just ",", so nothing is
            // filtered out.
            StringBuilder ignores = new StringBuilder();
            List<IgnoreAppBean> appBeans = TheApplication.getInstance().getDaoSession().getIgnoreAppBeanDao().loadAll();
            if (appBeans != null && appBeans.size() > 0) {
                for (IgnoreAppBean bean : appBeans) {
                    ignores.append(",").append(bean.getPkg());
                }
            }
            ignores.append(",");
            String ignoreStr = ignores.toString();
            for (PackageInfo info : tmps) {
                if (!ignoreStr.contains("," + info.packageName + ",")) {
                    activity.installedApps.add(info);
                }
            }
            try {
                activity.packageManager = activity.getPackageManager();
                // Collator orders labels by the current locale's rules rather than by raw char
                // codes. If loading a label throws, the exception is swallowed and the list is
                // shown unsorted.
                java.util.Collections.sort(activity.installedApps, (ob1, ob2) -> {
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
            IgnoreAddActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // onPostExecute runs on the UI thread, which is why the adapter is only attached here.
            activity.progressBar.setVisibility(View.GONE);
            activity.setupAdapter();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            IgnoreAddActivity activity = activityRef.get();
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

    private void addIgnoreApp(int position) {
        // Ignores positions that are past the current list size.
        if (position < installedApps.size()) {
            AbstractDao<IgnoreAppBean, Long> ignoreAppBeanDao = TheApplication.getInstance().getDaoSession().getIgnoreAppBeanDao();
            PackageInfo info = installedApps.get(position);
            // A null id lets greenDAO assign the key. insert returns the new row id, and a value
            // above 0 is taken as success.
            long result = ignoreAppBeanDao.insert(new IgnoreAppBean(null, info.applicationInfo.loadLabel(packageManager).toString(), info.packageName));
            if (result > 0) {
                appAdapter.remove(position);
                // Drops cached row views and redraws the whole list after the removal.
                recyclerView.getRecycledViewPool().clear();
                appAdapter.notifyDataSetChanged();
            }
            // RESULT_OK is set after any in-range tap, whether or not the insert succeeded.
            setResult(RESULT_OK);
        }
    }

    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        addIgnoreApp(position);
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
                Log.e("IgnoreAddActivity", "showAd: " + e.toString());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ignore_add);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        progressBar =  findViewById(R.id.progress_bar);
        recyclerView = findViewById(R.id.recycler_view);
        adView = findViewById(R.id.ad_view);
        recyclerView.setHasFixedSize(true);

        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        installedApps = new ArrayList<>();
        // Called after installedApps is created, because the task needs that list to exist.
        new LoadIgnoreAppsTask(this).execute();
        showAd();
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
        // Returns true for every item, including ones other than home.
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
