/*
 * Covers the offline dictionary database: clicking MainActivity's download card, unpacking into
 * external storage, and looking a word up offline. It also covers the refusals with no network or
 * with a pair that has no database. download() builds the activity, requires the card to be
 * visible, clicks it and idles the looper, and each test then watches the card and the toasts.
 * FileHelper.unZip is also tested directly on archives built by zip(): a nested entry is written,
 * and an entry whose path climbs out of the target folder makes it return false.
 */
package com.jalnotia.aatranslate.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.jalnotia.aatranslate.AppTest;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.FileHelper;
import com.jalnotia.aatranslate.common.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class OfflineDatabaseTest extends AppTest {

    private MainActivity download() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The download card must be visible on a fresh screen; otherwise the click that follows
        // tests nothing.
        assertEquals(View.VISIBLE, main.cardDownDb.getVisibility());
        main.findViewById(R.id.item_down_db).performClick();
        idleMainLooper();
        return main;
    }

    @Test
    public void downloadedDatabaseGivesTheOfflineMeaning() {
        MainActivity main = download();
        // The database name is built from the en→vi pair as "jalnotia_en_vi".
        assertEquals("jalnotia_en_vi", main.tvDBName.getText().toString());
        // The card hides once the database is in place, and the success toast is checked after
        // that.
        waitUntil(() -> main.cardDownDb.getVisibility() == View.GONE);
        assertEquals(app.getString(R.string.unzip_success), ShadowToast.getTextOfLatestToast());
        // The database lands in the app's own folder, the zip is removed.
        File folder = new File(Environment.getExternalStorageDirectory(), ".jalnotia.translate/data");
        // The unpacked file keeps its "jalnotia_en_vi.db" name in the ".jalnotia.translate/data"
        // folder under the external storage root.
        assertTrue(new File(folder, "jalnotia_en_vi.db").isFile());
        assertFalse(new File(folder, "jalnotia_en_vi.zip").exists());

        // The offline result card stays hidden until a search runs.
        assertEquals(View.GONE, main.cardOffline.getVisibility());
        main.editInputSearch.setText("water");
        // onEditorAction with IME_ACTION_SEARCH stands for pressing the keyboard's search key.
        main.editInputSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> main.cardOffline.getVisibility() == View.VISIBLE);
        assertEquals("nước", main.tvResultOffile.getText().toString());
    }

    /** Offline nothing is asked; a pair the data server has no database for fails. */
    @Test
    public void failedDownloadSaysSoAndKeepsTheCard() {
        // Target "ja" gives the pair en_ja, which the download server fails for.
        Util.saveToPrefs(app, "KEY_WORD_TO", "ja");
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored after the offline attempt.
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes the activity report no connection without asking the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = download();
        assertEquals(app.getString(R.string.network_not_connect), ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The second click comes after the network is restored and is expected to fail because of
        // the pair.
        main.findViewById(R.id.item_down_db).performClick();
        String error = app.getString(R.string.main_download_error);
        // error.equals(...) stays false while no toast exists, because the latest toast text is
        // then null.
        waitUntil(() -> error.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, main.cardDownDb.getVisibility());
    }

    @Test
    public void unZipWritesEntriesAndRefusesOneLeavingTheFolder() throws Exception {
        File dir = app.getCacheDir();
        File out = new File(dir, "out");
        // The entry sits in a subfolder, so unZip must create "sub" under out; the content "a.db"
        // is read back byte for byte.
        File good = zip(new File(dir, "good.zip"), "sub/a.db", "a.db");
        assertTrue(FileHelper.unZip(good.getPath(), out.getPath()));
        assertEquals("a.db", new String(Files.readAllBytes(new File(out, "sub/a.db").toPath())));

        // "../evil.db" resolves to dir/evil.db, outside out, so unZip returns false and nothing is
        // written there.
        File bad = zip(new File(dir, "bad.zip"), "../evil.db", "x");
        assertFalse(FileHelper.unZip(bad.getPath(), out.getPath()));
        assertFalse(new File(dir, "evil.db").exists());
    }

    private static File zip(File file, String entry, String content) throws Exception {
        // Closing the stream in try-with-resources writes the archive's central directory, which
        // unZip needs in order to read the file.
        try (ZipOutputStream z = new ZipOutputStream(new FileOutputStream(file))) {
            z.putNextEntry(new ZipEntry(entry));
            // getBytes uses the platform default charset, which is enough for the ASCII contents
            // used here.
            z.write(content.getBytes());
            z.closeEntry();
        }
        return file;
    }
}
