package com.evmeria.android.ibook;

import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The host's part of starting the app (README, "Start the app"); not a test of its own. Launches the launcher screen,
 * lets the app run, starts each screen it asks for (and the current tab of the main tabs), prints each screen's
 * visible texts and saves a picture of it under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	private int shown;

	@Test
	public void start() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity current = show(Robolectric.buildActivity(WelcomeActivity.class).setup().get(), null);
		for (int step = 0; step < 10; step++) {
			settle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (next == null || next.getComponent() == null)
				break;
			Activity activity = open(next, null);
			current = show(activity, null);
			if (activity instanceof TabActivity)
				current = showTab((TabActivity) activity);
		}
		settle();
		show(current, "last");
	}

	private Activity showTab(TabActivity main) throws Exception {
		String[] names = { "indexIntent", "dynamicIntent", "pocketIntent", "moreIntent" };
		Field field = main.getClass().getDeclaredField(names[main.getTabHost().getCurrentTab()]);
		field.setAccessible(true);
		Activity tab = open((Intent) field.get(main), main);
		settle();
		return show(tab, null);
	}

	@SuppressWarnings("unchecked")
	private Activity open(Intent intent, Activity parent) throws Exception {
		Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
		if (parent != null) {
			Field field = Activity.class.getDeclaredField("mParent");
			field.setAccessible(true);
			field.set(controller.get(), parent);
		}
		return controller.setup().get();
	}

	private void settle() throws InterruptedException {
		for (int i = 0; i < 8; i++) {
			Thread.sleep(250);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
	}

	private Activity show(Activity activity, String tag) throws Exception {
		View root = activity.getWindow().getDecorView();
		String name = (++shown) + "-" + activity.getClass().getSimpleName() + (tag == null ? "" : "-" + tag);
		StringBuilder texts = new StringBuilder();
		collect(root, texts);
		System.out.println("== " + name + ":" + texts);
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return activity;
	}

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
