/*
 * Checks a date picked in a DatePickerDialog against an allowed age window before storing it in
 * BabyRegisterActivity. Fields not set from the picker come from a stored server date if one
 * parses, and otherwise from the device clock. The age in months from BabyAgeCalculator then
 * decides whether the date is stored and shown or refused with a toast.
 */
package com.evmeria.android.ilisten;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.DatePicker;
import android.widget.Toast;

import com.evmeria.android.common.util.StringUtils;
import com.evmeria.android.ibook.BabyRegisterActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public final class BabyBirthdayDateSetListener implements DatePickerDialog.OnDateSetListener {

	final BabyRegisterActivity activity;

	public BabyBirthdayDateSetListener(final BabyRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onDateSet(final DatePicker dp, final int year, final int monthOfYear, final int dayOfMonth) {
		final Calendar calendar = Calendar.getInstance();
		final SharedPreferences preferences = activity.getSharedPreferences(activity.getString(R.string.appName), Context.MODE_PRIVATE);
		String serviceTime = preferences.getString(activity.getString(R.string.service_current_time), "");
		// An empty or missing value, or one that fails to parse, leaves calendar at the device's
		// current time.
		if (!StringUtils.isEmpty(serviceTime)) {
			final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				calendar.setTime(sdf.parse(serviceTime));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}

		final Calendar now = Calendar.getInstance();
		now.setTime(calendar.getTime());
		now.set(year, monthOfYear, dayOfMonth);
		final int age = BabyAgeCalculator.getAgeInMonths(now);
		// Both bounds are inclusive: 192 months (16 years) is accepted and 193 is refused.
		if (age <= 192 && age >= -12) {
	        BabyRegisterActivity.setBirthYear(activity, year);
	        BabyRegisterActivity.setBirthMonth(activity, monthOfYear);
	        BabyRegisterActivity.setBirthDay(activity, dayOfMonth);
	        // monthOfYear is zero-based, hence the +1: picking March stores 2 and shows 3.
	        BabyRegisterActivity.getBirthdayView(activity).setText(BabyRegisterActivity.getBirthYear(activity) + "年" + (BabyRegisterActivity.getBirthMonth(activity) + 1) + "月" + BabyRegisterActivity.getBirthDay(activity) + "日");
		}else {
			Toast.makeText(activity, "抱歉，您孩子的年龄超过当前我们可提供内容的年龄范围", Toast.LENGTH_SHORT).show();
		}
	}
}
