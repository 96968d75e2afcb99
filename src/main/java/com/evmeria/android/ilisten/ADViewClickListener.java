/*
 * Turns a tap on an ad into navigation. The tapped view's tag is read as an index into adView.ads,
 * a click event is logged, and the bean's "target" picks the destination. The second "|"-separated
 * piece of "params" is that destination's argument. A web target opens Web2Activity, or for an
 * .apk URL asks first and then hands off to ApkDownloadListener. The local targets open
 * DetailActivity or BookListActivity with a request map. Nothing happens when the tag or bean is
 * null, when "params" has fewer than two pieces, or when the target matches none of the branches.
 */
package com.evmeria.android.ilisten;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.ADView;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.ibook.Web2Activity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class ADViewClickListener implements View.OnClickListener {

	/**
	 * Supplies both the context used to start activities and the ads collection that the tag index
	 * looks up.
	 */
	final ADView adView;

	public ADViewClickListener(ADView aDView) {
		adView = aDView;
	}

	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			// The tag must be the decimal text of an integer; any other text makes parseInt throw
			// NumberFormatException.
			int position = Integer.parseInt(v.getTag().toString());
			BaseBean bean = adView.ads.get(position);
			if (bean != null) {
				AppAgent.onEvent(adView.getContext(), "click_ad", position
						+ "");
				// The pipe is escaped because split takes a regex, and a bare "|" would split
				// between every character. For example, "x|123" gives ["x","123"], so this length
				// check passes and index 1 is "123"; "x" alone gives length 1 and the click is
				// ignored.
				if (bean.getStr("params").split("\\|").length > 1) {
					if ("web".equals(bean.getStr("target"))) {
						String url = bean.getStr("params").split("\\|")[1];
						String title = bean.getStr("title");
						// An .apk link is not opened as a page: a confirm dialog runs
						// ApkDownloadListener with the URL and title on the positive button, and
						// the negative button only dismisses.
						if (url.endsWith(".apk")) {
							new AlertDialog.Builder(adView.getContext())
									.setTitle("提示")
									.setMessage("确认下载" + title + "?")
									.setPositiveButton("确认",
											new ApkDownloadListener(this, url,
													title))
									.setNegativeButton("取消", null).show();
						} else {
							Intent intent = new Intent(adView.getContext(),
									Web2Activity.class);
							Bundle bundle = new Bundle();
							bundle.putString("title", title);
							bundle.putString("url", url);
							intent.putExtras(bundle);
							adView.getContext().startActivity(intent);
						}
					} else if ("local_detail".equals(bean.getStr("target"))) {
						Intent intent = new Intent();
						intent.setClass(adView.getContext(),
								DetailActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "ad");
						bundle.putString("book_id", bean.getStr("params")
								.split("\\|")[1]);
						intent.putExtras(bundle);
						adView.getContext().startActivity(intent);
					} else if ("local_list".equals(bean.getStr("target"))) {
						// Request for the first page of 18 books in the category named by params,
						// using listtype "update"; BookListActivity gets it together with the
						// method name "book.getBookList".
						Map<String, Object> sendData = new HashMap<String, Object>();
						sendData.put("catfilter", bean.getStr("params").split(
								"\\|")[1]);
						sendData.put("page", "1");
						sendData.put("listtype", "update");
						sendData.put("pagesize", String
								.valueOf(18));
						Intent intent2 = new Intent();
						intent2.setClass(adView.getContext(),
								BookListActivity.class);
						Bundle bdl2 = new Bundle();
						bdl2.putString("title", bean.getStr("title"));
						bdl2.putString("from", "ad");
						// The cast is needed because putSerializable takes Serializable and the
						// Map interface is not; the HashMap behind it is.
						bdl2.putSerializable("sendData", (Serializable) sendData);
						bdl2.putString("method", "book.getBookList");
						intent2.putExtras(bdl2);
						adView.getContext().startActivity(intent2);
					} else if ("local_list_tag".equals(bean.getStr("target"))) {
						// Same page and size as the category list, but filtered by tag list with
						// listtype "bytags".
						Map<String, Object> sendData = new HashMap<String, Object>();
						sendData.put("pagesize", String
								.valueOf(18));
						sendData.put("listtype", "bytags");
						sendData.put("page", "1");
						sendData.put("taglist", bean.getStr("params").split(
								"\\|")[1]);
						Intent intent = new Intent();
						intent.setClass(adView.getContext(),
								BookListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "ad");
						bundle.putString("title", bean.getStr("title"));
						bundle.putSerializable("sendData", (Serializable) sendData);
						bundle.putString("method", "book.getBookList");
						intent.putExtras(bundle);
						adView.getContext().startActivity(intent);
					} else if ("local_list_subject"
							.equals(bean.getStr("target"))) {
						// Subject listing: listtype "bysubject" with the subject taken from
						// params.
						Map<String, Object> sendData = new HashMap<String, Object>();
						sendData.put("pagesize", String
								.valueOf(18));
						sendData.put("page", "1");
						sendData.put("listtype", "bysubject");
						sendData.put("subject", bean.getStr("params").split(
								"\\|")[1]);
						Intent intent = new Intent();
						intent.setClass(adView.getContext(),
								BookListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "ad");
						bundle.putString("title", bean.getStr("title"));
						bundle.putSerializable("sendData", (Serializable) sendData);
						bundle.putString("method", "book.getBookList");
						intent.putExtras(bundle);
						adView.getContext().startActivity(intent);
					} else if ("local_list_keyword"
							.equals(bean.getStr("target"))) {
						// A keyword search sets no listtype and is sent as "book.searchBook"
						// instead of "book.getBookList".
						Map<String, Object> sendData = new HashMap<String, Object>();
						sendData.put("pagesize", String
								.valueOf(18));
						sendData.put("page", "1");
						sendData.put("keyword", bean.getStr("params").split(
								"\\|")[1]);
						Intent intent = new Intent();
						intent.setClass(adView.getContext(),
								BookListActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("from", "ad");
						bundle.putString("title", bean.getStr("title"));
						bundle.putSerializable("sendData", (Serializable) sendData);
						bundle.putString("method", "book.searchBook");
						intent.putExtras(bundle);
						adView.getContext().startActivity(intent);
					}
				}
			}

		}

	}

}
