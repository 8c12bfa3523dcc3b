/*
 * Receives loaded history words, a load failure, or the outcome of a deletion from a presenter.
 */
package com.jalnotia.aatranslate.mvp.view;

import com.jalnotia.aatranslate.entities.TranslateModel;

import java.util.List;

public interface HistoryView
{
    void getHistoryComplete(List<TranslateModel> entries);
    void getHistoryError();

    void deleteHistoryComplete(boolean isBool);
}
