/*
 * Handles taps on a product list by first logging a download-click event with the product code.
 * When the product has a download address, a dialog asks whether to download it, and confirming
 * hands the address and name to a download listener. Without a download address but with an info
 * address, it opens that page in a web activity instead. The dialog text depends on whether a
 * known package for the product code is installed and how its version compares with the listed
 * one.
 */
package com.evmeria.android.ilisten;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.MoreActivity;
import com.evmeria.android.ibook.Web2Activity;

import java.util.HashMap;
import java.util.Map;

public final class AppListItemClickListener implements AdapterView.OnItemClickListener {
  final MoreActivity activity;

  public AppListItemClickListener(MoreActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    BaseBean bean = (BaseBean)parent.getItemAtPosition(position);
    AppAgent.onEvent(activity, "click_download_app", bean.getStr("prd_code"));
    if (!StringUtils.isEmpty(bean.getStr("prd_download_url"))) {
      final String downloadUrl = bean.getStr("prd_download_url");
      final String title = bean.getStr("prd_name");
      // Only three product codes map to package names; any other code skips the installed check
      // and gets the plain download prompt.
      Map<String, String> pkgNameMap = new HashMap<String, String>();
      pkgNameMap.put("0006","com.evmeria.android.istory");
      pkgNameMap.put("0003", "com.evmeria.android.ilisten");
      pkgNameMap.put("0005", "com.cronlygames.hanzi");
      
      String msg = "";
      String pkgName = pkgNameMap.get(bean.getStr("prd_code"));
      if(!StringUtils.isEmpty(pkgName) ) {
        PackageInfo pkgInfo = null;
        PackageManager pm = activity.getPackageManager();
        try {
          pkgInfo = pm.getPackageInfo(pkgName, 0);
        } catch (PackageManager.NameNotFoundException e) {
          e.printStackTrace();
        }
        if(pkgInfo != null) {
          String versionName = pkgInfo.versionName;
          // An installed version equal to or above the listed one asks about reinstalling; a lower
          // one offers an update.
          if(StringUtils.compareVersion(versionName, bean.getStr("prd_version")) >= 0) {
            msg = "您已安装该程序，是否再次下载安装?";
          }
          else if(StringUtils.compareVersion(versionName, bean.getStr("prd_version")) < 0) {
            msg = "有新版本，是否下载更新?";
          }
          else {
            msg = "是否立即免费下载";
          }
        }
        else {
          msg = "是否立即免费下载";
        }
      }
      else {
        msg = "是否立即免费下载";
      }
      new AlertDialog.Builder(activity).setMessage(msg).setPositiveButton("下载", new DownloadConfirmListener(this, downloadUrl, title)).setNegativeButton("取消",new DismissDialogListener(this)).show(); 
    } else if (!StringUtils.isEmpty(bean.getStr("prd_info_url"))) {
      Intent intent = new Intent(activity, Web2Activity.class);
      Bundle b = new Bundle();
      b.putString("title", bean.getStr("prd_name"));
      b.putString("url", bean.getStr("prd_info_url"));
      intent.putExtras(b);
      activity.startActivity(intent);
    }
  }
}
