/*
 * Turns a tap on a category row into navigation to BookListActivity. The row's BaseBean gives
 * cat_name and cat_code. The name is logged as a click_cat event and used as both title and
 * origin. The code goes into a parameter map that, with the method name book.getBookList, tells
 * the book list screen which request to make.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.ibook.BookListActivity;
import com.evmeria.android.ibook.IndexActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public final class CategoryClickListener implements AdapterView.OnItemClickListener {
    final IndexActivity activity;

    public CategoryClickListener(final IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
        // getItemAtPosition returns the adapter's item, cast to BaseBean; a null row does nothing.
        final BaseBean listItem = (BaseBean) adapterView.getItemAtPosition(position);
        if (listItem != null) {
            final String catName = listItem.getStr("cat_name");
            AppAgent.onEvent(activity, "click_cat", catName);
            final Intent intent = new Intent();
            intent.setClass(activity, BookListActivity.class);
            final Bundle bundle = new Bundle();
            bundle.putString("title", catName);
            final Map<String, String> params = new HashMap<String, String>();
            params.put("catfilter", listItem.getStr("cat_code"));
            // Page size is fixed at 18 and stored as the string "18", because the map holds only
            // strings.
            params.put("pagesize", String.valueOf(18));
            params.put("listtype", "update");
            bundle.putString("from", catName);
            // HashMap is Serializable, so the cast lets the whole parameter map travel inside the
            // Bundle.
            bundle.putSerializable("sendData", (Serializable) params);
            bundle.putString("method", "book.getBookList");
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
