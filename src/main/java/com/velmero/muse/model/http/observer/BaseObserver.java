/*
 * Base RxJava observer. onNext forwards to the abstract onSuccessResponse. onError makes sure an
 * ApiException reaches onFailResponse, which shows its display message as a warning toast. The
 * optional presenter decides whether toasts appear at all, which context they use, and whether the
 * no-network text is hidden.
 */
package com.velmero.muse.model.http.observer;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.velmero.muse.model.http.exception.ApiException;
import com.velmero.muse.model.http.exception.ERROR;
import com.velmero.muse.presenter.BasePresenter;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Description:观察者基类
 */
public abstract class BaseObserver<T> implements Observer<T> {

  /**
   * When this is null, failures are swallowed without any toast.
   */
  private BasePresenter mBasePresenter;

  public BaseObserver() {
    this(null);
  }

  public BaseObserver(BasePresenter presenter) {
    this.mBasePresenter = presenter;
  }

  @Override
  public void onSubscribe(Disposable disposable) {

  }

  @Override
  public void onNext(T response) {
    onSuccessResponse(response);
  }

  protected abstract void onSuccessResponse(T response);

  protected void onFailResponse(ApiException e) {
    if (mBasePresenter == null) {
      return;
    }
    ContextWrapper context;
    // Prefers the view's host activity and falls back to the application context when there is no
    // view or no activity.
    if (mBasePresenter.getView() != null) {
      if (mBasePresenter.getView().getHostActivity() != null) {
        context = mBasePresenter.getView().getHostActivity();
      } else {
        context = AppContext.getApplication();
      }
    } else {
      context = AppContext.getApplication();

    }
    // Null errors and empty messages show nothing. Messages are compared as exact strings.
    if (e != null && !TextUtils.isEmpty(e.getDisplayMessage())) {
      if ("用户没有登录".equals(e.getDisplayMessage())) {
        return;
      }
      // While the presenter is not enabled, only the no-network text is hidden. Every other
      // message still shows.
      if (!mBasePresenter.isEnabled()) {
        if (!e.getDisplayMessage().equals("当前网络不可用，请检查你的网络设置")) {
          ToastUtils2.showWarning(context, e.getDisplayMessage());
        }
      } else {
        ToastUtils2.showWarning(context, e.getDisplayMessage());
      }
    }
  }

  @Override
  public void onError(Throwable e) {
    e.printStackTrace();
    if (e instanceof ApiException) {
      this.onFailResponse((ApiException) e);
    } else {
      // Errors that bypassed ExceptionEngine carry no display message, so they produce no toast.
      this.onFailResponse(new ApiException(e, ERROR.HTTP_ERROR));
    }
  }

  @Override
  public void onComplete() {

  }

}
