/*
 * Builds the whole screen in onCreate. readApps opens the SQLite file read-only and collects every
 * row into name and package pairs, and the result feeds a simple adapter. An empty result, from
 * any cause, swaps the list for the empty-text view. Each row's tap checks whether the package is
 * installed, then either launches it or opens its store listing through Util.
 */
package com.jalnotia.aatranslate.awabeapp;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilStorage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the maker's other apps from the database SplashPresenter downloads (table apps(name,
 * package)); a tap opens the app's store page.
 */
public class JalnotiaAppActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalnotia_app);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.other_apps_title);
        }
        // The read runs synchronously on the main thread before the list is shown, so the list and
        // the empty view are set once and not refreshed while the screen is open.
        List<String[]> apps = readApps();
        RecyclerView rvApps = findViewById(R.id.rv_other_apps);
        rvApps.setLayoutManager(new LinearLayoutManager(this));
        rvApps.setAdapter(new AppAdapter(apps));
        rvApps.setVisibility(apps.isEmpty() ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_other_apps_empty).setVisibility(apps.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * Each entry is {name, package}. A missing or unreadable file gives an empty list.
     */
    private List<String[]> readApps() {
        List<String[]> apps = new ArrayList<>();
        File dir = UtilStorage.getStorageDirByMinFreeSpace(this, "com.jalnotia", 2097152L, true);
        // A null directory means no storage location was returned, and the screen then shows the
        // empty text.
        if (dir == null) return apps;
        // The file name comes from a string resource, so the database must be saved under that
        // same name for the list to fill.
        File file = new File(dir, getString(R.string.sdcard_jalnotia_db_new));
        if (!file.isFile()) return apps;
        // try-with-resources closes both the database and the cursor, even when reading a row
        // fails.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor cursor = db.rawQuery("select name, package from apps", null)) {
            while (cursor.moveToNext()) {
                // Column 0 is the name and column 1 the package, matching the select order; the
                // click handler uses index 1 of each array.
                apps.add(new String[]{cursor.getString(0), cursor.getString(1)});
            }
        } catch (Exception e) {
            // Any failure, including a missing apps table, drops the rows already read, so the
            // screen shows the empty text rather than a partial list.
            apps.clear();
        }
        return apps;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate simply finishes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class AppAdapter extends RecyclerView.Adapter<AppAdapter.Holder> {
        private final List<String[]> apps;

        AppAdapter(List<String[]> apps) {
            this.apps = apps;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_app, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            String[] app = apps.get(position);
            holder.tvName.setText(app[0]);
            holder.tvPackage.setText(app[1]);
            // The lambda captures this row's array, and each bind sets a new listener, so a
            // recycled holder never opens the previous row's app.
            holder.itemView.setOnClickListener(v -> {
                // Installed apps are opened directly; for any other package the user is sent to
                // its store page.
                if (Util.isAppInstall(JalnotiaAppActivity.this, app[1])) {
                    Util.openApp(JalnotiaAppActivity.this, app[1]);
                } else {
                    Util.gotoAppMarket(JalnotiaAppActivity.this, app[1]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return apps.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView tvName;
            final TextView tvPackage;

            /**
             * Views are looked up once per holder and reused on every bind.
             */
            Holder(View itemView) {
                super(itemView);
                tvName = itemView.findViewById(R.id.tv_app_name);
                tvPackage = itemView.findViewById(R.id.tv_app_package);
            }
        }
    }
}
