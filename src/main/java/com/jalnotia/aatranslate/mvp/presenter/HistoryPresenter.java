/*
 * Loads the search history and deletes history entries, either all at once or one word by id, by
 * subscribing to AppModel streams and passing the results to HistoryView on the Android main
 * thread. Subscriptions are added to the composite disposable from BasePresenter. Both delete
 * kinds report to deleteHistoryComplete, and a failed delete gets no view callback.
 */
package com.jalnotia.aatranslate.mvp.presenter;

import android.content.Context;

import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.mvp.model.AppModel;
import com.jalnotia.aatranslate.mvp.view.HistoryView;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class HistoryPresenter extends BasePresenter {
    private AppModel appModel;
    private HistoryView historyView;

    public HistoryPresenter(Context context, HistoryView historyView) {
        this.historyView = historyView;
        appModel = new AppModel(context);
    }

    /**
     * A failed load calls getHistoryError with no detail about the cause.
     */
    public void getHistory() {
        getCompositeDisposable().add(appModel.getHistory()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(wordModels -> historyView.getHistoryComplete(wordModels), error -> historyView.getHistoryError()));
    }


    public void deleteAllHistory() {
        getCompositeDisposable().add(appModel.deleteAllHistory()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(a -> historyView.deleteHistoryComplete(a), error -> {
                }));
    }

    /**
     * The outcome goes to the same callback as deleteAllHistory, so the view cannot tell the two
     * apart from the callback alone.
     */
    public void deleteWordHistory(String wordId) {
        getCompositeDisposable().add(appModel.deleteWordHistory(wordId)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(a -> historyView.deleteHistoryComplete(a), error -> {
                }));
    }
}
