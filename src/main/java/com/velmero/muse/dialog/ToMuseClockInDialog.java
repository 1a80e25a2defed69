/*
 * Shows a QR-code dialog whose two buttons are bound through ButterKnife: one opens the clock-in
 * web page, and the other saves the QR image. Saving snapshots the QR ImageView, writes it to a
 * PNG on an RxJava io thread, and reports the result on the main thread. On success it launches
 * the com.tencent.mm launcher activity. initView runs in the constructor, so the bound views exist
 * before any click.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.velmero.muse.R;
import com.velmero.muse.utils.AppNavigator;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.ViewSnapshot;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

public class ToMuseClockInDialog extends BaseDialog {
    private Activity activity;

    @BindView(R.id.qr_code)
    ImageView qrCodeImg;

    @BindView(R.id.save_qr_code)
    TextView saveQrCode;

    @BindView(R.id.to_muse_challenge)
    TextView toMuseChallenge;

    public ToMuseClockInDialog(Activity activity) {
        super(activity, R.style.AddWechatDialogStyle);

        this.activity = activity;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_guide_to_add_wechat, null);
        ButterKnife.bind(this, view);
        setContentView(view);
    }

    @OnClick({R.id.save_qr_code, R.id.to_muse_challenge})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.save_qr_code:
                saveQrCodeImage(qrCodeImg);
                break;
            case R.id.to_muse_challenge:
                AppNavigator.getInstance().openWebViewSimple(activity, MeditationUrls.getClockInActUrl());
                break;
            default:
                break;
        }
    }

    /**
     * 保存二维码图片
     */
    private void saveQrCodeImage(View view) {
        // A null external directory stops the save before any work; the path itself is not used
        // afterwards, because FileUtils2.saveBitmap chooses where to write.
        String dir = FileUtils2.getExternalMuseDir(view.getContext());
        if (dir == null) {
            ToastUtils2.showSuccess(view.getContext(), "找不到外部存储设备，保存失败");
            return;
        }
        // Capture and save run on the io scheduler, and results arrive on the main thread for the
        // toasts and startActivity; an exception in either step reaches onError, which reports
        // failure through onFileSaved(null).
        Observable.just(view)
                .flatMap(v -> captureView(v))
                .flatMap(bitmap -> saveBitmap(bitmap))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Object file) {
                        onFileSaved((File) file);
                    }

                    @Override
                    public void onError(Throwable e) {
                        onFileSaved(null);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void onFileSaved(File file) {
        // A null file or a file that doesn't exist on disk both count as a failed save.
        if (file == null || !file.exists()) {
            ToastUtils2.showError(getContext(), "保存失败");
        } else {
            ToastUtils2.showError(getContext(), "保存成功");
            openWeChat(activity);
        }
    }

    private static ObservableSource<Bitmap> captureView(View view) throws Exception {
        return Observable.just(new ViewSnapshot(view, 0.9f).snapshot());
    }

    private ObservableSource saveBitmap(Bitmap bitmap) throws Exception {
        // A fixed file name, so each save writes to the same name.
        return Observable.just(FileUtils2.saveBitmap(getContext(), bitmap, "muse_customer_service_wechat.png"));
    }

    private void openWeChat(Context context) {
        try {
            Intent intent = new Intent();
            // The explicit component targets that package's launcher activity, and NEW_TASK lets
            // it start from any Context. Any exception, such as when the package is missing, is
            // caught, so the user sees only the earlier success toast.
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.setAction(Intent.ACTION_VIEW);
            intent.setComponent(cmp);
            context.startActivity(intent);
        } catch (Exception e) {

        }
    }
}
