/*
 * Returns the installed packages from the PackageManager, optionally keeping only those not
 * flagged as system apps.
 */
package com.pellezo.stop.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

public class PackageUtils {

    public static List<PackageInfo> getInstalledPackages(Context context, boolean userAppsOnly) {
        List<PackageInfo> packages = new ArrayList<>();
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            // With userAppsOnly true, a set FLAG_SYSTEM makes the AND non-zero and skips the
            // package; the order stays the PackageManager's.
            if (!userAppsOnly || (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packages.add(info);
            }
        }
        return packages;
    }
}
