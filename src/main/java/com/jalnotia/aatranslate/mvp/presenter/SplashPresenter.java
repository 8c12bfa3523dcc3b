/*
 * Runs the splash start-up: it fetches a database name, then makes sure a database file is on
 * storage before the next screen opens. getDbName stores a non-empty response through
 * SharedPreferencesControl and, whether the request succeeds or fails, moves on to
 * downloadOtherApp. That method checks connectivity and storage off the main thread. Back on the
 * main thread it either starts a download or calls openActivity, and the download's completion and
 * error callbacks also call openActivity. Each outcome that reaches the subscriber therefore leads
 * to exactly one openActivity call whenever a view is attached.
 */
package com.jalnotia.aatranslate.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.StringRequestListener;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.common.UtilStorage;
import com.jalnotia.aatranslate.mvp.view.SplashView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

public class SplashPresenter extends BasePresenter {

    /**
     * Used for the network check, the storage lookup and string resources in every step.
     */
    private Context mContext;

    /**
     * May be null; every openActivity call checks it first.
     */
    private SplashView splashView;

    public SplashPresenter(Context context, SplashView splashView) {
        this.mContext = context;
        this.splashView = splashView;
    }

    /**
     * Fetches a text file whose body is taken as the database name. The request is tagged
     * get_name_db and sent at high priority. Both outcomes continue to downloadOtherApp, so a
     * network failure does not stop start-up.
     */
    public void getDbName() {
        AndroidNetworking.get("https://www.dropbox.com/s/placeholder/dbname.txt?dl=1")
                .setTag("get_name_db")
                .setPriority(Priority.HIGH)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body skips the setter and leaves the stored name
                        // unchanged.
                        if (!TextUtils.isEmpty(response)) {
                            SharedPreferencesControl.setKeyDBName(mContext, response);
                        }
                        downloadOtherApp();
                    }

                    @Override
                    public void onError(ANError anError) {
                        // The error itself is dropped; start-up goes on without a new name.
                        downloadOtherApp();
                    }
                });
    }

    /**
     * Decides on an io thread whether the database file is already present and emits a single
     * Boolean. The value is true only when a connection is available, a storage directory is found
     * and the file exists there. Any exception inside counts as false.
     */
    public void downloadOtherApp() {
        getCompositeDisposable().add(
                Observable
                        .create((ObservableOnSubscribe<Boolean>) emitter -> {
                            try {
                                // A null directory is handled the same way as having no
                                // connection: false is emitted.
                                File storagePath = UtilStorage.getStorageDirByMinFreeSpace(mContext, "com.jalnotia", 2097152L, true);
                                if (!Util.isConnectionAvailable(mContext) || storagePath == null) {
                                    // Once the subscription has been disposed, nothing is emitted,
                                    // so no openActivity call follows.
                                    if (!emitter.isDisposed()) {
                                        emitter.onNext(false);
                                        emitter.onComplete();
                                    }
                                } else {
                                    // The file name comes from a string resource and is the same
                                    // name that downOtherApp saves to, so a finished download is
                                    // found here on a later run.
                                    File database = new File(storagePath.getAbsolutePath(), mContext.getString(R.string.sdcard_jalnotia_db_new));
                                    if (database.exists()) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(true);
                                            emitter.onComplete();
                                        }
                                    } else {
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(false);
                                            emitter.onComplete();
                                        }

                                    }
                                }
                            } catch (Exception ex) {
                                if (!emitter.isDisposed()) {
                                    emitter.onNext(false);
                                    emitter.onComplete();
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(o -> {
                            // A database already on storage is kept; only a missing one is downloaded.
                            if (!o && UtilNetwork.isConnected(mContext)) {
                                // The directory is looked up again with the same arguments because
                                // the background result is not passed along. If it is null now,
                                // start-up simply opens the next screen without downloading.
                                File directory = UtilStorage.getStorageDirByMinFreeSpace(mContext, "com.jalnotia", 2097152L, true);
                                if (directory != null) {
                                    String path = directory.getAbsolutePath();
                                    // The source URL is a string resource, and the file is written
                                    // into the chosen directory.
                                    downOtherApp(mContext, mContext.getString(R.string.url_database_jalnotia_app), path);
                                } else {
                                    if (splashView != null)
                                        splashView.openActivity();
                                }
                            } else {
                                if (splashView != null)
                                    splashView.openActivity();
                            }
                        })
        );
    }

    /**
     * Downloads url into outputPath under the database file name, tagged downotherapp at high
     * priority. Progress is not shown, and both success and failure open the next screen, so a
     * failed download never blocks start-up.
     */
    private void downOtherApp(Context context, String url, String outputPath) {
        AndroidNetworking.download(url, outputPath, context.getString(R.string.sdcard_jalnotia_db_new))
                .setTag("downotherapp")
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        if (splashView != null)
                            splashView.openActivity();
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (splashView != null)
                            splashView.openActivity();
                    }
                });
    }
}
