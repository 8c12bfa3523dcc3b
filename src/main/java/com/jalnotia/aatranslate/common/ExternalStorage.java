package com.jalnotia.aatranslate.common;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * External storage roots for releases without Context.getExternalFilesDirs (before KitKat).
 */
public class ExternalStorage {

    /**
     * The primary external storage when mounted, then any secondary storage named in the
     * SECONDARY_STORAGE environment variable (':'-separated) that exists and can be written.
     */
    public static List<File> getExternalFilesDirs() {
        List<File> dirs = new ArrayList<>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File primary = Environment.getExternalStorageDirectory();
            if (primary != null) {
                dirs.add(primary);
            }
        }
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (!TextUtils.isEmpty(secondary)) {
            for (String path : secondary.split(File.pathSeparator)) {
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                File dir = new File(path);
                if (dir.isDirectory() && dir.canWrite() && !dirs.contains(dir)) {
                    dirs.add(dir);
                }
            }
        }
        return dirs;
    }
}
