/*
 * Supplies the device identity and the parameter map for device registration. It also remembers
 * through CommonStoreSpUtil whether registration has succeeded. Callers check isNeedSenDeviceInfo
 * before sending and call setSendDeviceInfoSuccess afterwards, so a successful registration is not
 * repeated.
 */
package com.evmeria.android.common.mobile;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import com.evmeria.android.common.store.CommonStoreSpUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 设备信息：设备号和注册设备（aps.regDevice）的参数
 */
public class DeviceInfoManager {

	private static final String KEY_DEVICE_INFO_SENT = "is_device_info_sent";

	/**
	 * 系统给出的设备号（ANDROID_ID），没有时为""
	 */
	public static String getDeviceId(Context context) {
		String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		return id == null ? "" : id;
	}

	/**
	 * 设备信息还没有注册成功
	 */
	public static boolean isNeedSenDeviceInfo() {
		// The stored value defaults to false, so a fresh install reports that registration is
		// needed.
		return !CommonStoreSpUtil.getValue(KEY_DEVICE_INFO_SENT, false);
	}

	public static void setSendDeviceInfoSuccess() {
		CommonStoreSpUtil.setValue(KEY_DEVICE_INFO_SENT, true);
	}

	/**
	 * 注册设备的参数
	 */
	public static Map<String, String> getDeviceInfo(Context context) {
		Map<String, String> info = new HashMap<String, String>();
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		info.put("device_id", getDeviceId(context));
		info.put("brand", Build.BRAND);
		info.put("manufacturer", Build.MANUFACTURER);
		info.put("model", Build.MODEL);
		info.put("os", "android");
		info.put("os_version", Build.VERSION.RELEASE);
		info.put("sdk_int", String.valueOf(Build.VERSION.SDK_INT));
		// The pixel sizes come from the current display metrics, so width and height follow the
		// orientation at call time.
		info.put("width_px", String.valueOf(metrics.widthPixels));
		info.put("height_px", String.valueOf(metrics.heightPixels));
		info.put("density_dpi", String.valueOf(metrics.densityDpi));
		// The default locale in its toString form, for example zh_CN.
		info.put("language", Locale.getDefault().toString());
		try {
			// If the package lookup fails, app_version is left out and the rest of the map is
			// still returned.
			info.put("app_version", context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return info;
	}
}
