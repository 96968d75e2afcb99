/*
 * Handles taps on the home recommendation list. It reads the BaseBean at the tapped position and,
 * only if that bean has a non-empty book_id, records a "slide_homerecommend" event carrying the
 * position and opens DetailActivity for that book. A null bean or an empty id does nothing.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.DetailActivity;

// 推荐列表条目点击后打开详情页
public final class HomeRecommendItemClickListener implements AdapterView.OnItemClickListener {
    final IndexView view;

    public HomeRecommendItemClickListener(IndexView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The view parameter is the tapped row and hides the field, so this.view is needed to
        // reach the IndexView's activity.
        BaseBean bookInfo = (BaseBean) parent.getItemAtPosition(position);
        if (bookInfo != null) {
            String book_id = bookInfo.getStr("book_id");
            if (!StringUtils.isEmpty(book_id)) {
                AppAgent.onEvent(this.view.activity, "slide_homerecommend", String.valueOf(position));
                Intent mIntent = new Intent(this.view.activity, DetailActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString("book_id", book_id);
                mBundle.putString("from", "homerecommend");
                mIntent.putExtras(mBundle);
                // The result for request code 11 comes back to the IndexView's activity, and
                // "from" marks the home recommendation list as the source.
                this.view.activity.startActivityForResult(mIntent, 11);
            }
        }
    }
}
