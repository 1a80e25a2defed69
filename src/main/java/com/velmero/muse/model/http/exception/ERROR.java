package com.velmero.muse.model.http.exception;

/**
 * 自定义错误码
 */
public class ERROR {
        /**
         * Http连接错误
         */
        public static final int HTTP_ERROR = -2;
        /**
         * Http连接中断
         */
        public static final int CONNECT = -3;

        /**
         * 未知错误
         */
        public static final int UNKNOWN = -1;

}
