package com.evmeria.android.ibook;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

/**
 * The host's part of starting the app (README, "Start the app"); not a test of its own. Launches the launcher screen,
 * lets the app run, starts each screen it asks for (and the current tab inside the main tabs), does the user's part
 * where the app waits for one, prints each screen's visible texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	/**
	 * Numbers the pictures so the files sort in the order they were shown.
	 */
	private int shown;

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// listFiles gives null when the folder does not exist yet.
		File[] old = new File("target/screens").listFiles();
		for (int i = 0; old != null && i < old.length; i++)
			old[i].delete();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		Activity current = show(Robolectric.buildActivity(WelcomeActivity.class, launcher).setup().get(), null);
		// At most 10 screen changes, so a screen that keeps starting others cannot run forever.
		for (int step = 0; step < 10; step++) {
			settle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The user's step runs only when the app started nothing by itself; then up to 4 more
			// settles, 8 seconds, wait for the next screen.
			if (next == null && userStep(current))
				for (int wait = 0; wait < 4 && next == null; wait++) {
					settle();
					next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				}
			// An intent without a component cannot be opened by class name, so the run stops
			// there.
			if (next == null || next.getComponent() == null)
				break;
			current = open(next, null);
			current = current instanceof TabActivity ? openTab((TabActivity) current) : show(current, null);
		}
		for (int i = 0; i < 3; i++)
			settle();
		show(current, "last");
	}

	/** What the user does where the app waits: enters from the intro's last page, picks a birthday 3 years ago. */
	private boolean userStep(Activity activity) throws Exception {
		if (activity instanceof WelcomeActivity && activity.findViewById(R.id.welcome_content).getVisibility() == View.VISIBLE) {
			ViewPager pager = (ViewPager) activity.findViewById(R.id.welcome_viewpager);
			// The enter button is reached by jumping to the last intro page.
			pager.setCurrentItem(pager.getAdapter().getCount() - 1);
			settle();
			show(activity, "intro");
			// performClick returns true only when a click listener ran, so false means there is
			// nothing to wait for.
			return activity.findViewById(R.id.home_intro_btn_enter).performClick();
		}
		if (activity instanceof MarkAgeActivity) {
			activity.findViewById(R.id.mark_age_date_picker_button).performClick();
			settle();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			Calendar birthday = Calendar.getInstance();
			birthday.add(Calendar.YEAR, -3);
			// Calendar months start at 0, as updateDate expects, so the fields pass straight
			// through.
			picker.updateDate(birthday.get(Calendar.YEAR), birthday.get(Calendar.MONTH), birthday.get(Calendar.DATE));
			draw(picker.getWindow().getDecorView(), activity.getClass().getSimpleName() + "-picker");
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			settle();
			show(activity, "picked");
			return activity.findViewById(R.id.mark_age_complete_button).performClick();
		}
		return false;
	}

	/** Does what Robolectric's TabHost leaves out: the tab bar, and the current tab's screen inside the tabs. */
	private Activity openTab(TabActivity main) throws Exception {
		ShadowTabHost host = shadowOf(main.getTabHost());
		// Robolectric keeps the specs in a private field, read here by its name.
		for (TabHost.TabSpec spec : ReflectionHelpers.<List<TabHost.TabSpec>>getField(host, "tabSpecs")) {
			View indicator = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(spec)).getIndicatorAsView();
			((ViewGroup) indicator.getParent()).removeView(indicator); // the shadow puts it on the TabHost itself
			// Width 0 with weight 1 gives every tab an equal share of the bar.
			main.getTabWidget().addView(indicator, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
		}
		main.getTabWidget().setCurrentTab(main.getTabHost().getCurrentTab());
		Intent intent = ((ShadowTabHost.ShadowTabSpec) Shadow.extract(host.getCurrentTabSpec())).getContentAsIntent();
		Activity tab = open(intent, main);
		((ViewGroup) main.findViewById(android.R.id.tabcontent)).addView(tab.getWindow().getDecorView());
		settle();
		show(main, tab.getClass().getSimpleName());
		return main;
	}

	/** Starts an activity as the system would; a tab's screen is created inside its parent and shown there. */
	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, Activity parent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		if (parent == null)
			return controller.setup().get();
		// The parent is set before create so the tab screen runs as embedded; visible() is left
		// out because its window is shown inside the parent.
		ReflectionHelpers.setField(Activity.class, controller.get(), "mParent", parent);
		return controller.create().start().postCreate(null).resume().get();
	}

	/** Lets the app's threads and timers run: two seconds, real and on the main looper's clock. */
	private void settle() throws InterruptedException {
		// 8 steps of 250 ms: the real sleep lets background threads work, the looper's clock runs
		// posted and delayed messages.
		for (int i = 0; i < 8; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
		}
	}

	private Activity show(Activity activity, String tag) throws Exception {
		draw(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + (tag == null ? "" : "-" + tag));
		return activity;
	}

	private void draw(View root, String title) throws Exception {
		// For example "3-MarkAgeActivity-picked".
		String name = (++shown) + "-" + title;
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + ":" + texts);
		if (root.getWidth() == 0) { // a dialog's window: laid out on the screen's size
			root.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(470, View.MeasureSpec.AT_MOST));
			root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
		}
		// the frame time the window would draw at, so running and finished animations show as they are now
		Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
		if (attachInfo != null)
			ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	/**
	 * Views that are not visible are skipped with all their children; texts are listed in
	 * depth-first order.
	 */
	private void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.append(" [").append(((TextView) view).getText()).append(']');
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}
}
