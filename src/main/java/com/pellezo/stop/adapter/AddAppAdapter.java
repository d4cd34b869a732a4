/*
 * Recycler adapter that binds each installed package to a row with its icon and label, both loaded
 * through the PackageManager, plus a btn_add button.
 */
package com.pellezo.stop.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pellezo.stop.app.R;

import java.util.List;

public class AddAppAdapter extends BaseQuickAdapter<PackageInfo, BaseViewHolder> {
    private final PackageManager packageManager;

    public AddAppAdapter(Context context, List<PackageInfo> apps) {
        super(R.layout.item_add_app, apps);
        packageManager = context.getPackageManager();
        // Without this registration, taps on btn_add never reach the item-child click listener.
        addChildClickViewIds(R.id.btn_add);
    }

    @Override
    protected void convert(BaseViewHolder holder, PackageInfo info) {
        // Icon and label are loaded again on every bind, and applicationInfo must be non-null.
        holder.setImageDrawable(R.id.iv_icon, info.applicationInfo.loadIcon(packageManager))
                .setText(R.id.tv_name, info.applicationInfo.loadLabel(packageManager));
    }
}
