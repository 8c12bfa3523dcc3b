/*
 * Wires TutorialActivity's four view fields to the layout and routes clicks on the next button to
 * OnClickNext. The one-argument constructor searches the activity's decor view, so setContentView
 * must already have run, and each lookup throws if a view id is missing. unbind nulls the fields
 * and detaches the listener. A second call throws because target is already cleared.
 */
package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;

/**
 * Binds TutorialActivity's views and its next/finish click; unbind reverses it once.
 */
public class TutorialActivity_ViewBinding implements Unbinder {
  private TutorialActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View btnNextView;

  public TutorialActivity_ViewBinding(TutorialActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TutorialActivity_ViewBinding(final TutorialActivity target, View source) {
    this.target = target;

    target.tvSlide = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_slide, "field 'tvSlide'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_desc, "field 'tvDesc'", TextView.class);
    target.tvIndicator = Utils.findRequiredViewAsType(source, R.id.tv_tutorial_indicator, "field 'tvIndicator'", TextView.class);
    // One lookup serves both the btnNext field and the click binding.
    View view = Utils.findRequiredView(source, R.id.btn_tutorial_next, "field 'btnNext' and method 'OnClickNext'");
    target.btnNext = Utils.castView(view, R.id.btn_tutorial_next, "field 'btnNext'", Button.class);
    btnNextView = view;
    // The debouncing listener drops a click that arrives before the main thread has caught up with
    // the previous one, so a fast double tap does not skip a slide.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClickNext();
      }
    });
  }

  @Override
  public void unbind() {
    TutorialActivity target = this.target;
    // Guards against a second unbind, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvSlide = null;
    target.tvDesc = null;
    target.tvIndicator = null;
    target.btnNext = null;

    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
