/*
 * Binds DictionaryActivity's text views, card layouts, offline notice and progress bar to its
 * fields by id. It also wires two buttons to OnClickOk and OnClickSearch. findRequiredView throws
 * if an id is absent, so the layout must contain every listed view. unbind undoes each field
 * assignment and detaches both listeners.
 */
package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

public class DictionaryActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, and that null marks the bindings as cleared.
   */
  private DictionaryActivity target;

  /**
   * Held only so unbind can remove the listener that references the activity.
   */
  private View btnOkView;

  private View btnOpenTranslateView;

  public DictionaryActivity_ViewBinding(DictionaryActivity target) {
    // Searches the window's decor view, so the activity's content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public DictionaryActivity_ViewBinding(final DictionaryActivity target, View source) {
    this.target = target;

    View view;
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.txt_example_title, "field 'textTitle'", TextView.class);
    target.meanGoogle = Utils.findRequiredViewAsType(source, R.id.tv_result_google, "field 'meanGoogle'", TextView.class);
    target.meanYandex = Utils.findRequiredViewAsType(source, R.id.tv_result_yandex, "field 'meanYandex'", TextView.class);
    target.meanGlosbe = Utils.findRequiredViewAsType(source, R.id.tv_result_glosbe, "field 'meanGlosbe'", TextView.class);
    target.cardGlosbe = Utils.findRequiredViewAsType(source, R.id.card_view_result_glosbe, "field 'cardGlosbe'", LinearLayout.class);
    target.cardGoogle = Utils.findRequiredViewAsType(source, R.id.card_view_result_google, "field 'cardGoogle'", LinearLayout.class);
    target.cardYandex = Utils.findRequiredViewAsType(source, R.id.card_view_result_yandex, "field 'cardYandex'", LinearLayout.class);
    target.layoutNoInternet = Utils.findRequiredViewAsType(source, R.id.layout_no_internet, "field 'layoutNoInternet'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb_dictionary_search, "field 'progressBar'", SmoothProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btnOk, "method 'OnClickOk'");
    btnOkView = view;
    // The debouncing listener drops a click that follows another too quickly, so a double tap
    // calls OnClickOk once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_open_translate, "method 'OnClickSearch'");
    btnOpenTranslateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickSearch();
      }
    });
  }

  @Override
  public void unbind() {
    DictionaryActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitle = null;
    target.meanGoogle = null;
    target.meanYandex = null;
    target.meanGlosbe = null;
    target.cardGlosbe = null;
    target.cardGoogle = null;
    target.cardYandex = null;
    target.layoutNoInternet = null;
    target.progressBar = null;

    // Clearing the listeners stops the views from keeping the activity reachable through the
    // anonymous click handlers.
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    btnOpenTranslateView.setOnClickListener(null);
    btnOpenTranslateView = null;
  }
}
