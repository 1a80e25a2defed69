/*
 * Shows a plan's introduction as HTML in a web view inside the plan detail screen. On view
 * creation it binds the web view and registers a listener with the host activity. When the
 * activity supplies the plan detail model, the intro is wrapped in a full HTML page and loaded.
 * onDestroy tears the web view down before the bindings are cleared.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tencent.smtt.sdk.WebSettings;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.PlanDetailModel;
import com.velmero.muse.view.activity.PlanDetailActivity;
import com.velmero.muse.view.activity.webview.MyWebView;

/**
 * 计划详情简介
 */

public class PlanDeatilIntroFragment extends BaseLazyFragment {
  Unbinder unbinder;
  @BindView(R.id.plan_deatil_intro_rich_text)
  MyWebView richText;

  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_plan_detail_intro, container, false);
    unbinder = ButterKnife.bind(this, view);

    setupWebView();

    return view;
  }

  private void setupWebView() {
    ((PlanDetailActivity) getActivity()).setPlanDetailListener(new PlanDetailActivity.OnPlanDetailModelListener() {
      @Override
      public void onGetPlanDeatilModel(PlanDetailModel planDetailModel) {
        WebSettings webSettings = richText.getSettings();
        // A wide viewport with overview mode fits the page to the screen width, and zoom is turned
        // off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // The wrapped HTML is written back into the model's intro field, so from then on the model
        // holds the full page.
        planDetailModel.planInfo.intro = wrapWithHtml(planDetailModel.planInfo.intro);
        // Loaded as UTF-8 HTML with null base and history URLs.
        richText.loadDataWithBaseURL(null, planDetailModel.planInfo.intro, "text/html", "utf-8", null);
      }
    });
  }

  /**
   * Adds a viewport meta tag and CSS that scale images and iframes to the device width with auto
   * height. The content is inserted unchanged, and a null content becomes the text "null".
   */
  public final String wrapWithHtml(String content) {
    StringBuilder html = new StringBuilder();
    html.append("<html><head> <meta name=\"viewport\" ")
            .append("content=\"width=device-width, initial-scale=1.0, user-scalable=no\">")
            .append(" <style>img{max-width: 100%; width:100%; height:auto;}</style>")
            .append("  <style>iframe{max-width: 100%; width:100%; height:auto;}</style>")
            .append("</head><body>")
            .append(content)
            .append("</body></html>");

    return html.toString();
  }

  @Override
  public void refresh() {

  }

  @Override
  public void onDestroy() {
    super.onDestroy();

    // The web view is torn down before unbind, because unbind sets richText to null.
    richText.stopLoading();
    richText.getSettings().setJavaScriptEnabled(false);
    richText.clearHistory();
    richText.removeAllViews();
    richText.destroy();
    unbinder.unbind();
  }
}
