/*
 * Shows a list of LanguageModel entries as rows with a flag image, a language id and a name, and
 * hands a clicked entry to the subclass through onClickItem. Each row holder binds its views with
 * ButterKnife when it is created, and onBindViewHolder fills them from the entry at that position.
 * setDataNotifyChange swaps in a new list and redraws every row. A null list counts as empty.
 */
package com.jalnotia.aatranslate.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.entities.LanguageModel;

import java.util.List;

public abstract class FlagAdapter extends RecyclerView.Adapter<FlagAdapter.ViewHolder> {

    private List<LanguageModel> languageModels;

    private Context context;

    private RelativeLayout itemCard;

    public FlagAdapter(Context context, List<LanguageModel> languageModels) {
        this.languageModels = languageModels;
        this.context = context;
    }

    @NonNull
    @Override
    public FlagAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_flag, viewGroup, false);
        return new ViewHolder(view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull FlagAdapter.ViewHolder viewHolder, int position) {
        LanguageModel model = languageModels.get(position);
        // A null entry skips the update, so a recycled row keeps the image and text from its
        // previous bind.
        if (model != null) {
            viewHolder.imgLogoFlag.setImageResource(model.getLogoFlag());
            viewHolder.tvLanguageId.setText(model.getLanguageId());
            viewHolder.tvLanguageName.setText(model.getLanguageName());
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, so RecyclerView never calls onBindViewHolder against it.
        return languageModels != null ? languageModels.size() : 0;
    }

    /**
     * Stores the caller's list without copying it. notifyDataSetChanged then makes every visible
     * row rebind, with no per-item change animations.
     */
    public void setDataNotifyChange(List<LanguageModel> languageModels) {
        this.languageModels = languageModels;
        notifyDataSetChanged();
    }

    /**
     * Subclasses decide what a tap does. It receives the entry itself, which may be null if the
     * list holds nulls.
     */
    protected abstract void onClickItem(LanguageModel languageModel);

    public class ViewHolder extends RecyclerView.ViewHolder {

        FlagAdapter adapter;

        @BindView(R.id.tv_language_name)
        TextView tvLanguageName;

        @BindView(R.id.tv_language_id)
        TextView tvLanguageId;

        @BindView(R.id.img_flag)
        ImageView imgLogoFlag;

        @OnClick(R.id.item_flag)
        void OnclickItemFlag() {
            // Reads the position at click time, so the item matches the row even after rows shift;
            // a row with no position yet (list just replaced) does nothing.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION)
                FlagAdapter.this.onClickItem(languageModels.get(position));
        }

        ViewHolder(View itemView, FlagAdapter adapter) {
            super(itemView);
            this.adapter = adapter;
            // Binding runs after super(itemView) has set up the holder. It fills the three view
            // fields and attaches the item_flag click handler that calls OnclickItemFlag.
            ButterKnife.bind(this, itemView);
        }
    }

}
