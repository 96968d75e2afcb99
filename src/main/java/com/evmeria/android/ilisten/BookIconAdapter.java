/*
 * Binds book records to icon-only rows, recycling inflated rows through the BookIconHolder kept in
 * the row tag. Each icon is loaded through ImageLoader, and BookIconCallback later fills in images
 * that arrive afterwards by finding the ImageView tagged with their URL.
 */
package com.evmeria.android.ilisten;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;

import java.util.ArrayList;

public final class BookIconAdapter extends BaseAdapter {
    private LayoutInflater inflater; // 用于布局转换
    private ArrayList<BaseBean> bookList = new ArrayList<BaseBean>(); // 图书数据列表
    private ImageLoader imageLoader = ImageLoader.getInstance(); // 图片下载,缓存类
    /**
     * This is the root that BookIconCallback searches for a tagged ImageView, so it must contain
     * this adapter's rows.
     */
    View listView;

    public BookIconAdapter(LayoutInflater inflater, View listView, ArrayList<BaseBean> bookList) {
        this.inflater = inflater;
        // The caller's list is held by reference, not copied.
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
        // The list may hold null entries; such a position binds as a book without an icon, so a
        // row is returned even when none is being recycled.
        BaseBean bookInfo = this.bookList.get(position);
        if (null == bookInfo) bookInfo = new BaseBean();
        if (null != bookInfo) {
            BookIconHolder holder;
            if (convertView == null) {
                holder = new BookIconHolder(this);
                convertView = this.inflater.inflate(R.layout.book_icon_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.imgIcon);

                convertView.setTag(holder);
            } else {
                holder = (BookIconHolder) convertView.getTag();
            }
            String icon = bookInfo.getStr("book_icon_url");
            if (!StringUtils.isEmpty(icon)) {
                // The URL tag is what ties a late callback to this row; rebinding a recycled row
                // replaces it.
                holder.icon.setTag(icon);
                Drawable cachedImage = this.imageLoader.loadDrawableInThread(icon, new BookIconCallback(this), null);
                // No placeholder is set in this adapter. When the image is not ready or the URL is
                // empty, a recycled row keeps the drawable it showed before until a callback
                // replaces it.
                if (cachedImage != null) {
                    holder.icon.setImageDrawable(cachedImage);
                }
            }
        }
        return convertView;
    }
}
