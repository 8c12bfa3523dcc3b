/*
 * Connects one row of WordAdapter: the word text, the Google result text, the delete icon and the
 * row itself. Two separate listeners are set. The one on img_word_delete calls OnClickDelete and
 * the one on item_word calls OnClickItemWord, so the holder works out which list entry each tap
 * refers to. unbind clears the three fields and both listeners, and it may run only once.
 */
package com.jalnotia.aatranslate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * Binds the views and the row and delete clicks of a WordAdapter.ViewHolder; unbind reverses it.
 */
public class WordAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WordAdapter.ViewHolder target;

  /**
   * The row view has no field on the holder, so only this reference lets unbind remove its
   * listener.
   */
  private View itemWordView;

  private View imgDeleteView;

  public WordAdapter$ViewHolder_ViewBinding(final WordAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tvWord = Utils.findRequiredViewAsType(source, R.id.tv_word_text, "field 'tvWord'", TextView.class);
    target.tvGoogle = Utils.findRequiredViewAsType(source, R.id.tv_word_google, "field 'tvGoogle'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.img_word_delete, "field 'imgDelete' and method 'OnClickDelete'");
    target.imgDelete = Utils.castView(view, R.id.img_word_delete, "field 'imgDelete'", ImageView.class);
    imgDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDelete();
      }
    });
    // The row is bound only for its click; the lookup throws if the item layout lacks the
    // item_word id.
    view = Utils.findRequiredView(source, R.id.item_word, "method 'OnClickItemWord'");
    itemWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickItemWord();
      }
    });
  }

  @Override
  public void unbind() {
    WordAdapter.ViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWord = null;
    target.tvGoogle = null;
    target.imgDelete = null;

    imgDeleteView.setOnClickListener(null);
    imgDeleteView = null;
    itemWordView.setOnClickListener(null);
    itemWordView = null;
  }
}
