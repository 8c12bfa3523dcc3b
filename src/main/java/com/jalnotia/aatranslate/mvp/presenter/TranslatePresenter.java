/*
 * Drives translation lookups and the database download for one TranslateView. actionSearch first
 * asks AppModel for a history entry. Only when that lookup errors does it fan out: to Google
 * through AppModel; to Glosbe and Yandex, and for vi and ko pairs to Naver, through
 * AndroidNetworking; and to the offline source. Each source reports to the view on its own, so
 * several results and errors can arrive in any order. Favorite and history writes go through
 * AppModel with their outcomes ignored. processDownAndUnZipFile downloads a zip, unzips it in the
 * background and finishes in UnzipComplete, and these steps share mProgressDialog.
 */
package com.jalnotia.aatranslate.mvp.presenter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.Toast;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.common.FileHelper;
import com.jalnotia.aatranslate.common.KeyTranslate;
import com.jalnotia.aatranslate.common.SharedPreferencesControl;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilsParse;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.model.AppModel;
import com.jalnotia.aatranslate.mvp.view.TranslateView;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TranslatePresenter extends BasePresenter {
    /**
     * Holds the download progress dialog first, then the unzip spinner. Each step that closes it
     * sets it back to null, so later callbacks skip it.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Used for dialogs, toasts, resources, stored key indexes and storage paths.
     */
    private Context context;
    private AppModel appModel;
    /**
     * The AndroidNetworking callbacks check it for null before calling it.
     */
    private TranslateView translateView;

    public TranslatePresenter(Context context, TranslateView translateView) {
        this.context = context;
        this.translateView = translateView;
        appModel = new AppModel(context);
    }

    /**
     * Delegates to AppModel; nothing is reported to the view.
     */
    public void refreshDatabase() {
        appModel.refreshDatabase();
    }

    /**
     * Saves to history only when the word has an id; TextUtils.isEmpty treats a null id as empty
     * too. Success and failure are both ignored.
     */
    public void addWordHistory(TranslateModel wordModel) {
        if (!TextUtils.isEmpty(wordModel.getId()))
            getCompositeDisposable().add(appModel.saveWordToHistoric(wordModel)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(a -> {
                    }, error -> {
                    }));
    }

    /**
     * Unlike addWordHistory, no id check is made before saving.
     */
    public void addWordFavorite(TranslateModel wordModel) {
        getCompositeDisposable().add(appModel.saveWordToFavorite(wordModel)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> {
                }, error -> {
                }));

    }

    /**
     * Passes the model's answer for wordId straight to showExistsWordInFavorite; on error the view
     * is not told.
     */
    public void checkExistsItemFromDb(String wordId) {
        getCompositeDisposable().add(appModel.checkExistsFavorite(wordId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(a -> translateView.showExistsWordInFavorite(a), error -> {
                }));
    }

    /**
     * The outcome is ignored, so a caller that needs the view state refreshed must call
     * checkExistsItemFromDb itself.
     */
    public void removeWordFavorite(String wordId) {
        getCompositeDisposable().add(appModel.removeWordFromFavorite(wordId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(a -> {
                }, error -> {
                }));
    }

    /**
     * Starts the Google, Glosbe and Yandex lookups together. Naver is added only for vi to ko or
     * ko to vi, compared case-insensitively, so VI and ko also match. No history or offline lookup
     * is made here. A Google failure shows the GOOGLEAPI error code as text.
     */
    public void searchByApi(Context context, String wordFind, String from, String to) {
        getCompositeDisposable().add(appModel.getWordByGoogleApi(wordFind, from, to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> translateView.showMeanWordByGoogleFinish(data),
                        error -> translateView.showError(String.format("%s", Contants.ErrorCode.GOOGLEAPI))));
        searchGlosbeApi(wordFind, from, to);
        searchYandexApi(context, wordFind, from, to);
        if ((from.equalsIgnoreCase("vi") && to.equalsIgnoreCase("ko")) || (from.equalsIgnoreCase("ko") && to.equalsIgnoreCase("vi"))) {
            searchNaverApi(wordFind);
        }
    }

    /**
     * Google-only lookup with the same success and error handling as in searchByApi.
     */
    public void searchByGoogle(String wordFind, String from, String to) {
        getCompositeDisposable().add(appModel.getWordByGoogleApi(wordFind, from, to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> translateView.showMeanWordByGoogleFinish(data),
                        error -> translateView.showError(String.format("%s", Contants.ErrorCode.GOOGLEAPI))));
    }

    /**
     * Offline results go to showMeanWordByOffline; a failure shows the TEXT_EMPTY error code.
     */
    private void searchFromOffline(String wordFind, String from, String to) {
        getCompositeDisposable().add(appModel.getWordFromOffline(wordFind, from, to)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(data -> translateView.showMeanWordByOffline(data), error -> translateView.showError(String.format("%s", Contants.ErrorCode.TEXT_EMPTY))));
    }

    /**
     * A null word does nothing. When history has the word, any Yandex or Glosbe request still
     * running is cancelled by its tag before the history result is shown. Naver and Google
     * requests are not cancelled.
     */
    public void actionSearch(Context context, String wordFind, String from, String to) {
        if (wordFind != null)
            getCompositeDisposable().add(appModel.getWordByHistory(wordFind, from, to)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(wordModel -> {
                        AndroidNetworking.cancel("yandex");
                        AndroidNetworking.cancel("glosbe");
                        translateView.showMeanWordByHistoryFinish(wordModel);
                    }, error -> {
                        // A failed history lookup is what starts the online and offline searches.
                        // Here a Google failure shows the exception message rather than an error
                        // code as in searchByApi.
                        getCompositeDisposable().add(appModel.getWordByGoogleApi(wordFind, from, to)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(data -> translateView.showMeanWordByGoogleFinish(data), error1 -> translateView.showError(error1.getMessage())));
                        searchGlosbeApi(wordFind, from, to);
                        searchYandexApi(context, wordFind, from, to);
                        if ((from.equalsIgnoreCase("vi") && to.equalsIgnoreCase("ko")) || (from.equalsIgnoreCase("ko") && to.equalsIgnoreCase("vi"))) {
                            searchNaverApi(wordFind);
                        }
                        // The offline lookup runs alongside the online ones, so the view may
                        // receive both kinds of result for one word.
                        searchFromOffline(wordFind, from, to);
                    }));
    }

    /**
     * Reads the key index before sending. The callback uses this captured value, so any rotation
     * is based on the index that was in effect when the request started. An earlier request tagged
     * yandex is cancelled first. The language pair is sent as from-to; for example, en and vi give
     * en-vi.
     */
    private void searchYandexApi(Context context, String wordFind, String from, String to) {
        int indexKeyCurrent = SharedPreferencesControl.getIndexKeyTranslate(context);
        AndroidNetworking.cancel("yandex");
        AndroidNetworking.get("https://translate.yandex.net/api/v1.5/tr.json/translate?key={key}&text={text}&lang={lang}&[format={format}]&[options={options}]&[callback=null]")
                .addPathParameter("key", KeyTranslate.getInstance().getKey(indexKeyCurrent))
                .addPathParameter("text", wordFind)
                .addPathParameter("lang", from + "-" + to)
                .addPathParameter("format", "html")
                .addPathParameter("options", "1")
                .setTag("yandex")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A null response produces no view callback at all.
                            if (response != null) {
                                // Only code 200 shows the text; any other code gives the view
                                // nothing for this request and only moves the key index.
                                if (response.getInt("code") == 200) {
                                    if (translateView != null)
                                        translateView.showMeanWordByYandexFinish(response.getString("text"));
                                } else {
                                    // Switch to the next API key for later requests, wrapping after the fourth
                                    if (indexKeyCurrent >= 3) {
                                        // A stored index of 3 or more resets to 0, and a lower one
                                        // steps up; for example, 1 becomes 2.
                                        SharedPreferencesControl.setIndexKeyTranslate(context, 0);
                                    } else {
                                        SharedPreferencesControl.setIndexKeyTranslate(context, indexKeyCurrent + 1);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                    }
                });
    }

    /**
     * Cancels any earlier glosbe-tagged request. It then builds one string from the tuc array: for
     * each entry, the parsed phrase title followed by the parsed first meaning, in array order.
     */
    private void searchGlosbeApi(final String wordFind, String from, String to) {
        AndroidNetworking.cancel("glosbe");
        AndroidNetworking.get("https://glosbe.com/gapi/translate?from={from}&dest={dest}&format=json&phrase={query}&pretty=true")
                .addPathParameter("from", from)
                .addPathParameter("dest", to)
                .addPathParameter("query", wordFind)
                .setTag("glosbe")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A response without tuc is reported as an API error, but an empty tuc
                            // array passes an empty string to showMeanWordByGlosbeFinish.
                            if (response.has("tuc")) {
                                String res = "";
                                JSONArray jsonArray = response.getJSONArray("tuc");
                                if (jsonArray != null && jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject tuc = jsonArray.getJSONObject(i);
                                        if (tuc.has("phrase")) {
                                            String title = tuc.getJSONObject("phrase").getString("text");
                                            res += UtilsParse.parseTitle(title);
                                        }
                                        if (tuc.has("meanings")) {
                                            // Only the first meaning of each entry is used. An
                                            // empty meanings array throws JSONException, which
                                            // reports an API error and drops the whole result.
                                            String textPhrase = tuc.getJSONArray("meanings").getJSONObject(0).getString("text");
                                            res += UtilsParse.parseMean(textPhrase);
                                        }
                                    }
                                }
                                if (translateView != null) translateView.showMeanWordByGlosbeFinish(res);
                            } else {
                                if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                            }
                        } catch (JSONException e) {
                            if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                    }
                });
    }

    /**
     * Queries the Naver Korean dictionary and builds an HTML fragment with one entry line and one
     * meaning line per item.
     */
    private void searchNaverApi(String wordFind) {
        AndroidNetworking.get("https://korean.dict.naver.com/api3/platform/kovi/search?query={query}")
                .addPathParameter("query", wordFind)
                .setTag("naver")
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            StringBuffer stringBuffer = new StringBuffer();
                            // The item list sits at searchResultMap, then searchResultListMap,
                            // then WORD, then items. A missing level throws JSONException and
                            // becomes an API error.
                            JSONArray jsonArray = response.getJSONObject("searchResultMap").getJSONObject("searchResultListMap")
                                    .getJSONObject("WORD").getJSONArray("items");
                            String firstMean = "";
                            for (int i = 0; i < jsonArray.length(); i++) {
                                String word = jsonArray.getJSONObject(i).getString("expEntry");
                                // Each item adds two lines separated by br tags: a marked entry
                                // line, then an indented, colored bullet holding the first value
                                // from meansCollector[0].means[0].
                                stringBuffer.append("\u21fE ")
                                        .append(word)
                                        .append("<br>");
                                String meanText = jsonArray.getJSONObject(i).getJSONArray("meansCollector").getJSONObject(0)
                                        .getJSONArray("means").getJSONObject(0).getString("value");
                                stringBuffer.append("&emsp;<font color='#8e8e8e'>")
                                        .append("\u2022 ")
                                        .append(meanText).append("</font>")
                                        .append("<br>");
                                // firstMean keeps the first item's meaning. With no items it stays
                                // empty, and the buffer is empty too.
                                if (i == 0) {
                                    firstMean = meanText;
                                }
                            }
                            if (translateView != null) translateView.showMeanWordByNaverFinish(firstMean, stringBuffer);
                        } catch (JSONException e) {
                            if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (translateView != null) translateView.showError(String.format("%s", Contants.ErrorCode.API));
                    }
                });
    }

    /**
     * Builds the zip URL from a fixed base, dbName and .zip, and saves the file under
     * Util.getPath(context) as dbName.zip. The dialog is created and shown right here, so the call
     * belongs on the UI thread.
     */
    public void processDownAndUnZipFile(String dbName) {
        String urlDown = String.format("%s%s%s", "http://203.0.113.10/data/app/translate/", dbName, ".zip");
        final String outputPath = Util.getPath(context);

        // A failure while building or showing the dialog is ignored, and the download still
        // starts.
        try {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setTitle(context.getResources().getString(R.string.please_wait));
            mProgressDialog.setMessage(context.getResources().getString(R.string.downloading));
            mProgressDialog.setIndeterminate(false);
            // The maximum starts at 0 and is replaced on the first progress event.
            mProgressDialog.setMax(0);
            mProgressDialog.setProgressNumberFormat("%1d KB / %2d KB");
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(false);
            // Cancel stops the request through its downdatabase tag and closes the dialog.
            mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialogInterface, i) -> {
                AndroidNetworking.cancel("downdatabase");
                dialogInterface.dismiss();
            });
            mProgressDialog.show();
        } catch (Exception ignored) {

        }
        AndroidNetworking.download(urlDown, outputPath, dbName + ".zip")
                .setTag("downdatabase")
                .setPriority(Priority.HIGH)
                .build()
                .setDownloadProgressListener((bytesDownloaded, totalBytes) -> {
                    if (mProgressDialog != null) {
                        // Bytes are shown in thousands to fit the KB format; for example,
                        // 2,500,000 of 5,000,000 bytes shows 2500 KB / 5000 KB.
                        mProgressDialog.setMax((int) totalBytes / 1000);
                        mProgressDialog.setProgress((int) bytesDownloaded / 1000);
                    }
                })
                .startDownload(new DownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        // The progress dialog is replaced by an indeterminate unzip spinner held
                        // in the same field.
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        mProgressDialog = ProgressDialog.show(context, "", context.getResources().getString(R.string.please_wait_unzip_file), true);
                        Observable
                                .create((ObservableOnSubscribe<Boolean>) emitter -> {
                                    try {
                                        // The zip path is rebuilt the same way as the download
                                        // target, and extraction goes into that same directory.
                                        // The Boolean returned by unZip becomes the emitted value.
                                        String path = Util.getPath(context) + dbName + ".zip";
                                        if (!emitter.isDisposed()) {
                                            emitter.onNext(FileHelper.unZip(path, Util.getPath(context)));
                                            emitter.onComplete();
                                        }
                                    } catch (Exception e) {
                                        if (!emitter.isDisposed()) {
                                            emitter.onError(e);
                                            emitter.onComplete();
                                        }
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(aBoolean -> UnzipComplete(dbName, aBoolean), error -> {
                                    if (mProgressDialog != null && mProgressDialog.isShowing()) {
                                        mProgressDialog.dismiss();
                                        mProgressDialog = null;
                                    }
                                    if (translateView != null) translateView.onDownLoadDataError();
                                });
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (mProgressDialog != null && mProgressDialog.isShowing()) {
                            mProgressDialog.dismiss();
                            mProgressDialog = null;
                        }
                        if (translateView != null) translateView.onDownLoadDataError();
                    }
                });
    }


    /**
     * Closes the unzip spinner, then compares the emitted value with true. On true it shows a
     * success toast, deletes the zip and reports completion. Otherwise the zip stays on disk and
     * the view gets onDownLoadDataError.
     */
    private void UnzipComplete(String dbName, Object aBoolean) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        if (aBoolean.equals(true)) {
            Toast.makeText(context, context.getResources().getString(R.string.unzip_success), Toast.LENGTH_LONG).show();
            new File(Util.getPath(context) + dbName + ".zip").delete();
            if (translateView != null) translateView.onDownLoadDataComplete();
        } else {
            if (translateView != null) translateView.onDownLoadDataError();
        }
    }
}
