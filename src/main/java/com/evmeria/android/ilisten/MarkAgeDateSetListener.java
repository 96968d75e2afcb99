/*
 * Handles the date picker's result for a child's birth date by building a calendar from the picked
 * day and asking BabyAgeCalculator for the age in months. An age outside the allowed range is
 * rejected with a toast. Otherwise the date is stored on the activity, and its labels and date
 * boxes are updated.
 */
package com.evmeria.android.ilisten;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Toast;

import com.evmeria.android.ibook.MarkAgeActivity;

import java.util.Calendar;

/**
 * Date-picker callback that accepts a picked birth date only when the computed age in months is
 * within the supported range.
 */
public final class MarkAgeDateSetListener implements DatePickerDialog.OnDateSetListener {
  final MarkAgeActivity activity;

  public MarkAgeDateSetListener(MarkAgeActivity activity) {
    this.activity = activity;
  }
	
	@Override
	public final void onDateSet(DatePicker view, int yearOfBirth, int monthOfYearOfBirth, int dayOfMonthOfBirth) {
    Calendar cal = Calendar.getInstance();
    // Copying the activity's calendar first keeps its time-of-day fields; only year, month and day
    // are then replaced.
    cal.setTime(MarkAgeActivity.getBirthCalendar(activity).getTime());
    cal.set(yearOfBirth, monthOfYearOfBirth, dayOfMonthOfBirth);
    int ageInMonths = BabyAgeCalculator.getAgeInMonths(cal);
    // Accepted range is -1 to 192 months inclusive. -1 allows a due date one month ahead.
    if ((ageInMonths > 192) || (ageInMonths < -1)) {
      Toast.makeText(activity, "抱歉，您孩子的年龄超过当前我们可提供内容的年龄范围", Toast.LENGTH_SHORT).show();
    } else {
      activity.birthYear = yearOfBirth;
      activity.birthMonth = monthOfYearOfBirth;
      activity.birthDay = dayOfMonthOfBirth;
      // The picker's month counts from zero, so 1 is added for display; a pick of month 4 shows as
      // 5.
      MarkAgeActivity.getBirthDateText(activity).setText(activity.birthYear + "年" + (activity.birthMonth + 1) + "月" + activity.birthDay + "日");
      // Only -1 can reach this branch, because lower values were rejected above.
      if (ageInMonths < 0) {
        MarkAgeActivity.getAgeHintText(activity).setText("预产期");
      } else {
        MarkAgeActivity.getAgeHintText(activity).setText("嘻嘻，您家宝贝目前" + BabyAgeCalculator.formatAge(ageInMonths) + "咯");
      }
      activity.findViewById(R.id.datebox_one).setVisibility(View.VISIBLE);
      activity.findViewById(R.id.datebox_two).setVisibility(View.INVISIBLE);
      activity.findViewById(R.id.birth_issue_text).setVisibility(View.INVISIBLE);
      activity.findViewById(R.id.tenthousand_black_layer).setVisibility(View.INVISIBLE);
    }
  }
}
