/*
 * Shows the swipeable guide screens: new users get four pages with a dot indicator and returning
 * users get one page. initPages picks the set by looking in the preferences file for app_ keys
 * built from the other_ids array and for the is_olduser flag. It then builds the page views and
 * attaches VersionInfoPageListener and VersionInfoPagerAdapter to the ViewPager. Those helpers
 * receive the activity and can reach the page list through getPages and the indicator through
 * drawIndicatorFor and getIndicatorView.
 */
package com.evmeria.android.ibook;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.evmeria.android.ilisten.VersionInfoBackListener;
import com.evmeria.android.ilisten.VersionInfoCloseListener;
import com.evmeria.android.ilisten.VersionInfoPageListener;
import com.evmeria.android.ilisten.VersionInfoPagerAdapter;

import java.util.ArrayList;

public class VersionInfoActivity extends BaseActivity { 
	
	private ImageView indicatorView;
	private ArrayList<View> pages;
	private Bitmap dotNormal;
	private Bitmap dotSelected;
	
	private Bitmap drawIndicator(int count, int current) {
		// A count of zero or less is treated as one dot. The width is 15 px per extra dot plus one
		// dot width: with 4 pages and a 10 px dot the bitmap is 55 px wide, with dots at x 0, 15,
		// 30 and 45.
		count = count <= 0 ? 1 : count;			
		Bitmap bitmap = Bitmap.createBitmap(15 * (count - 1) + dotNormal.getWidth(), dotNormal.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		
		int x = 0;
		for (int a = 0; a < count; ++a) {
			// A current index outside 0 to count-1 matches no dot, so every dot is drawn in the
			// normal style.
			if (a == current) {
				canvas.drawBitmap(dotSelected, x, 0, null);
			} else {
				canvas.drawBitmap(dotNormal, x, 0, null);
			}
			x += 15;
		}
		
		return bitmap;
	}	
	
	public static Bitmap drawIndicatorFor(VersionInfoActivity activity, int count, int current) {
		return activity.drawIndicator(count, current);
	}
	
	public static ImageView getIndicatorView(VersionInfoActivity activity) {
		return activity.indicatorView;
	}
	
	private void initPages() {	
		//导航下面指示图片
		findViewById(R.id.skip_button).setVisibility(View.VISIBLE);
		findViewById(R.id.skip_button).setOnClickListener(new VersionInfoCloseListener(this));
		findViewById(R.id.go_back_textView).setVisibility(View.GONE);
		indicatorView = (ImageView) findViewById(R.id.indicator);
		// The casts need both dot drawables to be bitmap drawables; otherwise a ClassCastException
		// is thrown.
		dotNormal = ((BitmapDrawable) getResources().getDrawable(R.drawable.mainmenu_dot)).getBitmap();
		dotSelected = ((BitmapDrawable) getResources().getDrawable(R.drawable.mainmenu_currdot)).getBitmap();		
		
		//下面要显示的4个引导界面
		LayoutInflater inflater;	
		inflater = LayoutInflater.from(this);
		SharedPreferences sp = getSharedPreferences(getString(R.string.user_file), MODE_PRIVATE);		
		pages = new ArrayList<View>();		
		
		String[] arr = getResources().getStringArray(R.array.other_ids);
		boolean installed = false;
		for(String id:arr){
			// One matching key is enough to set installed and end the loop.
			if(sp.contains("app_"+id)){
				installed = true;
				break;
			}
		}
		if (!installed && !sp.getBoolean("is_olduser", false)) {// 非老用户
			pages.add(inflater.inflate(R.layout.first_page_1, null));
			pages.add(inflater.inflate(R.layout.first_page_2, null));
			pages.add(inflater.inflate(R.layout.first_page_3, null));		
			View view = inflater.inflate(R.layout.first_page_4, null);			
			view.findViewById(R.id.enter_button).setOnClickListener(new VersionInfoBackListener(this));
			pages.add(view);			
			//第一个亮状态
			Bitmap bitmap = drawIndicator(pages.size(), 0);
			indicatorView.setImageBitmap(bitmap);	
		} else {//老用户
			
			// In this branch the indicator image is never set, and the enter button closes the
			// screen through VersionInfoCloseListener instead of VersionInfoBackListener.
			View view = inflater.inflate(R.layout.first_page_5, null);			
			view.findViewById(R.id.enter_button).setVisibility(View.VISIBLE);
			view.findViewById(R.id.enter_button).setOnClickListener(new VersionInfoCloseListener(this));
			pages.add(view);	
		}
		
		ViewPager viewPager = (ViewPager) findViewById(R.id.index_viewpager);
		viewPager.setOnPageChangeListener(new VersionInfoPageListener(this));		
		// The listener and adapter are attached only after pages is filled and, for new users, the
		// indicator is drawn.
		viewPager.setAdapter(new VersionInfoPagerAdapter(this));
	}		
	
	public static ArrayList<View> getPages(VersionInfoActivity activity) {
		return activity.pages;
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.indexactivity);
        DisplayMetrics dm = new DisplayMetrics();        
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        initPages();
    }
}
