/*
 * Binds category beans to rows that show the category name and its item count in parentheses,
 * reusing each inflated row through the CategoryViewHolder in its tag. The adapter starts with an
 * empty list, so it reports no rows until setBeans supplies one.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;

import java.util.ArrayList;

public final class CategoryAdapter extends BaseAdapter {
  private LayoutInflater inflater = null;
  private ArrayList<BaseBean> beans = null;

  private Context context;

  /**
   * Replaces the list without calling notifyDataSetChanged, so rows already on screen keep the old
   * data until the adapter is notified or set again.
   */
  public void setBeans(ArrayList<BaseBean> beans) {
    this.beans = beans;
  }

  public CategoryAdapter(Context context) {
    this.beans = new ArrayList<BaseBean>();
    this.context = context;
    inflater = LayoutInflater.from(this.context);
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
    BaseBean category = this.beans.get(position);
    CategoryViewHolder holder;
    if (convertView == null) {
      holder = new CategoryViewHolder(this);
      convertView = inflater.inflate(R.layout.inner_category_content, null);
      holder.nameText = ((TextView) convertView
          .findViewById(R.id.category_name_text));
      holder.countText = ((TextView) convertView
          .findViewById(R.id.category_count_text));
      convertView.setTag(holder);
    } else {
      holder = (CategoryViewHolder) convertView.getTag();
    }
    // A "cat_count" of 12 shows as " (12)", with a leading space.
    holder.countText.setText(" (" + category.getStr("cat_count") + ")");
    holder.nameText.setText(category.getStr("cat_name"));
    return convertView;
  }

}
