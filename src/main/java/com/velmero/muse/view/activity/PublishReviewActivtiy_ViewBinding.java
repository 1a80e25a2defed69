/*
 * Binds the activity's annotated fields to views in its layout and routes publish-button clicks to
 * onClick; unbind undoes both. Each required lookup fails if the id is missing or the view has the
 * wrong type.
 */
package com.velmero.muse.view.activity;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.MuseToolBar;

public class PublishReviewActivtiy_ViewBinding implements Unbinder {
  private PublishReviewActivtiy target;

  private View publishBtnView;

  public PublishReviewActivtiy_ViewBinding(PublishReviewActivtiy target) {
    // The window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  public PublishReviewActivtiy_ViewBinding(final PublishReviewActivtiy target, View source) {
    this.target = target;

    View view;
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.header_toolbar, "field 'toolBar'", MuseToolBar.class);
    target.contentInputEt = Utils.findRequiredViewAsType(source, R.id.notice_input_et, "field 'contentInputEt'", AppCompatEditText.class);
    target.imgRv = Utils.findRequiredViewAsType(source, R.id.img_rv, "field 'imgRv'", RecyclerView.class);
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'titleTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_btn, "field 'publishBtn' and method 'onClick'");
    target.publishBtn = Utils.castView(view, R.id.publish_btn, "field 'publishBtn'", TextView.class);
    publishBtnView = view;
    // ButterKnife's debouncing listener drops a click that arrives before the previous one is
    // handled, ahead of onClick's own ClickThrottle check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    PublishReviewActivtiy target = this.target;
    // A second unbind throws, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolBar = null;
    target.contentInputEt = null;
    target.imgRv = null;
    target.titleTv = null;
    target.publishBtn = null;

    // Clearing the listener drops the anonymous class's reference to the activity.
    publishBtnView.setOnClickListener(null);
    publishBtnView = null;
  }
}
