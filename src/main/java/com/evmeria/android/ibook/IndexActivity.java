/*
 * Runs the home screen: a ViewPager of four inflated pages (index view, category list, subject
 * view, rank page) with a tab row and an image indicator that slides under the chosen tab. Tab
 * taps set the pager item, and page changes go to IndexPageChangeListener, which is built around
 * this activity. Static accessors expose the pages, tabs, adapter and handler to such helper
 * classes. Loading starts only when the network is available, both on create and on resume. A
 * static back-press flag and a Timer make the first back press show a hint and a second one exit
 * the app.
 */
package com.evmeria.android.ibook;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.IActivity;
import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.controls.ADView;
import com.evmeria.android.common.controls.IndexView;
import com.evmeria.android.common.controls.SubjectView;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BackPressResetTask;
import com.evmeria.android.ilisten.CategoryAdapter;
import com.evmeria.android.ilisten.CategoryClickListener;
import com.evmeria.android.ilisten.CategoryRequestCallback;
import com.evmeria.android.ilisten.DebugLog;
import com.evmeria.android.ilisten.IndexHandler;
import com.evmeria.android.ilisten.IndexInitTask;
import com.evmeria.android.ilisten.IndexPageChangeListener;
import com.evmeria.android.ilisten.IndexPagerAdapter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class IndexActivity extends BaseActivity implements IActivity
{
	private IndexView indexView;
	private SubjectView subjectView;
	private ViewPager viewPager;
	private View rankPage,bookListPage;
	private ListView bookList;
	private CategoryAdapter listAdapter;
	private TextView tabOne,tabTwo,tabThree,tabFour;
	private float indicatorOffset = 0.0F;
	private float indicatorWidth;
	/**
	 * 1-based page under the indicator, while the pager counts from 0; moveIndicator animates from
	 * this value.
	 */
	private int currentPage = 1;
	private ImageView indicator;
	private View[] pages = new View[4];
	/**
	 * Static, so it is shared by every instance and outlives one of them.
	 */
	private static Boolean backPressed = false;
	private boolean firstLaunch = true;
	private Handler handler = new IndexHandler(this);

	private static Boolean dataLoaded = false;

	/**
	 * Does nothing when offline. The loading dialog is dismissed as soon as
	 * requestToParseConnShort returns, and the reply goes to CategoryRequestCallback.
	 */
	public static void loadCategories(IndexActivity activity)
	{
	    if (NetworkUtils.isNetworkAvailable(activity))
	    {
			activity.showLoadingDialog(null);
			HashMap params = new HashMap();
			MyAppliction.getInstance().getHttpTools().requestToParseConnShort("book.getCatList", params, new CategoryRequestCallback(activity));
			activity.dismissProgressDialog();
	    }
	}

	// Slides the tab indicator from the current page to the given page (1-based)
	private void moveIndicator(int position)
	{
		// Each tab slot is indicatorWidth + 2 * indicatorOffset wide, which is a quarter of the
		// screen width, and slot n starts at (n - 1) times that. For example, a 1080 px screen and
		// a 100 px image give an offset of 85 and a slot of 270, so going from page 1 to page 3
		// animates from 0 to 540. When position equals currentPage, the animation starts and ends
		// at the same slot. Position must be 1 to 4, and currentPage must still hold the old page,
		// because this method reads that field but never updates it.
		Animation animation = null;
		switch (position)
		{
		case 1:
			if (this.currentPage == 2)
			{
				float fromX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				animation = new TranslateAnimation(fromX, 0.0F, 0.0F, 0.0F);
			}
			else if (this.currentPage == 3)
			{
				float fromX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, 0.0F, 0.0F, 0.0F);
			}
			else if (this.currentPage == 4)
			{
				float fromX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, 0.0F, 0.0F, 0.0F);
			}
			else
			{
				animation = new TranslateAnimation(0.0F, 0.0F, 0.0F, 0.0F);
			}
			break;
		case 2:
			if (this.currentPage == 1)
			{
				float fromX = 0.0F;
				float toX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 3)
			{
				float fromX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 4)
			{
				float fromX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else
			{
				float fromX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				float toX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			break;
		case 3:
			if (this.currentPage == 1)
			{
				float fromX = 0.0F;
				float toX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 2)
			{
				float fromX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				float toX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 4)
			{
				float fromX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else
			{
				float fromX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			break;
		case 4:
			if (this.currentPage == 1)
			{
				float fromX = 0.0F;
				
				float toX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 2)
			{
				float fromX = this.indicatorWidth + this.indicatorOffset * 2.0F;
				float toX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else if (this.currentPage == 3)
			{
				float fromX = 2.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			else
			{
				float fromX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				float toX = 3.0F * (this.indicatorWidth + this.indicatorOffset * 2.0F);
				animation = new TranslateAnimation(fromX, toX, 0.0F, 0.0F);
			}
			break;
		}
		
		// Keeps the indicator at its end position after the animation instead of jumping back to
		// the first slot set by the image matrix.
		animation.setFillAfter(true);
		animation.setDuration(300L);
		this.indicator.startAnimation(animation);
	}

	public static void setBackPressed(Boolean backPressed)
	{
		IndexActivity.backPressed = backPressed;
	}

	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_index);
		initpage();
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.indicator = ((ImageView)findViewById(R.id.index_cursor));
		this.indicatorWidth = BitmapFactory.decodeResource(getResources(), R.drawable.categoty).getWidth();
		// Centres the bitmap within a quarter of the screen, e.g. (1080 / 4 - 100) / 2 = 85.
		this.indicatorOffset = ((metrics.widthPixels / 4.0F - this.indicatorWidth) / 2.0F);
		Matrix matrix = new Matrix();
		// Shifts the image by that offset so it starts centred under the first tab.
		matrix.postTranslate(this.indicatorOffset, 0.0F);
		this.indicator.setImageMatrix(matrix);
		// When offline, neither the index data nor IndexInitTask is started here.
		if (NetworkUtils.isNetworkAvailable(this))
		{
			this.indexView.initData();
			this.handler.post(new IndexInitTask(this));
		}
	}

	protected void onDestroy()
	{
		if (this.indexView != null)
		{
			((ADView)this.indexView.findViewById(R.id.adv)).closeAd();
		}
		// The timer's thread ends with the screen; the back hint's pending reset is done now.
		this.timer.cancel();
		// Cleared here because the flag is static; otherwise a new instance would exit on its
		// first back press.
		backPressed = false;
		super.onDestroy();
	}

	// The first back press only shows a hint; the next one exits the app
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		System.out.println("IndexActivity--->onKeyDown");
		// Returns true only for a first back press, which consumes it; the second press calls exit
		// and, like any other key, returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			System.out.println("IndexActivity--->onKeyDown--->back");
			if (!backPressed)
			{
				backPressed = true;
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				// A TimerTask runs once, so each first press schedules a new one to reset the flag.
				this.timer.schedule(new BackPressResetTask(this), 2000L);
				return true;
			}
			else
			{
				MyAppliction.getInstance().exit();
			}
		}
		return false;
	}

	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Only the first new intent delivered to this instance opens the network error page; later
		// ones are ignored.
		if (this.firstLaunch)
		{
			this.firstLaunch = false;
			openNetErrorPage();
		}
	}

	protected void onPause()
	{
		super.onPause();
	}

	protected void onResume()
	{
		super.onResume();
		DebugLog.log(getClass(), "onResume");
		if (NetworkUtils.isNetworkAvailable(this))
		{
			if (this.indexView != null)
			{
				((ADView)this.indexView.findViewById(R.id.adv)).displayAd();
			}
			if (this.viewPager != null)
			{
				// currentPage is unchanged here, so the animation starts and ends on the current
				// slot and just places the indicator there again.
				moveIndicator(this.currentPage);
				int position = this.currentPage - 1;
				DebugLog.log(getClass(), "getDataWithUpdateAge");
				// The age flag is global and cleared when it is read, so the toast shows once each
				// time the flag is set.
				if (Constant.UPDATE_AGE)
				{
					Constant.UPDATE_AGE = false;
					Toast.makeText(this, "小书虫已根据年龄过滤读物", Toast.LENGTH_LONG).show();
				}
				// Page 0 reloads the index view unless it is still loading, and page 2 calls
				// tryReloadData on the subject view; the other pages are left alone.
				if (position == 0)
				{
					if ((this.indexView != null) && (!this.indexView.isLoading()))
					{
						this.indexView.reload();
					}
				}
				else if ((position == 2) && (this.subjectView != null))
				{
					this.subjectView.tryReloadData();
				}
			}
		}
	}

	public void initpage()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		indexView = ((IndexView)inflater.inflate(R.layout.activity_index_home, null));
		indexView.setContext(this);
		indexView.initpage();
		((ADView)this.indexView.findViewById(R.id.adv)).displayAd();
		this.viewPager = ((ViewPager)findViewById(R.id.view));
		this.bookListPage = inflater.inflate(R.layout.activity_index_list, null);
		this.rankPage = inflater.inflate(R.layout.activity_index_rank, null);
		this.subjectView = ((SubjectView)inflater.inflate(R.layout.activity_index_subject, null));
		this.subjectView.initPage(this);
		// Array order is pager order, and it matches the setCurrentItem values in onClick:
		// tabThree (rank) goes to page 3 and tabFour (subject) to page 2.
		this.pages[0] = this.indexView;
		this.pages[1] = this.bookListPage;
		this.pages[2] = this.subjectView;
		this.pages[3] = this.rankPage;
		this.bookList = (ListView)this.bookListPage.findViewById(R.id.itemList);
		this.listAdapter = new CategoryAdapter(this);

		this.tabOne = ((TextView)findViewById(R.id.tv_index));
		this.tabFour = ((TextView)findViewById(R.id.tv_subject));
		this.tabTwo = ((TextView)findViewById(R.id.tv_classify));
		this.tabThree = ((TextView)findViewById(R.id.tv_rank));
		this.viewPager.setAdapter(new IndexPagerAdapter(this));
		this.viewPager.setOnPageChangeListener(new IndexPageChangeListener(this));
		this.bookList.setOnItemClickListener(new CategoryClickListener(this));
		// The four rank entries share one onClick case; each one's tag picks the list type.
		this.rankPage.findViewById(R.id.lv_week_free).setOnClickListener(this);
		this.rankPage.findViewById(R.id.lv_week_favorable).setOnClickListener(this);
		this.rankPage.findViewById(R.id.lv_month_good).setOnClickListener(this);
		this.rankPage.findViewById(R.id.lv_month_new).setOnClickListener(this);
		this.tabTwo.setOnClickListener(this);
		this.tabThree.setOnClickListener(this);
		this.tabOne.setOnClickListener(this);
		this.tabFour.setOnClickListener(this);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onClick(View v)
	{
		Intent intent;
		switch (v.getId())
		{
		case R.id.tv_classify:
			this.viewPager.setCurrentItem(1);
			break;
		case R.id.tv_index:
			this.viewPager.setCurrentItem(0);
			break;
		case R.id.tv_rank:
			this.viewPager.setCurrentItem(3);
			break;
		case R.id.tv_subject:
			this.viewPager.setCurrentItem(2);
			break;
		case R.id.lv_month_good:
		case R.id.lv_month_new:
		case R.id.lv_week_favorable:
		case R.id.lv_week_free:

			// The tag is both the listtype request value and the key for the title label, which is
			// found under the tag plus "_tv"; e.g. a tag t looks up t_tv.
			String tag = v.getTag().toString();
			String title = ((TextView)v.findViewWithTag(tag + "_tv")).getText().toString();
			AppAgent.onEvent(this, "click_rank", title);
			intent = new Intent();
			intent.setClass(this, BookListActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("title", title);
			bundle.putString("from", title);
			// BookListActivity receives the method name and these parameters, with the page size
			// 18 sent as a string.
			Map sendData = new HashMap();
			sendData.put("pagesize", String.valueOf(18));
			sendData.put("listtype", tag);
			bundle.putSerializable("sendData", (Serializable)sendData);
			bundle.putString("method", "book.getBookList");
			intent.putExtras(bundle);
			startActivity(intent);
			break;

		}

	}

	/**
	 * These static accessors let outside classes read and set the private state of a given
	 * instance.
	 */
	public static ListView getBookList(IndexActivity indexactivity)
	{
		return indexactivity.bookList;
	}

	public static void setCurrentPage(IndexActivity indexactivity, int i)
	{
		indexactivity.currentPage = i;
	}

	public static CategoryAdapter getListAdapter(IndexActivity indexactivity)
	{
		return indexactivity.listAdapter;
	}

	public static IndexView getIndexView(IndexActivity indexactivity)
	{
		return indexactivity.indexView;
	}

	public static Handler getHandler(IndexActivity indexactivity)
	{
		return indexactivity.handler;
	}

	public static SubjectView getSubjectView(IndexActivity indexactivity)
	{
		return indexactivity.subjectView;
	}

	public static View[] getPages(IndexActivity indexactivity)
	{
		return indexactivity.pages;
	}

	public static TextView getTabOne(IndexActivity indexactivity)
	{
		return indexactivity.tabOne;
	}

	public static TextView getTabTwo(IndexActivity indexactivity)
	{
		return indexactivity.tabTwo;
	}

	public static TextView getTabThree(IndexActivity indexactivity)
	{
		return indexactivity.tabThree;
	}

	public static TextView getTabFour(IndexActivity indexactivity)
	{
		return indexactivity.tabFour;
	}

	/**
	 * Public entry to the private overload; the slide still starts from currentPage.
	 */
	public static void moveIndicator(IndexActivity indexactivity, int position)
	{
		indexactivity.moveIndicator(position);
	}

	public static void setDataLoaded(Boolean loaded)
	{
		dataLoaded = loaded;
	}

	/**
	 * Created with the activity and cancelled in onDestroy; once cancelled, it accepts no more
	 * tasks.
	 */
	Timer timer = new Timer();
	TimerTask task = new BackPressResetTask(this);
}
