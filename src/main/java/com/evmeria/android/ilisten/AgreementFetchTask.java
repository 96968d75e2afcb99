/*
 * Downloads the story agreement text and caches it when the server has a newer version. The task
 * posts the platform, the document it needs and the local version to aps.getDoc. It writes
 * anything only when all of these hold: the response is NORMAL, retcode is "0", the data block's
 * story_xieyi_ver sorts after the local version, and the text is non-empty. The text is written to
 * appshare_agreement_ol.data under Constant.CACHEDIR. The new version goes into the app_setting
 * preferences only after the write and flush succeed, so a failed write leaves the old version for
 * the next run.
 */
package com.evmeria.android.ilisten;

import android.content.Context;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class AgreementFetchTask implements Runnable {

	private final String version;
	final MyAppliction app;

	public AgreementFetchTask(MyAppliction application, String version) {
		app = application;
		this.version = version;
	}

	public final void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "android");
		params.put("need", "story_xieyi");
		params.put("xieyi_ver", version);
		Response response = MyAppliction.getInstance().getHttpTools().requestToParseConnShort("aps.getDoc", params);
		if (response.status == ResponseState.NORMAL) {
			BaseBean result = response.getMap();
			if (result != null && "0".equals(result.getStr("retcode"))) {
				BaseBean data = (BaseBean) result.get("data");
				// This is a plain String.compareTo, so the two version strings are compared
				// character by character, not as numbers.
				if (data != null && version.compareTo(data.getStr("story_xieyi_ver")) < 0) {
					String agreement = data.getStr("story_xieyi");
					if (!StringUtils.isEmpty(agreement)) {
						FileOutputStream os = null;
						File file = new File((new StringBuilder(String.valueOf(Constant.CACHEDIR))).append("/appshare_agreement_ol.data").toString());
						try {
							os = new FileOutputStream(file);
							// getBytes() encodes with the platform default charset, so the file's
							// encoding follows the device default.
							os.write(agreement.getBytes());
							os.flush();
							// The version is committed after the flush, which ties the stored
							// version to a file that was actually written.
							app.getSharedPreferences("app_setting", Context.MODE_PRIVATE).edit().putString("xieyi_ver", data.getStr("story_xieyi_ver")).commit();
						} catch (FileNotFoundException e) {
							// ignored; the stream is closed below
						} catch (IOException e) {
							// ignored; the stream is closed below
						} finally {
							// os stays null when the FileOutputStream constructor throws, so the
							// close is attempted only for a stream that was opened.
							if (os != null)
								try {
									os.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
						}
					}
				}
			}
		}
	}
}
