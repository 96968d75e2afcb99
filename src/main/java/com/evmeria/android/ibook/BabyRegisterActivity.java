/*
 * Lets the user enter a baby's birthday, nickname and gender, then sends them to the server and
 * saves them locally. onCreate starts the date fields from a saved server date, or the device date
 * if none parses. It then overrides them with saved kid data, taken from the startapp_read file
 * when its kid_has flag is set and otherwise from the baby-info file. The OK button checks the
 * inputs and starts a BabyRegisterRequest on a new thread. saveBabyInfo writes the result back and
 * sets kid_has, so the next launch takes the saved-data branch.
 */
package com.evmeria.android.ibook;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evmeria.android.common.Constant;
import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.common.util.NetworkUtils;
import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.core.MyAppliction;
import com.evmeria.android.ilisten.BabyAgeCalculator;
import com.evmeria.android.ilisten.BabyBirthdayDateSetListener;
import com.evmeria.android.ilisten.BabyBoyClickListener;
import com.evmeria.android.ilisten.BabyGirlClickListener;
import com.evmeria.android.ilisten.BabyRegisterHandler;
import com.evmeria.android.ilisten.BabyDatePickerTask;
import com.evmeria.android.ilisten.BabyClickResetTask;
import com.evmeria.android.ilisten.BabyRegisterRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class BabyRegisterActivity extends BaseActivity implements OnClickListener {

	/**
	 * 1 selects the first gender option and 2 the second; the same codes are stored and sent as
	 * kid_gender.
	 */
	private int gender = 1;
	private TextView birthdayView;
	private EditText babyNameEdit;
	/**
	 * Birth date parts follow Calendar: birthMonth is 0-based (January is 0), while the stored and
	 * sent months are 1-based.
	 */
	private int birthYear;
	private int birthMonth;
	private int birthDay;
	/**
	 * Gate for the birthday button; onClick clears it, and only enableClick sets it again.
	 */
	private boolean clickEnabled = true;
	/**
	 * The three helpers keep a reference to this activity and are posted to or run by handler.
	 */
	private Runnable datePickerTask = new BabyDatePickerTask(this);
	private Runnable clickResetTask = new BabyClickResetTask(this);
	private Handler handler = new BabyRegisterHandler(this);
	private SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_baby_register);
		birthdayView = (TextView) findViewById(R.id.birthdayView);
		babyNameEdit = (EditText) findViewById(R.id.babyNameEdit);
		findViewById(R.id.click_prompt_btn).setOnClickListener(this);
		findViewById(R.id.bt_ok).setOnClickListener(this);
		findViewById(R.id.bt_close).setOnClickListener(this);
		findViewById(R.id.gender_parent).setOnClickListener(
				new BabyBoyClickListener(this));
		findViewById(R.id.gender_woman).setOnClickListener(
				new BabyGirlClickListener(this));
		
		// Read again later for the fallback birthday when no kid data is saved in prefs.
		SharedPreferences babyInfoMap = getSharedPreferences(
				getString(R.string.pref_name_universal_baby_info),
				Context.MODE_PRIVATE);
		final Calendar calendar = Calendar.getInstance();
		String serverTime = getSharedPreferences(
				getString(R.string.pref_name_universal_baby_info),
				Context.MODE_PRIVATE).getString(
				getString(R.string.key_serverDate), "");
		// If the saved date is missing or fails to parse, calendar keeps the current device date.
		if (!StringUtils.isEmpty(serverTime)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(format.parse(serverTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		System.out.println("serverTime = " + serverTime);
		birthYear = calendar.get(Calendar.YEAR);
		birthMonth = calendar.get(Calendar.MONTH);
		birthDay = calendar.get(Calendar.DATE);
		StringBuffer defaultBirthday = new StringBuffer();
		// Shown as year年month月day日, with month turned back to 1-based; e.g. Calendar month 0 of
		// 2015, day 5 gives 2015年1月5日.
		defaultBirthday.append(birthYear).append("年")
				.append((birthMonth + 1)).append("月")
				.append(birthDay).append("日");
		birthdayView.setText(defaultBirthday);
		
		// This preference file is spref_file_startapp_read, not pref_name_universal_baby_info, so
		// saved kid data and the server date may live in different files.
		prefs = getSharedPreferences(getString(R.string.spref_file_startapp_read),
				Context.MODE_PRIVATE);
		System.out.println("key_KID_HAS = "
				+ prefs.getBoolean(getString(R.string.kid_has), false));
		if (prefs.getBoolean(getString(R.string.kid_has), false)) {
			birthYear = prefs.getInt(getString(R.string.kid_birth_year),
					birthYear);
			// -1 means no month is stored, so birthMonth keeps the server-date month; a stored 3
			// (March) becomes 2 to match Calendar.
			int storedMonth = prefs.getInt(
					getString(R.string.kid_birth_month), -1);
			if (storedMonth != -1) {
				birthMonth = storedMonth - 1;
			}
			birthDay = prefs.getInt(getString(R.string.kid_birth_day),
					birthDay);
			StringBuffer storedBirthday = new StringBuffer();
			storedBirthday.append(birthYear).append("年")
					.append((birthMonth + 1)).append("月").append(birthDay)
					.append("日");
			birthdayView.setText(storedBirthday);
			babyNameEdit.setText(prefs.getString(
					getString(R.string.kid_nickname), ""));
			int storedGender = prefs
					.getInt(getString(R.string.kid_gender), 1);
			// Child 1 of each gender layout is its ImageView; the chosen one gets the solid icon
			// and the other the plain one.
			if (storedGender == 1) {
				gender = 1;
				((ImageView) ((LinearLayout) findViewById(R.id.gender_parent))
						.getChildAt(1)).setImageResource(R.drawable.icon_img_solid);
				((ImageView) ((LinearLayout) findViewById(R.id.gender_woman))
						.getChildAt(1)).setImageResource(R.drawable.icon_img);
			} else {
				gender = 2;
				((ImageView) ((LinearLayout) findViewById(R.id.gender_woman))
						.getChildAt(1)).setImageResource(R.drawable.icon_img_solid);
				((ImageView) ((LinearLayout) findViewById(R.id.gender_parent))
						.getChildAt(1)).setImageResource(R.drawable.icon_img);
			}
		} else {
			// Without saved kid data, the birthday may still come from the baby-info file, but
			// gender always resets to 1 and the name stays empty.
			birthYear = babyInfoMap.getInt(getString(R.string.kid_birth_year),
					birthYear);
			int storedMonth = babyInfoMap.getInt(
					getString(R.string.kid_birth_month), -1);
			if (storedMonth != -1) {
				birthMonth = storedMonth - 1;
			}
			birthDay = babyInfoMap.getInt(getString(R.string.kid_birth_day),
					birthDay);
			StringBuffer storedBirthday = new StringBuffer();
			storedBirthday.append(birthYear).append("年")
					.append((birthMonth + 1)).append("月").append(birthDay)
					.append("日");
			birthdayView.setText(storedBirthday);
			gender = 1;
			((ImageView) ((LinearLayout) findViewById(R.id.gender_parent))
					.getChildAt(1)).setImageResource(R.drawable.icon_img_solid);
			((ImageView) ((LinearLayout) findViewById(R.id.gender_woman))
					.getChildAt(1)).setImageResource(R.drawable.icon_img);
		}

	}

	private void showDatePicker() {
		// The picker opens on the current birth fields, and BabyBirthdayDateSetListener gets this
		// activity to receive the chosen date.
		new DatePickerDialog(this,
				new BabyBirthdayDateSetListener(BabyRegisterActivity.this),
				birthYear, birthMonth, birthDay).show();
		// Schedules clickResetTask 3 seconds after opening the picker; any earlier posting of
		// it is not removed first.
		handler.postDelayed(clickResetTask, 3000);
	}

	/**
	 * Writes the kid profile into prefs (the startapp_read file) in a single commit. An exception
	 * while working out the age is caught and logged, and the birthday, name, gender, kid_id and
	 * kid_has are still saved.
	 */
	public static void saveBabyInfo(BabyRegisterActivity activity, Object userJsonNode) {
		Toast.makeText(activity, "宝贝信息保存成功", Toast.LENGTH_SHORT).show();
		Editor editor = activity.prefs.edit();
		try {
			// 向xml文件保存宝宝基本情况
			Calendar c = Calendar.getInstance();
			// The server date, if it parses, becomes the base of c1, so only its time of day
			// survives the set below.
			SharedPreferences prefs = activity.getSharedPreferences(activity.getString(R.string.pref_name_universal_baby_info), Context.MODE_PRIVATE);
			String dateStr = prefs.getString(activity.getString(R.string.key_serverDate), "");
			if(!StringUtils.isEmpty(dateStr)){
				SimpleDateFormat fromat = new SimpleDateFormat("yyyy-MM-dd");
				try {
					c.setTime(fromat.parse(dateStr));
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			Calendar c1 = Calendar.getInstance();
			c1.setTime(c.getTime());
			c1.set(activity.birthYear, activity.birthMonth, activity.birthDay);
			// kid_age keeps whole years, while the area id rounds up: 13 months gives kid_age 1
			// and area 2, 12 months gives 1 and 1, 0 months gives 0 and 0.
			int givenAgeInMon = BabyAgeCalculator.getAgeInMonths(c1);
			String age = BabyAgeCalculator.formatAge(givenAgeInMon);
			editor.putString(activity.getString(R.string.kid_age_txt), age);
			editor.putInt(activity.getString(R.string.kid_age), givenAgeInMon / 12);
			// These global flags are set so that other screens see the age has changed.
			Constant.UPDATE_AGE_TJ = true;
			Constant.UPDATE_AGE_JP_BJ = true;
			Constant.UPDATE_AGE_JP_SC = true;
			Constant.UPDATE_AGE_ZT = true;
			Constant.UPDATE_AGE_FL = true;
			Constant.UPDATE_AGE = true;
			MyAppliction.getInstance().setAreaId((givenAgeInMon + 11) / 12);
		} catch (Exception e) {
			e.printStackTrace();
		}
		editor.putBoolean(activity.getString(R.string.kid_has), true);
		// kid_id is the bean's kid_id when a response object is given, else an empty string.
		if (userJsonNode != null) {
			BaseBean bean = (BaseBean) userJsonNode;
			if (bean != null) {
				editor.putString(activity.getString(R.string.kid_id), bean.getStr("kid_id"));
			} else {
				editor.putString(activity.getString(R.string.kid_id), "");
			}
		} else {
			editor.putString(activity.getString(R.string.kid_id), "");
		}
		editor.putInt(activity.getString(R.string.kid_birth_year), activity.birthYear);
		// Stored 1-based, which is why onCreate subtracts 1 when reading it back.
		editor.putInt(activity.getString(R.string.kid_birth_month), activity.birthMonth + 1);
		editor.putInt(activity.getString(R.string.kid_birth_day), activity.birthDay);
		editor.putString(activity.getString(R.string.kid_nickname), activity.babyNameEdit.getText().toString());
		editor.putInt(activity.getString(R.string.kid_gender), activity.gender);
		editor.commit();
	}

	/**
	 * Static accessors let code outside the class, such as the listeners and handler built in
	 * onCreate, read and change this instance's private state.
	 */
	public static void openDatePicker(BabyRegisterActivity activity) {
		activity.showDatePicker();
	}

	public static void setGender(BabyRegisterActivity activity, int gender) {
		activity.gender = gender;
	}

	public static Handler getHandler(BabyRegisterActivity activity) {
		return activity.handler;
	}

	public static void setBirthYear(BabyRegisterActivity activity, int birthYear) {
		activity.birthYear = birthYear;
	}

	public static TextView getBirthdayView(BabyRegisterActivity activity) {
		return activity.birthdayView;
	}

	public static void setBirthMonth(BabyRegisterActivity activity, int birthMonth) {
		activity.birthMonth = birthMonth;
	}

	public static int getGender(BabyRegisterActivity activity) {
		return activity.gender;
	}

	public static void setBirthDay(BabyRegisterActivity activity, int birthDay) {
		activity.birthDay = birthDay;
	}

	public static EditText getBabyNameEdit(BabyRegisterActivity activity) {
		return activity.babyNameEdit;
	}

	public static SharedPreferences getPrefs(BabyRegisterActivity activity) {
		return activity.prefs;
	}

	public static int getBirthYear(BabyRegisterActivity activity) {
		return activity.birthYear;
	}

	public static int getBirthMonth(BabyRegisterActivity activity) {
		return activity.birthMonth;
	}

	public static int getBirthDay(BabyRegisterActivity activity) {
		return activity.birthDay;
	}

	/**
	 * Sets the gate back so the next press of the birthday button can open the picker again.
	 */
	public final void enableClick() {
		clickEnabled = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.click_prompt_btn:
			// Debounce: a press disables the button and opens the picker 200 ms later, removing any
			// pending opening so only one is queued.
			if (clickEnabled) {
				clickEnabled = false;
				handler.removeCallbacks(datePickerTask);
				// The picker itself opens from datePickerTask 200 ms after the press.
				handler.postDelayed(datePickerTask, 200);
			}
			break;
		case R.id.bt_ok:
			// Order of checks: birthday, then nickname, then login token; only when all pass is a
			// request built.
			if ("".equals(birthdayView.getText().toString().trim())) {
				// 生日没填写
				Toast.makeText(BabyRegisterActivity.this, "请输入宝贝生日", Toast.LENGTH_SHORT).show();
				showDatePicker();
			}else if ("".equals(babyNameEdit.getText().toString().trim())) {
				Toast.makeText(BabyRegisterActivity.this, "请输入宝贝小名", Toast.LENGTH_SHORT).show();
			}else{
				// 调用接口
				MyAppliction application = (MyAppliction) getApplication();
				if (StringUtils.isEmpty(application.getToken())) {
					// 未注册用户，需要注册
					handler.sendEmptyMessage(111);
				} else {
					Map<String, String> sendData = new HashMap<String, String>();
					// kid_id is sent only when one is saved under that literal key.
					if (!StringUtils.isEmpty(prefs.getString(
							"kid_id", ""))) {
						sendData.put("kid_id", prefs
								.getString("kid_id", "-1"));
					}
					MyAppliction app = (MyAppliction) getApplication();
					sendData.put("user_id",
							app.getToken());
					sendData.put("token",
							app.getUserName());
					sendData.put("kid_nickname",
							babyNameEdit.getText().toString().trim());
					sendData.put("kid_gender",
							String.valueOf(gender));
					sendData.put("kid_birthday_year",
							String.valueOf(birthYear));
					sendData.put("kid_birthday_month",
							String.valueOf(birthMonth + 1));
					sendData.put("kid_birthday_day",
							String.valueOf(birthDay));
					// Dashed form with zero-padded month and day: birthYear 2015, birthMonth 2,
					// birthDay 5 gives 2015-03-05.
					sendData.put("kid_birthday",
							new StringBuilder().append(birthYear).append("-").append(String.format("%02d", (birthMonth + 1)))
									.append("-").append(String.format("%02d", birthDay)).toString());
					String url = getString(R.string.service_server_url);
					// With no network the error page opens and no dialog or thread starts;
					// otherwise the progress dialog shows while the request runs off the UI
					// thread.
					if(!NetworkUtils.isNetworkAvailable(this)){
						// 网络不可用，打开网络错误页面
						openNetErrorPage();
					}else{
						showProgressDialog();
						new Thread(new BabyRegisterRequest(
								BabyRegisterActivity.this, url, sendData)).start();
					}
				}
			}
			break;
		case R.id.bt_close:
			finish();
			break;
		}
	}
}
