package com.evmeria.android.ilisten;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;

import com.evmeria.android.common.controls.IndexView;

import java.util.ArrayList;

/**
 * 首页数据加载回调
 */
public final class IndexViewHandler extends Handler{
	
	final IndexView indexView;
	
	public IndexViewHandler(IndexView indexView) {
		this.indexView = indexView;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		// -1 and -2 only show a message. -3 and -4 also clear isautoload and isloading, so a later
		// load can start. 1, -1 and -2 clear isloading at the end unless the first grid page is
		// still due.
		case -1:
			indexView.activity.showToast("暂无数据");
			break;
		case -2:
			indexView.activity.showToast("网络异常");
			break;
		case -3:
			indexView.activity.showToast("暂无数据");
			indexView.isautoload = indexView.isloading = false;
			break;
		case -4:
			indexView.activity.showToast("网络异常");
			indexView.isautoload = indexView.isloading = false;
			break;
		case 1:
			//填充首页Top区域图片
			indexView.homerecommendData = (ArrayList) msg.obj;
			// Null top data is ignored; otherwise the pager is filled and a ScrollResetRunnable is
			// posted after 1500 ms.
			if(indexView.homerecommendData!=null){
				indexView.fillViewPager();
				if(IndexView.pageSize == 14){
					IndexView.indexShowallBtn.setVisibility(View.GONE);
				}
				indexView.handler.postDelayed(new ScrollResetRunnable(this), 1500);
			}
			break;
		case 3:
			// Results that arrive while not loading are discarded.
			if(indexView.isloading){
				final ArrayList data = (ArrayList) msg.obj;
				// Auto-load stays on only for a batch of 18 to 100 items.
				if(data!=null && data.size()>=18 && data.size()<=100){
					indexView.isautoload = true;
				}else{
					indexView.isautoload = false;
				}
				if (data != null) {
					// Page 0 replaces the data and builds a new adapter; later pages append to the
					// existing list.
					if (indexView.page == 0) {
						indexView.editorrecommendData = data;
						indexView.adapter = new BookIconAdapter(LayoutInflater.from(indexView.activity),indexView.gridView,indexView.editorrecommendData);
						indexView.gridView.setAdapter(indexView.adapter);
						indexView.handler.postDelayed(new ScrollResetRunnable(this), 1500);
					} else {
						indexView.editorrecommendData.addAll(data);
						indexView.adapter.notifyDataSetChanged();
					}
					// page and isloading advance only when data is non-null.
					indexView.page++;
					indexView.isloading = false;
				}
			}
			break;
		default:
			break;
		}
		if (msg.what != 3 && indexView.page != 0) indexView.isloading = false;
		// Runs after every message, including unknown codes.
		indexView.activity.dismissProgressDialog();
	}
	
}
