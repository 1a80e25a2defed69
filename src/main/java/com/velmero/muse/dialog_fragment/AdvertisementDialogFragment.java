/*
 * Shows a single advertisement image in a centred dialog and, when the image is tapped, runs the
 * action selected by its type and then closes. newInstance stores the model in the fragment
 * arguments. onCreateView inflates the layout, binds the views and loads the image. The click
 * handler either dismisses the dialog or dispatches on advertisement.type to navigation calls or
 * event-bus posts.
 */
package com.velmero.muse.dialog_fragment;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.event.ActionEvent;
import com.velmero.muse.model.entitiy.AdvertisementModel;
import com.velmero.muse.model.entitiy.ExerciseModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.utils.log.LogUtils;

public class AdvertisementDialogFragment extends DialogFragment {

    @BindView(R.id.img_close)
    ImageView close;
    @BindView(R.id.img_adv)
    ImageView advImg;

    View rootView;
    Unbinder unbinder;
    AdvertisementModel advertisement;

    /**
     * The model travels through the arguments Bundle under the key "AdvertisementModel", so it
     * must be Serializable; bindAdvertisement reads it back under the same key.
     */
    public static AdvertisementDialogFragment newInstance(AdvertisementModel advertisement) {
        AdvertisementDialogFragment fragment = new AdvertisementDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("AdvertisementModel", advertisement);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AdvertisementDialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // getDialog() is used here for window gravity and outside-touch cancelling; rootView is
        // reassigned below to the inflated layout.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        getDialog().setCanceledOnTouchOutside(true);

        rootView = inflater.inflate(R.layout.dialog_advertisement, container, false);
        // Binding has to follow inflation and precede bindAdvertisement, which writes into advImg.
        unbinder = ButterKnife.bind(this, rootView);
        bindAdvertisement();
        return rootView;
    }

    private void bindAdvertisement() {
        // advertisement is set here and read later by handleAdvertisementAction, so a tap can only
        // act after onCreateView has run.
        advertisement = (AdvertisementModel) getArguments().getSerializable("AdvertisementModel");
        int defaultValue = (int) getResources().getDimension(R.dimen.x20);
        ImageLoader.getInstance().loadAvatar(defaultValue, advertisement.image, advImg);
    }

    @OnClick({R.id.img_close, R.id.img_adv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                dismiss();
                break;
            case R.id.img_adv:
                handleAdvertisementAction();
                break;
        }
    }

    /**
     * Each branch matches one type value. Values 4, 5, 6 and 9 post ActionEvent codes 10, 12, 11
     * and 13, and a type outside 1 to 9 does nothing but close the dialog.
     */
    public void handleAdvertisementAction() {
        LogUtils.d("advertisementModel",advertisement.toString());
        if (advertisement.type == 1) { // 跳转H5
            AppNavigator.getInstance().openWebView(getContext(), advertisement.value);
        } else if (advertisement.type == 2) { //跳转VIP
            AppNavigator.getInstance().openVip(getActivity());
        } else if (advertisement.type == 3) { //跳转音频
            try {
                ExerciseModel exercise = new ExerciseModel();
                // For type 3, value must parse as an integer id, e.g. "42" opens exercise 42
                // titled with subValue. A parse failure is caught and printed, and the dialog
                // still closes.
                exercise.setId(Integer.parseInt(advertisement.value));
                exercise.setTitle(advertisement.subValue);
                AppNavigator.getInstance().openExerciseDetail(getActivity(), exercise);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (advertisement.type == 4) {
            EventBusUtils.post(new ActionEvent(10));
        } else if (advertisement.type == 5) {
            EventBusUtils.post(new ActionEvent(12));
        } else if (advertisement.type == 6) {
            EventBusUtils.post(new ActionEvent(11));
        } else if (advertisement.type == 7) { //播放录音
            try {
                // Types 7 and 8 also parse value as an integer; a failed parse or a failing
                // navigation call is caught and printed without stopping the dismiss below.
                AppNavigator.getInstance().playVoiceById(getActivity(), Integer.parseInt(advertisement.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (advertisement.type == 8) { //跳转计划详情
            try {
                AppNavigator.getInstance().openPlanDetail(getActivity(), Integer.parseInt(advertisement.value));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (advertisement.type == 9) {
            EventBusUtils.post(new ActionEvent(13));
        }
        // Reached after every branch, including caught exceptions, so any tap on the image closes
        // the dialog.
        dismiss();
    }
}
