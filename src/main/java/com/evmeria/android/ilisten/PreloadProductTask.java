/*
 * Fetches preload data for this device's screen size and reports the upgrade status to the
 * activity's handler. On a normal response it copies the product_info fields, plus the
 * product_upgrade value, into the app_info preferences. It then compares the server version with
 * the built-in one and sends 1 when the server's is newer. It sends -1 when the server's is not
 * newer or no product info came back, and -2 when the request failed.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.SharedPreferences;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.net.Response;
import com.evmeria.android.common.net.ResponseState;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.MoreActivity;

import java.util.HashMap;

public final class PreloadProductTask implements Runnable {
  final MoreActivity activity;
  private final int heightPx;
  private final int widthPx;

  public PreloadProductTask(MoreActivity activity, int widthPx, int heightPx) {
    this.activity = activity;
    this.widthPx = widthPx;
    this.heightPx = heightPx;
  }

  @Override
  public final void run() {
    // Screen width and height are sent as decimal strings, for example 480 and 800.
    HashMap<String,String> params = new HashMap<String,String>();
    params.put("type", "android");
    params.put("width_px", String.valueOf(widthPx));
    params.put("height_px", String.valueOf(heightPx));
    Response response  = MyAppliction.getInstance().getHttpTools().requestToParse("book.preload", params);
    if (response.status == com.evmeria.android.common.net.ResponseState.NORMAL) {
      BaseBean upgradeJsonMap = response.getMap();
      // 提取版本更新参数
      BaseBean productInfo = null;
      // Any failure reading or casting product_info is printed and leaves productInfo null, which
      // is reported as no update.
      try {
    	  productInfo = (BaseBean) upgradeJsonMap.get("product_info");
      }
      catch(Exception ex) {
    	  ex.printStackTrace();
      }
      if(productInfo != null) {
	      // Private app_info preferences hold the last product record; all fields are written
	      // together in one commit.
	      SharedPreferences infos = activity.getSharedPreferences("app_info", Context.MODE_PRIVATE);
	      SharedPreferences.Editor infosEditor = infos.edit();
	      infosEditor.putString("prd_code", productInfo.getStr("prd_code"));
	      infosEditor.putString("prd_api_caller", productInfo.getStr("prd_api_caller"));
	      infosEditor.putString("prd_name", productInfo.getStr("prd_name"));
	      infosEditor.putString("prd_version", productInfo.getStr("prd_version"));
	      infosEditor.putString("prd_requirement", productInfo.getStr("prd_requirement"));
	      infosEditor.putString("prd_icon_url", productInfo.getStr("prd_icon_url"));
	      infosEditor.putString("prd_tags", productInfo.getStr("prd_tags"));
	      infosEditor.putString("prd_description", productInfo.getStr("prd_description"));
	      infosEditor.putString("new_feature", productInfo.getStr("new_feature"));
	      infosEditor.putString("prd_download_url", productInfo.getStr("prd_download_url"));
	      infosEditor.putString("prd_info_url", productInfo.getStr("prd_info_url"));
	      infosEditor.putString("prd_type", productInfo.getStr("prd_type"));
	      infosEditor.putString("prd_mode", productInfo.getStr("prd_mode"));
	      infosEditor.putString("in_status", productInfo.getStr("in_status"));
	      infosEditor.putString("product_upgrade", upgradeJsonMap.getStr("product_upgrade"));
	      // commit writes synchronously, so the stored record is in place before the version check
	      // sends its message.
	      infosEditor.commit();
	      // For example, a server version of 1.7.0 compares greater than this value in its second
	      // part, so 1 is sent.
	      String currentVersion = "1.6.0521030";
	      // Compared part by part as numbers with the built-in version. The handler gets 1 when the
	      // server version is newer.
	      if(StringUtils.compareVersion(currentVersion, productInfo.getStr("prd_version")) < 0) {
	    	  // 有版本更新
	    	  activity.handler.sendEmptyMessage(1);
	      }
	      else {
	    	  activity.handler.sendEmptyMessage(-1);
	      }
      }
      else {
    	  activity.handler.sendEmptyMessage(-1);
      }
      
    }
    else {
    	// -2 covers any non-normal response status, before the body is read.
    	activity.handler.sendEmptyMessage(-2);
    }
  }
}
