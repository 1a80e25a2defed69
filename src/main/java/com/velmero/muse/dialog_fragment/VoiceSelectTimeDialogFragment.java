/*
 * Lets the user pick a time option from a scroll picker in a full-width bottom dialog.
 * onCreateView sizes the window, inflates and binds the layout, and posts a task that restores the
 * picker to the position saved under "time_select_pos", which defaults to 2. The confirm button
 * passes the picker's selected position and its getSelectedItemMin value to the listener but
 * leaves the dialog open. The close button dismisses the dialog.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.view.widget.StringScrollPicker;

public class VoiceSelectTimeDialogFragment extends DialogFragment {
    @BindView(R.id.select_time_close)
    ImageView closeBtn;
    @BindView(R.id.select_time_list)
    StringScrollPicker selectTimeRV;
    @BindView(R.id.select_time_btn)
    TextView selectTimeBtn;
    Unbinder unbinder;

    OnTimeSelectedListener listener;

    int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.VoiceSelectTimeDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The width is the screen width in pixels, and the height wraps the content, so the dialog
        // is as tall as the picker and buttons need.
        applyWindowLayout();
        View view = inflater.inflate(R.layout.dialog_voice_select_time, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Restoring is posted, so the picker gets its position after the view has been returned
        // and attached, not during inflation.
        restoreSelectedTimeDeferred();
        onViewBound();
        getDialog().getWindow().getAttributes().windowAnimations = R.style.VoiceSelectTimeDialog;
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Setting unbinder to null after unbinding prevents a second unbind, which would throw
        // IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    private void applyWindowLayout() {
        screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        getDialog().getWindow().setLayout(screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        getDialog().getWindow().setGravity(Gravity.BOTTOM);
        getDialog().setCanceledOnTouchOutside(true);
    }

    private void onViewBound() {
    }

    private void restoreSelectedTimeDeferred() {
        selectTimeRV.post(() -> restoreSelectedTime());
    }

    private void restoreSelectedTime() {
        // The posted task may run after onDestroyView has cleared the binding, so it stops if the
        // picker field is already null.
        if (selectTimeRV == null) return;
        // When nothing is saved, position 2 is selected.
        selectTimeRV.setSelectedPosition(AppSharePref.getInt("time_select_pos", 2));
    }

    @OnClick({R.id.select_time_btn, R.id.select_time_close})
    public void onClick(View view) {
        // Rapid repeat clicks on the same id are ignored, on top of the binding's debounced
        // listener.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.select_time_btn:
                // With no listener set, the confirm button does nothing and the dialog stays open.
                if (listener != null) {
                    listener.onGetTime(selectTimeRV.getSelectedPosition(), selectTimeRV.getSelectedItemMin());
                }
                break;
            case R.id.select_time_close:
                dismiss();
                break;
        }
    }

    public interface OnTimeSelectedListener {
        void onGetTime(int position, long time);
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        this.listener = listener;
    }
}
