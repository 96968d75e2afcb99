/*
 * Binds subject records to rows with a title, an introduction and an image, reusing rows through
 * the SubjectHolder kept in the row tag. Image paths that are not absolute http or https URLs are
 * prefixed with MyAppliction.webUrl. The resulting URL both tags the ImageView and goes to
 * ImageLoader with the Constant.CACHEDIR_IMG directory, and SubjectImageCallback later finds the
 * view by that tag. When no image is ready or the record has none, the image is cleared.
 */
package com.evmeria.android.ilisten;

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
import com.evmeria.android.core.MyAppliction;

import java.util.ArrayList;

public final class SubjectAdapter extends BaseAdapter {
    private LayoutInflater inflater = null; // 用于布局转换
    private ArrayList<BaseBean> subjectList = null;
    private ImageLoader imageLoader;
    /**
     * This is the root SubjectImageCallback searches, so it must contain this adapter's rows.
     */
    View listView;

    public SubjectAdapter(LayoutInflater inflater, ArrayList<BaseBean> subjectList, View listView) {
        // A null list becomes empty, so getCount returns 0.
        this.subjectList = (null != subjectList ? subjectList : new ArrayList<BaseBean>());
        this.inflater = inflater;
        this.imageLoader = ImageLoader.getInstance();
        this.listView = listView;
    }

    @Override
    public final int getCount() {
        return this.subjectList.size();
    }

    @Override
    public final Object getItem(int position) {
        return this.subjectList.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        BaseBean book = subjectList.get(position);

        // holder
        SubjectHolder holder;

        if (convertView == null) {
            holder = new SubjectHolder(this);
            convertView = inflater.inflate(R.layout.subject_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.icon);
            holder.title = (TextView) convertView.findViewById(R.id.bookName);
            holder.intro = (TextView) convertView.findViewById(R.id.bookDesc);

            convertView.setTag(holder);
        } else {
            holder = (SubjectHolder) convertView.getTag();
        }

        // name
        holder.title.setText(book.getStr("subject_name"));

        String des = book.getStr("subject_intro");

        // The result is discarded; getStr gives "" for a missing or null intro, so des is never null.
        des.contains("\u5982\u679c\u4f60\u6709\u4e00\u4e2a\u7231\u8f66");

        System.out.println("hodler.des = " + des);
        holder.intro.setText(book.getStr("subject_intro"));

        // icon
        String icon = book.getStr("subject_img");
        if (!StringUtils.isEmpty(icon)) {
            // For example, "/img/s1.png" becomes webUrl + "/img/s1.png", while a full https URL
            // passes unchanged. The prefixed form is used for the tag, matching the string the
            // loader reports back.
            if (!icon.startsWith("http://") && !icon.startsWith("https://")) {
                icon = MyAppliction.webUrl + icon;
            }
            holder.icon.setTag(icon);
            Drawable cachedImage = this.imageLoader.loadDrawableFromDir(Constant.CACHEDIR_IMG, icon, new SubjectImageCallback(this), null);
            if (cachedImage != null) {
                holder.icon.setImageDrawable(cachedImage);
            } else {
                // The image is cleared rather than left, so a recycled row shows no picture from
                // an earlier subject.
                holder.icon.setImageDrawable(null);
            }
        } else {
            holder.icon.setImageDrawable(null);
        }

        return convertView;
    }

}
