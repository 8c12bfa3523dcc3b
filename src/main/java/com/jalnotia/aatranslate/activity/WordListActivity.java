/*
 * Shared screen for lists of saved translations. Subclasses supply the title, the empty text, the
 * presenter and the load and delete-all actions, and they hand results back through showWords.
 * initViews creates the presenter and an adapter over an empty list. Data reaches the screen only
 * when onResume calls loadWords. A row tap goes to showTranslate, which returns to MainActivity
 * with the chosen word, and the presenter is detached in onDestroy.
 */
package com.jalnotia.aatranslate.activity;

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
import com.jalnotia.aatranslate.base.BasePresenter;
import com.jalnotia.aatranslate.common.Contants;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.inf.OnClickItem;
import com.jalnotia.aatranslate.inf.OnDelete;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of saved words, newest first (history or favourites). A tap opens the word in
 * MainActivity; the list reloads on every return to the screen and after each delete.
 */
public abstract class WordListActivity extends BaseActivity implements OnClickItem, OnDelete {
    @BindView(R.id.rv_words)
    RecyclerView rvWords;
    @BindView(R.id.tv_words_empty)
    TextView tvEmpty;
    @BindView(R.id.tv_words_delete_all)
    TextView tvDeleteAll;

    /**
     * Created once in initViews by the subclass and detached in onDestroy.
     */
    private BasePresenter presenter;
    private WordAdapter adapter;

    protected abstract int getTitleId();

    protected abstract int getEmptyTextId();

    protected abstract BasePresenter createPresenter();

    protected abstract void loadWords();

    protected abstract void deleteAllWords();

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_word_list);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getTitleId());
        }
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        presenter = createPresenter();
        // The activity serves as both the click callback and the delete callback for the rows; the
        // list stays empty until showWords replaces it.
        adapter = new WordAdapter(new ArrayList<>(), this, this);
        rvWords.setLayoutManager(new LinearLayoutManager(this));
        rvWords.setAdapter(adapter);
        tvEmpty.setText(getEmptyTextId());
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
        loadWords();
    }

    @Override
    protected void onDestroy() {
        // Skips the detach when no presenter was set.
        if (presenter != null) presenter.onDetach();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in setContentView just finishes, returning to whatever screen is
        // below.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @OnClick(R.id.tv_words_delete_all)
    void OnClickDeleteAll() {
        deleteAllWords();
    }

    /**
     * Null and empty results are treated alike: the adapter gets a fresh empty list, the empty
     * text shows, and both the list and the delete-all button hide. Any other list is passed to
     * the adapter without copying.
     */
    protected void showWords(List<TranslateModel> entries) {
        boolean empty = entries == null || entries.isEmpty();
        adapter.setDataNotifyChange(empty ? new ArrayList<>() : entries);
        tvEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        rvWords.setVisibility(empty ? View.GONE : View.VISIBLE);
        tvDeleteAll.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showTranslate(TranslateModel model) {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP together with SINGLE_TOP removes screens above an existing MainActivity and
        // hands the intent to that instance instead of creating a second one; finish then closes
        // this list as well.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The cast selects the Parcelable overload of putExtra.
        intent.putExtra(Contants.NameExtra.WORDOBJECT, (Parcelable) model);
        startActivity(intent);
        finish();
    }
}
