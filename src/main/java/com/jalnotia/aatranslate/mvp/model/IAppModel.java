/*
 * Contract for the translation data layer: every operation except refreshDatabase returns an
 * RxJava Observable, covering history and favorite storage plus lookups against history, the
 * offline database and the online service.
 */
package com.jalnotia.aatranslate.mvp.model;

import com.jalnotia.aatranslate.entities.TranslateModel;

import io.reactivex.Observable;

import java.util.List;

public interface IAppModel {
    /**
     * In AppModel this rebuilds the offline database for the current language pair, so call it
     * whenever the pair changes.
     */
    void refreshDatabase();

    Observable<TranslateModel> getWordByHistory(String word, String fromlanguage, String tolanguage);

    Observable<TranslateModel> getWordByDatabase(String word, int languageType);

    Observable<String> getWordByGoogleApi(String word, String fromLanguage, String toLanguage);

    Observable<String> getWordFromOffline(String word, String fromlanguage, String tolanguage);

    Observable<Boolean> saveWordToHistoric(TranslateModel translateModel);

    Observable<Boolean> saveWordToFavorite(TranslateModel translateModel);

    Observable<Boolean> removeWordFromFavorite(String id);

    Observable<Boolean> checkExistsFavorite(String id);

    Observable<Boolean> deleteAllHistory();

    Observable<Boolean> deleteWordHistory(String id);

    Observable<Boolean> deleteAllFavorite();

    Observable<List<TranslateModel>> getHistory();

    Observable<List<TranslateModel>> getFavorite();
}
