package com.jalnotia.aatranslate.activity;

import android.content.Context;
import android.content.Intent;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.FavoritePresenter;
import com.jalnotia.aatranslate.mvp.view.FavoriteView;

import java.util.List;

/**
 * Lists the saved favourites through FavoritePresenter.
 */
public class FavoriteActivity extends WordListActivity implements FavoriteView {
    private FavoritePresenter favoritePresenter;

    public static Intent getIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }

    @Override
    protected int getTitleId() {
        return R.string.favorite_title;
    }

    @Override
    protected int getEmptyTextId() {
        return R.string.favorite_empty;
    }

    @Override
    protected BasePresenter createPresenter() {
        return favoritePresenter = new FavoritePresenter(this, this);
    }

    @Override
    protected void loadWords() {
        favoritePresenter.getFavorite();
    }

    @Override
    protected void deleteAllWords() {
        favoritePresenter.deleteAllFavorite();
    }

    @Override
    public void setOnDeleteWord(String id) {
        favoritePresenter.deleteWordFavoriteById(id);
    }

    @Override
    public void getFavoriteComplete(List<TranslateModel> entries) {
        showWords(entries);
    }

    @Override
    public void getFavoriteError() {
        showToast(getString(R.string.favorite_error));
    }

    @Override
    public void deleteFavoriteComplete(boolean isBool) {
        loadWords();
    }
}
