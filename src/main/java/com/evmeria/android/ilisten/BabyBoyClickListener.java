/*
 * Handles a tap on the boy option: records gender 1 in BabyRegisterActivity, checks the image in
 * the tapped layout and unchecks the one in the gender_woman layout.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyBoyClickListener implements android.view.View.OnClickListener {

	final BabyRegisterActivity activity;

	public BabyBoyClickListener(final BabyRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		BabyRegisterActivity.setGender(activity, 1);
		// Child 1 of each gender layout must be an ImageView, or the cast throws.
		final ImageView boy = (ImageView) ((LinearLayout) v).getChildAt(1);
        boy.setImageResource(R.drawable.icon_check);
        final ImageView girl = (ImageView) ((LinearLayout) activity.findViewById(R.id.gender_woman)).getChildAt(1);
        girl.setImageResource(R.drawable.icon_uncheck);
	}
}
