/*
 * Builds a shareable check-in card from an IModel passed in the launching intent. It fills either
 * the personal totals layout (TYPE_MINE) or the per-practice layout, which has a title, a
 * duration, a count and a background chosen by bgNum. The injected ClockInPresenter loads avatar
 * and nickname and takes screenshots; its results come back through the ClockInView callbacks
 * (showAvatar, showNickname, showScreenshot, showError, showSavedFile, onSaveFailed). Sharing runs
 * share, then the presenter capture, then showScreenshot, then showShareDialog. The dialog's save
 * action asks for storage permission before the presenter writes a screenshot of the card to
 * storage.
 */
package com.velmero.muse.view.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.dialog.ShareDialog;
import com.velmero.muse.model.entitiy.IModel;
import com.velmero.muse.model.entitiy.MediEverydayModel;
import com.velmero.muse.model.entitiy.MineHomeInfo;
import com.velmero.muse.model.entitiy.MusePlayModel;
import com.velmero.muse.model.entitiy.PlanPlayModel;
import com.velmero.muse.model.entitiy.PolyVidModel;
import com.velmero.muse.presenter.ClockInPresenter;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.ScreenUtils2;
import com.velmero.muse.utils.TimeUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.view.activity.webview.entity.ShareModel;
import com.velmero.muse.view.widget.CircleImageView;

import java.io.File;
import java.io.FileNotFoundException;

import javax.inject.Inject;

public class ClockInActivity extends BaseActivity implements ClockInPresenter.ClockInView {

    /**
     * Values for the fromWhere extra. initViews compares against them to pick the layout and to
     * choose which IModel subclass the model is cast to.
     */
    public static final int TYPE_MINE = 1;
    public static final int TYPE_MUSE = 2;
    public static final int TYPE_VOICE = 3;
    public static final int TYPE_PLAN = 4;
    public static final int TYPE_FREE = 6;
    public static final int TYPE_EVERYDAY = 7;


    @Inject
    ClockInPresenter presenter;
    @BindView(R.id.clock_in_close_img)
    ImageView closeBtn;
    @BindView(R.id.clock_in_avatar_img)
    ImageView userAvatar;
    @BindView(R.id.clock_in_nickname_tv)
    TextView userNickName;
    @BindView(R.id.clock_in_total_learning_time_tv)
    TextView totalLearningTimeTv;
    @BindView(R.id.clock_in_today_time_tv)
    TextView todayLearningTimeTv;
    @BindView(R.id.clock_in_total_learning_days_tv)
    TextView totalLearningDaysTv;
    @BindView(R.id.clock_in_qr_code_img)
    ImageView qrcode;
    @BindView(R.id.clock_in_share_btn)
    AppCompatButton shareBtn;
    @BindView(R.id.clock_in_type_content_rlyt)
    LinearLayout typeContentRlyt;
    @BindView(R.id.clock_in_type_2_content_llyt)
    LinearLayout type2ContentLLyt;
    @BindView(R.id.clock_in_type_2_avatar)
    CircleImageView type2Avatar;
    @BindView(R.id.clock_in_type_2_nickname)
    TextView type2NickName;
    @BindView(R.id.clock_in_card)
    CardView card;
    @BindView(R.id.clock_in_card_bg)
    ImageView bg;
    @BindView(R.id.clock_in_type_2_practise_time_tv)
    TextView type2PractiseTime;
    @BindView(R.id.clock_in_type_2_practise_num)
    TextView typePractiseNum;

    @BindView(R.id.clock_in_type_2_excericise_title)
    TextView type2ExericiseTitle;

    @BindView(R.id.clock_in_type_2_unit_tv)
    TextView unitTv;
    @BindView(R.id.clock_in_muse_action_llyt)
    LinearLayout museActionLlyt;
    @BindView(R.id.clock_in_action_tv)
    TextView actionTv;
    /**
     * shareDialog and shareBitmap stay null until the first screenshot arrives in showShareDialog;
     * share() checks them to decide whether to capture again.
     */
    ShareDialog shareDialog;
    Bitmap shareBitmap;
    IModel model;
    int fromWhere;
    /**
     * Starts at 1 and is replaced by the intent extra in initViews; it selects the card background
     * only in the non-TYPE_MINE layout.
     */
    int bgNum = 1;

    /**
     * The concrete class of model must match fromWhere, because initViews casts it without
     * checking, for example MineHomeInfo for TYPE_MINE or PlanPlayModel for TYPE_PLAN.
     * practiseDays is read only for the non-TYPE_MINE layouts.
     */
    public static Intent newIntent(Context context, int fromWhere, IModel model, int practiseDays, int bgNum) {
        Intent intent = new Intent(context, ClockInActivity.class);
        intent.putExtra("IModel", model);
        intent.putExtra("fromWhere", fromWhere);
        intent.putExtra("practiseDays", practiseDays);
        intent.putExtra("bgNum", bgNum);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come first because presenter is null until then. setView must run before
        // loadData so the presenter has a view to call back into.
        getActivityComponent().inject(this);
        presenter.setView(this);
        setContentView(R.layout.activity_clock_in);
        // Binding needs the layout already set, since it looks views up from the window; initViews
        // then relies on every bound field being non-null.
        ButterKnife.bind(this);
        initViews();
        loadData();
    }

    private void initViews() {
        // Only the numeric fields get this font; labels keep the layout's default typeface.
        typePractiseNum.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
        totalLearningTimeTv.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
        todayLearningTimeTv.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
        totalLearningDaysTv.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));
        type2PractiseTime.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.dharmat_ype_bebas_kai));

        model = (IModel) getIntent().getSerializableExtra("IModel");
        // A missing fromWhere extra falls back to 1, so the activity then renders the TYPE_MINE
        // layout and casts model to MineHomeInfo.
        fromWhere = getIntent().getIntExtra("fromWhere", 1);
        bgNum = getIntent().getIntExtra("bgNum", 1);

        if (fromWhere == TYPE_MINE) {
            type2ContentLLyt.setVisibility(View.GONE);
            userAvatar.setVisibility(View.VISIBLE);
            typeContentRlyt.setVisibility(View.VISIBLE);
            // Integer division by 60 drops the remainder, so a stored value of 3725 is shown as
            // 62.
            totalLearningTimeTv.setText(String.valueOf(((MineHomeInfo) model).totalLearningTime / 60));
            todayLearningTimeTv.setText(String.valueOf(((MineHomeInfo) model).todayLearningTime / 60));
            totalLearningDaysTv.setText(String.valueOf(((MineHomeInfo) model).totalLearnDays));
        } else {

            int matchWidth, matchHeight;
            userAvatar.setVisibility(View.GONE);
            typeContentRlyt.setVisibility(View.GONE);
            type2ContentLLyt.setVisibility(View.VISIBLE);
            // The count comes straight from the practiseDays extra; if the caller omitted it, 0 is
            // shown.
            typePractiseNum.setText(String.valueOf(getIntent().getIntExtra("practiseDays", 0)));


            // Each branch casts model to its own class, so a mismatched model throws
            // ClassCastException here. A fromWhere value matching no branch leaves the title, time
            // and unit at their layout defaults.
            if (fromWhere == TYPE_MUSE) {
                museActionLlyt.setVisibility(View.VISIBLE);
                actionTv.setVisibility(View.GONE);
                type2ExericiseTitle.setText(((MusePlayModel) model).getMeditatingInfo().getTitle());
                // The play time is multiplied by 1000 before formatting, so a value of 90 is
                // passed in as 90000.
                type2PractiseTime.setText(TimeUtils.formatDurationHmsFixed(((MusePlayModel) model).getPlayTime() * 1000));
                unitTv.setText("次练习");
            } else if (fromWhere == TYPE_VOICE) {
                actionTv.setVisibility(View.VISIBLE);
                museActionLlyt.setVisibility(View.GONE);
                type2ExericiseTitle.setText(((PolyVidModel) model).voiceInfo.getTitle());
                type2PractiseTime.setText(TimeUtils.formatDurationHmsFixed(((PolyVidModel) model).voiceInfo.getPlayTimes() * 1000));
                unitTv.setText("天练习");
                actionTv.setText("听声音");
            } else if (fromWhere == TYPE_PLAN) {
                actionTv.setVisibility(View.VISIBLE);
                museActionLlyt.setVisibility(View.GONE);
                type2ExericiseTitle.setText(((PlanPlayModel) model).planTitle);
                type2PractiseTime.setText(TimeUtils.formatDurationHmsFixed(((PlanPlayModel) model).playTime * 1000));
                unitTv.setText("天练习");
                actionTv.setText("参与计划");
            } else if (fromWhere == TYPE_FREE) {
                actionTv.setVisibility(View.VISIBLE);
                museActionLlyt.setVisibility(View.GONE);
                type2ExericiseTitle.setVisibility(View.GONE);
                type2PractiseTime.setText(TimeUtils.formatDurationHmsFixed(((PolyVidModel) model).voiceInfo.getPlayTimes() * 1000));
                unitTv.setText("天练习");
                actionTv.setText("自由练习");
            } else if (fromWhere == TYPE_EVERYDAY) {
                actionTv.setVisibility(View.VISIBLE);
                museActionLlyt.setVisibility(View.GONE);
                type2ExericiseTitle.setVisibility(View.GONE);
                type2PractiseTime.setText(TimeUtils.formatDurationHmsFixed(((MediEverydayModel) model).getPlayTime() * 1000));
                unitTv.setText("天练习");
                actionTv.setText("每日冥想");
            }

            int imgResId;

            // bgNum values 1 to 18 map to the background with the same number; any other value,
            // including 0 or a negative number, uses the default background.
            switch (bgNum) {
                case 1: {
                    imgResId = R.mipmap.bg_clock_in_1;
                    break;
                }
                case 2: {
                    imgResId = R.mipmap.bg_clock_in_2;
                    break;
                }
                case 3: {
                    imgResId = R.mipmap.bg_clock_in_3;
                    break;
                }
                case 4: {
                    imgResId = R.mipmap.bg_clock_in_4;
                    break;
                }
                case 5: {
                    imgResId = R.mipmap.bg_clock_in_5;
                    break;
                }
                case 6: {
                    imgResId = R.mipmap.bg_clock_in_6;
                    break;
                }
                case 7: {
                    imgResId = R.mipmap.bg_clock_in_7;
                    break;
                }
                case 8: {
                    imgResId = R.mipmap.bg_clock_in_8;
                    break;
                }
                case 9: {
                    imgResId = R.mipmap.bg_clock_in_9;
                    break;
                }
                case 10: {
                    imgResId = R.mipmap.bg_clock_in_10;
                    break;
                }
                case 11: {
                    imgResId = R.mipmap.bg_clock_in_11;
                    break;
                }
                case 12: {
                    imgResId = R.mipmap.bg_clock_in_12;
                    break;
                }

                case 13: {
                    imgResId = R.mipmap.bg_clock_in_13;
                    break;
                }
                case 14: {
                    imgResId = R.mipmap.bg_clock_in_14;
                    break;
                }
                case 15: {
                    imgResId = R.mipmap.bg_clock_in_15;
                    break;
                }
                case 16: {
                    imgResId = R.mipmap.bg_clock_in_16;
                    break;
                }
                case 17: {
                    imgResId = R.mipmap.bg_clock_in_17;
                    break;
                }

                case 18: {
                    imgResId = R.mipmap.bg_clock_in_18;
                    break;
                }
                default: {
                    imgResId = R.mipmap.bg_clock_in;
                    break;
                }
            }
            // Worked example: on a 1080 px wide screen at density 3, 60 dp is 180 px, so the width
            // is 900 and the card height becomes (int)(900 * 1.53) = 1377.
            matchWidth = ScreenUtils2.getScreenWidth(getActivity()) - com.uuzuche.lib_zxing.DisplayUtil.dip2px(getActivity(), 60.0F);
            matchHeight = (int) (matchWidth * 1.53);
            // The cast requires the card's parent to be a RelativeLayout. Only the height is
            // changed; the width is left to the layout.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) card.getLayoutParams();
            layoutParams.height = matchHeight;
            card.setLayoutParams(layoutParams);
            bg.setImageResource(imgResId);
        }
    }

    /**
     * Both calls report back through showAvatar and showNickname, which update the avatar and name
     * views of both layouts.
     */
    private void loadData() {
        presenter.loadAvatar(getActivity());
        presenter.loadNickname();
    }

    @OnClick({R.id.clock_in_close_img, R.id.clock_in_share_btn})
    public void onViewClicked(View view) {
        // A rapid repeat tap on the same view id is dropped before any action runs, so share()
        // cannot start two captures from a double tap.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.clock_in_close_img: {
                finish();
                // Passing 0 for both animations finishes without a transition; onBackPressed does
                // the same so back and the close button look alike.
                overridePendingTransition(0, 0);
                break;
            }
            case R.id.clock_in_share_btn: {
                share();
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void showAvatar(Bitmap bitmap) {
        // A null bitmap leaves the current images in place. Both avatar views are set because the
        // visible one depends on which layout initViews chose.
        if (bitmap != null) {
            userAvatar.setImageBitmap(bitmap);
            type2Avatar.setImageBitmap(bitmap);
        }
    }

    @Override
    public void showNickname(String name) {
        userNickName.setText(name);
        type2NickName.setText(name);
    }

    /**
     * The first tap captures the card through the presenter, and the result arrives in
     * showScreenshot or showError. Later taps reopen the same dialog without taking a new
     * screenshot.
     */
    private void share() {
        if (shareBitmap == null) {
            showCancelableLoading("", false);
            presenter.saveScreenshotBitmap(card);
            return;
        }

        if (shareDialog != null) {
            shareDialog.show();
        } else {
            showCancelableLoading("", false);
            presenter.saveScreenshotBitmap(card);
        }
    }


    /**
     * Caching the bitmap here lets later share() calls reopen the same dialog. Among the isHide
     * flags, only the copy flag is 1; every other flag is 0. The listeners are attached before
     * show() so they are active from the first display.
     */
    private void showShareDialog(Bitmap bitmap) {
        this.shareBitmap = bitmap;
        ShareModel model = new ShareModel();
        model.isHideCopy = 1;
        model.isHideQQ = 0;
        model.isHideQQZone = 0;
        model.isHideSaveImage = 0;
        model.isHideWeibo = 0;
        model.isHideWeixin = 0;
        model.isHideWxCircle = 0;
        model.type = 1;
        model.image = bitmap;
        shareDialog = new ShareDialog(this, model);
        shareDialog.showAtBottom();
        shareDialog.setSaveImageListener(this::requestStoragePermission);
        shareDialog.setSuccessListener(this::onShareDone);
        shareDialog.show();
    }

    /**
     * Both write and read storage permissions are requested; onStoragePermissionGranted runs only
     * once they are granted.
     */
    private void requestStoragePermission() {
        PermissionUtils.requestPermission(getActivity(),
                "保存图片需要获得你的许可，请点击「下一步」",
                this::onStoragePermissionGranted,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
    }

    /**
     * This saves a new capture of the live card view, not the cached shareBitmap; the outcome
     * arrives in showSavedFile or onSaveFailed.
     */
    private void onStoragePermissionGranted() {
        generateCardBitmap(card);
    }

    /**
     * Any share reported as successful closes the check-in screen, whatever the platform.
     */
    private void onShareDone(ShareDialog dialog, SHARE_MEDIA platform) {
        finish();
    }

    @Override
    public void showScreenshot(Bitmap bitmap) {
        // This dismisses the loading indicator that share() showed before asking for the capture.
        dismissLoading();
        showShareDialog(bitmap);
    }

    @Override
    public void showError(Throwable e) {
        // shareBitmap stays null on failure, so the next tap on share retries the capture instead
        // of opening a dialog.
        dismissLoading();
        ToastUtils2.showToast(getActivity(), 3, "分享失败");
    }

    @Override
    public void showSavedFile(File file) {
        ToastUtils2.showToast(getActivity(), 2, "保存成功");
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    file.getAbsolutePath(), file.getName(), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://" + file.getAbsolutePath())));
    }


    @Override
    public void onSaveFailed() {
        ToastUtils2.showToast(getActivity(), 3, "保存失败");
    }

    /**
     * The presenter gets this activity as well as the view, and does the actual writing.
     */
    private void generateCardBitmap(View view) {
        presenter.saveScreenshotToStorage(this, view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every activity result is passed to UMShareAPI after the default handling, so the share
        // SDK can finish flows it started from the dialog.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
