/*
 * Holds static values shared across the process: cache directory paths built under the external
 * storage root, and mutable boolean flags that screens set and read to coordinate work.
 */
package com.evmeria.android.common;

import android.os.Environment;

/**
 * 全局常量：缓存目录、跨页面的状态标记和首选项文件名
 */
public class Constant {

	/** 应用缓存根目录（外部存储上，结尾不带"/"） */
	public static String CACHEDIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/ibook";
	/** 图片缓存目录（结尾带"/"） */
	public static String CACHEDIR_IMG = CACHEDIR + "/img/";
	/** 接口数据缓存目录（结尾带"/"） */
	public static String CACHEDIR_DATA = CACHEDIR + "/data/";
	/** 公共目录，放自动运行的全局停止标记（结尾带"/"） */
	public static String CACHEDIR_COMMON = CACHEDIR + "/common/";

	/** 登录用户信息的首选项文件，与R.string.spref_file_startapp_read相同 */
	public static final String key_pre_USERINFO = "user_info";

	/** 正在退出应用 */
	public static boolean isExit = false;
	/** 有待提示的新版本 */
	public static boolean isDisposeUpdateApk = false;
	/** 有待显示的推送消息 */
	public static boolean isPushMsg = false;
	/** 版本号已变化，上次的更新已装好 */
	public static boolean IS_COMPLETE_UPDATEAPK = false;

	/** 宝宝年龄改变后，各页面按新年龄重新加载 */
	public static boolean UPDATE_AGE = false;
	/**
	 * Further age-change flags with separate suffixes, so each can be set and cleared
	 * independently of UPDATE_AGE; all start false.
	 */
	public static boolean UPDATE_AGE_TJ = false;
	public static boolean UPDATE_AGE_JP_BJ = false;
	public static boolean UPDATE_AGE_JP_SC = false;
	public static boolean UPDATE_AGE_ZT = false;
	public static boolean UPDATE_AGE_FL = false;
}
