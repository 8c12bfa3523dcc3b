/*
 * Loads the favorite word list and deletes favorites, either all at once or one word by id, by
 * subscribing to AppModel streams and passing the results to FavoriteView on the Android main
 * thread. Each subscription is added to the composite disposable that BasePresenter provides. Both
 * kinds of delete report to the same view callback, and a failed delete reaches the view not at
 * all.
 */
package com.jalnotia.aatranslate.mvp.presenter;

import android.content.Context;

import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.mvp.model.AppModel;
import com.jalnotia.aatranslate.mvp.view.FavoriteView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class FavoritePresenter extends BasePresenter {
    private AppModel appModel;
    private FavoriteView favoriteView;

    public FavoritePresenter(Context context, FavoriteView favoriteView) {
        this.favoriteView = favoriteView;
        appModel = new AppModel(context);
    }


    public void getFavorite() {
        // A failed load calls getFavoriteError with no detail about the cause.
        getCompositeDisposable().add(appModel.getFavorite()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(wordModels -> favoriteView.getFavoriteComplete(wordModels), error -> favoriteView.getFavoriteError()));
    }

    public void deleteAllFavorite() {
        getCompositeDisposable().add(appModel.deleteAllFavorite()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(a -> favoriteView.deleteFavoriteComplete(a), error -> {
                }));
    }

    /**
     * The same model call removes a favorite in TranslatePresenter, so deletions from either
     * screen follow one path.
     */
    public void deleteWordFavoriteById(String wordId) {
        getCompositeDisposable().add(appModel.removeWordFromFavorite(wordId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(a -> favoriteView.deleteFavoriteComplete(a), error -> {
                }));
    }

}
