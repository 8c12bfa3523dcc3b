package com.jalnotia.aatranslate.activity;

import android.content.Context;
import android.content.Intent;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.HistoryPresenter;
import com.jalnotia.aatranslate.mvp.view.HistoryView;

import java.util.List;

/**
 * Lists the history entries through HistoryPresenter.
 */
public class HistoryActivity extends WordListActivity implements HistoryView {
    private HistoryPresenter historyPresenter;

    public static Intent getIntent(Context context) {
        return new Intent(context, HistoryActivity.class);
    }

    @Override
    protected int getTitleId() {
        return R.string.history_title;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.history_empty;
    }

    @Override
    protected BasePresenter createPresenter() {
        return historyPresenter = new HistoryPresenter(this, this);
    }

    @Override
    protected void loadWords() {
        historyPresenter.getHistory();
    }

    @Override
    protected void deleteAllWords() {
        historyPresenter.deleteAllHistory();
    }

    @Override
    public void setOnDeleteWord(String id) {
        historyPresenter.deleteWordHistory(id);
    }

    @Override
    public void getHistoryComplete(List<TranslateModel> entries) {
        showWords(entries);
    }

    @Override
    public void getHistoryError() {
        showToast(getString(R.string.history_error));
    }

    @Override
    public void deleteHistoryComplete(boolean isBool) {
        loadWords();
    }
}
