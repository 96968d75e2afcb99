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

/**
 * Adapter for the user's book rack; in edit mode each row has a flip button that reveals a delete
 * button.
 */
public final class BookrackAdapter extends BaseAdapter {
  boolean editMode = false;
  Activity activity;
  ListView listView;
  private LayoutInflater inflater = null;
  private ImageLoader imageLoader;
  List<BaseBean> beans;
  private OnClickListener itemClickListener = new ItemClickListener(this);
  private OnClickListener flipClickListener = new FlipClickListener(this);

  private OnClickListener deleteClickListener = new DeleteClickListener(this);
  OnDataChangedListener listener;
  RotateAnimation rotateForward;
  RotateAnimation rotateBack;
  TranslateAnimation translateForward;
  TranslateAnimation translateBack;

  public void setListener(OnDataChangedListener listener) {
    this.listener = listener;
  }

  /**
   * Setting the adapter again makes the list rebuild every row.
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
    // 60dp in pixels, rounded; at density 2.0 this is 120 px, the distance the delete button
    // slides.
    int widtha = (int) (dm.density * 60 + 0.5f);
    // Rotation about the centre; fill-after keeps the end angle after the animation stops.
    rotateForward = new RotateAnimation(0.0f, -90.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateForward.setDuration(300);
    rotateForward.setFillAfter(true);
    rotateBack = new RotateAnimation(90.0f, 180.0f,
        Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    rotateBack.setDuration(500);
    rotateBack.setFillAfter(true);
    translateForward = new TranslateAnimation(widtha, 0, 0, 0);
    translateForward.setDuration(300);
    translateForward.setFillAfter(true);
    translateBack = new TranslateAnimation(0, widtha, 0, 0);
    translateBack.setDuration(500);
    translateBack.setFillAfter(true);
  }

  public void setEditMode(boolean editMode) {
    this.editMode = editMode;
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
    BookrackViewHolder localIcon = null;
    BaseBean localBook = (BaseBean) this.beans.get(paramInt);
    if (localBook != null) {
      // the holder is cached on the bean; view tags carry the item position
      if (paramView == null || localBook.get("holder") == null
          || ((BookrackViewHolder) localBook.get("holder")).coverImage != paramView.findViewById(R.id.screen_rack_item_icon)) {
        localIcon = new BookrackViewHolder(this);
        localObject1 = this.inflater.inflate(R.layout.bookrack_item, null);
        localIcon.coverImage = ((ImageView) ((View) localObject1)
            .findViewById(R.id.screen_rack_item_icon));
        localIcon.bookNameText = ((TextView) ((View) localObject1)
            .findViewById(R.id.screen_rack_item_title));
        localIcon.ratingCountText = ((TextView) ((View) localObject1)
            .findViewById(R.id.screen_rack_item_ratingcount));
        localIcon.ageText = ((TextView) ((View) localObject1)
            .findViewById(R.id.screen_rack_item_age));
        localIcon.ratingBar = ((RatingBar) ((View) localObject1)
            .findViewById(R.id.screen_rack_item_ratingbar));
        localIcon.deleteButton = ((ImageView) localObject1
            .findViewById(R.id.screen_rack_item_delete));
        localIcon.flipButton = ((ImageView) localObject1
            .findViewById(R.id.screen_rack_item_flip));
        localIcon.deleteButton.setOnClickListener(this.deleteClickListener);
        localIcon.flipButton.setOnClickListener(this.flipClickListener);
        ((View) localObject1).setOnClickListener(this.itemClickListener);
        // Tags hold the position at creation time; after removals they may no longer match the
        // bean's index.
        localIcon.deleteButton.setTag(Integer.valueOf(paramInt));
        localIcon.flipButton.setTag(Integer.valueOf(paramInt));
        ((View) localObject1).setTag(Integer.valueOf(paramInt));
        // Storing the holder on the bean lets click listeners reach a row's buttons from its
        // position.
        localBook.set("holder", localIcon);
      } else {
        localObject1 = paramView;
        localIcon = (BookrackViewHolder) localBook.get("holder");
      }
      localIcon.position = paramInt;
      localIcon.bookNameText.setText(localBook.getStr("book_name_label"));
      localIcon.ratingCountText.setText("("
          + localBook.getStr("book_ratetimes") + ")");
      localIcon.ageText.setText(localBook.getStr("book_age_label"));
      try {
        // Rounded to the nearest step: "3.46" gives 35.
        localIcon.ratingBar.setProgress(Math.round(10 * Float
            .parseFloat(localBook.getStr("book_rated"))));
      } catch (NumberFormatException localNumberFormatException) {
        localNumberFormatException.printStackTrace();
      }
      String str = localBook.getStr("book_icon_url");
      if (!StringUtils.isEmpty(str)) {
        localIcon.coverImage.setTag(str);
        // Looked up in Constant.CACHEDIR_IMG; a null result leaves the old cover until the
        // callback fires.
        Drawable drawable = this.imageLoader.loadDrawableFromDir(
            Constant.CACHEDIR_IMG, str, new BookrackImageCallback(this), null);
        if (drawable != null)
          localIcon.coverImage.setImageDrawable(drawable);
      }

      localIcon.flipButton.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
      if (!this.editMode) {
        ((View) localObject1)
            .setBackgroundResource(R.drawable.general_screenbg);
      } else {
        ((View) localObject1).setBackgroundResource(R.color.white);
      }

    }

    return localObject1;
  }
}
