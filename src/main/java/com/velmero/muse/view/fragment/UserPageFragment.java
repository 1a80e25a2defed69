/*
 * Inflates the user page layout and binds its views with ButterKnife. It reads userKey from the
 * arguments and asks UserPageRequestViewModel to load that page. Two LiveData streams observed
 * with the view's lifecycle feed showUserPage, which sets title, dynamics count and cover, and
 * showMessage, which shows toasts. onClick sends follow to the ViewModel, profile editing to
 * AppNavigator and cover picking to Matisse. onDestroyView releases the ButterKnife binding.
 */
package com.velmero.muse.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.velmero.muse.R;
import com.velmero.muse.bridge.request.UserPageRequestViewModel;
import com.velmero.muse.model.entitiy.UserPageModel;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.GlideImageEngine;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.flexible.FakeCoordinatorFlexibleLayout;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

/**
 * The head of a user page in a fragment, on UserPageActivity's layout: cover, name in the title
 * bar and the number of dynamics for the user named by the "userKey" argument, with follow, edit
 * profile and change cover.
 */
public class UserPageFragment extends BaseFragment {

    /**
     * The request code UserPageActivity answers by cropping the picked cover.
     */
    private static final int REQUEST_CLIP_IMAGE = 0x01;

    MuseToolBar museToolBar;
    TextView dynamicsNumTv;
    ImageView bg;
    FakeCoordinatorFlexibleLayout flexibleLayout;
    RelativeLayout header;

    private Unbinder unbinder;
    private UserPageRequestViewModel requestViewModel;
    private String userKey;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_user_page, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Without arguments userKey stays null, and that null is what loadUserPage and
        // toggleFollow receive.
        userKey = getArguments() == null ? null : getArguments().getString("userKey");
        // A zero count is shown until the page loads; showUserPage later writes e.g. "动态（12）" for
        // a rateNum of 12.
        dynamicsNumTv.setText("动态（0）");
        requestViewModel = new ViewModelProvider(this).get(UserPageRequestViewModel.class);
        // Observing with the view lifecycle stops updates once the view is destroyed and avoids
        // duplicate observers when the view is rebuilt.
        requestViewModel.getUserPage().observe(getViewLifecycleOwner(), this::showUserPage);
        requestViewModel.getMessage().observe(getViewLifecycleOwner(), this::showMessage);
        requestViewModel.loadUserPage(userKey);
        return view;
    }

    private void showUserPage(UserPageModel model) {
        museToolBar.getTitleBarView().setTitle(model.nickname);
        dynamicsNumTv.setText("动态（" + model.rateNum + "）");
        // An empty background keeps whatever cover is already shown.
        if (!TextUtils.isEmpty(model.background)) {
            ImageLoader.getInstance().loadCenterCrop(model.background, bg);
        }
    }

    private void showMessage(Pair<Integer, String> message) {
        // Messages with empty text show nothing; first is passed unchanged as ToastUtils2's second
        // argument.
        if (!TextUtils.isEmpty(message.second)) {
            ToastUtils2.showToast(getHostActivity(), message.first, message.second);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.follow_btn:
                // Follow state is toggled for the same userKey the page was loaded with.
                requestViewModel.toggleFollow(userKey);
                break;
            case R.id.modify_btn:
                AppNavigator.getInstance().openModifyUserInfo(getHostActivity());
                break;
            // Matisse is set for one image only, with camera capture turned off, and tied to
            // REQUEST_CLIP_IMAGE.
            case R.id.modify_bg:
                // The picked picture goes back to the host activity, which crops and uploads it.
                Matisse.from(getHostActivity())
                        .choose(MimeType.ofImage()).countable(true).capture(false)
                        .captureStrategy(new CaptureStrategy(true, "com.velmero.muse.fileProvider"))
                        .maxSelectable(1).thumbnailScale(0.85f).imageEngine(new GlideImageEngine())
                        .forResult(REQUEST_CLIP_IMAGE);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbinder is null when the view was never created, hence the check before unbind.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
