/*
 * Attaches WordListActivity's list, empty-text and delete-all views, and sends delete-all taps to
 * OnClickDeleteAll. Because the activity class is abstract, the target is always a subclass
 * instance, and its layout must hold all three ids or the lookups throw. unbind clears the fields
 * and the listener once; calling it again throws.
 */
package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * Binds the word list's views and its delete-all click; unbind reverses it once.
 */
public class WordListActivity_ViewBinding implements Unbinder {
  private WordListActivity target;

  /**
   * Held so that unbind can detach the listener it set.
   */
  private View deleteAllView;

  public WordListActivity_ViewBinding(WordListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WordListActivity_ViewBinding(final WordListActivity target, View source) {
    this.target = target;

    target.rvWords = Utils.findRequiredViewAsType(source, R.id.rv_words, "field 'rvWords'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_words_empty, "field 'tvEmpty'", TextView.class);
    // The delete-all view is looked up once for both the field and the click.
    View view = Utils.findRequiredView(source, R.id.tv_words_delete_all, "field 'tvDeleteAll' and method 'OnClickDeleteAll'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_words_delete_all, "field 'tvDeleteAll'", TextView.class);
    deleteAllView = view;
    // The debouncing listener drops a tap that arrives before the main thread has caught up with
    // the previous one, so one burst does not start several delete-all calls.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDeleteAll();
      }
    });
  }

  @Override
  public void unbind() {
    WordListActivity target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvWords = null;
    target.tvEmpty = null;
    target.tvDeleteAll = null;

    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
