/*
 * Lets the user pick a child's birth date, shows the age in months, saves the date to two
 * preference files, and then goes on to the main screen through a delayed filter step. onCreate
 * starts from the kid preferences, whose month is stored 1-based, falls back to the app
 * preferences, and otherwise uses a date four years before birthCalendar's year. The picker runs
 * through handler-posted tasks: a tap queues datePickerTask after 100 ms, and showDatePicker
 * queues clickResetTask after 3000 ms. Completion either filters at once, or saves the date and
 * starts a kid-update request on a background thread. navigateToMain clears every pending handler
 * task before it reopens MainActivity.
 */
package com.evmeria.android.ibook;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.bean.stat.AppAgent;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.MarkAgeDatePickerTask;
import com.evmeria.android.ilisten.MarkAgeClickResetTask;
import com.evmeria.android.ilisten.MarkAgeRequestTask;
import com.evmeria.android.ilisten.MarkAgeDateSetListener;
import com.evmeria.android.ilisten.FilterBooksStarter;
import com.evmeria.android.ilisten.BabyAgeCalculator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

@SuppressWarnings({ "static-access" })
public class MarkAgeActivity extends Activity implements View.OnClickListener {
	private TextView birthDateText, ageHintText;
	// birthMonth is 0-based, as Calendar uses it, and has 1 added wherever it is shown or stored.
	public int birthYear, birthMonth, birthDay;
	// Set to the parsed birth_date preference, or left at the current time when that preference is
	// empty or cannot be parsed.
	private Calendar birthCalendar;
	// True from the moment the update thread starts until clearSubmitting is called.
	private boolean submitting = false ;
	private ProgressDialog progressDialog;
	// kidPrefs uses pref_user_file and appPrefs uses pref_file; both store the month 1-based.
	private SharedPreferences kidPrefs,appPrefs;
	// Created during construction, so it posts to the UI thread's looper; every delayed task in
	// this class goes through it.
	private Handler handler = new Handler();
	// Cleared by a picker tap and set again only by setClickEnabled.
	private boolean clickEnabled = true;
	private Runnable datePickerTask = new MarkAgeDatePickerTask(this);
	private Runnable clickResetTask = new MarkAgeClickResetTask(this);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.baby_birth_view);
        
        kidPrefs = getSharedPreferences(getString(R.string.pref_user_file), Context.MODE_PRIVATE);
        appPrefs = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE);
		birthDateText = (TextView) findViewById(R.id.selected_date_text);
		ageHintText = (TextView) findViewById(R.id.age_hint_text);
		
		findViewById(R.id.mark_age_date_picker_button).setOnClickListener(this);
		findViewById(R.id.mark_age_complete_button).setOnClickListener(this);
		findViewById(R.id.birth_issue_text).setOnClickListener(this);
		findViewById(R.id.mark_age_root_layout).setOnClickListener(this);
		
		birthCalendar = Calendar.getInstance();// 获取并载入日历绑定的时间
		String birthStr = getSharedPreferences(getString(R.string.pref_file), Context.MODE_PRIVATE).getString(getString(R.string.birth_date), "");
		if (!StringUtils.isEmpty(birthStr)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				birthCalendar.setTime(format.parse(birthStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		birthYear = birthCalendar.get(Calendar.YEAR);
		birthMonth = birthCalendar.get(Calendar.MONTH);
		birthDay = birthCalendar.get(Calendar.DAY_OF_MONTH);
		
		// -1 marks a value that was never saved.
		int birthYearBackup = kidPrefs.getInt(getString(R.string.birthday_year), -1) ;
		int birthMonthBackup = kidPrefs.getInt(getString(R.string.birthday_month), -1) ;
		int birthDayBackup = kidPrefs.getInt(getString(R.string.birthday_day), -1) ;
		// The kid backup is used only when all three parts exist. A stored month of 3 becomes
		// index 2, and a stored 0 keeps the calendar's month.
		if (birthYearBackup != -1 && birthMonthBackup != -1 && birthDayBackup != -1) {
		    birthYear = birthYearBackup;
			birthDay = birthDayBackup;
			if (birthMonthBackup != 0) {
				birthMonth = birthMonthBackup - 1;
			}
		} else {
            // 回退到应用偏好中保存的生日
			birthYear = appPrefs.getInt(getString(R.string.birthday_year), birthYear - 4);
			birthDay = appPrefs.getInt(getString(R.string.birthday_day), birthDay);
			birthMonthBackup = appPrefs.getInt(getString(R.string.birthday_month),-1);
			if(birthMonthBackup != -1){
				birthMonth = birthMonthBackup - 1;
			}
		}
		// The date is shown only when the kid preferences hold a year, so a first visit leaves the
		// text as the layout gives it.
		if (kidPrefs.getInt(getString(R.string.birthday_year), -1) != -1) {
			Calendar today = Calendar.getInstance();
			today.setTime(birthCalendar.getTime());
			today.set(birthYear, birthMonth, birthDay);
			
			int mouthAge = BabyAgeCalculator.getAgeInMonths(today);
			// The allowed span runs from -12 to 192 months. A negative age means the date is still
			// ahead and is labelled as the due date; otherwise 30 months is shown through
			// formatAge.
			if (mouthAge <= 192 && mouthAge >= -12) {// 月龄在可提供内容的范围内
				birthDateText.setText(new StringBuilder(String.valueOf(birthYear)).append("年").append(birthMonth + 1).append("月").append(birthDay).append("日").toString());
				if (mouthAge < 0) {
					ageHintText.setText("预产期");
				} else {
					ageHintText.setText("嘻嘻，您家宝贝目前" + BabyAgeCalculator.formatAge(mouthAge) + "咯");
				}
				findViewById(R.id.datebox_one).setVisibility(View.VISIBLE);
				findViewById(R.id.datebox_two).setVisibility(View.INVISIBLE);
				findViewById(R.id.birth_issue_text).setVisibility(View.INVISIBLE);
		    	findViewById(R.id.tenthousand_black_layer).setVisibility(View.INVISIBLE);
			} else {
				// Out of range, the text is left without 年/月/日, so the complete button shows the
				// issue overlay instead of going on.
				Toast.makeText(this, "抱歉，您孩子的年龄超过当前我们可提供内容的年龄范围", Toast.LENGTH_SHORT).show();
			}
		}
    }
	
	private void saveBirthday() {
		Calendar today = Calendar.getInstance();
		today.getTime();
		if (!StringUtils.isEmpty(MyAppliction.getInstance().getDateStamp())) {
			try {
				today.setTime(new SimpleDateFormat("yyyyMMdd").parse(MyAppliction.getInstance().getDateStamp()));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		today.setTime(today.getTime());
		// The age comes from the current time with only the year, month and day replaced by the
		// chosen ones.
		Calendar calendar = Calendar.getInstance();
		calendar.set(birthYear, birthMonth, birthDay);
		int mouthAge = BabyAgeCalculator.getAgeInMonths(calendar);
		
		// The same 1-based date goes to both files, and commit writes each one synchronously.
		SharedPreferences.Editor editor1 = kidPrefs.edit();
		editor1.putInt(getString(R.string.birthday_year), birthYear);
		editor1.putInt(getString(R.string.birthday_month), birthMonth + 1);
		editor1.putInt(getString(R.string.birthday_day), birthDay);
		editor1.commit();
		SharedPreferences.Editor editor2 = appPrefs.edit();
		editor2.putInt(getString(R.string.birthday_year), birthYear);
		editor2.putInt(getString(R.string.birthday_month), birthMonth + 1);
		editor2.putInt(getString(R.string.birthday_day), birthDay);
		editor2.commit();
		
		// 按月龄换算年龄分组
		MyAppliction.getInstance().setAreaId((mouthAge + 11) / 12);
		AppAgent.onEvent(MarkAgeActivity.this, "mark_age", MyAppliction.getInstance().getAreaId());
		// 未登录返回
		if (StringUtils.isEmpty(MyAppliction.getInstance().getToken())) {
			return;
		}
		editor1.putString(getString(R.string.month_baby_age), BabyAgeCalculator.formatAge(mouthAge));
		// Whole years, so 30 months is stored as 2.
		editor1.putInt(getString(R.string.year_baby_age), mouthAge / 12);
		editor1.commit();
	}
	// The dialog starts on the current fields and hands the chosen date to MarkAgeDateSetListener.
	public static void showDatePicker(MarkAgeActivity activity) {
		activity.findViewById(R.id.tenthousand_black_layer).setVisibility(View.INVISIBLE);
		DatePickerDialog dialog = new DatePickerDialog(activity, new MarkAgeDateSetListener(activity), activity.birthYear, activity.birthMonth, activity.birthDay);
		dialog.show();
		// Clicks are enabled again 3000 ms after the dialog is shown.
		activity.handler.postDelayed(activity.clickResetTask, 3000);
	}
	
	private void showLoadingDialog() {
		// The dialog is reused until clearProgressDialog sets it to null, after which a new one is
		// built.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setMessage("正在筛选读物，请稍后...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		// The filter step runs 1000 ms later; navigateToMain clears this callback so that it
		// cannot fire after navigation.
		handler.postDelayed(new FilterBooksStarter(this), 1000);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mark_age_date_picker_button: {
			// Double taps are blocked until setClickEnabled re-arms the button. The pending picker
			// task is replaced, so only one runs, 100 ms later.
			if (clickEnabled) {
				clickEnabled = false;
				handler.removeMessages(v.getId());
				handler.removeCallbacks(datePickerTask);
				handler.postDelayed(datePickerTask, 100);
			}
			break;
		}
		case R.id.mark_age_complete_button: {
			String selectedDate = birthDateText.getText().toString().trim();
			// The text holds all three markers only after a valid date has been shown, so this
			// branch opens the issue overlay and stops.
			if(selectedDate.contains("年")&&selectedDate.contains("月")&&selectedDate.contains("日")){
			} else {	
				findViewById(R.id.datebox_one).setVisibility(View.INVISIBLE);
				findViewById(R.id.datebox_two).setVisibility(View.INVISIBLE);
				findViewById(R.id.birth_issue_text).setVisibility(View.VISIBLE);
		    	findViewById(R.id.tenthousand_black_layer).setVisibility(View.VISIBLE);
				break;
			}
			// The server is updated only when there is a user name and a token, the network is up,
			// and a kid id is stored; otherwise the date is saved locally and filtering starts.
			if (!StringUtils.isEmpty(MyAppliction.getInstance().getUserName()) && !StringUtils.isEmpty(MyAppliction.getInstance().getToken()) && NetworkUtils.isNetworkAvailable(MarkAgeActivity.this) && !StringUtils.isEmpty(kidPrefs.getString(getString(R.string.kid_id), ""))) {
				// 生日未变化时直接筛选
				if(kidPrefs.getInt(getString(R.string.birthday_year), -1)==birthYear && kidPrefs.getInt(getString(R.string.birthday_month), -1) == birthMonth + 1 && kidPrefs.getInt(getString(R.string.birthday_day), -1) == birthDay){
					showLoadingDialog();
				}else{
					saveBirthday();
					// 保存到sharedPreferences，同时更新宝宝生日信息
					HashMap<String, String> maps = new HashMap<String, String>();
					maps.put("user_id", MyAppliction.getInstance().getToken());
					maps.put("token", MyAppliction.getInstance().getUserName());
					maps.put("kid_id", kidPrefs.getString(getString(R.string.kid_id), "-1"));
					maps.put("kid_birthday_year", birthYear + "");
					maps.put("kid_birthday_month", (birthMonth + 1) + "");
					maps.put("kid_birthday_day", birthDay + "");
					// Zero-padded, so month index 2 and day 5 give a value ending in -03-05.
					maps.put("kid_birthday",birthYear+"-"+String.format("%02d", birthMonth + 1)+"-"+String.format("%02d", birthDay));
					// A missing nickname defaults to 宝宝 and a missing gender to 1.
					maps.put("kid_nickname",kidPrefs.getString(getString(R.string.kid_nickname), "宝宝"));
					maps.put("kid_gender",String.valueOf(kidPrefs.getInt(getString(R.string.kid_gender), 1)));
					
					// The filter step is queued before the request thread starts, and submitting
					// stays true until clearSubmitting runs.
					showLoadingDialog();
					String url = getString(R.string.api_user_kid_update);
					submitting = true;
					new Thread(new MarkAgeRequestTask(this,url,maps)).start();
				}
			} else {
				saveBirthday();
				showLoadingDialog();
			}
			break;
		}
		case R.id.birth_issue_text:{
			// A tap on the issue text toggles the overlay, while a tap on the root layout below
			// only hides it.
			if (findViewById(R.id.tenthousand_black_layer).getVisibility() == View.VISIBLE) {
				findViewById(R.id.tenthousand_black_layer).setVisibility(View.INVISIBLE);
			} else {
				findViewById(R.id.tenthousand_black_layer).setVisibility(View.VISIBLE);
			}
			break;
		}
		case R.id.mark_age_root_layout: {
			if (findViewById(R.id.tenthousand_black_layer).getVisibility() == View.VISIBLE) {
				findViewById(R.id.tenthousand_black_layer).setVisibility(View.INVISIBLE);				
			} 
			break;
		}
		default:
			break;
		}
	}
	
	public static void setClickEnabled(MarkAgeActivity activity) {
		activity.clickEnabled = true;
	}
	public static Handler getHandler(MarkAgeActivity activity) {
		return activity.handler;
	}
	public static void clearSubmitting(MarkAgeActivity activity) {
		activity.submitting = false;
	}
	public static ProgressDialog getProgressDialog(MarkAgeActivity activity) {
		return activity.progressDialog;
	}
	public static void clearProgressDialog(MarkAgeActivity activity) {
		activity.progressDialog = null;
	}
	// Dismisses the loading dialog, drops every pending task on the handler, opens MainActivity,
	// and finishes this screen.
	public static void navigateToMain(MarkAgeActivity activity) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		// Drops the pending filter steps, which would otherwise navigate a second time.
		activity.handler.removeCallbacksAndMessages(null);
		Intent intent = new Intent(activity, MainActivity.class);
		// setFlags replaces every earlier flag, so it has to run before addFlags, or CLEAR_TOP
		// would be lost.
		intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
		activity.finish();
	}
	public static Calendar getBirthCalendar(MarkAgeActivity activity) {
		return activity.birthCalendar;
	}
	public static TextView getBirthDateText(MarkAgeActivity activity) {
		return activity.birthDateText;
	}
	public static TextView getAgeHintText(MarkAgeActivity activity) {
		return activity.ageHintText;
	}
	public static boolean isSubmitting(MarkAgeActivity activity) {
		return activity.submitting;
	}
	
}
