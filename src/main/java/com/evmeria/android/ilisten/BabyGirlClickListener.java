/*
 * Handles a tap on the girl option: records gender 2 in BabyRegisterActivity, checks the image in
 * the tapped layout and unchecks the one in the gender_parent layout.
 */
package com.evmeria.android.ilisten;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evmeria.android.ibook.BabyRegisterActivity;

public final class BabyGirlClickListener implements android.view.View.OnClickListener {

	final BabyRegisterActivity activity;

	public BabyGirlClickListener(final BabyRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		BabyRegisterActivity.setGender(activity, 2);
		// Child 1 of each gender layout must be an ImageView, or the cast throws.
		final ImageView girl = (ImageView) ((LinearLayout) v).getChildAt(1);
        girl.setImageResource(R.drawable.icon_check);
        final ImageView boy = (ImageView) ((LinearLayout) activity.findViewById(R.id.gender_parent)).getChildAt(1);
        boy.setImageResource(R.drawable.icon_uncheck);
	}
}
