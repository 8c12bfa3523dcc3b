/*
 * Stores translated words as favorite and history records in one local Realm database, and reads,
 * searches and deletes them. Every public method opens a Realm from configuringRealm, which always
 * describes the same named file, so favorites and history share one store. The two save methods
 * insert or update by id and count searches. The getters return results with the newest update
 * first, and the delete and exists methods match by id. Write methods open, commit and close their
 * own Realm, while the getters and searchHistories return live results and leave theirs open.
 */
package com.jalnotia.aatranslate.realm;

import android.content.Context;

import com.jalnotia.aatranslate.entities.RealmFavoriteModel;
import com.jalnotia.aatranslate.entities.RealmHistoryModel;
import com.jalnotia.aatranslate.entities.TranslateModel;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.Date;
import java.util.List;

public class RealmWordHelper
{
    /**
     * Name of the id field that the save lookups and both single-word deletes filter on.
     */
    private static final String KEY_TRANSLATE = "id";
    /**
     * Passed to Realm.init on every database access.
     */
    private Context context;

    public RealmWordHelper(Context context){
        this.context = context;
    }

    /**
     * Looks up the favorite by id before the transaction. Inside one transaction it then either
     * refreshes the existing record or inserts a new one, and it commits and closes the Realm
     * before returning.
     */
    public void saveWordFavorite(final TranslateModel translateModel){
        Realm realm = Realm.getInstance(configuringRealm());
        final Date date = new Date();
        RealmFavoriteModel freshWordModel = realm.where(RealmFavoriteModel.class)
                .equalTo(KEY_TRANSLATE, translateModel.getId())
                .findFirst();

        realm.beginTransaction();
        // For an existing favorite, all six translation results are overwritten, the update time
        // is stamped and the search count rises by one, so a count of 2 becomes 3. The word, id,
        // language type and creation time are kept.
        if (freshWordModel != null) {
            freshWordModel.setTimeUpdate(date);
            freshWordModel.setGlosbeTranslate(translateModel.getResultGlosbeTranslate());
            freshWordModel.setGoogleTranslate(translateModel.getResultGoogleTranslate());
            freshWordModel.setYandexTranslate(translateModel.getResultYandexTranslate());
            freshWordModel.setYourTranslate(translateModel.getResultYourTranslate());
            freshWordModel.setNaverTranslate(translateModel.getResultNaverTranslate());
            freshWordModel.setOfflineTranslate(translateModel.getResultOfflineTranslate());
            freshWordModel.setCountSearch(freshWordModel.getCountSearch() + 1);
            realm.copyToRealmOrUpdate(freshWordModel);
        } else {
            // For a new favorite, the creation and update times share the same Date, and the
            // search count starts at 1.
            RealmFavoriteModel model = new RealmFavoriteModel();
            model.setId(translateModel.getId());
            model.setWord(translateModel.getTextTranslate());
            model.setGlosbeTranslate(translateModel.getResultGlosbeTranslate());
            model.setGoogleTranslate(translateModel.getResultGoogleTranslate());
            model.setYandexTranslate(translateModel.getResultYandexTranslate());
            model.setYourTranslate(translateModel.getResultYourTranslate());
            model.setNaverTranslate(translateModel.getResultNaverTranslate());
            model.setOfflineTranslate(translateModel.getResultOfflineTranslate());
            model.setTimeUpdate(date);
            model.setTimeCreate(date);
            model.setLanguageType(translateModel.getLanguageType());
            model.setCountSearch(1);
            realm.copyToRealm(model);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same insert-or-update as saveWordFavorite, applied to history records, so looking up a
     * stored id again raises its count and moves it to the top of the newest-first lists.
     */
    public void saveWordHistory(final TranslateModel translateModel){
        Realm realm = Realm.getInstance(configuringRealm());
        final Date date = new Date();
        RealmHistoryModel freshWordModel = realm.where(RealmHistoryModel.class)
                .equalTo(KEY_TRANSLATE, translateModel.getId())
                .findFirst();

        realm.beginTransaction();
        if (freshWordModel != null) {
            freshWordModel.setTimeUpdate(date);
            freshWordModel.setGlosbeTranslate(translateModel.getResultGlosbeTranslate());
            freshWordModel.setGoogleTranslate(translateModel.getResultGoogleTranslate());
            freshWordModel.setYandexTranslate(translateModel.getResultYandexTranslate());
            freshWordModel.setYourTranslate(translateModel.getResultYourTranslate());
            freshWordModel.setNaverTranslate(translateModel.getResultNaverTranslate());
            freshWordModel.setOfflineTranslate(translateModel.getResultOfflineTranslate());
            freshWordModel.setCountSearch(freshWordModel.getCountSearch() + 1);
            realm.copyToRealmOrUpdate(freshWordModel);
        } else {
            RealmHistoryModel model = new RealmHistoryModel();
            model.setId(translateModel.getId());
            model.setWord(translateModel.getTextTranslate());
            model.setGlosbeTranslate(translateModel.getResultGlosbeTranslate());
            model.setGoogleTranslate(translateModel.getResultGoogleTranslate());
            model.setYandexTranslate(translateModel.getResultYandexTranslate());
            model.setYourTranslate(translateModel.getResultYourTranslate());
            model.setNaverTranslate(translateModel.getResultNaverTranslate());
            model.setOfflineTranslate(translateModel.getResultOfflineTranslate());
            model.setTimeUpdate(date);
            model.setTimeCreate(date);
            model.setLanguageType(translateModel.getLanguageType());
            model.setCountSearch(1);
            realm.copyToRealm(model);
        }
        realm.commitTransaction();
        realm.close();
    }


    /**
     * Scans every history record, newest update first, and returns the first whose id equals
     * wordId ignoring case, so "Apple" finds a record stored as "apple". Returns null when nothing
     * matches. The Realm stays open because the returned object is managed by it.
     */
    public RealmHistoryModel searchHistories(final String wordId ){
        Realm realm = Realm.getInstance(configuringRealm());
        List<RealmHistoryModel> realmResults = realm.where(RealmHistoryModel.class)
                .sort("TimeUpdate", Sort.DESCENDING)
                .findAll();


        for (int i = 0; i < realmResults.size(); i++) {
            RealmHistoryModel freshWordModel = realmResults.get(i);
            if( freshWordModel!= null && freshWordModel.getId().equalsIgnoreCase(wordId))
                return freshWordModel;
        }

        return null;
    }

    /**
     * Returns all history records, most recently updated first, as live results tied to the Realm
     * opened here.
     */
    public List<RealmHistoryModel> getHistory(){
        Realm realm = Realm.getInstance(configuringRealm());
        return realm.where(RealmHistoryModel.class)
                .sort("TimeUpdate", Sort.DESCENDING)
                .findAll();
    }


    /**
     * Favorite counterpart of getHistory, with the same newest-first order.
     */
    public List<RealmFavoriteModel> getFavorite(){
        Realm realm = Realm.getInstance(configuringRealm());
        return realm.where(RealmFavoriteModel.class)
                .sort("TimeUpdate", Sort.DESCENDING)
                .findAll();
    }

    /**
     * Deletes, inside one transaction, the history records whose id equals wordId exactly, and
     * checks each hit again ignoring case before deleting it. An unknown id deletes nothing but
     * still commits an empty transaction.
     */
    public void deleteWordHistory(final String wordId){
        Realm realm = Realm.getInstance(configuringRealm());

        realm.beginTransaction();
        RealmResults<RealmHistoryModel> realmResults = realm.where(RealmHistoryModel.class)
                .equalTo(KEY_TRANSLATE, wordId)
                .findAll();

        for (int i = 0; i < realmResults.size(); i++) {
            RealmHistoryModel freshWordModel = realmResults.get(i);
            if( freshWordModel!= null && freshWordModel.getId().equalsIgnoreCase(wordId))
                freshWordModel.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Favorite counterpart of deleteWordHistory, with the same exact query and case-insensitive
     * recheck.
     */
    public void deleteWordFavorite(final String wordId){
        Realm realm = Realm.getInstance(configuringRealm());

        realm.beginTransaction();
        RealmResults<RealmFavoriteModel> realmResults = realm.where(RealmFavoriteModel.class)
                .equalTo(KEY_TRANSLATE, wordId)
                .findAll();
        for (int i = 0; i < realmResults.size(); i++) {
            RealmFavoriteModel freshWordModel = realmResults.get(i);
            if( freshWordModel!= null && freshWordModel.getId().equalsIgnoreCase(wordId))
                freshWordModel.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Empties the history table inside one transaction by deleting the first element of the live
     * result list until its size reaches zero. This relies on the list shrinking after each
     * deleteFromRealm.
     */
    public void deleteAllHistory(){
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        List<RealmHistoryModel> entries = getHistory() ;
        while(entries.size()>0) {
            RealmHistoryModel it = entries.get(0);
            if( it!= null)
                it.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Same first-element deletion loop as deleteAllHistory, applied to favorites.
     */
    public void deleteAllFavorite(){
        Realm realm = Realm.getInstance(configuringRealm());
        realm.beginTransaction();
        List<RealmFavoriteModel> entries = getFavorite() ;
        while(entries.size()>0) {
            RealmFavoriteModel it = entries.get(0);
            if( it!= null)
                it.deleteFromRealm();
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * Linear, case-insensitive scan of all favorites. Returns true on the first id match, and
     * false for an empty table or when nothing matches.
     */
    public boolean checkExistsFavorite(final String wordId){
        List<RealmFavoriteModel> entries = getFavorite() ;
        for (int i = 0; i < entries.size(); i++) {
            RealmFavoriteModel entry = entries.get(i);
            if( entry!= null && entry.getId().equalsIgnoreCase(wordId))
                return true;
        }
        return false;
    }

    /**
     * Builds the shared configuration on each call, with a fixed file name and schema version 1.
     * Because of deleteRealmIfMigrationNeeded, a schema change deletes the file, so all stored
     * favorites and history are lost instead of migrated.
     */
    private RealmConfiguration configuringRealm()
    {
        Realm.init(context);
        return new RealmConfiguration.Builder()
                .name("DictionaryTranslate.realm")
                .schemaVersion(1)// phien ban full database.
                .deleteRealmIfMigrationNeeded()// xoa file va tao moi database
                .build();
    }

}
