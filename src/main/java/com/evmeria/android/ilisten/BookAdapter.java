/*
 * Binds a list of book beans to list rows that show a cover, name, age label, introduction, star
 * rating and rating count. A row is inflated once and reused through the BookViewHolder kept in
 * its tag, so each getView call only rebinds the text, rating and cover from the bean at that
 * position. A cover URL with no http or https scheme is resolved against the application's web URL
 * before it loads.
 */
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

public final class BookAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private ImageLoader imageLoader = null;
  private View listView;
  /**
   * Assigned, not copied, so changes the caller makes to this list show in rows once the adapter
   * redraws.
   */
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

  public final Object getItem(int position) {
    return this.beans.get(position);
  }

  public final long getItemId(int position) {
    return position;
  }

  public final View getView(int position, View convertView,
      ViewGroup parent) {
    View view = convertView;
    BookViewHolder holder = null;
    // A null bean skips all binding, and the method returns convertView as passed in.
    BaseBean book = this.beans.get(position);
    if (book != null) {
      if (convertView == null) {
        holder = new BookViewHolder(this);
        // Inflated with a null parent, so the layout_ attributes on the root of the row layout are
        // not applied against the list.
        view = this.inflater.inflate(
            R.layout.activity_bookshelfactivity_bookslistview_content, null);
        holder.coverImage = ((SmartImageView) view
            .findViewById(R.id.book_cover_image));
        holder.ageText = ((TextView) view
            .findViewById(R.id.book_age_text));
        holder.nameText = ((TextView) view
            .findViewById(R.id.book_name_text));
        holder.introText = ((TextView) view
            .findViewById(R.id.book_intro_text));
        holder.ratingBar = ((RatingBar) view
            .findViewById(R.id.book_ratingbar));
        holder.ratingCountText = ((TextView) view
            .findViewById(R.id.book_ratingcount_text));
        // The holder travels with the view, so a recycled convertView returns its child views
        // without new findViewById calls.
        view.setTag(holder);
      } else {
        view = convertView;
        holder = (BookViewHolder) convertView.getTag();
      }
      holder.nameText.setText(book.getStr("book_name"));
      holder.ageText.setText(book.getStr("book_age_label"));
      holder.introText.setText(book.getStr("book_intro"));
      holder.ratingCountText.setText("("
          + book.getStr("book_ratetimes") + ")");
      // A missing or non-numeric rating shows no stars, also in a recycled row.
      try {
        // The rating string is scaled by ten and truncated, e.g. "3.5" gives progress 35 and
        // "4.26" gives 42.
        holder.ratingBar.setProgress((int) (10.0F * Float
            .parseFloat(book.getStr("book_rated"))));
      } catch (Exception e) {
        e.printStackTrace();
        holder.ratingBar.setProgress(0);
      }

      String str = book.getStr("book_icon_url");
      // With no icon URL the cover shows nopic and drops a recycled row's pending load.
      if (!StringUtils.isEmpty(str)) {
        if (!str.startsWith("http://") && !str.startsWith("https://")) {
          // No separator is added, e.g. a path "img/1.jpg" is appended directly after webUrl.
          str = MyAppliction.webUrl + str;
        }
        // R.drawable.nopic is shown while loading and kept if the load fails.
        holder.coverImage.loadUrl(str, R.drawable.nopic);
      } else {
        holder.coverImage.loadUrl(null, R.drawable.nopic);
      }
    }
    return view;
  }
}
