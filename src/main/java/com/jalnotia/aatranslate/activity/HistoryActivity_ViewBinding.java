package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * Binds HistoryActivity's views and its delete-all click; unbind reverses it once.
 */
public class HistoryActivity_ViewBinding implements Unbinder {
  private HistoryActivity target;

  private View deleteAllView;

  public HistoryActivity_ViewBinding(HistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HistoryActivity_ViewBinding(final HistoryActivity target, View source) {
    this.target = target;

    target.rvHistory = Utils.findRequiredViewAsType(source, R.id.rv_history, "field 'rvHistory'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_history_empty, "field 'tvEmpty'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_history_delete_all, "field 'tvDeleteAll' and method 'OnClickDeleteAll'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_history_delete_all, "field 'tvDeleteAll'", TextView.class);
    deleteAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickDeleteAll();
      }
    });
  }

  @Override
  public void unbind() {
    HistoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvHistory = null;
    target.tvEmpty = null;
    target.tvDeleteAll = null;

    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
