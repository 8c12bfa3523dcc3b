package com.jalnotia.aatranslate.common;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class UtilStorage {

    private final static String TAG = UtilStorage.class.getName();


    /**
     * Returns the folder {@code appID} inside a storage location that has more than
     * {@code lowestStorageMinFreeSpace} bytes free, creating it if needed.
     * The external storage directory is preferred; the internal files directory
     * is only used when {@code working_with_internal_dir} is true and nothing else fits.
     * Returns null when no location fits or the folder cannot be created.
     */
    public static File getStorageDirByMinFreeSpace(Context context, String appID, long lowestStorageMinFreeSpace, boolean working_with_internal_dir){
        if(context == null || appID == null){
            return null;
        }
        File root = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            final File[] files =context.getExternalFilesDirs(null);
            if (null != files) {
                // The loop keeps the last directory with enough space, not the first.
                for (File file : files) {
                    if(file == null){
                        continue;
                    }
                    if(file.getFreeSpace() > lowestStorageMinFreeSpace){
                        root = file;
                    }
                }
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            final List<File> list = ExternalStorage.getExternalFilesDirs();
            if (null != list && !list.isEmpty()) {
                for (File file : list) {
                    if(file == null){
                        continue;
                    }
                    if(file.getFreeSpace() > lowestStorageMinFreeSpace){
                        root = file;
                    }
                }
            }
        }
        // If the external storage root fits, it overrides any app-specific directory chosen above.
        File externalStorageDir = Environment.getExternalStorageDirectory();
        if(externalStorageDir != null && externalStorageDir.getFreeSpace() > lowestStorageMinFreeSpace){
            root = externalStorageDir;
        }
        // Internal storage is tried only when no external location fits and the caller allows it.
        if(root == null && working_with_internal_dir){
            root = context.getFilesDir();
            if(root == null || root.getFreeSpace() <= lowestStorageMinFreeSpace){
                return null;
            }
        }
        File result = root;
        if(result != null){
            result = new File(root, appID);
            // An existing folder is reused; null is returned only if it cannot be created.
            if (!result.exists() && !result.mkdirs()) {
                result = null;
            }
        }
        return result;
    }


    public static void copyFileOrDir(AssetManager assetManager, Context context, String srcFile, String desFolder) {
        if (context == null || assetManager == null || srcFile == null || desFolder == null) {
            return;
        }
        String assets[] = null;
        try {
            assets = assetManager.list(srcFile);
        } catch (IOException e) {
            return;
        }
        // An empty listing means srcFile is a single file, so it is copied directly.
        if (assets.length == 0) {
            copyFile(assetManager, context, srcFile, desFolder);
        } else {
            String fullPath = desFolder + "/" + srcFile;
            File dir = new File(fullPath);
            // mkdir creates only one level. Recursion runs top-down, so each parent exists before
            // its children are made.
            if (!dir.exists())
                dir.mkdir();
            for (int i = 0; i < assets.length; ++i) {
                // The asset-relative path is kept under desFolder.
                copyFileOrDir(assetManager, context, srcFile + "/" + assets[i], desFolder);
            }
        }
    }


    public static void copyFile(AssetManager assetManager, Context context, String filename, String desFolder) {
        if (context == null || assetManager == null || filename == null || desFolder == null) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;

        String newFileName = desFolder + "/" + filename;
        File fileTest = new File(newFileName);
        // An existing destination is never overwritten; a copy that fails part way removes its
        // file, so a later call copies it again.
        if (fileTest.exists()) {
            Log.d(TAG,filename + " EXIST");
            return;
        }
        try {

            in = assetManager.open(filename);
            out = new FileOutputStream(newFileName);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        }

        // Data is copied only when both streams opened; a read or write error stops the copy.
        if(in != null && out != null){
            // this stream to write data to database directory

            byte[] buffer = new byte[8192];
            int read;
            try {
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            } catch (IOException i) {
                Log.e(TAG, "Copy failed: " + filename, i);
                fileTest.delete();
            }
        }
        try {
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
