/*
 * Converts any error from a network call into an ApiException that carries one of the ERROR codes
 * and a message ready to show the user. HttpResultThrowable calls it, and the observers read the
 * display message. Types are tested in a fixed order and the first match wins. Anything unmatched
 * falls to ERROR.UNKNOWN.
 */
package com.velmero.muse.model.http.exception;

import com.alibaba.fastjson.JSONException;
import com.velmero.muse.R;
import com.velmero.muse.utils.AppContext;
import com.velmero.muse.utils.log.LogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.ParseException;

import okhttp3.internal.http2.ConnectionShutdownException;

import retrofit2.adapter.rxjava.HttpException;

/**
 * 异常处理类
 */
public class ExceptionEngine {

  /**
   * 对应HTTP的状态码
   */
  private static final int UNAUTHORIZED = 401;
  private static final int FORBIDDEN = 403;
  private static final int NOT_FOUND = 404;
  private static final int REQUEST_TIMEOUT = 408;
  private static final int INTERNAL_SERVER_ERROR = 500;
  private static final int BAD_GATEWAY = 502;
  private static final int SERVICE_UNAVAILABLE = 503;
  private static final int GATEWAY_TIMEOUT = 504;

  public static ApiException handleException(Throwable e) {
    ApiException ex;
    if (e instanceof HttpException) {             //HTTP错误
      HttpException httpException = (HttpException) e;
      // Every HTTP status falls through to default, so the listed cases change nothing. For
      // example, both 404 and 500 become HTTP_ERROR with the network_invalid string.
      ex = new ApiException(e, ERROR.HTTP_ERROR);
      //均视为网络错误
      switch (httpException.code()) {
        case UNAUTHORIZED:
        case FORBIDDEN:
        case NOT_FOUND:
        case REQUEST_TIMEOUT:
        case GATEWAY_TIMEOUT:
        case INTERNAL_SERVER_ERROR:
        case BAD_GATEWAY:
        case SERVICE_UNAVAILABLE:
        default: {
          ex.setDisplayMessage(AppContext.getApplication().getString(R.string.network_invalid));
          break;
        }
      }
      return ex;
    } else if (e instanceof ServerException) {    //服务器返回的错误
      // Keeps the server's own code and message, so business errors reach the user as the server
      // wrote them.
      ServerException resultException = (ServerException) e;
      ex = new ApiException(resultException, resultException.code);
      ex.setDisplayMessage(resultException.message);
      return ex;
    } else if (e instanceof JSONException || e instanceof ParseException) {
      // Parse failures reuse HTTP_ERROR as their code and differ only in the text.
      ex = new ApiException(e, ERROR.HTTP_ERROR);
      ex.setDisplayMessage("数据解析错误");           //均视为解析错误
      return ex;
    } else if (e instanceof UnknownHostException || e instanceof SocketTimeoutException) {
      ex = new ApiException(e, ERROR.HTTP_ERROR);
      ex.setDisplayMessage(AppContext.getApplication().getString(R.string.network_invalid));
      return ex;
    } else if (e instanceof ConnectionShutdownException) {
      // Connection-level failures use ERROR.CONNECT and log the message and cause before the
      // generic retry text is set.
      ex = new ApiException(e, ERROR.CONNECT);
      LogUtils.error("chris", "ConnectionShutdownException getMessage-->" + ex.getMessage());
      LogUtils.error("chris", " ConnectionShutdownException getCause-->" + ex.getCause());
      ex.setDisplayMessage("请求失败，请稍后再试");
      return ex;
    } else if (e instanceof ConnectException) {      //均视为网络错误
      ex = new ApiException(e, ERROR.CONNECT);
      LogUtils.error("chris", "ConnectException getMessage-->" + ex.getMessage());
      LogUtils.error("chris", "ConnectException getCause-->" + ex.getCause());
      ex.setDisplayMessage("请求失败，请稍后再试");
      return ex;
    } else if (e instanceof NoNetworkException) {      //均视为网络错误
      // Unlike the other connection errors, this one asks the user to set up a network rather than
      // retry.
      ex = new ApiException(e, ERROR.CONNECT);
      LogUtils.error("chris", "ConnectException getMessage-->" + ex.getMessage());
      LogUtils.error("chris", "ConnectException getCause-->" + ex.getCause());
      ex.setDisplayMessage("网络未连接，请先完成设置");
      return ex;

    } else {
      // Logs the concrete class so unmapped failure types can be found, then reports UNKNOWN.
      LogUtils.error("chris", "e-->" + e.getClass());
      ex = new ApiException(e, ERROR.UNKNOWN);
      ex.setDisplayMessage("请查看网络连接");
      return ex;
    }
  }
}
