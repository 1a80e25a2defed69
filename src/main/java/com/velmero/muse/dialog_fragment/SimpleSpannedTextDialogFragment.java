/*
 * Displays a content string as rich text in a bottom dialog two thirds of the screen height, with
 * a close button. newInstance stores the string in the arguments. onCreateView sizes the window,
 * binds the RichText view, and calls showContent, which hands the string to RichText.setRichText.
 * The binding is released in onDestroy.
 */
package com.velmero.muse.dialog_fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.RichText;

public class SimpleSpannedTextDialogFragment extends DialogFragment {
    Unbinder unbinder;
    @BindView(R.id.dialog_textview)
   RichText textView;
    Drawable drawable;
    public static SimpleSpannedTextDialogFragment newInstance(String content) {
        SimpleSpannedTextDialogFragment fragment = new SimpleSpannedTextDialogFragment();
        Bundle args = new Bundle();
        args.putString("content", content);
        fragment.setArguments(args);

        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.SimpleTextViewDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Uses the same two-thirds sizing as the plan list dialog, so a 1920 px tall screen gives
        // 1280 px.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, dm.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        View view = inflater.inflate(R.layout.dialog_simple_textview, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Must follow ButterKnife.bind, which assigns textView.
        showContent();
        return view;
    }
    private void showContent(){
        // Without arguments nothing is shown; if the content key is missing, getString returns
        // null and that null is passed to setRichText.
        if (getArguments() != null) {
            String content = getArguments().getString("content");

            textView.setRichText(content);
        }
    }
    @OnClick(R.id.menu_close)
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        unbinder.unbind();

    }
    private void reserved() {

    }
}
