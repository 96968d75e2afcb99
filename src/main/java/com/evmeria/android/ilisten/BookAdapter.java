package com.evmeria.android.ilisten;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.image.SmartImageView;

import java.util.ArrayList;

/**
 * Adapter for a list of books showing cover, age, name, intro and rating.
 */
public final class BookAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private ImageLoader imageLoader = null;
  private View listView;
  private ArrayList<BaseBean> beans;

  public BookAdapter(BaseActivity activity, ArrayList<BaseBean> beans,
      View listView) {
    this.listView = listView;
    this.inflater = LayoutInflater.from(activity);
    this.imageLoader = ImageLoader.getInstance();
    this.beans = beans;
  }

  public final int getCount() {
    return beans.size();
  }

  public final Object getItem(int paramInt) {
    return this.beans.get(paramInt);
  }

  public final long getItemId(int paramInt) {
    return paramInt;
  }

  public final View getView(int paramInt, View paramView,
      ViewGroup paramViewGroup) {
    View localObject1 = paramView;
    BookViewHolder localIcon = null;
    BaseBean localBook = (BaseBean) this.beans.get(paramInt);
    if (localBook != null) {
      if (paramView == null) {
        // Inflated only when no view is recycled; recycled views get their holder from the tag.
        localIcon = new BookViewHolder(this);
        localObject1 = this.inflater.inflate(
            R.layout.activity_bookshelfactivity_bookslistview_content, null);
        localIcon.coverImage = ((SmartImageView) ((View) localObject1)
            .findViewById(R.id.book_cover_image));
        localIcon.ageText = ((TextView) ((View) localObject1)
            .findViewById(R.id.book_age_text));
        localIcon.nameText = ((TextView) ((View) localObject1)
            .findViewById(R.id.book_name_text));
        localIcon.introText = ((TextView) ((View) localObject1)
            .findViewById(R.id.book_intro_text));
        localIcon.ratingBar = ((RatingBar) ((View) localObject1)
            .findViewById(R.id.book_ratingbar));
        localIcon.ratingCountText = ((TextView) ((View) localObject1)
            .findViewById(R.id.book_ratingcount_text));
        ((View) localObject1).setTag(localIcon);
      } else {
        localObject1 = paramView;
        localIcon = (BookViewHolder) paramView.getTag();
      }
      localIcon.nameText.setText(localBook.getStr("book_name"));
      localIcon.ageText.setText(localBook.getStr("book_age_label"));
      localIcon.introText.setText(localBook.getStr("book_intro"));
      localIcon.ratingCountText.setText("("
          + localBook.getStr("book_ratetimes") + ")");
      // A missing or non-numeric rating shows no stars, also in a recycled row.
      try {
        // The rating is scaled by ten, so "4.5" gives progress 45.
        localIcon.ratingBar.setProgress((int) (10.0F * Float
            .parseFloat(localBook.getStr("book_rated"))));
      } catch (Exception localException) {
        localException.printStackTrace();
        localIcon.ratingBar.setProgress(0);
      }

      String str = localBook.getStr("book_icon_url");
      // With no icon URL the cover shows nopic and drops a recycled row's pending load.
      if (!StringUtils.isEmpty(str)) {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
          str = MyAppliction.webUrl + str;
        }
        // R.drawable.nopic is shown while loading and kept if the load fails.
        localIcon.coverImage.loadUrl(str, R.drawable.nopic);
      } else {
        localIcon.coverImage.loadUrl(null, R.drawable.nopic);
      }
    }
    return localObject1;
  }
}
