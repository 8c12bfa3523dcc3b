package com.jalnotia.aatranslate.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.adapter.WordAdapter;
import com.jalnotia.aatranslate.base.BaseActivity;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.inf.OnClickItem;
import com.jalnotia.aatranslate.inf.OnDelete;
import com.jalnotia.aatranslate.mvp.presenter.FavoritePresenter;
import com.jalnotia.aatranslate.mvp.view.FavoriteView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the saved favourites, newest first. A tap opens the word in MainActivity; the list reloads on
 * every return to the screen and after each delete.
 */
public class FavoriteActivity extends BaseActivity implements FavoriteView, OnClickItem, OnDelete {
    @BindView(R.id.rv_favorite)
    RecyclerView rvFavorite;
    @BindView(R.id.tv_favorite_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_favorite_delete_all)
    TextView tvDeleteAll;

    private FavoritePresenter favoritePresenter;
    private WordAdapter adapter;

    public static Intent getIntent(Context context) {
        return new Intent(context, FavoriteActivity.class);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_favorite);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.favorite_title);
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        favoritePresenter = new FavoritePresenter(this, this);
        adapter = new WordAdapter(new ArrayList<>(), this, this);
        rvFavorite.setLayoutManager(new LinearLayoutManager(this));
        rvFavorite.setAdapter(adapter);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
    }

    // The list is loaded in onResume, so it is fresh on the first display and on every return.
    @Override
    protected void bind() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        favoritePresenter.getFavorite();
    }

    @Override
    protected void onDestroy() {
        if (favoritePresenter != null) favoritePresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_favorite_delete_all)
    void OnClickDeleteAll() {
        favoritePresenter.deleteAllFavorite();
    }

    @Override
    public void getFavoriteComplete(List<TranslateModel> entries) {
        boolean empty = entries == null || entries.isEmpty();
        adapter.setDataNotifyChange(empty ? new ArrayList<>() : entries);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvFavorite.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvDeleteAll.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void getFavoriteError() {
        showToast(getString(R.string.favorite_error));
    }

    @Override
    public void deleteFavoriteComplete(boolean isBool) {
        favoritePresenter.getFavorite();
    }

    @Override
    public void showTranslate(TranslateModel model) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) model);
        startActivity(intent);
        finish();
    }

    @Override
    public void setOnDeleteWord(String id) {
        favoritePresenter.deleteWordFavoriteById(id);
    }
}
