/*
 * Binds four ExerciseFinishActivity view fields by id and forwards debounced clicks on the share
 * button to the activity's onClick. unbind clears those fields and the button's listener and may
 * run once only; a second call throws IllegalStateException.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.flexible.FlexibleLayout;

public class ExerciseFinishActivity_ViewBinding implements Unbinder {
  private ExerciseFinishActivity target;

  private View shareReviewBtnView;

  public ExerciseFinishActivity_ViewBinding(ExerciseFinishActivity target) {
    // Looks views up under the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ExerciseFinishActivity_ViewBinding(final ExerciseFinishActivity target, View source) {
    this.target = target;

    View view;
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.finish_review_frame_layout, "field 'frameLayout'", FrameLayout.class);
    // The share button is both a field and the only click source; its view is kept so unbind can
    // remove the listener.
    view = Utils.findRequiredView(source, R.id.finish_share_review_btn, "field 'shareReviewBtn' and method 'onClick'");
    target.shareReviewBtn = Utils.castView(view, R.id.finish_share_review_btn, "field 'shareReviewBtn'", TextView.class);
    shareReviewBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.flexibleLayout = Utils.findRequiredViewAsType(source, R.id.finish_flexible_layout, "field 'flexibleLayout'", FlexibleLayout.class);
    target.nestedScrollView = Utils.findRequiredViewAsType(source, R.id.finsih_scrollView, "field 'nestedScrollView'", NestedScrollView.class);
  }

  @Override
  public void unbind() {
    ExerciseFinishActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameLayout = null;
    target.shareReviewBtn = null;
    target.flexibleLayout = null;
    target.nestedScrollView = null;

    // Removes the listener, which still holds the activity through the captured target, then drops
    // the stored view.
    shareReviewBtnView.setOnClickListener(null);
    shareReviewBtnView = null;
  }
}
