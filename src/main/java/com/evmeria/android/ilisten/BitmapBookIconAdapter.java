/*
 * Binds book records to rows that show only the book's icon, reusing inflated rows through the
 * BitmapBookIconHolder kept in each row's tag. Each icon ImageView is tagged with its URL; a
 * drawable that ImageLoader returns is shown at once. Otherwise the default bitmap stays until
 * BitmapBookIconCallback finds the view carrying that URL tag in listView. Rows without a URL also
 * show the default bitmap.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;

import java.util.ArrayList;

public final class BitmapBookIconAdapter extends BaseAdapter {
    private LayoutInflater inflater; // 用于布局转换
    private ArrayList<BaseBean> bookList = new ArrayList<BaseBean>(); // 图书数据列表
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片下载,缓存类
    /**
     * This is the root that BitmapBookIconCallback searches by tag, so it must contain the rows
     * this adapter builds.
     */
    View listView;

    public BitmapBookIconAdapter(LayoutInflater inflater, View listView, ArrayList<BaseBean> bookList) {
        this.inflater = inflater;
        // The caller's list is kept by reference, so its later changes show once the adapter
        // reports a data change.
        this.bookList = bookList;
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return this.bookList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.bookList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BaseBean bookInfo = this.bookList.get(position);
        if (null != bookInfo) {
            BitmapBookIconHolder holder;
            if (convertView == null) {
                holder = new BitmapBookIconHolder(this);
                convertView = this.inflater.inflate(R.layout.book_bitmap_icon_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.imgBitmapIcon);

                convertView.setTag(holder);
            } else {
                holder = (BitmapBookIconHolder) convertView.getTag();
            }
            String icon = bookInfo.getStr("book_icon_url");
            if (!StringUtils.isEmpty(icon)) {
                // The tag is set before the load so the callback can find this row. A recycled row
                // takes the new URL, so a late callback for its old URL no longer matches it.
                holder.icon.setTag(icon);
                Drawable cachedImage = this.imageLoader.loadDrawableInThread(icon, new BitmapBookIconCallback(this), null);
                if (cachedImage != null) {
                    // The cast expects a BitmapDrawable from the loader; a new drawable wraps the
                    // same bitmap.
                    holder.icon.setImageDrawable(new BitmapDrawable(((BitmapDrawable) cachedImage).getBitmap()));
                } else {
                    holder.icon.setImageResource(R.drawable.default_bitmap);
                }
            } else {
                holder.icon.setImageResource(R.drawable.default_bitmap);
            }
        }
        return convertView;
    }
}
