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
  ArrayList<BaseBean> beans;
  final IndexView indexView;

  public IndexViewAdapter(IndexView paramIndexView, ArrayList paramArrayList)
  {
    this.indexView = paramIndexView;
    this.beans = paramArrayList;
  }

  public final int getCount()
  {
    return this.beans.size();
  }

  public final Object getItem(int paramInt)
  {
    return this.beans.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * Rows are recycled through the view tag. A reused row shows the placeholder cover when the new
   * item has no icon URL.
   */
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    BaseBean localBaseBean = this.beans.get(paramInt);
    IndexViewHolder localIndexViewHolder;
    if (paramView == null)
    {
      paramView = this.indexView.inflater.inflate(R.layout.layout_item_featurebook, null);
      localIndexViewHolder = new IndexViewHolder(this.indexView);
      localIndexViewHolder.coverView = ((ImageView)paramView.findViewById(R.id.featurebook_cover));
      localIndexViewHolder.introView = ((TextView)paramView.findViewById(R.id.featurebook_intro));
      localIndexViewHolder.nameView = ((TextView)paramView.findViewById(R.id.featurebook_name));
      localIndexViewHolder.rateCountView = ((TextView)paramView.findViewById(R.id.featurebook_ratecount));
      localIndexViewHolder.ageView = ((TextView)paramView.findViewById(R.id.featurebook_age));
      localIndexViewHolder.ratingBar = ((RatingBar)paramView.findViewById(R.id.featurebook_ratingbar));
      paramView.setTag(localIndexViewHolder);
    }
    else
    {
      localIndexViewHolder = (IndexViewHolder)paramView.getTag();
    }
    localIndexViewHolder.nameView.setText(localBaseBean.getStr("book_name_label"));
    localIndexViewHolder.rateCountView.setText("(" + localBaseBean.getStr("book_ratetimes") + ")");
    localIndexViewHolder.introView.setText(localBaseBean.getStr("book_intro"));
    localIndexViewHolder.ageView.setText(localBaseBean.getStr("book_age_label"));

    try
    {
      // The rating is scaled by 10 into progress. For example, "4.5" gives 45. A non-numeric value
      // shows no stars.
      localIndexViewHolder.ratingBar.setProgress(Math.round(10.0F * Float.parseFloat(localBaseBean.getStr("book_rated"))));
    }
    catch (NumberFormatException localNumberFormatException)
    {
      localNumberFormatException.printStackTrace();
      localIndexViewHolder.ratingBar.setProgress(0);
    }
    String str = localBaseBean.getStr("book_icon_url");
    if (!StringUtils.isEmpty(str))
    {
      if (!str.startsWith("http://") && !str.startsWith("https://"))
        str = MyAppliction.webUrl + str;
      // The URL is stored as a tag so that the callback can find this same view later. A view that
      // was recycled to another URL no longer matches.
      localIndexViewHolder.coverView.setTag(str);
      // A non-null return means the image was cached and can be shown right away. Otherwise the
      // callback sets it when loading finishes.
      Drawable localDrawable = this.indexView.asyncImageLoader.loadDrawableFromDir(Constant.CACHEDIR_IMG, str, new IndexImageCallback(this), null);
      if (localDrawable != null)
        localIndexViewHolder.coverView.setImageDrawable(localDrawable);
    }
    else
    {
      // No tag, so a late load of the previous book's cover finds no row.
      localIndexViewHolder.coverView.setTag(null);
      localIndexViewHolder.coverView.setImageResource(R.drawable.nopic);
    }
    return paramView;
  }
}
