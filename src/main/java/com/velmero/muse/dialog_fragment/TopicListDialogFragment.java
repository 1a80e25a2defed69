/*
 * Shows a topic list as a bottom dialog. onCreate applies the TopicListDialog theme. onCreateView
 * then sizes the window to full width and two thirds of the screen height, inflates the layout,
 * binds views with ButterKnife and places a HotAndLatelyTopicFragment in the frame container
 * through the child fragment manager. The close button dismisses the dialog, and onDestroyView
 * releases the binding. A topic-selection listener can be stored and read back through
 * getTopicListener, but no method in this class calls it.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.TopicModel;
import com.velmero.muse.view.fragment.HotAndLatelyTopicFragment;

public class TopicListDialogFragment extends DialogFragment {

    @BindView(R.id.fragment)
    FrameLayout frameLayout;
    Unbinder unbinder;
    View rootView;

    public static TopicListDialogFragment newInstance() {
        return new TopicListDialogFragment();
    }

    public void setTopicListener(OnTopicSelectedListener topicListener) {
        this.topicListener = topicListener;
    }

    OnTopicSelectedListener topicListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        // The height uses integer math and multiplies before dividing, so a 1920 px tall screen
        // gives a 1280 px window.
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, displayMetrics.heightPixels * 2 / 3);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
        // Only this inflated layout is returned and bound; the view from super.onCreateView above
        // is replaced.
        rootView = inflater.inflate(R.layout.dialog_fragment_topic_list, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DownloadListDialog;

        addHotTopicFragment();
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.TopicListDialog);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is assigned in onCreateView, so this relies on onCreateView having run for this
        // view.
        unbinder.unbind();
    }

    private void addHotTopicFragment() {
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();

        HotAndLatelyTopicFragment topicFragment = new HotAndLatelyTopicFragment();
        // Using replace rather than add keeps at most one child fragment in the container if this
        // runs again.
        transaction.replace(R.id.fragment, topicFragment);
        transaction.commit();
    }

    /**
     * Receives the chosen TopicModel; whichever code obtains it through getTopicListener makes the
     * call.
     */
    public interface OnTopicSelectedListener {
        void onTopicSelected(TopicModel topic);
    }

    public OnTopicSelectedListener getTopicListener() {
        return topicListener;
    }

    @OnClick(R.id.menu_close)
    public void onClick(View view) {
        // Only the close id is handled; clicks from any other view do nothing.
        switch (view.getId()) {
            case R.id.menu_close:
                dismiss();
                break;
        }
    }
}
