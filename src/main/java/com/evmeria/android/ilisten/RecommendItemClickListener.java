/*
 * Opens DetailActivity for the tapped recommendation, passing its book_id and the source tag
 * "sysrecommend". The activity is started for a result with request code 11, so RecommendActivity
 * receives its outcome. A null item is ignored.
 */
package com.evmeria.android.ilisten;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.DetailActivity;
import com.evmeria.android.ibook.RecommendActivity;

public final class RecommendItemClickListener implements AdapterView.OnItemClickListener {

	final RecommendActivity activity;

	public RecommendItemClickListener(RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public void onItemClick(final AdapterView<?> adapterView, final View view,
			final int position, final long id) {
		BaseBean bean = (BaseBean) adapterView.getItemAtPosition(position);
		if (bean != null) {
			Intent intent = new Intent(activity, DetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("book_id", bean.getStr("book_id"));
			bundle.putString("from", "sysrecommend");
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, 11);
		}
	}

}
