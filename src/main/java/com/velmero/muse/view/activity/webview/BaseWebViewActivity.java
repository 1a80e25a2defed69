/*
 * Shows a web page inside a fragment-based screen. Static factories pack a url and optional title
 * and status-bar flags into an Intent, and onCreate reads them back into fields and applies the
 * status-bar font. It then adds a BaseWebViewFragment with the url and title flag as arguments,
 * unless the container already holds one. Activity results are forwarded to that fragment, and
 * onDestroy clears the references.
 */
package com.velmero.muse.view.activity.webview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.velmero.muse.R;
import com.velmero.muse.view.activity.BaseActivity;
import com.velmero.muse.view.fragment.BaseWebViewFragment;

/**
 * Activity hosting a {@link BaseWebViewFragment} for the given url.
 */
public class BaseWebViewActivity extends BaseActivity {

    /**
     * Key for the url in both the Intent and the fragment arguments; the other keys, "hide_title"
     * and "isDrakStatusBar", are written as literals, so the factories, readIntentExtras and the
     * fragment bundle must keep the same spelling.
     */
    public static final String EXTRA_URL = "url";
    public static final int REQUEST_CODE_FIRST = 101;
    public static final int REQUEST_CODE_SECOND = 102;
    private BaseWebViewFragment fragment;
    MyWebView webView;

    private String pageUrl;

    private boolean hideTitle = false;

    private boolean darkStatusBar = true;

    /**
     * Only the url is set, so readIntentExtras falls back to hideTitle false and darkStatusBar
     * true.
     */
    public static Intent createIntent(Context context, String url) {
        Intent i = new Intent(context, BaseWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        return i;
    }

    public static Intent createIntentHideTitle(Context context, String url, boolean hideTitle) {
        Intent i = new Intent(context, BaseWebViewActivity.class);
        i.putExtra(EXTRA_URL, url);
        i.putExtra("hide_title", hideTitle);
        return i;
    }

    public static Intent createIntentWithOptions(Context context, String url, boolean hideTitle, boolean darkStatusBar) {
        Intent intent = new Intent(context, BaseWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra("hide_title", hideTitle);
        intent.putExtra("isDrakStatusBar", darkStatusBar);
        return intent;
    }

    public BaseWebViewFragment getLoadingView2() {
        return fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Must run before the bundle is built, because the bundle copies pageUrl and hideTitle
        // from the fields filled here.
        readIntentExtras();

        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_URL, pageUrl);
        bundle.putBoolean("hide_title", hideTitle);
        setStatusBarDarkFont(darkStatusBar);
        // The result is set to RESULT_OK up front, so the caller gets OK however the screen is
        // left.
        setResult(RESULT_OK);
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so it is looked up first to avoid stacking a second copy on top of it.
        fragment = (BaseWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new BaseWebViewFragment();
            fragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onDestroy() {
        overridePendingTransition(R.anim.activity_close_in_anim, R.anim.activity_close_out_anim);
        super.onDestroy();
        fragment = null;
        webView = null;
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        pageUrl = intent.getStringExtra(EXTRA_URL);
        hideTitle = intent.getBooleanExtra("hide_title", false);
        darkStatusBar = intent.getBooleanExtra("isDrakStatusBar", true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The fragment is null once onDestroy has cleared it, and the check keeps a late result
        // from throwing.
        if (null != fragment) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
