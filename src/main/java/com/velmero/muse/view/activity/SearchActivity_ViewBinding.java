/*
 * Binds SearchActivity's view fields to views found under a source view, routes the clickable
 * views to target.onClick, and undoes both in unbind. Each lookup is a required one, so a missing
 * id or wrong view type fails during binding instead of leaving a null field. Every view given a
 * listener is also kept in a field of its own, so unbind can detach the listener. unbind works
 * only once: it clears target, and a second call throws IllegalStateException.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.FixedViewPager;
import com.velmero.muse.view.widget.MuseMultiStateView;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is what marks the bindings as already cleared.
   */
  private SearchActivity target;

  /**
   * These fields hold the views that got click listeners, so unbind can set those listeners back
   * to null.
   */
  private View viewClearWords;

  private View viewDeleteRecord;

  private View viewMuseTv;

  private View viewVoiceTv;

  private View viewPlanTv;

  private View viewCancel;

  /**
   * With only an activity given, its window decor view is the root searched for every id.
   */
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.stateView = Utils.findRequiredViewAsType(source, R.id.search_state_view, "field 'stateView'", MuseMultiStateView.class);
    target.resultViewPager = Utils.findRequiredViewAsType(source, R.id.search_result, "field 'resultViewPager'", FixedViewPager.class);
    target.recordListView = Utils.findRequiredViewAsType(source, R.id.search_record_list, "field 'recordListView'", RecyclerView.class);
    target.hotListView = Utils.findRequiredViewAsType(source, R.id.search_hot_list, "field 'hotListView'", RecyclerView.class);
    target.userRecordLlyt = Utils.findRequiredViewAsType(source, R.id.search_record_llyt, "field 'userRecordLlyt'", LinearLayout.class);
    target.inputEditText = Utils.findRequiredViewAsType(source, R.id.search_input_words, "field 'inputEditText'", EditText.class);
    // For a view that is both a field and a click target, it is found once, cast to the field
    // type, stored for unbind and given a listener.
    view = Utils.findRequiredView(source, R.id.search_clear_words, "field 'clear' and method 'onClick'");
    target.clear = Utils.castView(view, R.id.search_clear_words, "field 'clear'", ImageView.class);
    viewClearWords = view;
    // DebouncingOnClickListener ignores a click that arrives while an earlier debounced click is
    // still pending, before onClick runs its own ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_delete_record, "field 'clearRecord' and method 'onClick'");
    target.clearRecord = Utils.castView(view, R.id.search_delete_record, "field 'clearRecord'", ImageView.class);
    viewDeleteRecord = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recordHotLlyt = Utils.findRequiredViewAsType(source, R.id.search_record_hot_llyt, "field 'recordHotLlyt'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.muse_tv, "field 'museTv' and method 'onClick'");
    target.museTv = Utils.castView(view, R.id.muse_tv, "field 'museTv'", TextView.class);
    viewMuseTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.voice_tv, "field 'voiceTv' and method 'onClick'");
    target.voiceTv = Utils.castView(view, R.id.voice_tv, "field 'voiceTv'", TextView.class);
    viewVoiceTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.plan_tv, "field 'planTv' and method 'onClick'");
    target.planTv = Utils.castView(view, R.id.plan_tv, "field 'planTv'", TextView.class);
    viewPlanTv = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tagLine = Utils.findRequiredView(source, R.id.tag_line, "field 'tagLine'");
    target.titleRllt = Utils.findRequiredViewAsType(source, R.id.search_result_title, "field 'titleRllt'", RelativeLayout.class);
    // The cancel view has no field, so only its listener is bound and only its method appears in
    // the lookup description.
    view = Utils.findRequiredView(source, R.id.search_cancel, "method 'onClick'");
    viewCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    // Guards against a second unbind, after target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled so the activity keeps no references to views once unbound.
    target.stateView = null;
    target.resultViewPager = null;
    target.recordListView = null;
    target.hotListView = null;
    target.userRecordLlyt = null;
    target.inputEditText = null;
    target.clear = null;
    target.clearRecord = null;
    target.recordHotLlyt = null;
    target.museTv = null;
    target.voiceTv = null;
    target.planTv = null;
    target.tagLine = null;
    target.titleRllt = null;

    // Listeners are set to null so the views no longer point back to the activity through
    // target.onClick.
    viewClearWords.setOnClickListener(null);
    viewClearWords = null;
    viewDeleteRecord.setOnClickListener(null);
    viewDeleteRecord = null;
    viewMuseTv.setOnClickListener(null);
    viewMuseTv = null;
    viewVoiceTv.setOnClickListener(null);
    viewVoiceTv = null;
    viewPlanTv.setOnClickListener(null);
    viewPlanTv = null;
    viewCancel.setOnClickListener(null);
    viewCancel = null;
  }
}
