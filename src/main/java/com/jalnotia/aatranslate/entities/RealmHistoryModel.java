/*
 * Defines a Realm-stored word record with the same fields as RealmFavoriteModel: text, language
 * type, per-source result text, the user's own translation, a search count and two timestamps,
 * keyed by id. Public accessors route through the realmGet$ and realmSet$ methods, so a managed
 * Realm proxy can override them to read and write the stored row, while an unmanaged instance
 * keeps its values in its own fields. TranslateModel copies every field except CountSearch from
 * this record and marks the result as not favorite.
 */
package com.jalnotia.aatranslate.entities;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_jalnotia_aatranslate_entities_RealmHistoryModelRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.util.Date;

public class RealmHistoryModel extends RealmObject
        implements com_jalnotia_aatranslate_entities_RealmHistoryModelRealmProxyInterface {
    /**
     * Realm keeps id unique within this table; writing a record whose id already exists fails
     * unless the write is an update.
     */
    @PrimaryKey
    private String id;
    private String googleTranslate;
    private String yandexTranslate;
    private String glosbeTranslate;
    private String yourTranslate;
    private String languageType;
    private String word;
    /**
     * Realm derives column names from these field names, so renaming CountSearch, TimeCreate or
     * TimeUpdate alters the stored schema and calls for a migration.
     */
    private int CountSearch;
    private Date TimeCreate;
    private Date TimeUpdate;
    private String naverTranslate;
    private String offlineTranslate;

    public RealmHistoryModel() {
        // Only Realm's generated proxy subclass matches here and receives its object context; a
        // record built with new skips this and stays unmanaged.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Reads through realmGet$id so that a managed proxy can supply the stored key instead of the
     * field.
     */
    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public String getWord() {
        return realmGet$word();
    }

    public void setWord(String word) {
        realmSet$word(word);
    }

    public String getYandexTranslate() {
        return realmGet$yandexTranslate();
    }

    public void setYandexTranslate(String yandexTranslate) {
        realmSet$yandexTranslate(yandexTranslate);
    }

    public String getGlosbeTranslate() {
        return realmGet$glosbeTranslate();
    }

    public void setGlosbeTranslate(String glosbeTranslate) {
        realmSet$glosbeTranslate(glosbeTranslate);
    }

    public String getGoogleTranslate() {
        return realmGet$googleTranslate();
    }

    public void setGoogleTranslate(String googleTranslate) {
        realmSet$googleTranslate(googleTranslate);
    }

    public String getYourTranslate() {
        return realmGet$yourTranslate();
    }

    public void setYourTranslate(String yourTranslate) {
        realmSet$yourTranslate(yourTranslate);
    }

    public String getLanguageType() {
        return realmGet$languageType();
    }

    public void setLanguageType(String languageType) {
        realmSet$languageType(languageType);
    }

    /**
     * This count is not copied into TranslateModel, so it is kept only in the Realm record.
     */
    public int getCountSearch() {
        return realmGet$CountSearch();
    }

    public void setCountSearch(int countSearch) {
        realmSet$CountSearch(countSearch);
    }

    public Date getTimeCreate() {
        return realmGet$TimeCreate();
    }

    /**
     * Neither date is set automatically by this class; callers supply both.
     */
    public void setTimeCreate(Date timeCreate) {
        realmSet$TimeCreate(timeCreate);
    }

    public Date getTimeUpdate() {
        return realmGet$TimeUpdate();
    }

    public void setTimeUpdate(Date timeUpdate) {
        realmSet$TimeUpdate(timeUpdate);
    }

    public String getNaverTranslate() {
        return realmGet$naverTranslate();
    }

    public void setNaverTranslate(String naverTranslate) {
        realmSet$naverTranslate(naverTranslate);
    }

    public String getOfflineTranslate() {
        return realmGet$offlineTranslate();
    }

    public void setOfflineTranslate(String offlineTranslate) {
        realmSet$offlineTranslate(offlineTranslate);
    }

    /**
     * For an unmanaged record these realmGet$ bodies simply return the fields; a managed proxy
     * overrides them to read from the database.
     */
    @Override
    public int realmGet$CountSearch() {
        return CountSearch;
    }

    @Override
    public Date realmGet$TimeCreate() {
        return TimeCreate;
    }

    @Override
    public Date realmGet$TimeUpdate() {
        return TimeUpdate;
    }

    @Override
    public String realmGet$glosbeTranslate() {
        return glosbeTranslate;
    }

    @Override
    public String realmGet$googleTranslate() {
        return googleTranslate;
    }

    @Override
    public String realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$languageType() {
        return languageType;
    }

    @Override
    public String realmGet$naverTranslate() {
        return naverTranslate;
    }

    @Override
    public String realmGet$offlineTranslate() {
        return offlineTranslate;
    }

    @Override
    public String realmGet$word() {
        return word;
    }

    @Override
    public String realmGet$yandexTranslate() {
        return yandexTranslate;
    }

    @Override
    public String realmGet$yourTranslate() {
        return yourTranslate;
    }

    /**
     * These realmSet$ bodies only assign fields; on a managed proxy the overriding setters write
     * to the database and must run inside a Realm write transaction.
     */
    @Override
    public void realmSet$CountSearch(int countSearch) {
        CountSearch = countSearch;
    }

    @Override
    public void realmSet$TimeCreate(Date timeCreate) {
        TimeCreate = timeCreate;
    }

    @Override
    public void realmSet$TimeUpdate(Date timeUpdate) {
        TimeUpdate = timeUpdate;
    }

    @Override
    public void realmSet$glosbeTranslate(String glosbeTranslate) {
        this.glosbeTranslate = glosbeTranslate;
    }

    @Override
    public void realmSet$googleTranslate(String googleTranslate) {
        this.googleTranslate = googleTranslate;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$languageType(String languageType) {
        this.languageType = languageType;
    }

    @Override
    public void realmSet$naverTranslate(String naverTranslate) {
        this.naverTranslate = naverTranslate;
    }

    @Override
    public void realmSet$offlineTranslate(String offlineTranslate) {
        this.offlineTranslate = offlineTranslate;
    }

    @Override
    public void realmSet$word(String word) {
        this.word = word;
    }

    @Override
    public void realmSet$yandexTranslate(String yandexTranslate) {
        this.yandexTranslate = yandexTranslate;
    }

    @Override
    public void realmSet$yourTranslate(String yourTranslate) {
        this.yourTranslate = yourTranslate;
    }
}
