/*
 * Adapts a list of TranslateModel to rows that show the source text and the Google result.
 * setDataNotifyChange can swap the list reference, which redraws every row. The inner ViewHolder
 * reads that same field on each click, so a tap always resolves against the list current at that
 * moment. Row clicks go to the OnClickItem callback with the model, and delete-icon clicks go to
 * the OnDelete callback with its id.
 */
package com.jalnotia.aatranslate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.entities.TranslateModel;
import com.jalnotia.aatranslate.inf.OnClickItem;
import com.jalnotia.aatranslate.inf.OnDelete;

import java.util.List;

/**
 * Rows of saved words (word and Google result) for the history and favourites screens. A tap on a
 * row goes to OnClickItem, a tap on its delete icon to OnDelete with the word's id.
 */
public class WordAdapter extends RecyclerView.Adapter<WordAdapter.ViewHolder> {

    /**
     * Not final because setDataNotifyChange replaces it wholesale; getItemCount counts a null list
     * as zero rows.
     */
    private List<TranslateModel> words;
    private final OnClickItem onClickItem;
    private final OnDelete onDelete;

    public WordAdapter(List<TranslateModel> words, OnClickItem onClickItem, OnDelete onDelete) {
        this.words = words;
        this.onClickItem = onClickItem;
        this.onDelete = onDelete;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_word, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int position) {
        TranslateModel model = words.get(position);
        viewHolder.tvWord.setText(model.getTextTranslate());
        viewHolder.tvGoogle.setText(model.getResultGoogleTranslate());
    }

    @Override
    public int getItemCount() {
        return words != null ? words.size() : 0;
    }

    public void setDataNotifyChange(List<TranslateModel> words) {
        this.words = words;
        // A full redraw with no item animations, because nothing here knows which rows changed.
        notifyDataSetChanged();
    }

    /**
     * Non-static so that its click handlers can reach the adapter's words and both callbacks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_word_text)
        TextView tvWord;

        @BindView(R.id.tv_word_google)
        TextView tvGoogle;

        @BindView(R.id.img_word_delete)
        ImageView imgDelete;

        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.item_word)
        void OnClickItemWord() {
            // NO_POSITION comes back while the row is being removed or the data was just reset and
            // not yet laid out; the check keeps words.get from receiving -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) onClickItem.showTranslate(words.get(position));
        }

        @OnClick(R.id.img_word_delete)
        void OnClickDelete() {
            int position = getAdapterPosition();
            // Only the id leaves the adapter, and the row stays until the list is replaced through
            // setDataNotifyChange.
            if (position != RecyclerView.NO_POSITION) onDelete.setOnDeleteWord(words.get(position).getId());
        }
    }
}
