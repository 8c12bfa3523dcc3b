/*
 * Connects a MainActivity to the views of its layout and later disconnects them. The constructor
 * looks up each required view under a root view and stores it in a field on the activity. For
 * clickable views it also attaches a listener that calls a no-argument handler on the activity,
 * and keeps that view in a private field. unbind() reverses this: it nulls the activity's view
 * fields, removes every listener it attached, and can run only once per instance.
 */
package com.jalnotia.aatranslate.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jalnotia.aatranslate.R;
import com.jalnotia.aatranslate.customize.CustomButton;
import com.jalnotia.aatranslate.customize.ExpandableTextView;

import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

/**
 * Holds the bound activity and every view that got a click listener, so that unbind() can detach
 * exactly the listeners this instance attached.
 */
public class MainActivity_ViewBinding implements Unbinder {
	/**
	 * Set in the constructor and cleared by unbind(); a null value marks that this instance has
	 * already unbound, and unbind() checks it to refuse a second call.
	 */
	private MainActivity target;

	/**
	 * Each of these fields keeps one view that got a listener in the constructor, and unbind()
	 * uses it only to clear that listener. Views bound only as activity fields, such as the search
	 * input, have no entry here. Adding a clickable binding therefore needs a new field here, a
	 * set-and-listen step in the constructor and a matching clear step in unbind().
	 */
	private View view7f090152;
	private View view7f090154;
	private View view7f090151;
	private View view7f090150;
	private View view7f090153;
	private View view7f09028a;
	private View view7f090093;
	private View view7f090094;
	private View view7f090095;
	private View view7f090096;
	private View view7f090098;
	private View view7f090099;
	private View view7f09014b;
	private View view7f090296;
	private View view7f090160;
	private View view7f090161;
	private View view7f090166;
	private View view7f090167;
	private View view7f09014f;
	private View view7f090171;
	private View view7f090158;
	private View view7f090159;
	private View view7f09015a;
	private View view7f09013c;

	/**
	 * Searches from the window's decor view, so the activity's content must already be set.
	 * Otherwise the required lookups in the main constructor fail instead of returning null.
	 */
	public MainActivity_ViewBinding(MainActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	/**
	 * Every lookup is "required": if an id is missing under source, or the view is not of the
	 * expected class, Utils throws. The quoted description names the field or method in that error
	 * message. target is stored before any lookup, and the listeners below capture the final
	 * target parameter.
	 */
	public MainActivity_ViewBinding(final MainActivity target, View source) {
		this.target = target;

		// Reused scratch reference for each view that is both a field and a click source, or only
		// a click source.
		View view;
		// Single-call lookup-and-cast, used where the view only fills an activity field and gets
		// no listener.
		target.editInputSearch = Utils.findRequiredViewAsType(source, R.id.edit_input_search, "field 'editInputSearch'", EditText.class);
		target.editInputYourTranslate = Utils.findRequiredViewAsType(source, R.id.edit_input_your_translate, "field 'editInputYourTranslate'", EditText.class);
		target.imgExchange = Utils.findRequiredViewAsType(source, R.id.image_exchange, "field 'imgExchange'", ImageView.class);
		target.imgLogoInput = Utils.findRequiredViewAsType(source, R.id.img_icon_input, "field 'imgLogoInput'", ImageView.class);
		target.imgLogoOutPut = Utils.findRequiredViewAsType(source, R.id.img_icon_output, "field 'imgLogoOutPut'", ImageView.class);
		target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
		target.imgCamera = Utils.findRequiredViewAsType(source, R.id.img_camera, "field 'imgCamera'", ImageView.class);
		target.cardNaver = Utils.findRequiredViewAsType(source, R.id.card_view_result_naver, "field 'cardNaver'", CardView.class);
		target.cardGoogle = Utils.findRequiredViewAsType(source, R.id.card_view_result_google, "field 'cardGoogle'", CardView.class);
		target.cardYandex = Utils.findRequiredViewAsType(source, R.id.card_view_result_yandex, "field 'cardYandex'", CardView.class);
		target.cardGlosbe = Utils.findRequiredViewAsType(source, R.id.card_view_result_glosbe, "field 'cardGlosbe'", CardView.class);
		target.cardOffline = Utils.findRequiredViewAsType(source, R.id.card_view_result_offline, "field 'cardOffline'", CardView.class);
		target.cardYourTranslate = Utils.findRequiredViewAsType(source, R.id.card_view_result_your, "field 'cardYourTranslate'", CardView.class);
		target.cardDownDb = Utils.findRequiredViewAsType(source, R.id.card_down_db, "field 'cardDownDb'", CardView.class);
		// Split into find then cast because the same view is needed twice: once cast for the
		// field, and once uncast to store and attach a listener. The description names both the
		// field and the handler.
		view = Utils.findRequiredView(source, R.id.layout_btn_hand_write, "field 'layoutBtnHandWrite' and method 'OnClickHandWrite'");
		target.layoutBtnHandWrite = Utils.castView(view, R.id.layout_btn_hand_write, "field 'layoutBtnHandWrite'", LinearLayout.class);
		// Kept so unbind() can clear this listener later.
		view7f090152 = view;
		// DebouncingOnClickListener drops a click that arrives while an earlier click is still
		// being handled. Its enabled flag is shared by all such listeners, so a fast tap on one
		// view can block a tap on another view in the same moment.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				// The clicked view p0 is ignored because every handler here takes no arguments.
				target.OnClickHandWrite();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_btn_voice_input, "field 'layoutBtnVoiceInput' and method 'OnClickVoiceInput'");
		target.layoutBtnVoiceInput = Utils.castView(view, R.id.layout_btn_voice_input, "field 'layoutBtnVoiceInput'", LinearLayout.class);
		view7f090154 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickVoiceInput();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_btn_exchange, "field 'layoutBtnExchange' and method 'OnClickExchange'");
		target.layoutBtnExchange = Utils.castView(view, R.id.layout_btn_exchange, "field 'layoutBtnExchange'", LinearLayout.class);
		view7f090151 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickExchange();
			}
		});
		// These two layouts are bound as fields only; showing or hiding them is left to the
		// activity.
		target.layoutControlRightInput = Utils.findRequiredViewAsType(source, R.id.layout_control_right_input, "field 'layoutControlRightInput'", LinearLayout.class);
		target.layoutControlRightInputted = Utils.findRequiredViewAsType(source, R.id.layout_control_right_inputted, "field 'layoutControlRightInputted'", LinearLayout.class);
		view = Utils.findRequiredView(source, R.id.layout_btn_clear, "field 'layoutBtnClear' and method 'OnClickBtnClearInput'");
		target.layoutBtnClear = Utils.castView(view, R.id.layout_btn_clear, "field 'layoutBtnClear'", LinearLayout.class);
		view7f090150 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickBtnClearInput();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_btn_start_input, "field 'layoutBtnStart' and method 'OnClickBtnStart'");
		target.layoutBtnStart = Utils.castView(view, R.id.layout_btn_start_input, "field 'layoutBtnStart'", LinearLayout.class);
		view7f090153 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickBtnStart();
			}
		});
		target.layoutSpeakEn = Utils.findRequiredViewAsType(source, R.id.layout_speak_en, "field 'layoutSpeakEn'", LinearLayout.class);
		target.tvResultGoogle = Utils.findRequiredViewAsType(source, R.id.tv_result_google, "field 'tvResultGoogle'", TextView.class);
		target.tvResultOffile = Utils.findRequiredViewAsType(source, R.id.tv_result_offline, "field 'tvResultOffile'", TextView.class);
		target.tvResultYandex = Utils.findRequiredViewAsType(source, R.id.tv_result_yandex, "field 'tvResultYandex'", TextView.class);
		// First of three views (with layoutViewMore and btnMore) that all call
		// onClickShowMoreNaver. That handler must cope with being reached from any of them, and
		// each view still gets its own listener and field so unbind() clears all three.
		view = Utils.findRequiredView(source, R.id.tv_result_naver, "field 'tvResultNaver' and method 'onClickShowMoreNaver'");
		target.tvResultNaver = Utils.castView(view, R.id.tv_result_naver, "field 'tvResultNaver'", TextView.class);
		view7f09028a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShowMoreNaver();
			}
		});
		target.tvDBName = Utils.findRequiredViewAsType(source, R.id.tv_db_name, "field 'tvDBName'", TextView.class);
		// The view with this id must be an ExpandableTextView in the layout, or the cast fails
		// here at bind time rather than later.
		target.tvResultGlosbe = Utils.findRequiredViewAsType(source, R.id.tv_result_glosbe, "field 'tvResultGlosbe'", ExpandableTextView.class);
		// The speak buttons are cast to CustomButton, so each of these ids must refer to that
		// class or a subclass in the layout.
		view = Utils.findRequiredView(source, R.id.btn_speak_input, "field 'speakInput' and method 'OnClickSpeakInut'");
		target.speakInput = Utils.castView(view, R.id.btn_speak_input, "field 'speakInput'", CustomButton.class);
		view7f090093 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakInut();
			}
		});
		// Same pattern as speakInput, but calls the handler ending in UK.
		view = Utils.findRequiredView(source, R.id.btn_speak_input_uk, "field 'speakInputUk' and method 'OnClickSpeakInutUK'");
		target.speakInputUk = Utils.castView(view, R.id.btn_speak_input_uk, "field 'speakInputUk'", CustomButton.class);
		view7f090094 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakInutUK();
			}
		});
		// Same pattern again, calling the handler ending in US.
		view = Utils.findRequiredView(source, R.id.btn_speak_input_us, "field 'speakInputUs' and method 'OnClickSpeakInutUS'");
		target.speakInputUs = Utils.castView(view, R.id.btn_speak_input_us, "field 'speakInputUs'", CustomButton.class);
		view7f090095 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakInutUS();
			}
		});
		// The three output speak buttons below follow the same pattern, each calling its own
		// handler.
		view = Utils.findRequiredView(source, R.id.btn_speak_output_google, "field 'speakGoogle' and method 'OnClickSpeakOutputGoogle'");
		target.speakGoogle = Utils.castView(view, R.id.btn_speak_output_google, "field 'speakGoogle'", CustomButton.class);
		view7f090096 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakOutputGoogle();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_speak_output_offline, "field 'speakOffline' and method 'OnClickSpeakOutputOffilne'");
		target.speakOffline = Utils.castView(view, R.id.btn_speak_output_offline, "field 'speakOffline'", CustomButton.class);
		view7f090098 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakOutputOffilne();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_speak_output_yandex, "field 'speakYandex' and method 'OnClickSpeakOutputYandex'");
		target.speakYandex = Utils.castView(view, R.id.btn_speak_output_yandex, "field 'speakYandex'", CustomButton.class);
		view7f090099 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickSpeakOutputYandex();
			}
		});
		// Field-only bindings. The activity drives the progress bar and reads or listens to the
		// switch itself.
		target.pbSearch = Utils.findRequiredViewAsType(source, R.id.pb_search, "field 'pbSearch'", SmoothProgressBar.class);
		target.swQuickSearch = Utils.findRequiredViewAsType(source, R.id.sw_quick_search, "field 'swQuickSearch'", Switch.class);
		// Second route to onClickShowMoreNaver.
		view = Utils.findRequiredView(source, R.id.layoutViewMore, "field 'layoutViewMore' and method 'onClickShowMoreNaver'");
		target.layoutViewMore = Utils.castView(view, R.id.layoutViewMore, "field 'layoutViewMore'", LinearLayout.class);
		view7f09014b = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShowMoreNaver();
			}
		});
		target.tvNaverMore = Utils.findRequiredViewAsType(source, R.id.textNaverMore, "field 'tvNaverMore'", TextView.class);
		// Third route to onClickShowMoreNaver.
		view = Utils.findRequiredView(source, R.id.txt_more, "field 'btnMore' and method 'onClickShowMoreNaver'");
		target.btnMore = Utils.castView(view, R.id.txt_more, "field 'btnMore'", TextView.class);
		view7f090296 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickShowMoreNaver();
			}
		});
		// From here on, the bindings are click-only: no activity field is set, and the description
		// names just the method. The stored view field is the only reference this class keeps to
		// these views.
		view = Utils.findRequiredView(source, R.id.layout_logo_input, "method 'OnClickLogoInput'");
		view7f090160 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickLogoInput();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_logo_output, "method 'OnClickLogoOutPut'");
		view7f090161 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickLogoOutPut();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_result_google, "method 'OnClickTextGoogle'");
		view7f090166 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickTextGoogle();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_result_naver, "method 'OnClickTextNaver'");
		view7f090167 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickTextNaver();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_btn_camera, "method 'OnClickCamera'");
		view7f09014f = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickCamera();
			}
		});
		// The handler on this view is OnClickVoiceTranslate, not the same handler as
		// layoutBtnVoiceInput's OnClickVoiceInput.
		view = Utils.findRequiredView(source, R.id.layout_voice_translate_pro, "method 'OnClickVoiceTranslate'");
		view7f090171 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickVoiceTranslate();
			}
		});
		// The three copy layouts each call their own handler; there is no shared copy handler
		// here.
		view = Utils.findRequiredView(source, R.id.layout_copy_google, "method 'OnClickCopyGoogle'");
		view7f090158 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickCopyGoogle();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_copy_naver, "method 'OnClickCopyNaver'");
		view7f090159 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickCopyNaver();
			}
		});
		view = Utils.findRequiredView(source, R.id.layout_copy_yandex, "method 'OnClickCopyYandex'");
		view7f09015a = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.OnClickCopyYandex();
			}
		});
		// Last click-only binding. Its view field is also the last one cleared in unbind().
		view = Utils.findRequiredView(source, R.id.item_down_db, "method 'onClickDownDB'");
		view7f09013c = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClickDownDB();
			}
		});
	}

	/**
	 * First clears target so a repeat call is detected. Then it nulls every activity view field
	 * set in the constructor, and finally detaches each listener. The listeners capture the
	 * activity, so clearing them stops the views from keeping the activity reachable through this
	 * object.
	 */
	@Override
	public void unbind() {
		// Copied to a local because the field is nulled two lines later, while the activity is
		// still needed to clear its fields.
		MainActivity target = this.target;
		// A second unbind() on the same instance fails here, before anything else is touched.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// This list must match every activity field assigned in the constructor, including those
		// also used as click sources. A field left out here keeps its view after unbinding.
		target.editInputSearch = null;
		target.editInputYourTranslate = null;
		target.imgExchange = null;
		target.imgLogoInput = null;
		target.imgLogoOutPut = null;
		target.imgStart = null;
		target.imgCamera = null;
		target.cardNaver = null;
		target.cardGoogle = null;
		target.cardYandex = null;
		target.cardGlosbe = null;
		target.cardOffline = null;
		target.cardYourTranslate = null;
		target.cardDownDb = null;
		target.layoutBtnHandWrite = null;
		target.layoutBtnVoiceInput = null;
		target.layoutBtnExchange = null;
		target.layoutControlRightInput = null;
		target.layoutControlRightInputted = null;
		target.layoutBtnClear = null;
		target.layoutBtnStart = null;
		target.layoutSpeakEn = null;
		target.tvResultGoogle = null;
		target.tvResultOffile = null;
		target.tvResultYandex = null;
		target.tvResultNaver = null;
		target.tvDBName = null;
		target.tvResultGlosbe = null;
		target.speakInput = null;
		target.speakInputUk = null;
		target.speakInputUs = null;
		target.speakGoogle = null;
		target.speakOffline = null;
		target.speakYandex = null;
		target.pbSearch = null;
		target.swQuickSearch = null;
		target.layoutViewMore = null;
		target.tvNaverMore = null;
		target.btnMore = null;

		// Each stored view loses its listener, then the reference itself is dropped. The order
		// covers every view that got a listener in the constructor, so the list of fields and this
		// sequence must stay in step.
		view7f090152.setOnClickListener(null);
		view7f090152 = null;
		view7f090154.setOnClickListener(null);
		view7f090154 = null;
		view7f090151.setOnClickListener(null);
		view7f090151 = null;
		view7f090150.setOnClickListener(null);
		view7f090150 = null;
		view7f090153.setOnClickListener(null);
		view7f090153 = null;
		view7f09028a.setOnClickListener(null);
		view7f09028a = null;
		view7f090093.setOnClickListener(null);
		view7f090093 = null;
		view7f090094.setOnClickListener(null);
		view7f090094 = null;
		view7f090095.setOnClickListener(null);
		view7f090095 = null;
		view7f090096.setOnClickListener(null);
		view7f090096 = null;
		view7f090098.setOnClickListener(null);
		view7f090098 = null;
		view7f090099.setOnClickListener(null);
		view7f090099 = null;
		// Clearing these three views separately removes all three listeners that point to
		// onClickShowMoreNaver.
		view7f09014b.setOnClickListener(null);
		view7f09014b = null;
		view7f090296.setOnClickListener(null);
		view7f090296 = null;
		// Click-only views: after these lines this object no longer holds them, and the activity
		// never had fields for them.
		view7f090160.setOnClickListener(null);
		view7f090160 = null;
		view7f090161.setOnClickListener(null);
		view7f090161 = null;
		view7f090166.setOnClickListener(null);
		view7f090166 = null;
		view7f090167.setOnClickListener(null);
		view7f090167 = null;
		view7f09014f.setOnClickListener(null);
		view7f09014f = null;
		view7f090171.setOnClickListener(null);
		view7f090171 = null;
		view7f090158.setOnClickListener(null);
		view7f090158 = null;
		view7f090159.setOnClickListener(null);
		view7f090159 = null;
		view7f09015a.setOnClickListener(null);
		view7f09015a = null;
		// Last listener removed; after this the instance holds no views and no activity.
		view7f09013c.setOnClickListener(null);
		view7f09013c = null;
	}
}
