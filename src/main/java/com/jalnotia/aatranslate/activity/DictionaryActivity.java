package com.jalnotia.aatranslate.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.base.BaseActivity;
import com.jalnotia.aatranslate.common.Util;
import com.jalnotia.aatranslate.common.UtilNetwork;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.mvp.presenter.TranslatePresenter;
import com.jalnotia.aatranslate.mvp.view.TranslateView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Translates the text another app hands in with ACTION_PROCESS_TEXT and shows the Google, Yandex
 * and Glosbe answers. Nothing is saved to history here.
 */
public class DictionaryActivity extends BaseActivity implements TranslateView {
    @BindView(R.id.txt_example_title)
    TextView textTitle;
    @BindView(R.id.tv_result_google)
    TextView meanGoogle;
    @BindView(R.id.tv_result_yandex)
    TextView meanYandex;
    @BindView(R.id.tv_result_glosbe)
    TextView meanGlosbe;
    @BindView(R.id.card_view_result_glosbe)
    LinearLayout cardGlosbe;
    @BindView(R.id.card_view_result_google)
    LinearLayout cardGoogle;
    @BindView(R.id.card_view_result_yandex)
    LinearLayout cardYandex;
    @BindView(R.id.layout_no_internet)
    LinearLayout layoutNoInternet;
    @BindView(R.id.pb_dictionary_search)
    SmoothProgressBar progressBar;

    private TranslatePresenter translatePresenter;
    private String text;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_dictionary);
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        translatePresenter = new TranslatePresenter(this, this);
    }

    @Override
    protected void setListeners(Bundle savedInstanceState) {
    }

    @Override
    protected void bind() {
        CharSequence extra = getIntent().getCharSequenceExtra(Intent.EXTRA_PROCESS_TEXT);
        text = extra == null ? "" : extra.toString().trim();
        if (TextUtils.isEmpty(text)) {
            finish();
            return;
        }
        textTitle.setText(text);
        if (UtilNetwork.isConnected(this)) {
            progressBar.setVisibility(View.VISIBLE);
            translatePresenter.searchByApi(this, text, Util.getLanguageCodeFrom(this), Util.getLanguageCodeTo(this));
        } else {
            showNoInternet();
        }
    }

    private void showNoInternet() {
        progressBar.setVisibility(View.GONE);
        layoutNoInternet.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.btnOk)
    void OnClickOk() {
        finish();
    }

    @OnClick(R.id.btn_open_translate)
    void OnClickSearch() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(Intent.EXTRA_PROCESS_TEXT, text);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (translatePresenter != null) translatePresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void showMeanWordByGoogleFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            meanGoogle.setText(mean);
            cardGoogle.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMeanWordByYandexFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            meanYandex.setText(mean.replace("[\"", "").replace("\"]", ""));
            cardYandex.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMeanWordByGlosbeFinish(String mean) {
        if (!TextUtils.isEmpty(mean)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                meanGlosbe.setText(Html.fromHtml(mean, Html.FROM_HTML_MODE_LEGACY));
            } else {
                meanGlosbe.setText(Html.fromHtml(mean));
            }
            cardGlosbe.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(String s) {
        if (!UtilNetwork.isConnected(this)) {
            showNoInternet();
        }
        progressBar.setVisibility(View.GONE);
    }

    // This screen has no Naver card, and searchByApi reports through none of the other callbacks.
    @Override
    public void showMeanWordByNaverFinish(String s, StringBuffer buffer) {
    }

    @Override
    public void showMeanWordByHistoryFinish(TranslateModel translateModel) {
    }

    @Override
    public void showMeanWordByDbFinish(TranslateModel translateModel) {
    }

    @Override
    public void showMeanWordByOffline(String s) {
    }

    @Override
    public void showExistsWordInFavorite(boolean isExists) {
    }

    @Override
    public void onDownLoadDataComplete() {
    }

    @Override
    public void onDownLoadDataError() {
    }
}
