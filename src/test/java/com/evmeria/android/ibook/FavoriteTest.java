/*
 * Tests the shelf screen (FavoriteActivity), which lists books stored through BookDbHelper. shelve
 * writes rows straight into the local table before the screen is opened. open registers a recorder
 * on the EventHub after the screen, so a recorded event has already reached the shelf. The tests
 * check the listing and row recycling, the empty state's link to the store tab, edit mode deleting
 * books with UPDATE_FAVORITE events, and the shelf following a favourite toggle on the book page
 * until it is destroyed.
 */
package com.evmeria.android.ibook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.evmeria.android.common.bean.BaseBean;
import com.evmeria.android.core.TestApp;
import com.evmeria.android.ilisten.BookDbHelper;
import com.evmeria.android.ilisten.EventHub;
import com.evmeria.android.ilisten.EventMessage;
import com.evmeria.android.ilisten.EventType;

/** The shelf (FavoriteActivity), opened as the pocket tab opens it, from the local table. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
	private BookDbHelper db;
	/**
	 * waitFor polls this list while the hub's listener adds to it, so it is synchronized.
	 */
	private final List<EventType> posted = Collections.synchronizedList(new ArrayList<EventType>());

	@Before
	public void setUp() {
		TestApp.backend.reset();
		// Drops listeners left on the singleton hub by earlier tests, including earlier shelves.
		EventHub.getInstance().listeners.clear();
		db = new BookDbHelper(RuntimeEnvironment.getApplication());
	}

	private void shelve(String id, String name) {
		BaseBean book = new BaseBean();
		book.set("book_id", id);
		book.set("book_name_label", name);
		book.set("book_rated", "4.5");
		book.set("book_ratetimes", "128");
		book.set("book_age_label", "3-6岁");
		// The icon URL points at the backend's own image, so rows can load it.
		book.set("book_icon_url", TestApp.backend.baseUrl() + "img/book1001.png");
		db.addBook(book);
	}

	private static ActivityController<FavoriteActivity> build() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return Robolectric.buildActivity(FavoriteActivity.class, intent);
	}

	/** Opens the shelf, then listens to the hub after it, so a delivered event has reached the shelf first. */
	private FavoriteActivity open() {
		FavoriteActivity shelf = build().setup().get();
		EventHub.getInstance().register(m -> posted.add(m.type));
		idle();
		return shelf;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String text(Object root, int id) {
		// root may be a row view or the shelf activity itself.
		View view = root instanceof View ? ((View) root).findViewById(id) : ((FavoriteActivity) root).findViewById(id);
		return ((TextView) view).getText().toString();
	}

	private static int shown(FavoriteActivity shelf, int id) {
		return shelf.findViewById(id).getVisibility();
	}

	@Test
	public void shelfListsItsBooksAndOpensOne() {
		for (int i = 0; i < 12; i++)
			shelve("b" + i, "书" + i);
		FavoriteActivity shelf = open();
		// With books present, the title carries the count in brackets.
		assertEquals("收藏夹(12)", text(shelf, R.id.title_name));
		assertEquals(View.GONE, shown(shelf, R.id.empty_tips));
		assertEquals(View.VISIBLE, shown(shelf, R.id.delete_bar));
		ListView list = (ListView) shelf.findViewById(R.id.favorite_list);
		View row = list.getChildAt(0);
		assertEquals("(128)", text(row, R.id.screen_rack_item_ratingcount));
		assertEquals("3-6岁", text(row, R.id.screen_rack_item_age));
		assertEquals(45, ((RatingBar) row.findViewById(R.id.screen_rack_item_ratingbar)).getProgress());
		assertEquals(View.GONE, row.findViewById(R.id.screen_rack_item_flip).getVisibility());

		// scrolled to the end and partly back, the recycled rows show their own books
		for (int step = 0; step < 24; step++) {
			// Scrolls down 20 × 100 px, then back up 4 × 100 px, leaving the list mid-way with
			// recycled rows.
			list.scrollListBy(step < 20 ? 100 : -100);
			idle();
		}
		int first = list.getFirstVisiblePosition();
		assertTrue(first > 0);
		for (int i = 0; i < list.getChildCount(); i++)
			assertEquals(((BaseBean) list.getAdapter().getItem(first + i)).getStr("book_name_label"),
					text(list.getChildAt(i), R.id.screen_rack_item_title));
		list.getChildAt(0).performClick();
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
		// The first visible row opens its own book, with "from" set to bookrack.
		assertEquals(((BaseBean) list.getAdapter().getItem(first)).getStr("book_id"), detail.getStringExtra("book_id"));
		assertEquals("bookrack", detail.getStringExtra("from"));

		// not hosted in the pocket tab, back closes it
		shelf.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		// Back finishes the shelf.
		assertTrue(shelf.isFinishing());
	}

	@Test
	public void emptyShelfLeadsToTheStore() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.getTabHost().setCurrentTabByTag(MainActivity.pocketTabTag);
		// the pocket tab's group (as its base class: PocketGroupActivity's start needs a LocalActivityManager)
		BaseGroupActivity group = Robolectric.buildActivity(BaseGroupActivity.class).setup().get();
		// The chain is shelf to group to main, so the store button can reach the main screen's
		// tabs.
		shadowOf(group).setParent(main);
		FavoriteActivity shelf = open();
		shadowOf(shelf).setParent(group);
		assertEquals("收藏夹", text(shelf, R.id.title_name));
		assertEquals(View.VISIBLE, shown(shelf, R.id.empty_tips));
		assertEquals(View.GONE, shown(shelf, R.id.delete_bar));
		shelf.findViewById(R.id.btn_store).performClick();
		// The store button switches the main screen to tab 0.
		assertEquals(0, main.getTabHost().getCurrentTab());
	}

	@Test
	public void editModeDeletesBooks() {
		shelve("1001", "小熊的雨伞");
		shelve("1002", "月亮船");
		FavoriteActivity shelf = open();
		ListView list = (ListView) shelf.findViewById(R.id.favorite_list);

		// edit, then done
		shelf.findViewById(R.id.delete_bar).performClick();
		// Running the looper lets the list rebind its rows in edit mode.
		idle();
		assertEquals("完成", text(shelf, R.id.title_bar_right_text));
		assertEquals(View.VISIBLE, shown(shelf, R.id.finish_edit));
		assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.screen_rack_item_flip).getVisibility());
		shelf.findViewById(R.id.finish_edit).performClick();
		idle();
		assertEquals("编辑", text(shelf, R.id.title_bar_right_text));
		assertEquals(View.GONE, shown(shelf, R.id.finish_edit));
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.screen_rack_item_flip).getVisibility());

		// in edit mode a tap on a row slides its delete button in, and a tap on the flip button slides it out
		shelf.findViewById(R.id.delete_bar).performClick();
		idle();
		View row = list.getChildAt(0);
		View delete = row.findViewById(R.id.screen_rack_item_delete);
		row.performClick();
		Animation slideIn = delete.getAnimation();
		assertNotNull(slideIn);
		row.findViewById(R.id.screen_rack_item_flip).performClick();
		// The flip button replaces the slide-in animation with another one.
		assertNotSame(slideIn, delete.getAnimation());
		String firstId = ((BaseBean) list.getAdapter().getItem(0)).getStr("book_id");
		delete.performClick();
		assertFalse(db.isBookInShelf(firstId));
		// The title shows the remaining count at once; the list itself only refreshes after the
		// hub event.
		assertEquals("收藏夹(1)", text(shelf, R.id.title_name));
		TestApp.waitFor(() -> posted.contains(EventType.UPDATE_FAVORITE));
		idle();
		assertEquals(1, list.getAdapter().getCount());

		// Deleting the last book empties the shelf, which shows the empty tips and leaves edit
		// mode.
		list.getChildAt(0).findViewById(R.id.screen_rack_item_delete).performClick();
		assertEquals(0, db.getBookShelfCount());
		assertEquals("收藏夹", text(shelf, R.id.title_name));
		assertEquals(View.VISIBLE, shown(shelf, R.id.empty_tips));
		assertEquals(View.GONE, shown(shelf, R.id.finish_edit));

		// a book shelved later shows in normal mode
		TestApp.waitFor(() -> posted.size() == 2);
		// Waiting for both delete events first means the count of 3 below only counts this post.
		shelve("1003", "森林音乐会");
		EventHub.getInstance().post(new EventMessage(EventType.UPDATE_FAVORITE));
		TestApp.waitFor(() -> posted.size() == 3);
		idle();
		// The new row is bound in normal mode, so no flip button shows.
		assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.screen_rack_item_flip).getVisibility());
	}

	@Test
	public void shelfFollowsTheBookPage() {
		// Built without open, so no recorder is registered; the shelf is updated only through its
		// own hub listener.
		ActivityController<FavoriteActivity> controller = build().setup();
		FavoriteActivity shelf = controller.get();
		DetailActivity detail = DetailTest.open("1002").get();
		detail.findViewById(R.id.detail_favorite).performClick();
		TestApp.waitFor(() -> "收藏夹(1)".equals(text(shelf, R.id.title_name)));
		assertEquals(View.GONE, shown(shelf, R.id.empty_tips));
		assertEquals("月亮船", text(((ListView) shelf.findViewById(R.id.favorite_list)).getChildAt(0), R.id.screen_rack_item_title));

		controller.destroy();
		// Destroying the shelf removes it from the hub's listeners.
		assertFalse(EventHub.getInstance().listeners.contains(shelf));
	}
}
