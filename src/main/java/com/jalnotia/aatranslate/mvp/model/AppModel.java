/*
 * Serves translations and the user's word lists as RxJava Observables. History and favorites go
 * through RealmWordHelper, offline meanings through a DatabaseHelper picked by the current
 * language pair, and online meanings through an HTTP request to the Google translate endpoint. The
 * shown Observables do their work only when subscribed, then emit one value and complete, or fail
 * with an Exception whose message is a Contants.ErrorCode value, so callers tell failure kinds
 * apart by that message. The databaseHelper field is replaced by refreshDatabase, and offline
 * lookups use whichever helper is current when they run. No value or error is emitted once the
 * subscriber has disposed.
 */
package com.jalnotia.aatranslate.mvp.model;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.database.DatabaseHelper;
import com.jalnotia.aatranslate.entities.RealmFavoriteModel;
import com.jalnotia.aatranslate.entities.RealmHistoryModel;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.realm.RealmWordHelper;

import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AppModel implements IAppModel {
    /**
     * Needed to build both helpers, read the saved language codes and check connectivity.
     */
    private Context context;
    /**
     * Reassigned by refreshDatabase; the offline lambda reads this field at subscription time, not
     * when the Observable is built.
     */
    private DatabaseHelper databaseHelper;
    /**
     * Backs history and favorites; built once per AppModel and never replaced.
     */
    private RealmWordHelper realmWordHelper;

    public AppModel(Context context) {
        this.context = context;
        this.realmWordHelper = new RealmWordHelper(context);
        // Builds the first DatabaseHelper so offline lookups work before any language change.
        refreshDatabase();
    }

    @Override
    public void refreshDatabase() {
        // The database name is fixed to the language pair read at this moment, e.g. codes "en" and
        // "vi" give "jalnotia_en_vi". Call this again after the pair changes, or offline lookups keep
        // using the previous pair's database.
        this.databaseHelper = new DatabaseHelper(context, String.format("jalnotia_%s_%s",
                Util.getLanguageCodeFrom(context), Util.getLanguageCodeTo(context)));
    }

    @Override
    public Observable<TranslateModel> getWordByHistory(String word, String fromlanguage, String tolanguage) {
        // Observable.create defers the Realm search until subscription, so the thread it runs on
        // is the subscriber's choice of scheduler.
        return Observable.create(emitter -> {
            try {
                // The key combines the word with a type derived from the language pair, so the
                // same word under another pair is a separate history entry.
                String primaryKey = Util.getPrimaryKey(word, Util.getLanguageType(fromlanguage, tolanguage));
                RealmHistoryModel realmHistoryModel = realmWordHelper.searchHistories(primaryKey);
                if (realmHistoryModel != null) {
                    TranslateModel translateModel = new TranslateModel(realmHistoryModel);
                    if (!emitter.isDisposed()) {
                        emitter.onNext(translateModel);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        // A missing record gives the same NULL code as a thrown exception, so
                        // callers cannot tell "not in history" from a lookup failure.
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<TranslateModel> getWordByDatabase(String word, int languageType) {
        return null;
    }

    @Override
    public Observable<String> getWordByGoogleApi(String word, String fromlanguage,
                                                 String tolanguage) {
        return Observable.create(emitter -> {
            try {
                // With no connection the request is never tried and the error is NETWORK; a
                // connection failing later during the request is reported as API instead, because
                // SearchByGoogle turns its IOException into null.
                if (UtilNetwork.isConnected(context)) {
                    String meanOnline = SearchByGoogle(word, fromlanguage, tolanguage);
                    // TextUtils.isEmpty is true for null too, so an empty reply, an unparsable
                    // reply and an I/O failure all end as an API error.
                    if (!TextUtils.isEmpty(meanOnline)) {
                        if (!emitter.isDisposed()) {
                            emitter.onNext(meanOnline);
                            emitter.onComplete();
                        }
                    } else {
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.API)));
                            emitter.onComplete();
                        }
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NETWORK)));
                        emitter.onComplete();
                    }
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<String> getWordFromOffline(String word, String fromlanguage,
                                                 String tolanguage) {
        return Observable.create(emitter -> {
            try {
                String mean = "";
                // The pair is passed as "from_to", e.g. "en" and "vi" give "en_vi".
                Cursor cursor = databaseHelper.getMeanOffline(word, String.format("%s_%s",
                        fromlanguage, tolanguage));
                if (cursor != null) {
                    try {
                        // Only the first column of the first row is read; an empty cursor makes
                        // getString throw, which the outer catch reports as a NULL error.
                        cursor.moveToFirst();
                        mean = cursor.getString(0);
                    } finally {
                        // Closes the cursor even when reading it throws, before the error reaches
                        // the outer catch.
                        cursor.close();
                    }
                }
                // A null cursor is not an error: the subscriber gets an empty string and must
                // treat it as "no offline meaning".
                if (!emitter.isDisposed()) {
                    emitter.onNext(mean);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true once Realm has stored the entry; any throwable from the helper becomes a NULL
     * error.
     */
    @Override
    public Observable<Boolean> saveWordToHistoric(TranslateModel translateModel) {
        return Observable.create(emitter -> {
            try {
                realmWordHelper.saveWordHistory(translateModel);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true after the favorite is saved; failures surface as a NULL error.
     */
    @Override
    public Observable<Boolean> saveWordToFavorite(TranslateModel translateModel) {

        return Observable.create(emitter -> {
            try {
                realmWordHelper.saveWordFavorite(translateModel);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true after deletion by id; failures surface as a NULL error.
     */
    @Override
    public Observable<Boolean> removeWordFromFavorite(String id) {

        return Observable.create(emitter -> {
            try {
                realmWordHelper.deleteWordFavorite(id);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits the helper's answer for the id, true or false; only a thrown exception gives an error.
     */
    @Override
    public Observable<Boolean> checkExistsFavorite(String id) {

        return Observable.create(emitter -> {
            try {
                boolean isExists = realmWordHelper.checkExistsFavorite(id);
                if (!emitter.isDisposed()) {
                    emitter.onNext(isExists);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true after every history entry is removed; failures surface as a NULL error.
     */
    @Override
    public Observable<Boolean> deleteAllHistory() {
        return Observable.create(emitter -> {
            try {
                realmWordHelper.deleteAllHistory();
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true after the entry with this id is deleted; failures surface as a NULL error.
     */
    @Override
    public Observable<Boolean> deleteWordHistory(String id) {
        return Observable.create(emitter -> {
            try {
                realmWordHelper.deleteWordHistory(id);
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Emits true after every favorite is removed; failures surface as a NULL error.
     */
    @Override
    public Observable<Boolean> deleteAllFavorite() {

        return Observable.create(emitter -> {
            try {
                realmWordHelper.deleteAllFavorite();
                if (!emitter.isDisposed()) {
                    emitter.onNext(true);
                    emitter.onComplete();
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<TranslateModel>> getHistory() {

        return Observable.create(emitter -> {
            try {
                List<RealmHistoryModel> realmHistory = realmWordHelper.getHistory();
                List<TranslateModel> listHistory = new ArrayList<>();
                // A size is never negative, so any non-null result takes this branch; a null
                // result falls to the else branch and emits the empty list.
                if (realmHistory != null && realmHistory.size() >= 0) {
                    for (RealmHistoryModel historyModel : realmHistory) {
                        // Each Realm record is turned into a TranslateModel, so subscribers
                        // receive TranslateModel objects rather than Realm classes.
                        TranslateModel translateModel = new TranslateModel(historyModel);
                        listHistory.add(translateModel);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(listHistory);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(listHistory);
                        emitter.onComplete();
                    }
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    @Override
    public Observable<List<TranslateModel>> getFavorite() {

        return Observable.create(emitter -> {
            try {
                List<RealmFavoriteModel> favoriteSelects = realmWordHelper.getFavorite();
                List<TranslateModel> listFavorite = new ArrayList<>();
                // A null or empty result emits an empty list, so subscribers never get an error
                // for "no favorites".
                if (favoriteSelects != null && favoriteSelects.size() > 0) {
                    for (RealmFavoriteModel dbFavoriteSelect : favoriteSelects) {
                        TranslateModel translateModel = new TranslateModel(dbFavoriteSelect);
                        listFavorite.add(translateModel);
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onNext(listFavorite);
                        emitter.onComplete();
                    }
                } else {
                    if (!emitter.isDisposed()) {
                        emitter.onNext(listFavorite);
                        emitter.onComplete();
                    }
                }
            } catch (Throwable ex) {
                if (!emitter.isDisposed()) {
                    emitter.onError(new Exception(String.format("%s", Contants.ErrorCode.NULL)));
                    emitter.onComplete();
                }
            }
        });
    }

    /**
     * Fetches one translation and cuts the text out of the JSON-like reply by string slicing and
     * splitting, without a JSON parser; returns null, an empty string or the text.
     */
    private String SearchByGoogle(String q, String langSrc, String langDes) throws IOException {
        String str = null;
        try {
            // Only the query text is URL-encoded as UTF-8; the language codes are appended
            // unencoded.
            String googUrl = "https://translate.googleapis.com/translate_a/single?client=gtx&sl=" + langSrc + "&tl=" + langDes + "&dt=t&q=" + URLEncoder.encode(q, "UTF-8");
            URL url = new URL(googUrl);
            URLConnection urlc = url.openConnection();
            urlc.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Windows NT 6.1) AppleWebKit/537.36 (KHTML, like Gecko) " +
                            "Chrome/41.0.2228.0 Safari/537.36");
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android, and only the first line of the reply is read.
            BufferedReader reader = new BufferedReader(new InputStreamReader(urlc.getInputStream()));
            try {
                str = reader.readLine();
            } finally {
                reader.close();
            }
            // An empty or missing line is returned as it is; the caller treats both as an API
            // failure.
            if (str == null || str.equals("")) {
                return str;
            }
            System.out.println(str + "\n\n");
            // The translated text is the first quoted string inside the first array of the response
            int last = str.indexOf("]");
            // No ']' gives -1 and one at index 0 leaves nothing to slice, so both count as an
            // unusable reply.
            if (last < 1) {
                return null;
            }
            // For the line [[["xin chao","hello",null,null,1]],null,"en"], the first ']' closes
            // the innermost array, and the slice from index 2 gives ["xin
            // chao","hello",null,null,1], so only the first translated segment is kept.
            str = str.substring(2, last + 1);
            // Splits on quotes not preceded by a backslash, so an escaped quote stays inside its
            // text; with the example above the pieces are "[", "xin chao", ",", "hello" and so on,
            // and piece 1 is the translation.
            String[] datas = str.split("(?<!\\\\)\"");
            if (datas.length > 1) {
                str = datas[1];
                // Runs before the general unescape below, which would otherwise turn the two
                // characters \n into a plain "n".
                str = str.replace("\\n", "\n");
                // Replaces any remaining backslash escape, such as \" or \\, with the character it
                // escapes, and a unicode escape (u and four hex digits) with the character it codes.
                Matcher escape = Pattern.compile("\\\\(u[0-9a-fA-F]{4}|.)").matcher(str);
                StringBuffer unescaped = new StringBuffer();
                while (escape.find()) {
                    String e = escape.group(1);
                    escape.appendReplacement(unescaped, Matcher.quoteReplacement(e.length() == 5
                            ? String.valueOf((char) Integer.parseInt(e.substring(1), 16)) : e));
                }
                str = escape.appendTail(unescaped).toString();
            } else {
                // With no unescaped quote there is a single piece and no text to return.
                str = null;
            }
        } catch (IOException ex) {
            str = null;
        }
        return str;
    }

}
