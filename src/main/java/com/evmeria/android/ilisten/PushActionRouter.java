/*
 * Turns a push payload map into navigation, chosen by its "target" value: an in-app web page, the
 * external browser, a category book list, a book detail page, or a tag search list. Each of these
 * branches checks that its key field (url, obj_id or tag) is non-empty before starting an
 * activity, and the url targets also need URLUtil to accept the URL. A null or empty map, an
 * unknown target, a failed check, or the go_page branch starts nothing.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.URLUtil;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.ibook.Web2Activity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class PushActionRouter {

    @SuppressWarnings("unchecked")
    public static void handleLink(Activity activity, Map<String, String> link) {
        if (link == null || link.size() == 0) {
            return;
        }
        String target = link.get("target");
        if ("local_webview".equals(target)) {
            String url = link.get("url");
            if (!StringUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                // An exception while starting Web2Activity is caught and dropped, so a bad link
                // does not end the caller.
                try {
                    Intent intent = new Intent(activity, Web2Activity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("title", link.get("title"));
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        } else if ("browser".equals(target)) {
            String url = link.get("url");
            if (!StringUtils.isEmpty(url) && URLUtil.isValidUrl(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // FLAG_ACTIVITY_NEW_TASK opens the browser in its own task rather than on top of
                // the calling activity's stack.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        } else if ("local_list_cate".equals(target)) {
            String catid = link.get("obj_id");
            if (!StringUtils.isEmpty(catid)) {
                String title = link.get("title");

                Intent intent = new Intent();
                intent.setClass(activity, BookListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", title);

                // Request parameters for BookListActivity: the category filter, 18 items per page,
                // list type "update", and the title as "from". They travel with the method name
                // book.getBookList as extras.
                Map sendData = new HashMap();
                sendData.put("catfilter", catid);
                sendData.put("pagesize", String.valueOf(18));
                sendData.put("listtype", "update");
                sendData.put("from", title);

                // HashMap implements Serializable, so the cast succeeds and the map fits in the
                // Bundle.
                bundle.putSerializable("sendData", (Serializable) sendData);
                bundle.putString("method", "book.getBookList");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if ("local_detail".equals(target)) {
            String bookId = link.get("obj_id");
            if (!StringUtils.isEmpty(bookId)) {
                Intent intent = new Intent(activity, DetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("book_id", bookId);
                // "push" marks the notification as the source, as "homerecommend" does for list
                // taps.
                bundle.putString("from", "push");
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if ("local_list_tag".equals(target)) {
            String tag = link.get("tag");
            if (!StringUtils.isEmpty(tag)) {
                // The search starts at page 1 with 18 per page, and the title is the search prefix
                // followed by the tag.
                HashMap sendData = new HashMap();
                sendData.put("keyword", tag);
                sendData.put("page", "1");
                sendData.put("pagesize", String.valueOf(18));

                Bundle bundle = new Bundle();
                bundle.putString("title", "搜索:" + tag);
                bundle.putString("method", "book.searchBook");
                bundle.putSerializable("sendData", sendData);

                Intent intent = new Intent(activity, BookListActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        } else if ("go_page".equals(target)) {
            String tag = link.get("tag");
            // The tags "activities" and "feedback" are excluded here, along with empty ones.
            if (!StringUtils.isEmpty(tag) && !"activities".equals(tag) && !"feedback".equals(tag)) {
                if ("newest".equals(tag)) {
                }
            }
        }
    }

}
