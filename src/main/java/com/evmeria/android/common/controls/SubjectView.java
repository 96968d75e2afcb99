/*
 * A list screen of subjects: initPage(context) stores the activity and wires item clicks, initData
 * sends the book.getSubjects request, and tryReloadData fetches again when the list is empty or
 * the shared Constant.UPDATE_AGE_ZT flag is raised.
 */
package com.evmeria.android.common.controls;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ibook.BaseActivity;
import com.evmeria.android.ibook.R;
import com.evmeria.android.ilisten.SubjectCallback;
import com.evmeria.android.ilisten.SubjectHandler;
import com.evmeria.android.ilisten.SubjectItemClickListener;

import java.util.ArrayList;

public class SubjectView extends LinearLayout {

	public ListView listview;
	public ArrayList<BaseBean> data;
	public BaseActivity context;
	/**
	 * Raised by getData; tryReloadData sends nothing while it is true.
	 */
	public boolean isloading = false;

	public Handler handler = new SubjectHandler(SubjectView.this);

	public SubjectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void getData() {
		isloading = true;
		// The request carries no parameters.
		MyAppliction.getInstance().getHttpTools().requestToParse("book.getSubjects", null, new SubjectCallback(SubjectView.this));
	}

	public void initData() {
		getData();
	}

	public void initPage(BaseActivity context) {
		this.context = context ;
		listview = (ListView) findViewById(R.id.subject_lv);
		listview.setOnItemClickListener(new SubjectItemClickListener(SubjectView.this));
	}

	public void tryReloadData() {
		if (!isloading) {
			if (data == null || data.size() == 0) {
				getData();
			}
		}
		// getData above may have just raised isloading, so empty data and a raised flag in the
		// same call send only one request, and the flag stays set until a later call.
		if(!isloading ){
			if(Constant.UPDATE_AGE_ZT){
				Constant.UPDATE_AGE_ZT = false ;
				getData();
			}
		}
	}

}
