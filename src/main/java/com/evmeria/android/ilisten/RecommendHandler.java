/*
 * Applies the result of a recommendation page load to RecommendActivity through its static
 * accessors. It does nothing once the activity is destroyed. Message 1 carries the list of beans:
 * the first page builds the gallery adapter, and later pages append to the shared books list.
 * Every handled message clears the requesting flag and dismisses the progress dialog, so
 * RecommendItemSelectedListener can ask for the next page.
 */
package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.ibook.RecommendActivity;

import java.util.ArrayList;

public final class RecommendHandler extends Handler {

	final RecommendActivity activity;

	public RecommendHandler(final RecommendActivity recommendActivity) {
		activity = recommendActivity;
	}

	@Override
	public void handleMessage(final Message msg) {
		if (!activity.destroyed) {
			switch (msg.what) {
			case 1:// 成功
				ArrayList<BaseBean> beans = (ArrayList<BaseBean>) msg.obj;
				// Paging stays enabled only for a page of 10 to 100 items inclusive. A page of 18
				// sets dataLoaded to true, while a page of 5 or a null list sets it to false and
				// stops further requests.
				if (beans == null || beans.size() < 10
						|| beans.size() > 100) {
					RecommendActivity.setDataLoaded(activity, false);
				} else {
					RecommendActivity.setDataLoaded(activity, true);
				}
				if (beans != null) {
					// Page number 0 means nothing is shown yet, so the rating view is made visible
					// and a fresh adapter is bound to the gallery.
					if (RecommendActivity.getPageNumber(activity) == 0) {
						activity.findViewById(R.id.recommend_rating)
								.setVisibility(View.VISIBLE);
						RecommendActivity.setBooks(activity, beans);
						RecommendActivity.setAdapter(
								activity,
								new BitmapBookIconAdapter(LayoutInflater
										.from(activity), RecommendActivity
										.getGallery(activity),
										RecommendActivity.getBooks(activity)));
						RecommendActivity.getGallery(activity).setAdapter(
								RecommendActivity.getAdapter(activity));
						RecommendActivity.getGallery(activity).setSelection(0);
						// selectedIndex holds the loaded count; the selection listener compares
						// the position with selectedIndex - 1 to detect the last item.
						RecommendActivity.setSelectedIndex(activity,
								RecommendActivity.getBooks(activity).size());
					} else {
						// A later page can arrive with no list yet, so an empty one is created
						// before appending.
						if (RecommendActivity.getBooks(activity) == null) {
							RecommendActivity.setBooks(activity, new ArrayList<BaseBean>());
						}
						RecommendActivity.getBooks(activity).addAll(beans);
						RecommendActivity.setSelectedIndex(activity,
								RecommendActivity.getBooks(activity).size());
						RecommendActivity.getAdapter(activity)
								.notifyDataSetChanged();
					}
					// The page counter only advances when a list arrived, so a failed page is
					// requested again with the same number.
					RecommendActivity.setPageNumber(activity,
							RecommendActivity.getPageNumber(activity) + 1);
				}
				break;
			case -1:
				activity.showToast("暂无数据");
				RecommendActivity.setDataLoaded(activity, false);
				break;
			case -2:
				activity.showToast("网络异常");
				RecommendActivity.setDataLoaded(activity, false);
				break;
			}
			RecommendActivity.clearRequesting(activity);
			activity.dismissProgressDialog();
		}
	}

}
