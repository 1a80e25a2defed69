/*
 * Looks up the required wv_content view in the given root, which defaults to the activity's decor
 * view, and stores it as the activity's myWebView. unbind clears that field and the activity
 * reference, so a second unbind throws IllegalStateException.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.activity.webview.MyWebView;

public class AccountLogOffActivity_ViewBinding implements Unbinder {
  private AccountLogOffActivity activity;

  public AccountLogOffActivity_ViewBinding(AccountLogOffActivity activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public AccountLogOffActivity_ViewBinding(AccountLogOffActivity activity, View source) {
    this.activity = activity;

    activity.myWebView = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'myWebView'", MyWebView.class);
  }

  @Override
  public void unbind() {
    AccountLogOffActivity activity = this.activity;
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.myWebView = null;
  }
}
