/*
 * Displays any List of strings as single-label rows from string_list_item, keeping each row's
 * StringListHolder in its tag so recycled rows skip the view lookup.
 */
package com.evmeria.android.ilisten;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class StringListAdapter extends BaseAdapter {
    private List<String> items = null; // 数据
    private LayoutInflater inflater = null; // 用于布局转换

    public StringListAdapter(LayoutInflater inflater, List<String> list) {
        // A null list is replaced by an empty ArrayList; any other list is used directly, not
        // copied.
        this.items = (null != list ? list : new ArrayList<String>());
        this.inflater = inflater;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are just positions and shift when the list changes.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StringListHolder holder;
        if (convertView == null) {
            holder = new StringListHolder(this);
            convertView = inflater.inflate(R.layout.string_list_item, null); // 动态获得视图
            holder.label = (TextView) convertView.findViewById(R.id.name); // 获得视图中的界面元素
            convertView.setTag(holder); // 为视图设置标签
        } else {
            holder = (StringListHolder) convertView.getTag();
        }
        // The label is rebound for recycled rows as well as new ones.
        holder.label.setText(items.get(position)); // 设置界面元素上的文字
        return convertView;
    }
}
