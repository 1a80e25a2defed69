/*
 * Backs a clock-in screen: it shows the session user's nickname and avatar from the UserSession
 * singleton, and captures a View as a bitmap either to display it or to save it as a PNG file.
 * Both capture paths build an RxJava chain that runs the snapshot, and any file write, on the io
 * scheduler and delivers the result to the attached ClockInView on the Android main thread. Every
 * public method reaches the view through getView(), so a view must be attached first.
 */
package com.velmero.muse.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.velmero.muse.R;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.FileUtils2;
import com.velmero.muse.utils.ToastUtils2;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.ViewSnapshot;
import com.velmero.muse.utils.image.BitmapCallback;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.base.HostView;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;

import javax.inject.Inject;

public class ClockInPresenter extends BasePresenter<ClockInPresenter.ClockInView> {

    @Inject
    UserDataRepository userDataRepository;

    @Inject
    public ClockInPresenter() {
    }

    @Override
    public void attachView(ClockInView view) {
        super.attachView(view);
    }

    /**
     * Capture and save results reach these callbacks on the main thread, through observeOn.
     */
    public interface ClockInView extends HostView {

        void showNickname(String nickname);

        void showAvatar(Bitmap bitmap);

        void showScreenshot(Bitmap bitmap);

        void showError(Throwable throwable);

        void showSavedFile(File file);

        void onSaveFailed();
    }

    /**
     * When no user is logged in the view gets an empty string rather than a nickname.
     */
    public void loadNickname() {
        if (UserSession.isLoggedIn()) {
            getView().showNickname(UserSession.getInstance().getMuseBaseInfo().nickname);
        } else {
            getView().showNickname("");
        }
    }

    /**
     * The branch tests getUser() for null, not isLoggedIn(), then reads the avatar URL from
     * getMuseBaseInfo(). With no user, the bundled default circle image is decoded at once.
     * Otherwise ImageLoader hands back the bitmap through a callback, so showAvatar may run after
     * this method has returned.
     */
    public void loadAvatar(Context context) {
        if (UserSession.getInstance().getUser() == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default_circle);
            getView().showAvatar(bitmap);
        } else {
            ImageLoader.getInstance().downloadBitmap(context, UserSession.getInstance().getMuseBaseInfo().avatar, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    getView().showAvatar(bitmap);
                }
            });
        }

    }

    /**
     * Snapshots the view with ViewSnapshot and the factor 0.9f and passes the bitmap to
     * showScreenshot. Any exception thrown by the snapshot goes to showError instead.
     */
    public void saveScreenshotBitmap(View content) {
        // subscribeOn moves the map step, and with it captureBitmap, onto the io scheduler;
        // observeOn brings delivery back to the main thread so the callbacks can update the view.
        Observable.just(content)
                .map(ClockInPresenter::captureBitmap)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Bitmap>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Bitmap bitmap) {
                        getView().showScreenshot(bitmap);
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().showError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Declared to throw Exception because RxJava's map Function may throw, and a thrown exception
     * is routed to onError.
     */
    private static Bitmap captureBitmap(View v) throws Exception {
        return new ViewSnapshot(v, 0.9f).snapshot();
    }

    /**
     * The context argument is used only for the file write. The storage check and the toast use
     * view.getContext().
     */
    public void saveScreenshotToStorage(Context context, View view) {
        String saveDir = FileUtils2.getExternalMuseDir(view.getContext());
        // Stops before any capture when FileUtils2 finds no external directory, and tells the user
        // with a toast.
        if (saveDir == null) {
            ToastUtils2.showSuccess(view.getContext(), "找不到外部存储设备，保存失败");
            return;
        }

        // The two flatMaps run capture and then the write, so a failure in either stage ends the
        // stream through onError and onSaveFailed.
        Observable.just(view)
                .flatMap(ClockInPresenter::captureViewToObservable)
                .flatMap(bitmap -> saveBitmapToFile(context, bitmap))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(File file) {
                        // A file that is null or missing after the write counts as a failure, the
                        // same as a thrown exception.
                        if (file == null || !file.exists()) {
                            getView().onSaveFailed();
                        } else {
                            getView().showSavedFile(file);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        getView().onSaveFailed();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Wraps the synchronous snapshot in an Observable so it can feed flatMap. The snapshot runs
     * when flatMap calls this method, which is on the io scheduler.
     */
    private static ObservableSource<Bitmap> captureViewToObservable(View view) throws Exception {
        return Observable.just(new ViewSnapshot(view, 0.9f).snapshot());
    }

    private static ObservableSource<File> saveBitmapToFile(Context context, Bitmap bitmap) throws Exception {
        // The file name embeds the current time in milliseconds, so a save at 123456 ms writes
        // clock_in_123456.png, and saves made in different milliseconds get distinct names.
        return Observable.just(FileUtils2.saveBitmap(context, bitmap, "clock_in_" + System.currentTimeMillis() + ".png"));
    }

    private static final String CLOCK_IN_PREFIX = "clock_in_";
}
