/*
 * Shows a dialog with a customer-service QR code image, a close control and long-press saving of
 * that image. The QR code is loaded from a URL read out of shared preferences. A long press
 * requests storage permission. The save then snapshots the pressed view into a bitmap and writes
 * it to a file on a background thread. Back on the main thread it reports the result and adds the
 * file to the media store.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.PayFailModel;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.utils.ClickThrottle;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.PermissionUtils;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.ViewSnapshot;
import com.velmero.muse.utils.image.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class GuideAddWeChatDialog extends BaseDialog {

    @BindView(R.id.close_img)
    ImageView closeBtn;

    @BindView(R.id.copy_img)
    ImageView qrcode;

    @BindView(R.id.llty)
    LinearLayout linearLayout;

    private View rootView;

    /**
     * Stays null when no stored JSON exists or when parsing fails.
     */
    String customerServiceUrl;

    private Activity activity;

    public GuideAddWeChatDialog(Activity context) {
        super(context, R.style.AddWechatDialogStyle);
        // Unlike ConfirmDialog, a touch outside this dialog closes it.
        setCanceledOnTouchOutside(true);
        this.activity = context;
        initViews();
    }

    public GuideAddWeChatDialog(Activity context, int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(true);
        this.activity = context;
        initViews();
    }

    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_to_add_wechat, null);
        ButterKnife.bind(this, rootView);
        setContentView(rootView);

        // The stored value is JSON for PayFailModel, and only its qrcodeUrl field is used.
        String customerService = AppSharePref.getString("KEY_MUSE_CUSTOMER_SERVICE");

        if (!TextUtils.isEmpty(customerService)) {
            try {
                PayFailModel service = JSON.parseObject(customerService, PayFailModel.class);

                if (service != null) {
                    customerServiceUrl = service.qrcodeUrl;
                    ImageLoader.getInstance().load(customerServiceUrl, qrcode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.close_img, R.id.copy})
    public void onClick(View view) {
        // A rapid repeat click on the same id is ignored.
        if (ClickThrottle.isRapidKeyClick(view.getId())) {
            return;
        }
        // Only close_img has an action here: it dismisses the dialog.
        switch (view.getId()) {
            case R.id.close_img:
                dismiss();
                break;
            default:
                break;
        }
    }

    @OnLongClick(R.id.copy_img)
    public boolean onLongClick(final View view) {
        switch (view.getId()) {
            case R.id.copy_img:
                // The save is passed as the callback, with both storage permissions requested
                // together and the message shown as the rationale.
                PermissionUtils.requestWithRationale(
                        getContext(),
                        "保存图片需要获得你的许可，请点击「下一步」",
                        () -> saveQrcode(view),
                        new String[]{"android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE"}
                );
                break;
            default:
                break;
        }
        // Returning true consumes the long press, so a click is not delivered as well.
        return true;
    }

    private void saveQrcode(View view) {
        saveQrcodeImage(view);
    }

    private void saveQrcodeImage(View view) {

        // Without an external app directory the save stops before any snapshot is taken.
        if (FileUtils2.getExternalMuseDir(view.getContext()) == null) {
            ToastUtils2.showError(view.getContext(), "找不到外部存储设备，保存失败");
            return;
        }

        // subscribeOn moves the snapshot and the file write onto the io scheduler, and observeOn
        // brings the result back to the main thread for the toasts. Any exception thrown in either
        // flatMap step reaches onError.
        Observable.just(view)
                .flatMap(GuideAddWeChatDialog::createViewBitmap)
                .flatMap(this::saveBitmapToFile)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object o) {
                        onFileSaved((File) o);
                    }

                    public void onFileSaved(File file) {
                        // The success toast appears before gallery registration; failures during
                        // registration are only logged.
                        if (file != null && file.exists()) {
                            ToastUtils2.showNormal(getContext(), "保存成功");
                            try {
                                // insertImage adds a gallery entry, and the broadcast asks the
                                // media scanner to index the file path.
                                MediaStore.Images.Media.insertImage(getContext().getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils2.showNormal(getContext(), "保存失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils2.showNormal(getContext(), "保存失败");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private static ObservableSource<Bitmap> createViewBitmap(View view) throws Exception {
        return Observable.just(new ViewSnapshot(view, 0.9f).snapshot());
    }

    private ObservableSource<File> saveBitmapToFile(Bitmap bitmap) throws Exception {
        // Every save uses the same file name. A null result from saveBitmap cannot be emitted by
        // Observable.just in RxJava 2, so it ends in onError.
        return Observable.just(FileUtils2.saveBitmap(getContext(), bitmap, "muse_customer_service_wechat.png"));
    }
}
