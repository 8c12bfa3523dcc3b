/*
 * Receives loaded favorite words, a load failure, or the outcome of a deletion from a presenter.
 */
package com.jalnotia.aatranslate.mvp.view;

import com.jalnotia.aatranslate.entities.TranslateModel;

import java.util.List;

public interface FavoriteView
{
    void getFavoriteComplete(List<TranslateModel> entries);
    void getFavoriteError();

    void deleteFavoriteComplete(boolean isBool);
}
