/*
 * Shows the signed-in user's profile (avatar, nickname, gender, region, introduction, age) from
 * UserSession and lets each row be edited through a dialog, picker or crop screen. Chosen values
 * go to the injected UserInfoPresenter. Its view callbacks re-read the base model from
 * UserSession, redraw only the changed row, dismiss the matching dialog, and for some fields post
 * EventBus messages to other screens. A new avatar is picked with Matisse, cropped by
 * ClipImageActivity, compressed, written to the cache directory and then uploaded. Static and
 * instance helpers also turn image Uris into file-system paths, with a reflective FileProvider
 * lookup as the last resort.
 */
package com.velmero.muse.view.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.velmero.muse.R;
import com.velmero.muse.presenter.UserInfoPresenter;
import com.velmero.muse.dialog.DateSelectDialog;
import com.velmero.muse.dialog.RegionSelectDialog;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.entitiy.UserMuseBaseModel;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.GlideImageEngine;
import com.velmero.muse.utils.ImageFileUtils;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.StringUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.base.LoadingView;
import com.velmero.muse.view.fragment.ExerciseFragment;
import com.velmero.muse.view.fragment.MineFragment;
import com.velmero.muse.view.widget.CircleImageView;
import com.velmero.muse.view.widget.MuseToolBar;
import com.velmero.muse.view.widget.clip.ClipImageActivity;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

//修改个人信息
@SuppressLint("NonConstantResourceId")
public class ModifyUserInfoActivity extends BaseActivity implements TextWatcher, View.OnClickListener, UserInfoPresenter.UserInfoView {


    /**
     * ButterKnife fills these view fields from activity_modify_user_info during onCreate, so they
     * are null until ButterKnife.bind has run.
     */
    @BindView(R.id.toolbar)
    MuseToolBar toolbar;
    @BindView(R.id.avatar_text)
    TextView avatarText;
    @BindView(R.id.user_avatar)
    CircleImageView userAvatar;
    @BindView(R.id.iv_arrow)
    ImageView ivArrow;
    @BindView(R.id.user_avatar_layout)
    RelativeLayout userAvatarLayout;
    @BindView(R.id.nick_name_text)
    TextView nickNameText;
    @BindView(R.id.nick_name)
    TextView nickName;
    @BindView(R.id.nick_name_layout)
    LinearLayout nickNameLayout;
    @BindView(R.id.sex_text)
    TextView sexText;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.sex_layout)
    LinearLayout sexLayout;
    @BindView(R.id.region_text)
    TextView regionText;
    @BindView(R.id.region)
    TextView region;
    @BindView(R.id.region_layout)
    LinearLayout regionLayout;
    @BindView(R.id.introduction_text)
    TextView introductionText;
    @BindView(R.id.introduction)
    TextView introduction;
    @BindView(R.id.introduction_layout)
    LinearLayout introductionLayout;
    @BindView(R.id.age_text)
    TextView ageText;
    @BindView(R.id.age)
    TextView age;
    @BindView(R.id.age_layout)
    LinearLayout ageLayout;
    /**
     * The dialogs below are built lazily on first open and reused after that. The presenter
     * callbacks call dismiss on these fields directly, so they rely on the matching show method
     * having created the dialog.
     */
    private Dialog nickNameDialog = null;
    private EditText nickNameEdit = null;
    private Dialog introduceDialog = null;
    private EditText introduceEdit = null;
    private Dialog sexDialog = null;
    private RegionSelectDialog regionDialog;
    private DateSelectDialog birthdayDialog;
    /**
     * userModel is only checked for presence; every displayed value comes from userBaseModel,
     * which is re-read from UserSession after each successful update.
     */
    private UserModel userModel;
    private UserMuseBaseModel userBaseModel;
    /**
     * Passed to Matisse.forResult and matched again in onActivityResult to tell the picker result
     * apart from the crop result.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1000;
    /**
     * The weighted limit in afterTextChanged is 2 * maxLength, i.e. 240 units, where a char at or
     * above 0x80 costs 2 and any other char costs 1.
     */
    private int maxLength = 120;
    public static Intent newIntent(Context context) {
        return new Intent(context, ModifyUserInfoActivity.class);
    }
    /**
     * Filled by getActivityComponent().inject in onCreate; it stays null before that call.
     */
    @Inject
    UserInfoPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        // Injection must come before attachView, which uses the presenter, and binding must come
        // before loadUserInfo, which writes into the bound views.
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        presenter.attachView(this);

        initToolbar();
        loadUserInfo();

        // Storage permissions are asked for up front with an empty callback; the avatar row asks
        // again and opens the picker in its callback.
        PermissionUtils.request(this, "更换头像需要获得你的许可，请点击「下一步」", new Runnable() {
            @Override
            public void run() {

            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);



    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    private void initToolbar() {
        // The toolbar's left button behaves like the system back key.
        toolbar.getTitleBarView().setOnClickLeftListener(this::onBackClicked);
    }

    private void loadUserInfo() {
        // If either session model is missing, the method stops before touching any view, so every
        // row keeps its layout defaults.
        if (loadUserModel()) return;
        if (loadUserBaseModel()) return;
        showAvatar();
        showNickName();
        showSex();
        showRegion();
        showIntroduction();
        showAge();
    }

    /**
     * Returns true when the user is missing, meaning "stop loading", the reverse of a success
     * flag.
     */
    private boolean loadUserModel() {
        userModel = UserSession.getInstance().getUser();
        if (userModel == null) return true;
        return false;
    }

    private boolean loadUserBaseModel() {
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        if (userBaseModel == null) return true;
        return false;
    }



    private void showAvatar() {
        ImageLoader.getInstance().load(userBaseModel.avatar, userAvatar);
    }

    private void showNickName() {
        nickName.setText(userBaseModel.nickname);
    }

    private void showAge() {
        // getAge() returns -1 for an unset age, which shows the placeholder text; any other value
        // is shown as its decimal string.
        age.setText(userBaseModel.getAge() == -1 ? "未填写" : userBaseModel.getAge() + "");
    }

    private void showSex() {
        sex.setText(userBaseModel.getGenderDisplay());
    }

    private void showRegion() {
        region.setText(userBaseModel.getRegion());
    }

    private void showIntroduction() {
        introduction.setText(userBaseModel.intro);
    }

    @OnClick({R.id.age_layout, R.id.introduction_layout, R.id.nick_name_layout, R.id.region_layout, R.id.sex_layout, R.id.user_avatar_layout})
    public void onViewClicked(View view) {
        // Repeated taps on the same row id are dropped by ClickThrottle before any dialog opens.
        if (ClickThrottle.isRapidKeyClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.age_layout:
                showBirthdayDialog();
                break;
            case R.id.introduction_layout:
                showIntroduceDialog();
                break;
            case R.id.nick_name_layout:
                showNickNameDialog();
                break;
            case R.id.region_layout:
                showRegionDialog();
                break;
            case R.id.sex_layout:
                showSexDialog();
                break;
            case R.id.user_avatar_layout:
                PermissionUtils.request(this, "更换头像需要获得你的许可，请点击「下一步」", new Runnable() {
                    @Override
                    public void run() {
                        // Picker setup: images only, at most one selection, camera capture off;
                        // the capture strategy still names the app's FileProvider authority.
                        Matisse.from(ModifyUserInfoActivity.this.getActivity())
                                .choose(MimeType.ofImage())
                                .countable(true)
                                .capture(false).captureStrategy(new CaptureStrategy(true, "com.velmero.muse.fileProvider"))
                                .maxSelectable(1)
                                .thumbnailScale(0.85f)
                                .imageEngine(new GlideImageEngine())
                                .forResult(REQUEST_CODE_PICK_IMAGE);

                    }
                }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

                break;

        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Two stages in sequence: the picker result starts the crop screen, and the crop result
        // (checked second) starts the upload.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PICK_IMAGE) {
            if (data != null) {
                List<Uri> result = Matisse.obtainResult(data);

                // With maxSelectable(1), the first Uri is the single picked image.
                ClipImageActivity.startForResult(this, result.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == ClipImageActivity.REQUEST_CODE_CLIP && data != null) {
            Uri uri = data.getData();
            if (uri == null) {
                ToastUtils2.showWarning(this, "选择图片文件出错");
                return;
            }
            // The cropped image is compressed to a stream; a null stream ends the flow with a
            // warning and nothing is written.
            InputStream isBm = ImageFileUtils.compressImageStream(this, uri);
            if (isBm == null) {
                ToastUtils2.showWarning(this, "图片处理失败，请重新上传！");
                return;
            }
            // A fixed name in the cache directory means each new avatar overwrites the previous
            // file.
            File saveImg = new File(getCacheDir(), "avatar.png");
            if (!saveImg.exists()) {
                try {

                    // A failed createNewFile is only logged; the write below then decides whether
                    // the upload happens.
                    saveImg.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The upload starts only when the whole stream was written; on a failed write nothing
            // is shown to the user.
            boolean isSuccess = FileIOUtils.writeFileFromIS(saveImg, isBm);
            if (isSuccess) {
                presenter.updateUserAvatar(saveImg);
            }

        }
        // super runs for every request code, including the two handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }



    @Override
    public LoadingView getLoadingView() {
        // The activity itself is returned as the loading view the presenter drives.
        return this;
    }

    /**
     * Called by the presenter after an avatar upload: reloads the base model, redraws the avatar
     * and notifies three screens.
     */
    @Override
    public void getLoadingView2() {
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showAvatar();

        // Each post carries only the target screen's simple class name as its message string.
        EventBusUtils.post(MineFragment.class.getSimpleName());
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(SettingActivity.class.getSimpleName());
    }

    @Override
    public void onNicknameUpdated() {
        //修改昵称
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showNickName();
        // Dismissing triggers onNickNameDismiss, which toggles the soft keyboard.
        nickNameDialog.dismiss();

        EventBusUtils.post(MineFragment.class.getSimpleName());
        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
        EventBusUtils.post(SettingActivity.class.getSimpleName());

    }

    /**
     * Unlike the nickname and avatar callbacks, this one sends no EventBus messages.
     */
    @Override
    public void onIntroduceUpdated() {
        //刷新简介
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showIntroduction();
        introduceDialog.dismiss();

    }

    @Override
    public void onBirthdayUpdated() {
        //更新年龄
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showAge();
        birthdayDialog.dismiss();
    }

    @Override
    public void onGenderUpdated() {
        //更新性别
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showSex();
        sexDialog.dismiss();
    }

    /**
     * Called after the region chosen in showRegionDialog has been saved by the presenter.
     */
    @Override
    public void onAreaUpdated() {
        userBaseModel = UserSession.getInstance().getMuseBaseInfo();
        showRegion();
        regionDialog.dismiss();
    }


    /**
     * A path ending in ".jpg" loses its first segment, e.g. "/external/storage/a.jpg" becomes
     * "/storage/a.jpg"; any other Uri is resolved through the media DATA column of the first row.
     */
    public String getPathFromUri(Uri uri) {
        String path = uri.getPath();
        if (path.endsWith(".jpg")) {
            System.out.println("path-->" + stripFirstSegment(path));
            return stripFirstSegment(path);
        } else {
            // Only the first row of the query result is read.
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
            cursor.moveToFirst();
            int column_index = cursor.getColumnIndex(proj[0]);
            String imagePath = cursor.getString(column_index);
            cursor.close();

            return imagePath;
        }
    }

    /**
     * Expects input starting with '/', so strings[0] is empty and strings[1] is the first segment.
     * For "/external/x.jpg", strings[1] is "external" (8 chars) and substring(9) gives "/x.jpg".
     */
    private String stripFirstSegment(String input) {
        String[] strings = input.split("/");
        return input.substring(strings[1].length() + 1);
    }

    public String getRealPathFromUri(Uri contentUri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        // managedQuery hands the cursor to the activity to manage, so it is not closed here.
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String abspath = cursor.getString(column_index);
        return abspath;
    }

    /**
     * Tries the cheap sources first: a scheme-less or file Uri uses its own path, a content Uri is
     * queried for the DATA column. Only when those leave the path empty does it fall back to the
     * FileProvider lookup. Returns null only for a null Uri.
     */
    public static String getFilePath(final Context context, final Uri uri) {
        String selection = null;
        String[] selectionArgs = null;
        String path = null;
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null)
            path = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.ImageColumns.DATA}, selection, selectionArgs, null);
            // A null cursor, an empty result or a missing DATA column all leave path null, which
            // sends control to the fallback below.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (columnIndex > -1) {
                        path = cursor.getString(columnIndex);
                    }
                }
                cursor.close();
            }
        }
        if (StringUtils2.isEmpty(path)) {
            return getPathFromFileProvider(context, uri);
        }
        return path;
    }

    // 通过 FileProvider 内部的路径策略反射解析文件路径
    private static String getPathFromFileProvider(Context context, Uri uri) {

        // Finds the installed provider whose authority matches the Uri. If its class is
        // FileProvider, the provider's private static getPathStrategy is called reflectively and
        // its PathStrategy maps the Uri back to a File.
        try {
            // Every installed package is listed with its providers, because the Uri's authority
            // may belong to any app.
            List<PackageInfo> packInfos = context.getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);

            if (packInfos != null) {
                String className = FileProvider.class.getName();
                for (PackageInfo packInfo : packInfos) {
                    ProviderInfo[] providerInfos = packInfo.providers;

                    if (providerInfos != null) {
                        for (ProviderInfo providerInfo : providerInfos) {
                            // A null authority throws here, and the outer catch turns that into
                            // the empty-string result.
                            if (uri.getAuthority().equals(providerInfo.authority)) {
                                if (providerInfo.name.equalsIgnoreCase(className)) {
                                    Method method = null;
                                    try {
                                        method = FileProvider.class.getDeclaredMethod("getPathStrategy", Context.class, String.class);
                                        method.setAccessible(true);
                                        Object pathStrategy = method.invoke(null, context, uri.getAuthority()); // 静态方法，不需要实例
                                        if (pathStrategy != null) {
                                            // PathStrategy is a nested type, so it is loaded by
                                            // its binary name with '$' and its getFileForUri
                                            // method is made accessible.
                                            Method getFileForUriMethod = Class.forName(FileProvider.class.getName() + "$PathStrategy").getDeclaredMethod("getFileForUri", Uri.class);
                                            getFileForUriMethod.setAccessible(true);
                                            Object invoke = getFileForUriMethod.invoke(pathStrategy, uri);
                                            if (invoke instanceof File) {
                                                String filePath = ((File) invoke).getAbsolutePath();
                                                return filePath;
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // The first provider with a matching authority ends the scan of
                                // that package's providers, whether or not it was a FileProvider;
                                // the outer loop then moves on to the next package.
                                break;
                            }

                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns an empty string, not null, when no provider resolves the Uri or any step throws.
        return "";
    }

    //昵称
    private void showNickNameDialog() {
        // First open inflates and wires the dialog; later opens only show it again and refocus the
        // edit field.
        if (nickNameDialog == null) {
            nickNameDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            View mView = getLayoutInflater().inflate(R.layout.dialog_nick_name, null);
            TextView mBtnCancel = mView.findViewById(R.id.btn_cancel);
            mBtnCancel.setOnClickListener(this);
            // doneButton is shared with the introduction dialog, so it holds whichever dialog's
            // button was bound last.
            doneButton = mView.findViewById(R.id.btn_done);
            doneButton.setOnClickListener(this);
            nickNameEdit = mView.findViewById(R.id.nick_name_et);
            nickNameDialog.setContentView(mView);
            nickNameDialog.setOnDismissListener(ModifyUserInfoActivity::onNickNameDismiss);
            nickNameDialog.show();
            // Window gravity and animation are applied after show, on the dialog's live window.
            setupDialogWindow(nickNameDialog.getWindow(), Gravity.BOTTOM, R.style.dialog_from_bottom_anim);
            nickNameEdit.requestFocus();
        } else {
            nickNameDialog.show();
            nickNameEdit.requestFocus();
        }
        // The keyboard is toggled 100 ms later on a Timer thread, after the edit field has taken
        // focus. Each open creates a new Timer, which is cancelled once its task has run.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 100);

        // Each open refills the field from the current nickname and puts the cursor at its end; a
        // bad selection index is only logged.
        if (userBaseModel != null) {
            if (userBaseModel.nickname != null) {
                if (nickNameEdit != null) {
                    nickNameEdit.setText(userBaseModel.nickname);
                    try {
                        nickNameEdit.setSelection(userBaseModel.nickname.length());
                    } catch (IndexOutOfBoundsException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static void onNickNameDismiss(DialogInterface dialog) {
        // The keyboard is toggled rather than hidden, matching the delayed toggle that showed it.
        KeyboardUtils.toggleSoftInput();
    }

    //简介
    private void showIntroduceDialog() {
        // Same lazy build-then-reuse pattern as the nickname dialog, plus the character counter
        // and length-limiting watcher.
        if (introduceDialog == null) {
            introduceDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            View mView = getLayoutInflater().inflate(R.layout.dialog_introduce, null);
            TextView mBtnCancel = mView.findViewById(R.id.btn_cancel);
            mBtnCancel.setOnClickListener(this);
            doneButton = mView.findViewById(R.id.btn_done);
            doneButton.setOnClickListener(this);
            fontCountText = mView.findViewById(R.id.font_count);
            introduceEdit = mView.findViewById(R.id.introduce_et);
            if (userBaseModel != null) {
                // This first fill happens before the watcher is added, so it is neither limited
                // nor counted.
                introduceEdit.setText(userBaseModel.intro);
            }
            introduceDialog.setOnDismissListener(ModifyUserInfoActivity::onIntroduceDismiss);
            introduceEdit.addTextChangedListener(this);
            introduceDialog.setContentView(mView);
            introduceDialog.show();
            setupDialogWindow(introduceDialog.getWindow(), Gravity.BOTTOM, R.style.dialog_from_bottom_anim);
            introduceEdit.requestFocus();
        } else {
            introduceDialog.show();
            introduceEdit.requestFocus();
        }
        // The keyboard is toggled 100 ms later on its own Timer, as in the nickname dialog.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                inputMethodManager.toggleSoftInput(InputMethodManager.RESULT_UNCHANGED_SHOWN, InputMethodManager.HIDE_NOT_ALWAYS);
                timer.cancel();
            }
        }, 100);

        if (userBaseModel != null) {
            if (userBaseModel.intro != null) {
                if (introduceEdit != null) {
                    // This refill runs with the watcher attached, so afterTextChanged trims the
                    // text to the limit and refreshes the counter on every open where intro is
                    // non-null.
                    introduceEdit.setText(userBaseModel.intro);
                }
            }
        }
    }

    private static void onIntroduceDismiss(DialogInterface dialog) {
        KeyboardUtils.toggleSoftInput();
    }

    /**
     * Both fields are set while building the text dialogs; fontCountText is read by
     * afterTextChanged.
     */
    private TextView doneButton, fontCountText;

    @Override
    public void onClick(View v) {
        // One global throttle covers the gender choices and the cancel and done buttons of both
        // text dialogs.
        if (ClickThrottle.isRapidClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.male_tv:
                // The gender dialog is dismissed in onGenderUpdated once the presenter reports
                // success, not here.
                presenter.updateUserGender("male");
                break;
            case R.id.female_tv:
                presenter.updateUserGender("female");
                break;
            case R.id.btn_cancel:
                // Cancel is shared by both text dialogs, so whichever one is showing is dismissed.
                if (nickNameDialog != null && nickNameDialog.isShowing()) {
                    nickNameDialog.dismiss();
                }
                if (introduceDialog != null && introduceDialog.isShowing()) {
                    introduceDialog.dismiss();
                }
                break;
            case R.id.btn_done:
                // An empty nickname warns and returns before the introduction branch is checked;
                // the dialog stays open until onNicknameUpdated dismisses it.
                if (nickNameDialog != null && nickNameDialog.isShowing()) {
                    String nickName = nickNameEdit.getText().toString();
                    if (!TextUtils.isEmpty(nickName)) {
                        presenter.updateUserNickname(nickName);
                    } else {
                        ToastUtils2.showWarning(this, "请输入昵称");
                        return;
                    }
                }
                if (introduceDialog != null && introduceDialog.isShowing()) {
                    String intro = introduceEdit.getText().toString();
                    // Empty input is rejected; whitespace-only input passes because the text is
                    // not trimmed.
                    if (!TextUtils.isEmpty(intro)) {
                        presenter.updateUserIntroduce(intro);
                    } else {
                        ToastUtils2.showWarning(this, "请输入简介");
                        return;
                    }
                }
                break;
        }
    }

    //性别
    private void showSexDialog() {
        // The gender dialog has no cancel button; it closes when onGenderUpdated dismisses it.
        if (sexDialog == null) {
            View mView = getLayoutInflater().inflate(R.layout.dialog_choose_sex, null);
            TextView male = mView.findViewById(R.id.male_tv);
            TextView female = mView.findViewById(R.id.female_tv);
            male.setOnClickListener(this);
            female.setOnClickListener(this);
            sexDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
            sexDialog.setContentView(mView);
            sexDialog.show();
            setupDialogWindow(sexDialog.getWindow(), Gravity.BOTTOM, R.style.dialog_from_bottom_anim);
        } else {
            sexDialog.show();
        }
    }

    //地区
    private void showRegionDialog() {
        if (regionDialog == null) {
            regionDialog = new RegionSelectDialog(this);
            regionDialog.setTitleText("选择地区");
            // The listener is attached once, when the dialog is first built; the dialog is
            // dismissed later in onAreaUpdated.
            regionDialog.setSelectedListener(new RegionSelectDialog.OnRegionSelectedListener() {
                @Override
                public void onRegionSelected(String province, String city) {
                    saveRegion(province, city);
                }
            });
        }
        regionDialog.show();
    }

    private void saveRegion(String province, String city) {
        presenter.updateUserArea(province, city);
    }

    //生日
    private void showBirthdayDialog() {
        if (birthdayDialog == null) {
            birthdayDialog = new DateSelectDialog(this);
            birthdayDialog.setTitleText("选择出生日期");
            // The listener is attached once; onBirthdayUpdated dismisses the dialog after the
            // presenter reports success.
            birthdayDialog.setOnDateSelectListener((year, month, day) -> onBirthdaySelected(year, month, day));
        }
        birthdayDialog.show();
    }

    private void onBirthdaySelected(int year, int month, int day) {
        saveBirthday(year, month, day);
    }

    private void saveBirthday(int year, int month, int day) {
        presenter.updateUserBirthday(year, month, day);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only MineFragment is notified when the screen closes.
        EventBusUtils.post(MineFragment.class.getSimpleName());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }


    /**
     * Cursor bounds captured at the start of afterTextChanged and moved left as characters are
     * removed.
     */
    private int selectionStart, selectionEnd;

    @Override
    public void afterTextChanged(Editable s) {
        // Enforces the 240-unit weighted limit by deleting the character just before the cursor
        // until the text fits. Example: at 240 units with the cursor at the end, typing one char
        // at or above 0x80 gives 242, so one char is deleted and the text is back at 240.
        selectionStart = introduceEdit.getSelectionStart();
        selectionEnd = introduceEdit.getSelectionEnd();
        // The watcher removes itself so the setText below does not call afterTextChanged again,
        // then re-adds itself at the end.
        introduceEdit.removeTextChangedListener(this);
        if (!TextUtils.isEmpty(introduceEdit.getText())) {
            String trim = introduceEdit.getText().toString().trim();
            // 判断输入长度
            int length = countChineseWeightedLength(s.toString());
            while (length > 2 * maxLength) {
                s.delete(selectionStart - 1, selectionEnd);
                selectionStart--;
                selectionEnd--;
                length = countChineseWeightedLength(s.toString());
            }
        }
        // setText replaces the content, so the cursor is restored from the adjusted
        // selectionStart.
        introduceEdit.setText(s);
        introduceEdit.setSelection(selectionStart);

        // The counter shows the weighted length, halved and rounded up, against 120.
        fontCountText.setText((countChineseWeightedLength(s.toString()) + 1) / 2 + "/" + 120);
        introduceEdit.addTextChangedListener(this);
    }


    /**
     * Each char at or above 0x80 counts 2 and each lower char counts 1, so the earlier range
     * checks never change the result. Example: "ab" plus one char at or above 0x80 gives 1 + 1 + 2
     * = 4.
     */
    private int countChineseWeightedLength(String s) {
        char[] ss = s.toCharArray();
        int len = 0;
        for (int i = 0; i < ss.length; i++) {
            if (ss[i] >= 0x2E80 && ss[i] <= 0xFE4F || ss[i] >= 0xA13F && ss[i] <= 0xAA40 || ss[i] >= 0x80) {
                len += 2;
            } else {
                len += 1;
            }
        }
        return len;
    }
}
