package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * Binds FavoriteActivity's views and its delete-all click; unbind reverses it once.
 */
public class FavoriteActivity_ViewBinding implements Unbinder {
  private FavoriteActivity target;

  private View deleteAllView;

  public FavoriteActivity_ViewBinding(FavoriteActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public FavoriteActivity_ViewBinding(final FavoriteActivity target, View source) {
    this.target = target;

    target.rvFavorite = Utils.findRequiredViewAsType(source, R.id.rv_favorite, "field 'rvFavorite'", RecyclerView.class);
    target.tvEmpty = Utils.findRequiredViewAsType(source, R.id.tv_favorite_empty, "field 'tvEmpty'", TextView.class);
    View view = Utils.findRequiredView(source, R.id.tv_favorite_delete_all, "field 'tvDeleteAll' and method 'OnClickDeleteAll'");
    target.tvDeleteAll = Utils.castView(view, R.id.tv_favorite_delete_all, "field 'tvDeleteAll'", TextView.class);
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
    FavoriteActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvFavorite = null;
    target.tvEmpty = null;
    target.tvDeleteAll = null;

    deleteAllView.setOnClickListener(null);
    deleteAllView = null;
  }
}
