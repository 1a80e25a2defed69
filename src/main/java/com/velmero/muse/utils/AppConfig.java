package com.velmero.muse.utils;

/**
 * 
 * 应用程序配置常量
 */
public final class AppConfig {

	/**
	 * 是否测试环境
	 */
	public static final boolean DEBUG = false;

	/**
	 * 应用程序包名
	 */
	static final String PACKAGE_NAME = "com.velmero.muse";

	/**
	 * 版本名称
	 */
	public static final String VERSION_NAME = "3.3.3";

	/**
	 * 版本号
	 */
	public static final int VERSION_CODE = 3030300;
}
