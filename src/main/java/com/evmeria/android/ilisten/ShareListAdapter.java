/*
 * Binds shared-book entries to rows showing the sharing member's avatar, name, message and time,
 * and the shared book's cover, name, age, rating and rating count. Each row is reused through the
 * ShareListViewHolder in its tag. The adapter itself is the click listener of every row container,
 * and each container carries its bean as a tag, so a tap opens DetailActivity for that book.
 * Relative avatar and cover URLs are resolved against the application's web URL.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.image.SmartImageView;

import java.util.List;

public final class ShareListAdapter extends BaseAdapter implements OnClickListener {
  private Context context;
  private List<BaseBean> beans;
  private ImageLoader imageLoader = null;
  private View listView;

  public ShareListAdapter(Context context, View listView, List<BaseBean> beans) {
    this.context = context;
    this.beans = beans;
    this.listView = listView;
    imageLoader = ImageLoader.getInstance();
  }

  /**
   * Replaces the list and calls notifyDataSetChanged so visible rows rebind to the new data.
   */
  public void setBeans(List<BaseBean> beans) {
    this.beans = beans;
    notifyDataSetChanged();
  }

  public int getCount() {
    return beans.size();
  }

  public Object getItem(int arg0) {
    return beans.get(arg0);
  }

  public long getItemId(int arg0) {
    return arg0;
  }

  public View getView(int arg0, View arg1, ViewGroup arg2) {
    ShareListViewHolder holder = null;
    // Child views are looked up and the click listener attached only when a row is first inflated;
    // a recycled row brings both along in its holder.
    if (arg1 == null) {
      holder = new ShareListViewHolder(this);
      arg1 = LayoutInflater.from(this.context).inflate(
          R.layout.senderlayout_item, null);
      holder.container = (LinearLayout) arg1
          .findViewById(R.id.senderlayout_item_container);
      holder.container.setOnClickListener(this);
      holder.headerImage = (SmartImageView) arg1
          .findViewById(R.id.senderlayout_item_icon);
      holder.nameText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_name);
      holder.shareMsgText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_sharemsg);
      holder.shareTimeText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_sharetime);
      holder.coverImage = (SmartImageView) arg1
          .findViewById(R.id.senderlayout_item_bookicon);
      holder.bookNameText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_bookname);
      holder.ratingBar = (RatingBar) arg1
          .findViewById(R.id.senderlayout_item_rating);
      holder.ratingCountText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_ratingtimes);
      holder.ageText = (TextView) arg1
          .findViewById(R.id.senderlayout_item_bookage);
      arg1.setTag(holder);
    } else {
      holder = (ShareListViewHolder) arg1.getTag();
    }
    // A null bean leaves the row's views as they were.
    BaseBean bean = beans.get(arg0);
    if (bean != null) {
      String str = bean.getStr("header_image");
      // When empty, a recycled row drops the previous member's avatar and its pending load.
      if (!StringUtils.isEmpty(str)) {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
          str = MyAppliction.webUrl + str;
        }
        // The avatar uses setImageUrl with no placeholder, while the cover below uses loadUrl with
        // nopic_small as its placeholder.
        holder.headerImage.setImageUrl(str);
      } else {
        holder.headerImage.setImageUrl(null);
        holder.headerImage.setImageDrawable(null);
      }
      str = bean.getStr("book_icon_url");
      if (!StringUtils.isEmpty(str)) {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
          str = MyAppliction.webUrl + str;
        }
        holder.coverImage.loadUrl(str, R.drawable.nopic_small);
      } else {
        holder.coverImage.loadUrl(null, R.drawable.nopic_small);
      }
      // Re-tagged on every bind, so a recycled container opens the book now shown in it.
      holder.container.setTag(bean);
      holder.nameText.setText(bean.getStr("member_name"));
      String shareMessage = bean.getStr("sharemsg");
      // A null or empty message hides the text view; a non-empty one sets VISIBLE again because a
      // recycled row may have hidden it.
      if (null == shareMessage || "".equals(shareMessage)) {
        holder.shareMsgText.setVisibility(View.GONE);
      } else {
        holder.shareMsgText.setVisibility(View.VISIBLE);
        holder.shareMsgText.setText(shareMessage);
      }
      holder.shareTimeText.setText(bean.getStr("share_ts_label"));
      holder.bookNameText.setText(bean.getStr("book_name"));
      holder.ratingCountText.setText("(" + bean.getStr("book_ratetimes") + ")");
      holder.ageText.setText(bean.getStr("book_age_label"));
      // A missing or non-numeric "book_rated" shows no stars.
      try {
        // "3.5" gives progress 35; the cast truncates, so "4.26" gives 42.
        holder.ratingBar.setProgress((int) (Float.parseFloat(bean
            .getStr("book_rated")) * 10));
      } catch (NumberFormatException e) {
        holder.ratingBar.setProgress(0);
      }
    }
    return arg1;
  }

  @Override
  public void onClick(View arg0) {
    // The tag is the bean set in getView; only the container id is handled, and a container with
    // no bean does nothing.
    BaseBean bean = (BaseBean) arg0.getTag();
    switch (arg0.getId()) {
    case R.id.senderlayout_item_container:
      if (null != bean) {
        Intent intent = new Intent(context, DetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("book_id", bean.getStr("book_id"));
        intent.putExtras(bundle);
        context.startActivity(intent);
      }
      break;
    }
  }
}
