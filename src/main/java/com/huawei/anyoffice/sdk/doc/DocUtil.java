/*
 * Finds an installed office viewer among two package names and opens files with it.
 * ChechIsInstallWps stores the package it finds and StartWps targets that package, so the check
 * must run first.
 */
package com.huawei.anyoffice.sdk.doc;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * 用WPS Office打开文档
 */
public class DocUtil {
    private static final String[] WPS_PACKAGES = { "cn.wps.moffice_eng", "cn.wps.moffice" };
    private static final String[] OFFICE_TYPES = { "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt",
            "wps", "et", "dps" };
    private String wpsPackage;

    public boolean ChechIsInstallWps(Context context) {
        // Packages are tried in array order, and the first one installed wins.
        for (String pkg : WPS_PACKAGES) {
            try {
                context.getPackageManager().getPackageInfo(pkg, 0);
                wpsPackage = pkg;
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // try the next one
            }
        }
        return false;
    }

    public boolean checkIsOfficeFile(String filePath) {
        int dot = filePath.lastIndexOf('.');
        // Takes the text after the last dot, lowercased: Report.DOCX is accepted, archive.tar.gz
        // gives gz and is not, and a name without a dot is rejected.
        return dot >= 0 && Arrays.asList(OFFICE_TYPES).contains(filePath.substring(dot + 1).toLowerCase(Locale.US));
    }

    /** Opens the file in WPS with the browse privilege and key as extras; false when WPS cannot open it. */
    public boolean StartWps(Context context, String filePath, String browsePrivilege, String encKey) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), "application/*");
        intent.setPackage(wpsPackage);
        intent.putExtra("BrowsePrivilege", browsePrivilege);
        intent.putExtra("EncKey", encKey);
        // A missing viewer, or one that cannot open the file, shows up as
        // ActivityNotFoundException and becomes false.
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
