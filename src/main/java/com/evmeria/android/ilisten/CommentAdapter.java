/*
 * Binds comment beans to rows that show the comment text rendered from HTML, an author line with
 * member name and creation label, and the member's avatar. Each row is reused through the
 * CommentViewHolder in its tag. Avatars come from the shared ImageLoader: a cached image shows at
 * once, otherwise the avatar stays blank and CommentImageCallback can fill it later by finding the
 * image view tagged with that URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BaseActivity;

import java.util.ArrayList;

public final class CommentAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private ImageLoader imageLoader = null;
  /**
   * Package-visible so that CommentImageCallback can search it for the tagged avatar view.
   */
  View listView;
  private ArrayList<BaseBean> beans;

  public CommentAdapter(BaseActivity activity,
      ArrayList<BaseBean> beans, View view) {
    this.listView = view;
    this.inflater = LayoutInflater.from(activity);
    this.imageLoader = ImageLoader.getInstance();
    this.beans = beans;
  }

  public final int getCount() {
    return beans.size();
  }

  public final Object getItem(int position) {
    return this.beans.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    CommentViewHolder holder = null;
    // A null bean binds as an empty comment, so a row is returned even when none is recycled.
    BaseBean comment = this.beans.get(position);
    if (comment == null) comment = new BaseBean();

    if (comment != null) {
      if (convertView == null) {
        holder = new CommentViewHolder(this);
        view = this.inflater.inflate(R.layout.inner_book_comment, null);
        holder.coverImage = ((ImageView) view
            .findViewById(R.id.comment_cover_image));
        holder.authorText = ((TextView) view
            .findViewById(R.id.comment_author_text));
        holder.commentText = ((TextView) view
            .findViewById(R.id.comment_text));
        view.setTag(holder);
      } else {
        holder = (CommentViewHolder) convertView.getTag();
        view = convertView;
      }

      // Html.fromHtml turns markup into styled text, so tags are not shown literally.
      holder.commentText.setText(Html.fromHtml(comment
          .getStr("comment_content")));
      // A member "reader" with label "today" gives "by  reader  today", with two spaces on each
      // side of the name.
      holder.authorText.setText("by  " + comment.getStr("member_name")
          + "  " + comment.getStr("create_ts_label"));
      String str = comment.getStr("header_image");
      // Cleared so that a pending download of the recycled row's avatar finds no row.
      holder.coverImage.setTag(null);

      // An empty URL blanks the avatar, so a recycled row does not keep another comment's picture.
      if (StringUtils.isEmpty(str))
        holder.coverImage.setImageDrawable(null);
      else {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
          str = MyAppliction.webUrl + str;
        }
        // Tagged with the full resolved URL, so a later findViewWithTag lookup by that URL reaches
        // this view.
        holder.coverImage.setTag(str);
        Drawable cachedImage = this.imageLoader.loadDrawableInThread(str,
            new CommentImageCallback(this), null);
        if (cachedImage != null) {
          holder.coverImage.setImageDrawable(cachedImage);
        } else {
          // Cleared while the image is not yet available, so the previous row's avatar does not
          // show in the meantime.
          holder.coverImage.setImageDrawable(null);
        }
      }
    }

    return view;
  }
}
