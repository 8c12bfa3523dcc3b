/*
 * Wires a FlagAdapter.ViewHolder to the views of one inflated row. It looks up the two text views
 * and the flag image by id and stores them in the holder's fields. It also routes clicks on the
 * row container through a debouncing listener to OnclickItemFlag. unbind undoes all of this once.
 */
package com.jalnotia.aatranslate.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

public class FlagAdapter$ViewHolder_ViewBinding implements Unbinder {
  private FlagAdapter.ViewHolder target;

  private View itemFlagView;

  @UiThread
  public FlagAdapter$ViewHolder_ViewBinding(final FlagAdapter.ViewHolder target, View source) {
    this.target = target;

    View view;
    target.tvLanguageName = Utils.findRequiredViewAsType(source, R.id.tv_language_name, "field 'tvLanguageName'", TextView.class);
    target.tvLanguageId = Utils.findRequiredViewAsType(source, R.id.tv_language_id, "field 'tvLanguageId'", TextView.class);
    target.imgLogoFlag = Utils.findRequiredViewAsType(source, R.id.img_flag, "field 'imgLogoFlag'", ImageView.class);
    // The row container is kept in a field so unbind can detach its listener later.
    view = Utils.findRequiredView(source, R.id.item_flag, "method 'OnclickItemFlag'");
    itemFlagView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnclickItemFlag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FlagAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLanguageName = null;
    target.tvLanguageId = null;
    target.imgLogoFlag = null;

    // Removing the listener drops the anonymous listener's reference to the holder.
    itemFlagView.setOnClickListener(null);
    itemFlagView = null;
  }
}
