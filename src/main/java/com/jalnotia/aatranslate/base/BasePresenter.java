package com.jalnotia.aatranslate.base;

import io.reactivex.disposables.CompositeDisposable;

/**
 * Base of every presenter: holds the Rx subscriptions of the screen so they can be dropped
 * together when the screen goes away.
 */
public class BasePresenter {

    private CompositeDisposable compositeDisposable;

    /**
     * Created on first use. After onDetach the same, disposed container is returned, so a
     * subscription added late is disposed at once instead of outliving its screen.
     */
    public CompositeDisposable getCompositeDisposable() {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        return compositeDisposable;
    }

    /**
     * Cancels every pending subscription; results still in flight never reach the view.
     */
    public void onDetach() {
        getCompositeDisposable().dispose();
    }
}
