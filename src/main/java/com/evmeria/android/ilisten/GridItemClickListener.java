/*
 * Opens the detail screen for a tapped grid item: the item's bean supplies a book id, which
 * DetailActivity receives along with a fixed source tag, and it is started for a result from the
 * IndexView's activity.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.ibook.DetailActivity;

public final class GridItemClickListener implements AdapterView.OnItemClickListener {
    final IndexView indexView;

    public GridItemClickListener(IndexView indexView) {
        this.indexView = indexView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null item is ignored below, so no screen opens for that tap.
        BaseBean dataBean = (BaseBean) parent.getItemAtPosition(position);
        if (dataBean != null) {
            Intent intent = new Intent(indexView.activity, DetailActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("book_id", dataBean.getStr("book_id"));
            bundle.putString("from", "editorrecommend");
            intent.putExtras(bundle);
            // Request code 12 lets the calling activity recognize this return in its result
            // callback.
            indexView.activity.startActivityForResult(intent, 12);
        }
    }
}
