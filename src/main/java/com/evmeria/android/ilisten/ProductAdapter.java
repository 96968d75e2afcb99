/*
 * Binds product records to rows showing a name and a picture, reusing inflated rows through the
 * ProductHolder kept in the row tag. The picture URL tags the row's ImageView and is handed to
 * ImageLoader with the Constant.CACHEDIR_IMG directory. A drawable it returns is shown at once;
 * otherwise the load-failed picture stays until ProductImageCallback finds the view by its URL
 * tag.
 */
package com.evmeria.android.ilisten;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.StringUtils;

import java.util.ArrayList;

public final class ProductAdapter extends BaseAdapter {
    private ArrayList<BaseBean> productList;
    private LayoutInflater inflater = null; // 用于布局转换
    private ImageLoader imageLoader = null; // 图片下载，缓存类
    /**
     * This is the root ProductImageCallback searches, so it must contain this adapter's rows.
     */
    View listView;

    public ProductAdapter(Context context, ArrayList<BaseBean> list, View listView) {
        this.listView = listView;
        this.inflater = LayoutInflater.from(context);
        this.imageLoader = ImageLoader.getInstance();
        // The caller's list is stored by reference, and getCount reads its size directly.
        this.productList = list;
    }

    @Override
    public final int getCount() {
        return this.productList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.productList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BaseBean product = this.productList.get(position);
        if (null != product) {
            ProductHolder holder;
            if (convertView == null) {
                holder = new ProductHolder(this);
                convertView = this.inflater.inflate(R.layout.product_item, null);

                holder.icon = (ImageView) convertView.findViewById(R.id.productImage);
                holder.name = (TextView) convertView.findViewById(R.id.productName);

                convertView.setTag(holder);
            } else {
                holder = (ProductHolder) convertView.getTag();
            }

            // The name is bound on every call, so a reused row never keeps the previous product's
            // name.
            holder.name.setText(product.getStr("prd_name"));

            String icon = product.getStr("prd_icon_url");
            if (!StringUtils.isEmpty(icon)) {
                // The tag is set before the load so a later callback can locate this row.
                holder.icon.setTag(icon);
                Drawable cachedImage = this.imageLoader.loadDrawableFromDir(Constant.CACHEDIR_IMG, icon, new ProductImageCallback(this), null);
                if (cachedImage != null) {
                    holder.icon.setImageDrawable(cachedImage);
                }else{
                    // The placeholder is set in both branches so a recycled row does not keep
                    // another product's picture.
                    holder.icon.setImageResource(R.drawable.pic_wonderful_goods_loadfailed);
                }

            }else{
                holder.icon.setImageResource(R.drawable.pic_wonderful_goods_loadfailed);
            }
        }
        return convertView;
    }
}
