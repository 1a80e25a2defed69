/*
 * Shows a bottom-anchored dialog two-thirds of the screen tall that hosts a BaseWebViewFragment.
 * newInstance packs the URL and id into arguments, and onCreateView sizes the window, inflates and
 * binds the close button, then adds the child web fragment with its own argument keys. The dialog
 * is only fully set up when built through newInstance.
 */
package com.velmero.muse.dialog_fragment;

import android.app.ActionBar;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.view.fragment.BaseWebViewFragment;

public class WebViewDialogFragment extends DialogFragment {

    Unbinder unbinder;

    BaseWebViewFragment webFragment;

    /**
     * The values go into arguments rather than fields so they survive fragment recreation.
     */
    public static WebViewDialogFragment newInstance(String url, int museSuggestId) {
        WebViewDialogFragment fragment = new WebViewDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putInt("museId", museSuggestId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.WebViewDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The height is multiplied before the integer division: a 1920 px tall display gives 3840
        // / 3 = 1280 px.
        getDialog().getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);

        View rootView = inflater.inflate(R.layout.dialog_web_view, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Runs on every onCreateView; replace keeps a single child in the container.
        loadWebFragment();

        return rootView;
    }

    private void initEmptyState() {

    }

    @OnClick({R.id.menu_close})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the close-button binding made in onCreateView.
        unbinder.unbind();
    }

    /**
     * 添加HTML5界面
     */
    private void loadWebFragment() {
        // The argument keys are renamed for the child: "museId" becomes "muse_suggest_id", falling
        // back to -1, and "url" falls back to "". getArguments() must be non-null, which
        // newInstance guarantees.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction fragmentTransaction = childFragmentManager.beginTransaction();
        webFragment = new BaseWebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", getArguments().getString("url", ""));
        bundle.putBoolean("hide_title", true);
        bundle.putInt("muse_suggest_id", getArguments().getInt("museId", -1));
        webFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.dialog_web_view_framelayout, webFragment);
        fragmentTransaction.commit();
    }

}
