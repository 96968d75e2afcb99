/*
 * Runs the startup preload: it sends the screen size in pixels to book.preload and spreads the
 * parsed reply across local storage. The setting block supplies the server time, stored both raw
 * and as a compact date stamp, plus the cache and autorun configuration. product_info is copied
 * field by field into the app_info preferences and may raise the update-apk flag. Push messages
 * and home ads go into BookDbHelper, and each ad image is fetched on its own thread. The final
 * AutoRunCheckManager.check runs whether or not the request succeeded.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class BookPreloadTask implements Runnable {
	
    private final int width;
    private final int height;

	final MyAppliction app;

	public BookPreloadTask(MyAppliction application, int width, int height) {
		app = application;
        this.width = width;
        this.height = height;
	}
	
    public final void run() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "android");
        params.put("width_px", String.valueOf(width));
        params.put("height_px", String.valueOf(height));
        params.put("need", "ad");
        // Nothing inside the status check runs for a non-NORMAL response, but the autorun check at
        // the end still does.
        Response response = MyAppliction.getInstance().getHttpTools().requestToParse("book.preload", params);
        if (response.status == ResponseState.NORMAL) {
        	BaseBean result = response.getMap();
            BaseBean productInfo = null;
    		BaseBean setting = null;
            // A failed cast here leaves productInfo or setting null, and the null checks below
            // then skip the sections that depend on them.
            try {
				productInfo = (BaseBean)result.get("product_info");
				setting = (BaseBean)result.get("setting");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (null != setting) {
                SharedPreferences.Editor editor = app.getSharedPreferences(app.getString(R.string.pref_file_name), Context.MODE_PRIVATE).edit();
                editor.putString(app.getString(R.string.pref_key_server_time), setting.getStr("server_time"));
                editor.commit();
        		SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
        		SimpleDateFormat format2 = new SimpleDateFormat("yyyyMMdd");
                try {
					// parse(String) reads only the leading year-month-day, so any time text after
					// it is ignored, and the result is reformatted as eight digits with no
					// separators. A server_time that does not start with a dash-separated date
					// throws ParseException, which is printed; in that case the date stamp is not
					// set, but the raw string was already committed.
					app.setDateStamp(format2.format(format1.parse(setting.getStr("server_time"))));
				} catch (ParseException e) {
	                e.printStackTrace();
				}
            }
            if (null != productInfo) {
                SharedPreferences.Editor editor = app.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit();
                editor.putString("prd_code", productInfo.getStr("prd_code"));
                editor.putString("prd_api_caller", productInfo.getStr("prd_api_caller"));
                editor.putString("prd_name", productInfo.getStr("prd_name"));
                editor.putString("prd_version", productInfo.getStr("prd_version"));
                editor.putString("prd_requirement", productInfo.getStr("prd_requirement"));
                editor.putString("prd_icon_url", productInfo.getStr("prd_icon_url"));
                editor.putString("prd_tags", productInfo.getStr("prd_tags"));
                editor.putString("prd_description", productInfo.getStr("prd_description"));
                editor.putString("new_feature", productInfo.getStr("new_feature"));
                editor.putString("prd_download_url", productInfo.getStr("prd_download_url"));
                editor.putString("prd_info_url", productInfo.getStr("prd_info_url"));
                editor.putString("prd_type", productInfo.getStr("prd_type"));
                editor.putString("prd_mode", productInfo.getStr("prd_mode"));
                editor.putString("in_status", productInfo.getStr("in_status"));
                // product_upgrade is read from the top-level result, not from product_info, but it
                // is saved only when product_info is present.
                editor.putString("product_upgrade", result.getStr("product_upgrade"));
                editor.commit();
                String version = productInfo.getStr("prd_version");
				// updateOldVersion is called with the server's prd_version before the comparison
				// below.
				MyAppliction.updateOldVersion(app, version);
                // The update flag is set only when StringUtils.compareVersion ranks the built-in
                // version below the server's version and shouldPromptUpdate also allows a prompt.
                if (StringUtils.compareVersion("1.6.0521030", version) < 0 && MyAppliction.shouldPromptUpdate(app))
                    Constant.isDisposeUpdateApk = true;
            }
            // The check skips both a missing key and a value that equals the literal string
            // "null".
            if (result.get("push_msg") != null && !"null".equals(result.get("push_msg"))) {
            	ArrayList<BaseBean> pushMsgs = null;
                try {
					pushMsgs = (ArrayList<BaseBean>)result.get("push_msg");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (null != pushMsgs) {
                    BookDbHelper bookdbhelper = new BookDbHelper(MyAppliction.getContext());
                    bookdbhelper.savePushMsgs(pushMsgs);
                    // Constant.isPushMsg is raised only after the messages were handed to the
                    // database helper.
                    Constant.isPushMsg = true;
                }
            }
            if (result.get("ad") != null && !"null".equals(result.get("ad"))) {
                BaseBean ad = (BaseBean)result.get("ad");
                // The same missing-or-"null" guard is used for the home list inside the ad block.
                if (ad.get("home") != null && !"null".equals(ad.get("home"))) {
                    ArrayList<BaseBean> homeAds = null;
                    try {
						homeAds = (ArrayList<BaseBean>)ad.get("home");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (null != homeAds) {
                        BookDbHelper adDbHelper = new BookDbHelper(MyAppliction.getContext());
                        adDbHelper.saveAds(homeAds);
                        ImageLoader imageloader = ImageLoader.getInstance();
                        // Each ad image starts its own ImagePreloadTask thread, so N home ads
                        // start N threads at once, all sharing one ImageLoader instance and the
                        // image cache directory.
                        for (Iterator<BaseBean> iterator = homeAds.iterator(); iterator.hasNext();) {
                            BaseBean item = iterator.next();
                            String imageUrl = item.getStr("image");
                            String cacheDir = Constant.CACHEDIR_IMG;
							(new Thread(new ImagePreloadTask(imageloader, imageUrl, cacheDir))).start();
                        }
                    }
                }
            }
            // The setting block is checked again here, after ads and push messages, to apply the
            // cache and autorun configuration when those keys are present.
            if (setting != null) {
	            Object obj;
                if ((obj = setting.get("cache")) != null) {
	                BaseBean baseBean = (BaseBean)obj;
                    (new ApiCache()).saveConfig(baseBean);
				}
                if ((obj = setting.get("autorun")) != null) {
	                BaseBean baseBean = (BaseBean)obj;
                    (new AutoRunCheckManager()).initConfig(MyAppliction.getInstance(), baseBean);
				}
            }
        }
        (new AutoRunCheckManager()).check(MyAppliction.getInstance());
    }
}
