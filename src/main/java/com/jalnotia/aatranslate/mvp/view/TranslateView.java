/*
 * Callbacks that report a word's meaning from each translation source, from history, the database
 * or offline data, plus whether the word is a favorite, how a data download ended, and error
 * messages.
 */
package com.jalnotia.aatranslate.mvp.view;

import com.jalnotia.aatranslate.entities.TranslateModel;

public interface TranslateView
{
    void showMeanWordByGoogleFinish(String mean);

    void showMeanWordByGlosbeFinish(String s);
    void showMeanWordByYandexFinish(String s);
    void showMeanWordByNaverFinish(String s, StringBuffer buffer);
    void showMeanWordByHistoryFinish(TranslateModel translateModel);
    void showMeanWordByDbFinish(TranslateModel translateModel);
    void showMeanWordByOffline(String s);

    void showExistsWordInFavorite(boolean isExists);

    void onDownLoadDataComplete();

    void onDownLoadDataError();

    void showError(String s);
}
