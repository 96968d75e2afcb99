/*
 * Shows a list of strings, one TextView label per row. It inflates string_list_item1 only when no
 * row is offered for recycling, and otherwise reuses the StringArrayHolder in the row tag.
 */
package com.evmeria.android.ilisten;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public final class StringArrayAdapter extends BaseAdapter {
    private ArrayList<String> items = null; // 属性列表
    private LayoutInflater inflater = null; // 用于布局转换

    public StringArrayAdapter(LayoutInflater inflater, ArrayList<String> items) {
        // A null list becomes an empty one, so getCount returns 0 instead of failing. A given list
        // is kept by reference.
        this.items = (null != items ? items : new ArrayList<String>());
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
        // The position serves as the id, so ids change when items move.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        StringArrayHolder holder;
        if (convertView == null) {
            holder = new StringArrayHolder(this);
            convertView = inflater.inflate(R.layout.string_list_item1, null); // 动态获得视图
            holder.label = (TextView) convertView.findViewById(R.id.name1); // 获得视图中的界面元素
            convertView.setTag(holder); // 为视图设置标签
        } else {
            holder = (StringArrayHolder) convertView.getTag();
        }
        // The label is set on every call, so a recycled row always shows the current item.
        holder.label.setText(items.get(position)); // 设置界面元素上的文字
        return convertView;
    }
}
