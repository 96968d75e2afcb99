/*
 * Builds and starts the share intent for the app picked in the multi-target chooser. The message
 * text depends on whether a book was given. For a book, two specific target packages get its
 * cached cover image attached as a stream; all other targets get plain text.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;

import java.io.File;
import java.util.ArrayList;

final class ShareChooserListener implements DialogInterface.OnClickListener {
	private final BaseBean bean;
	private final ArrayList apps;
	private final Activity activity;

	ShareChooserListener(BaseBean bean, ArrayList apps, Activity activity) {
		this.bean = bean;
		this.apps = apps;
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		try {
			// 通过新浪微博、twitter分享图片， 其他应用分享文字
			final Intent shareIntent = new Intent(Intent.ACTION_SEND);
			String share = null;
			
			// The cover path is the image cache folder plus the name CacheFileNameGenerator
			// derives from the book's icon URL. The attachment is only a file URI and does not
			// depend on the file existing.
			if (bean != null) {
				share = "我在#小书虫#发现一本不错的书《" + bean.getStr("book_name_label") + "》，更多优秀的亲子读物，推荐下载 @示例工作室 出品的手机软件《小书虫》：http://www.publisher.example/product.html#bookworm";
				final String imageUrl = bean.getStr("book_icon_url");
				if ("com.sina.weibo".equals(((AppInfo)apps.get(which)).packageName) || "com.twitter.android".equals(((AppInfo)apps.get(which)).packageName)) {
					shareIntent.setType("image/*");
					shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(Constant.CACHEDIR_IMG + new CacheFileNameGenerator().generate(imageUrl))));
				} else {
					shareIntent.setType("text/plain");
				}
			} else {
				// Without a book, every target gets the general app recommendation as plain text.
				shareIntent.setType("text/plain");
				share = "向您推荐#小书虫#，一款家长孩子共用的儿童读物推荐分享应用。立即下载：http://www.publisher.example/product.html#bookworm";
			}
			
			shareIntent.setPackage(((AppInfo) apps.get(which)).packageName);
			// The subject here comes from share_tip, while the single-target path in AppHelper
			// uses app_name.
			shareIntent.putExtra(Intent.EXTRA_SUBJECT, MyAppliction.getResString(R.string.share_tip));
			shareIntent.putExtra(Intent.EXTRA_TEXT, share);
			// Any failure to start sharing is caught and printed, so a click never crashes.
			activity.startActivity(shareIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
