/*
 * Holds one translated word in memory: the source text, each source's result and the user's own,
 * plus language type, id, times, and favorite and delete flags. It is filled from a stored
 * RealmFavoriteModel or RealmHistoryModel, from fresh results, or from a Parcel. It can move
 * between Android components as a Parcelable, through writeToParcel and the Parcel constructor
 * using the same field order, or by Java serialization. The parcel form omits TimeCreate and
 * TimeUpdate, so those come back null after unparcelling.
 */
package com.jalnotia.aatranslate.entities;

import android.os.Parcel;
import android.os.Parcelable;

import com.jalnotia.aatranslate.common.Util;

import java.io.Serializable;
import java.util.Date;

/**
 * Unlike the parcel form, Java serialization keeps both dates, since Date is itself serializable.
 */
public class TranslateModel implements Serializable, Parcelable {
    private String id;
    private String textTranslate;
    private String resultGoogleTranslate;
    private String resultYandexTranslate;
    private String resultGlosbeTranslate;
    private String resultNaverTranslate;
    private String resultOfflineTranslate;
    private String resultYourTranslate;
    private Date TimeCreate;
    private Date TimeUpdate;
    private String languageType;
    /**
     * isFavorite records which Realm class the item came from, true for favorites and false for
     * history, and only setFavorite changes it later. isDelete starts false in every constructor
     * except the Parcel one.
     */
    private boolean isFavorite;
    private boolean isDelete;


    public TranslateModel() {
    }

    /**
     * Copies every field of the favorite record except CountSearch and marks the item as favorite;
     * isDelete stays false.
     */
    public TranslateModel(RealmFavoriteModel item) {
        this.id = item.getId();
        this.textTranslate = item.getWord();
        this.resultGoogleTranslate = item.getGoogleTranslate();
        this.resultYandexTranslate = item.getYandexTranslate();
        this.resultGlosbeTranslate = item.getGlosbeTranslate();
        this.resultYourTranslate = item.getYourTranslate();
        this.resultNaverTranslate = item.getNaverTranslate();
        this.resultOfflineTranslate = item.getOfflineTranslate();
        this.languageType = item.getLanguageType();
        this.TimeCreate = item.getTimeCreate();
        this.TimeUpdate = item.getTimeUpdate();
        this.isFavorite = true;
    }

    /**
     * Same copy as the favorite constructor, but isFavorite is false for items read from these
     * records.
     */
    public TranslateModel(RealmHistoryModel item) {
        this.id = item.getId();
        this.textTranslate = item.getWord();
        this.resultGoogleTranslate = item.getGoogleTranslate();
        this.resultYandexTranslate = item.getYandexTranslate();
        this.resultGlosbeTranslate = item.getGlosbeTranslate();
        this.resultYourTranslate = item.getYourTranslate();
        this.resultNaverTranslate = item.getNaverTranslate();
        this.resultOfflineTranslate = item.getOfflineTranslate();
        this.languageType = item.getLanguageType();
        this.TimeCreate = item.getTimeCreate();
        this.TimeUpdate = item.getTimeUpdate();
        this.isFavorite = false;
    }


    /**
     * Builds a result with id and languageType left null and an empty user translation. Here the
     * naver result comes just before the offline one, whereas the eight-argument constructor puts
     * the user translation between glosbe and naver.
     */
    public TranslateModel(String text, String resultGoogleTranslate, String resultYandexTranslate,
                          String resultGlosbeTranslate,String resultNaverTranslate, String resultOfflineTranslate) {
        this.resultGoogleTranslate = resultGoogleTranslate;
        this.resultYandexTranslate = resultYandexTranslate;
        this.resultGlosbeTranslate = resultGlosbeTranslate;
        this.resultYourTranslate = "";
        this.resultNaverTranslate = resultNaverTranslate;
        this.resultOfflineTranslate = resultOfflineTranslate;
        this.textTranslate = text;
    }

    public TranslateModel(String text, String resultGoogleTranslate, String resultYandexTranslate,
                          String resultGlosbeTranslate, String yourResultTranslate, String resultNaverTranslate,
                          String resultOfflineTranslate, String languageType) {
        // The id is derived from the text and language type by Util.getPrimaryKey rather than
        // passed in.
        id = Util.getPrimaryKey(text,languageType);
        this.textTranslate = text;
        this.resultGoogleTranslate = resultGoogleTranslate;
        this.resultYandexTranslate = resultYandexTranslate;
        this.resultGlosbeTranslate = resultGlosbeTranslate;
        this.resultYourTranslate = yourResultTranslate;
        this.resultNaverTranslate = resultNaverTranslate;
        this.resultOfflineTranslate = resultOfflineTranslate;
        this.languageType = languageType;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; any mismatch would shift every
     * later value into the wrong field. Each flag byte counts as true when nonzero, so a written 1
     * reads back true and a 0 reads back false.
     */
    protected TranslateModel(Parcel in) {
        id = in.readString();
        textTranslate = in.readString();
        resultGoogleTranslate = in.readString();
        resultYandexTranslate = in.readString();
        resultGlosbeTranslate = in.readString();
        resultNaverTranslate = in.readString();
        resultOfflineTranslate = in.readString();
        resultYourTranslate = in.readString();
        languageType = in.readString();
        isFavorite = in.readByte() != 0;
        isDelete = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextTranslate() {
        return textTranslate;
    }

    public void setTextTranslate(String textTranslate) {
        this.textTranslate = textTranslate;
    }

    public String getResultGoogleTranslate() {
        return resultGoogleTranslate;
    }

    public void setResultGoogleTranslate(String resultGoogleTranslate) {
        this.resultGoogleTranslate = resultGoogleTranslate;
    }

    public String getResultYandexTranslate() {
        return resultYandexTranslate;
    }

    public void setResultYandexTranslate(String resultYandexTranslate) {
        this.resultYandexTranslate = resultYandexTranslate;
    }

    public String getResultGlosbeTranslate() {
        return resultGlosbeTranslate;
    }

    public void setResultGlosbeTranslate(String resultGlosbeTranslate) {
        this.resultGlosbeTranslate = resultGlosbeTranslate;
    }

    public String getResultYourTranslate() {
        return resultYourTranslate;
    }

    public void setResultYourTranslate(String resultYourTranslate) {
        this.resultYourTranslate = resultYourTranslate;
    }

    public Date getTimeCreate() {
        return TimeCreate;
    }

    public void setTimeCreate(Date timeCreate) {
        TimeCreate = timeCreate;
    }

    public Date getTimeUpdate() {
        return TimeUpdate;
    }

    public void setTimeUpdate(Date timeUpdate) {
        TimeUpdate = timeUpdate;
    }

    public String getLanguageType() {
        return languageType;
    }

    public void setLanguageType(String languageType) {
        this.languageType = languageType;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    public String getResultNaverTranslate() {
        return resultNaverTranslate;
    }

    public void setResultNaverTranslate(String resultNaverTranslate) {
        this.resultNaverTranslate = resultNaverTranslate;
    }

    public String getResultOfflineTranslate() {
        return resultOfflineTranslate;
    }

    public void setResultOfflineTranslate(String resultOfflineTranslate) {
        this.resultOfflineTranslate = resultOfflineTranslate;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes nine strings and then two flag bytes, skipping TimeCreate and TimeUpdate. Adding
        // a field means writing it here and reading it at the same position in the Parcel
        // constructor.
        dest.writeString(id);
        dest.writeString(textTranslate);
        dest.writeString(resultGoogleTranslate);
        dest.writeString(resultYandexTranslate);
        dest.writeString(resultGlosbeTranslate);
        dest.writeString(resultNaverTranslate);
        dest.writeString(resultOfflineTranslate);
        dest.writeString(resultYourTranslate);
        dest.writeString(languageType);
        dest.writeByte((byte) (isFavorite ? 1 : 0));
        dest.writeByte((byte) (isDelete ? 1 : 0));
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel,
     * so it must stay public, static and keep that name.
     */
    public static final Parcelable.Creator<TranslateModel> CREATOR = new Parcelable.Creator<TranslateModel>() {
        @Override
        public TranslateModel createFromParcel(Parcel in) {
            return new TranslateModel(in);
        }

        @Override
        public TranslateModel[] newArray(int size) {
            // Returns an array of nulls of the requested size for the framework to fill.
            return new TranslateModel[size];
        }
    };
}
