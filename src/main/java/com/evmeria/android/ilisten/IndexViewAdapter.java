/*
 * Backs the home recommendation list with one row per BaseBean. getView fills a new or recycled
 * row from the bean's string fields and starts a cover load. The cover ImageView's tag holds the
 * resolved URL, so IndexImageCallback can find that row when the load finishes.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.R;

import java.util.ArrayList;

public final class IndexViewAdapter extends BaseAdapter
{
  /**
   * Held as passed in, so changes made by the caller show up once the adapter is notified.
   */
  ArrayList<BaseBean> beans;
  final IndexView indexView;

  public IndexViewAdapter(IndexView indexView, ArrayList beans)
  {
    this.indexView = indexView;
    this.beans = beans;
  }

  public final int getCount()
  {
    return this.beans.size();
  }

  public final Object getItem(int position)
  {
    return this.beans.get(position);
  }

  /**
   * Ids are positions, so they don't stay with an item when the list changes.
   */
  public final long getItemId(int position)
  {
    return position;
  }

  /**
   * Rows are recycled through the view tag. A reused row shows the placeholder cover when the new
   * item has no icon URL.
   */
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    BaseBean book = this.beans.get(position);
    IndexViewHolder holder;
    if (convertView == null)
    {
      convertView = this.indexView.inflater.inflate(R.layout.layout_item_featurebook, null);
      holder = new IndexViewHolder(this.indexView);
      holder.coverView = ((ImageView)convertView.findViewById(R.id.featurebook_cover));
      holder.introView = ((TextView)convertView.findViewById(R.id.featurebook_intro));
      holder.nameView = ((TextView)convertView.findViewById(R.id.featurebook_name));
      holder.rateCountView = ((TextView)convertView.findViewById(R.id.featurebook_ratecount));
      holder.ageView = ((TextView)convertView.findViewById(R.id.featurebook_age));
      holder.ratingBar = ((RatingBar)convertView.findViewById(R.id.featurebook_ratingbar));
      convertView.setTag(holder);
    }
    else
    {
      holder = (IndexViewHolder)convertView.getTag();
    }
    holder.nameView.setText(book.getStr("book_name_label"));
    // The rate count is wrapped in parentheses, so "12" shows as "(12)".
    holder.rateCountView.setText("(" + book.getStr("book_ratetimes") + ")");
    holder.introView.setText(book.getStr("book_intro"));
    holder.ageView.setText(book.getStr("book_age_label"));

    try
    {
      // The rating is scaled by 10 into progress. For example, "4.5" gives 45. A non-numeric value
      // shows no stars.
      holder.ratingBar.setProgress(Math.round(10.0F * Float.parseFloat(book.getStr("book_rated"))));
    }
    catch (NumberFormatException e)
    {
      e.printStackTrace();
      holder.ratingBar.setProgress(0);
    }
    String str = book.getStr("book_icon_url");
    if (!StringUtils.isEmpty(str))
    {
      if (!str.startsWith("http://") && !str.startsWith("https://"))
        str = MyAppliction.webUrl + str;
      holder.coverView.setTag(str);
      // A non-null return is a cached image and is shown at once. Otherwise the row waits for
      // IndexImageCallback.
      Drawable cachedImage = this.indexView.asyncImageLoader.loadDrawableFromDir(Constant.CACHEDIR_IMG, str, new IndexImageCallback(this), null);
      if (cachedImage != null)
        holder.coverView.setImageDrawable(cachedImage);
    }
    else
    {
      // No tag, so a late load of the previous book's cover finds no row.
      holder.coverView.setTag(null);
      holder.coverView.setImageResource(R.drawable.nopic);
    }
    return convertView;
  }
}
