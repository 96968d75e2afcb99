/*
 * Backs the bookshelf list, where each row shows a book's cover, name, age, rating and rating
 * count plus delete and flip buttons. One listener of each kind, shared by all rows, handles row
 * taps, flips and deletions. Each row's holder is stored on its bean under "holder", and the row,
 * flip and delete views carry the item position as a tag, which the listeners use to find the bean
 * and holder again. In edit mode the flip button shows and the row background turns white. Covers
 * load from an image cache directory and can arrive later through BookrackImageCallback, which
 * finds the cover by its URL tag.
 */
package com.evmeria.android.ilisten;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public final class BookrackAdapter extends BaseAdapter {
  /**
   * Read by getView and by the click listeners; setEditMode only sets it and does not redraw rows.
   */
  boolean editMode = false;
  Activity activity;
  ListView listView;
  private LayoutInflater inflater = null;
  private ImageLoader imageLoader;
  List<BaseBean> beans;
  /**
   * Each listener instance serves every row and tells rows apart by the position tag on the
   * clicked view.
   */
  private OnClickListener itemClickListener = new ItemClickListener(this);
  private OnClickListener flipClickListener = new FlipClickListener(this);

  private OnClickListener deleteClickListener = new DeleteClickListener(this);
  /**
   * Optional; DeleteClickListener calls it after a book is removed and skips it when it is null.
   */
  OnDataChangedListener listener;
  /**
   * Built once in the constructor and shared by every row's flip and delete buttons.
   */
  RotateAnimation rotateForward;
  RotateAnimation rotateBack;
  TranslateAnimation translateForward;
  TranslateAnimation translateBack;

  public void setListener(OnDataChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Setting the adapter on the list view again makes it build its rows anew from the new list.
   */
  public void setBeans(List<BaseBean> beans) {
    this.beans = beans;
    listView.setAdapter(this);
  }

  public BookrackAdapter(Activity activity, ArrayList<BaseBean> beans,
      ListView listView) {
    this.listView = listView;
    this.inflater = LayoutInflater.from(activity);
    this.beans = beans;
    this.activity = activity;
    DisplayMetrics dm = new DisplayMetrics();
    this.imageLoader = ImageLoader.getInstance();
    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // 60 dp converted to pixels and rounded, e.g. density 1.5 gives 90.5, cast to 90; this is how
    // far the delete button slides.
    int slideWidth = (int) (dm.density * 60 + 0.5f);
    // Forward turns the flip button from 0 to -90 degrees about its centre in 300 ms, and back
    // turns it from 90 to 180 degrees in 500 ms; fillAfter keeps the end pose after each animation
    // ends.
    rotateForward = new RotateAnimation(0.0f, -90.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateForward.setDuration(300);
    rotateForward.setFillAfter(true);
    rotateBack = new RotateAnimation(90.0f, 180.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateBack.setDuration(500);
    rotateBack.setFillAfter(true);
    // Forward slides the delete button in from slideWidth pixels to the right of its place, and
    // back slides it out by the same distance.
    translateForward = new TranslateAnimation(slideWidth, 0, 0, 0);
    translateForward.setDuration(300);
    translateForward.setFillAfter(true);
    translateBack = new TranslateAnimation(0, slideWidth, 0, 0);
    translateBack.setDuration(500);
    translateBack.setFillAfter(true);
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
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
    View rowView = convertView;
    BookrackViewHolder holder = null;
    BaseBean book = this.beans.get(position);
    if (book != null) {
      // the holder is cached on the bean; view tags carry the item position
      if (convertView == null || book.get("holder") == null
          || ((BookrackViewHolder) book.get("holder")).coverImage != convertView.findViewById(R.id.screen_rack_item_icon)) {
        // Reached when no row is recycled, when the bean has no holder yet, or when the recycled
        // view's cover differs from the cached holder's cover, so a row built for another bean is
        // never rebound to this one.
        holder = new BookrackViewHolder(this);
        rowView = this.inflater.inflate(R.layout.bookrack_item, null);
        holder.coverImage = ((ImageView) rowView
            .findViewById(R.id.screen_rack_item_icon));
        holder.bookNameText = ((TextView) rowView
            .findViewById(R.id.screen_rack_item_title));
        holder.ratingCountText = ((TextView) rowView
            .findViewById(R.id.screen_rack_item_ratingcount));
        holder.ageText = ((TextView) rowView
            .findViewById(R.id.screen_rack_item_age));
        holder.ratingBar = ((RatingBar) rowView
            .findViewById(R.id.screen_rack_item_ratingbar));
        holder.deleteButton = ((ImageView) rowView
            .findViewById(R.id.screen_rack_item_delete));
        holder.flipButton = ((ImageView) rowView
            .findViewById(R.id.screen_rack_item_flip));
        holder.deleteButton.setOnClickListener(this.deleteClickListener);
        holder.flipButton.setOnClickListener(this.flipClickListener);
        rowView.setOnClickListener(this.itemClickListener);
        // Position tags are written only when a row is inflated, so a reused row keeps the
        // position it was built with.
        holder.deleteButton.setTag(Integer.valueOf(position));
        holder.flipButton.setTag(Integer.valueOf(position));
        rowView.setTag(Integer.valueOf(position));
        book.set("holder", holder);
      } else {
        rowView = convertView;
        holder = (BookrackViewHolder) book.get("holder");
      }
      // Rewritten on every bind, unlike the view tags.
      holder.position = position;
      holder.bookNameText.setText(book.getStr("book_name_label"));
      holder.ratingCountText.setText("("
          + book.getStr("book_ratetimes") + ")");
      holder.ageText.setText(book.getStr("book_age_label"));
      try {
        // Rounded rather than truncated, e.g. "4.26" gives 42.6 and then progress 43; a
        // non-numeric rating leaves the bar at its current progress.
        holder.ratingBar.setProgress(Math.round(10 * Float
            .parseFloat(book.getStr("book_rated"))));
      } catch (NumberFormatException e) {
        e.printStackTrace();
      }
      String iconUrl = book.getStr("book_icon_url");
      if (!StringUtils.isEmpty(iconUrl)) {
        // The URL tag lets BookrackImageCallback find this cover through findViewWithTag; a
        // drawable returned at once is set here, and otherwise the cover changes only if the
        // callback later finds it by this tag.
        holder.coverImage.setTag(iconUrl);
        Drawable drawable = this.imageLoader.loadDrawableFromDir(
            Constant.CACHEDIR_IMG, iconUrl, new BookrackImageCallback(this), null);
        if (drawable != null)
          holder.coverImage.setImageDrawable(drawable);
      }

      // In edit mode the flip button shows and the background is white; otherwise the button is
      // gone and the standard background is used.
      holder.flipButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
      if (!this.editMode) {
        rowView.setBackgroundResource(R.drawable.general_screenbg);
      } else {
        rowView.setBackgroundResource(R.color.white);
      }

    }

    return rowView;
  }
}
