/*
 * Backs an account-settings screen. It reports and clears the app cache, shows the phone number
 * and avatar from UserSession, loads third-party binding info, and binds, unbinds or authorizes a
 * WeChat account through UMShareAPI and UserDataRepository. The class extends the raw
 * BasePresenter: attachView(HostView) casts to UserBindView and every view call casts getView()
 * back, so a view of another type fails at attach. Network calls use subscribeTask with a
 * ProgressObserver. The cache work uses RxJava directly: loadCacheSize runs on the caller's
 * thread, while clearCache works on the io scheduler and delivers its result on the main thread.
 */
package com.velmero.muse.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.velmero.muse.R;
import com.velmero.muse.model.db.manager.DBPolyvDownloadInfoManager;
import com.velmero.muse.model.entitiy.Response;
import com.velmero.muse.model.entitiy.UserBindModel;
import com.velmero.muse.model.entitiy.UserModel;
import com.velmero.muse.model.http.observer.ProgressObserver;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.model.sharepreference.AppSharePref;
import com.velmero.muse.third.download.PolyvDownloadHelper;
import com.velmero.muse.utils.CacheUtils;
import com.velmero.muse.utils.EventBusUtils;
import com.velmero.muse.utils.UserSession;
import com.velmero.muse.utils.image.BitmapCallback;
import com.velmero.muse.utils.image.ImageLoader;
import com.velmero.muse.view.base.HostView;
import com.velmero.muse.view.fragment.ExerciseFragment;

import java.util.Map;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserBindPresenter extends BasePresenter {
    @Inject
    UserDataRepository repository;

    @Override
    public void attachView(HostView view) {
        // Routes to attachUserBindView, which calls the base attachView. The cast makes a view of
        // the wrong type fail here rather than on its first use.
        attachUserBindView((UserBindView) view);
    }

    @Inject
    public UserBindPresenter() {
    }

    /**
     * There is no subscribeOn, so Observable.create runs subscribe synchronously on the calling
     * thread. The size is computed and shown before subscribe() returns, and the trailing
     * dispose() only releases a subscription that has already finished. A main-thread caller
     * therefore waits for CacheUtils.getCacheSize.
     */
    public void loadCacheSize() {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                String cacheSize = CacheUtils.getCacheSize(((UserBindView) getView()).getHostActivity());
                emitter.onNext(cacheSize);
                emitter.onComplete();
            }
        })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String cacheSize) throws Exception {

                        ((UserBindView) getView()).showCacheSize(cacheSize);
                    }
                }).dispose();
    }

    /**
     * The key_record_data entry is cleared on the calling thread. Then, on Schedulers.io, the
     * downloads listed by DBPolyvDownloadInfoManager are removed, CacheUtils.clearCache runs and
     * the new size is measured. The resulting size string is delivered on the main thread.
     */
    public void clearCache() {
        //清除磁盘缓存
        AppSharePref.saveString("key_record_data", null);//清除缓存记录
        Observable.just(1).map(new Function<Integer, String>() {

            @Override
            public String apply(Integer unused) throws Exception {
                //清除视频缓存
                try {
                    // A failure while removing downloads is caught and printed, so cache clearing
                    // and the size measurement still run.
                    PolyvDownloadHelper.removeDownloads(DBPolyvDownloadInfoManager.getInstance().getCacheList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                CacheUtils.clearCache(((UserBindView) getView()).getHostActivity());
                String cacheSize = CacheUtils.getCacheSize(((UserBindView) getView()).getHostActivity());
                return cacheSize;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String result) {
                        // The view receives the freshly measured size after clearing.
                        showClearResult(result);
                    }

                    private void showClearResult(String result) {
                        ((UserBindView) getView()).showCacheCleared(result);
                        // Posts ExerciseFragment's simple class name as an event through
                        // EventBusUtils after the view has been updated.
                        EventBusUtils.post(ExerciseFragment.class.getSimpleName());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors from the map step, other than the caught download removal, arrive
                        // here. The null check covers a view that was detached while the io work
                        // ran.
                        if (getView() != null) {
                            ((UserBindView) getView()).showToast2("清除缓存失败");
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    public void attachUserBindView(UserBindView view) {
        super.attachView(view);
    }

    /**
     * Falls back to 未设置 ("not set") when there is no user, or when the phone is null or empty; for
     * example, a user whose phone is "" is shown 未设置.
     */
    public void loadPhoneNumber() {
        UserModel userModel = UserSession.getInstance().getUser();
        String phone = userModel != null ? userModel.phone : "";
        if (TextUtils.isEmpty(phone)) {
            phone = "未设置";
        }
        ((UserBindView) getView()).showPhone(phone);
    }

    /**
     * With no logged-in user, no request is made and the view is told WeChat is unbound with a
     * null model. Otherwise the session token fetches the bind info.
     */
    public void loadUserBindInfo() {
        if (UserSession.getInstance().getUser() == null) {
            ((UserBindView) getView()).showWeChatBound(false, null);
            return;
        }
        String token = UserSession.getInstance().getToken();
        subscribeTask(repository.getUserBindInfo(token),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleUserBindInfo((Response<UserBindModel>) response);
                    }

                    private void handleUserBindInfo(Response<UserBindModel> response) {
                        // A null snsBind.weixin counts as unbound; otherwise the whole
                        // UserBindModel is passed along with true.
                        if (response.getData().snsBind.weixin == null) {
                            ((UserBindView) getView()).showWeChatBound(false, null);
                        } else {
                            ((UserBindView) getView()).showWeChatBound(true, response.getData());
                        }
                    }
                });
    }

    /**
     * Logged-out users get the default circle bitmap, decoded synchronously from resources.
     * Logged-in users with base info get their avatar value downloaded through ImageLoader and
     * shown in the callback. A logged-in user without base info gets no showAvatar call at all.
     */
    public void loadAvatar(Context context) {
        if (!UserSession.isLoggedIn()) {
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_default_circle);
            ((UserBindView) getView()).showAvatar(defaultBitmap);
            return;
        }
        if (UserSession.getInstance().getMuseBaseInfo() != null) {
            ImageLoader.getInstance().downloadBitmap(context, UserSession.getInstance()
                    .getMuseBaseInfo().avatar, new BitmapCallback() {
                @Override
                public void onBitmapReady(Bitmap bitmap) {
                    ((UserBindView) getView()).showAvatar(bitmap);
                }
            });
        }
    }

    /**
     * Sends the action "cancel" for "weixin" with a null openid, unionid and nickname. On success
     * the view receives showBindStatus.
     */
    public void unbindWeChat() {
        String token = UserSession.getInstance().getToken();
        subscribeTask(repository.bindThirdAccount(token, "weixin", "cancel", null, null, null),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleUnbindResult((Response<UserBindModel>) response);
                    }

                    private void handleUnbindResult(Response<UserBindModel> response) {
                        ((UserBindView) getView()).showBindStatus(response);
                    }
                });
    }

    /**
     * Sends the action "bind" for "weixin" with the given ids and nickname. onSubscribe is
     * overridden without calling super, so ProgressObserver's own subscribe handling is replaced
     * by showProgress. getLoadingView2 is called after both success and error, pairing with that
     * showProgress.
     */
    public void bindWeChat(String openid, String unionid, String nickname) {
        String token = UserSession.getInstance().getToken();
        subscribeTask(repository.bindThirdAccount(token, "weixin", "bind", openid, unionid, nickname),
                new ProgressObserver(this, getView()) {
                    @Override
                    protected void onSuccessResponse(Object response) {
                        handleBindResult((Response<UserBindModel>) response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ((UserBindView) getView()).getLoadingView2();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        ((UserBindView) getView()).showProgress();
                    }

                    // Success first passes the response to showUnbindResult, then marks WeChat as
                    // bound using the returned model.
                    private void handleBindResult(Response<UserBindModel> response) {
                        ((UserBindView) getView()).showUnbindResult(response);
                        ((UserBindView) getView()).showWeChatBound(true, response.getData());
                        ((UserBindView) getView()).getLoadingView2();
                    }
                });
    }

    /**
     * Requests WeChat platform info through UMShareAPI for the given activity. onStart shows
     * 获取授权中... ("getting authorization..."), and the completion, error and cancel callbacks all
     * call getLoadingView2.
     */
    public void authorizeWeChat(final Activity activity) {
        UMShareAPI.get(activity).getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                ((UserBindView) getView()).showProgressMessage("获取授权中...");
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                ((UserBindView) getView()).getLoadingView2();
                // A non-null info map gets a "flag" entry of "weixin" added before it is handed to
                // onWeChatAuthorized. A null map shows the login_failed string instead.
                if (map != null) {
                    map.put("flag", "weixin");
                    ((UserBindView) getView()).onWeChatAuthorized(map);
                } else {
                    ((UserBindView) getView()).showToast2(activity.getString(R.string.login_failed));
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ((UserBindView) getView()).getLoadingView2();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ((UserBindView) getView()).getLoadingView2();
            }
        });
    }

    /**
     * Callbacks this presenter drives. Each is reached through a cast of getView().
     */
    public interface UserBindView extends HostView {
        void showBindStatus(Response<UserBindModel> response);

        void showCacheSize(String cacheSize);

        void showCacheCleared(String cleared);

        void showPhone(String phone);

        void showUnbindResult(Response<UserBindModel> response);

        void showWeChatBound(boolean isBound, UserBindModel model);

        void showAvatar(Bitmap bitmap);

        void onWeChatAuthorized(Map<String, String> authInfo);

        void showToast2(String s);

        void showProgress();

        void getLoadingView2();

        void showProgressMessage(String message);
    }
}
