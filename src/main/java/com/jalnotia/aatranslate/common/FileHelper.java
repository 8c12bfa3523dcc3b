/*
 * Unpacks a zip archive into a folder, returning a Boolean instead of throwing; entries written
 * before a failure stay on disk.
 */
package com.jalnotia.aatranslate.common;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * File utilities.
 */
public class FileHelper {

    private static final String TAG = FileHelper.class.getName();

    /**
     * Unpacks the zip at zipPath into outDir (created if needed), replacing files of the same
     * name. Returns false when the zip is missing, unreadable, or holds an entry whose path would
     * leave outDir (unpacking stops there); true once every entry is written.
     */
    public static Boolean unZip(String zipPath, String outDir) {
        // A null path gives false rather than a NullPointerException from the File constructor.
        if (zipPath == null || outDir == null) {
            return false;
        }
        File zipFile = new File(zipPath);
        if (!zipFile.isFile()) {
            return false;
        }
        try {
            // The canonical root has "..", "." and links resolved, so the containment check below
            // compares real paths.
            File outRoot = new File(outDir).getCanonicalFile();
            if (!outRoot.isDirectory() && !outRoot.mkdirs()) {
                return false;
            }
            // The trailing separator stops a sibling folder from passing the prefix test: with
            // root /data/out, the entry "../out2/x" resolves to /data/out2/x, which starts with
            // "/data/out" but not with "/data/out/".
            String rootPath = outRoot.getPath() + File.separator;
            // One 8 KB buffer is reused for every entry.
            byte[] buffer = new byte[8192];
            try (ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                    // Canonicalizing the target turns a name such as "../x" into its real location
                    // before the check.
                    File target = new File(outRoot, entry.getName()).getCanonicalFile();
                    if (!target.getPath().startsWith(rootPath)) {
                        Log.e(TAG, "Zip entry outside the target folder: " + entry.getName());
                        return false;
                    }
                    if (entry.isDirectory()) {
                        if (!target.isDirectory() && !target.mkdirs()) {
                            return false;
                        }
                        continue;
                    }
                    File parent = target.getParentFile();
                    // Archives may list a file before, or without, its directory entry, so the
                    // parent folders are created here.
                    if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                        return false;
                    }
                    try (OutputStream out = new FileOutputStream(target)) {
                        int read;
                        // read returns -1 at the end of the current entry, not at the end of the
                        // archive.
                        while ((read = zis.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    // Closes the finished entry before getNextEntry moves to the next header.
                    zis.closeEntry();
                }
            }
            return true;
        } catch (IOException | IllegalArgumentException e) {
            Log.e(TAG, "Unzip failed: " + zipPath, e);
            return false;
        }
    }
}
