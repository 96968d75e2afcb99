/*
 * Keeps the app's local SQLite data in ibook.db: push messages, ads, the bookshelf,
 * server-supplied search words and search history, converted to and from BaseBean or ContentBean
 * objects. Each public method that touches the database opens a readable or writable one through
 * the shared db field, runs its statements and closes it before returning normally. Multi-row
 * writes run inside one transaction, so a failure partway rolls the whole batch back. onCreate
 * builds the full schema for a fresh install, and onUpgrade adds whatever pieces an older database
 * lacks.
 */
package com.evmeria.android.ilisten;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.evmeria.android.common.bean.BaseBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public final class BookDbHelper extends SQLiteOpenHelper {
	/**
	 * Reassigned by every method to a newly opened database and closed before that method returns,
	 * so it carries nothing from one call to the next.
	 */
	private SQLiteDatabase db;

	public BookDbHelper(Context context) {
		// Schema version 4: a fresh database goes through onCreate, and one created at a lower
		// version goes through onUpgrade.
		super(context, "ibook.db", null, 4);
	}

	/**
	 * All columns are declared as text types, so any comparison or sorting on values such as
	 * msg_id or display_order is done on text, not on numbers.
	 */
	@Override
	public final void onCreate(SQLiteDatabase sqlitedatabase) {
		sqlitedatabase
				.execSQL("CREATE TABLE [search_words] ([obj_type] TEXT,[aps_keyword] VARCHAR(50),[display_order] VARCHAR(8));");
		sqlitedatabase
				.execSQL("CREATE TABLE [t_push_msg] ([msg_id] VARCHAR(20),[msg] VARCHAR(50),[msg_title] VARCHAR(30),[target_url] VARCHAR(255),[msg_type] VARCHAR(20),[params] VARCHAR(255),[create_ts] VARCHAR(30),[state] CHAR(1));");
		sqlitedatabase
				.execSQL("CREATE TABLE [t_bookshelf] ([book_id] VARCHAR(20), [book_id_dd] VARCHAR(20), [book_name] VARCHAR(100), [book_name_label] VARCHAR(100),[book_intro] VARCHAR(1000),[book_icon_url] VARCHAR(255), [book_rated] VARCHAR(4), [book_ratetimes] VARCHAR(4),[book_age] VARCHAR(4), [book_age_label] VARCHAR(20),[book_tags] VARCHAR(255), [book_taxonomys] VARCHAR(255),[book_price] VARCHAR(8), [book_price_label] VARCHAR(64),[book_publisher] VARCHAR(255), [book_publishdate] VARCHAR(32), [book_wordcount] VARCHAR(8), [editor_recommend] VARCHAR(4), [book_buy_weburl_dd] VARCHAR(255) ,[add_ts] VARCHAR[32]);");
		sqlitedatabase
				.execSQL("CREATE TABLE [t_ad] ([aid] VARCHAR(8), [title] VARCHAR(50), [target] VARCHAR(32),[image] VARCHAR(255), [params] VARCHAR(255));");
		// getAds returns these two built-in rows until the first saveAds call deletes them and
		// stores the server's list instead.
		sqlitedatabase
				.execSQL("insert into [t_ad] select'1','数一数','local_detail','local_1','book_id|59' union select '2','我的第一本英语儿歌书','local_detail','local_2','book_id|1512'");
		sqlitedatabase
				.execSQL("CREATE TABLE [search] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[content] VARCHAR(50),[lastedTime] VARCHAR(20),[count] INTEGER,[tag] VARCHAR(2));");
	}

	/**
	 * Never reads the version numbers; it checks what exists and creates the search table,
	 * t_push_msg.params and t_bookshelf.book_intro only when each is missing, so it works from any
	 * older schema and running it twice changes nothing.
	 */
	@Override
	public final void onUpgrade(SQLiteDatabase sqlitedatabase, int oldVersion, int newVersion) {
		Cursor cursor = sqlitedatabase
				.rawQuery(
						"SELECT * FROM sqlite_master WHERE type='table' AND name=?",
						new String[] { "search" });
		// A count of 0 from sqlite_master means no table named search exists yet.
		if (cursor.getCount() == 0)
			sqlitedatabase
					.execSQL("CREATE TABLE [search] ([id] INTEGER PRIMARY KEY AUTOINCREMENT,[content] VARCHAR(50),[lastedTime] VARCHAR(20),[count] INTEGER,[tag] VARCHAR(2));");
		if (!DbUtil.hasColumn(sqlitedatabase, "t_push_msg", "params"))
			sqlitedatabase
					.execSQL("ALTER TABLE t_push_msg ADD [params] VARCHAR(255) COLLATE NOCASE;");
		if (!DbUtil.hasColumn(sqlitedatabase, "t_bookshelf", "book_intro"))
			sqlitedatabase
					.execSQL("ALTER TABLE t_bookshelf ADD [book_intro] VARCHAR(1000) COLLATE NOCASE;");

		// The existence cursor stays open through the column checks and is closed only here.
		if (!cursor.isClosed())
			cursor.close();
	}

	/**
	 * Returns every stored msg_id, or the ids read so far if the query throws; it closes the
	 * database itself, so the caller must open its own afterwards.
	 */
	private ArrayList<String> queryPushMsgIds() {
		ArrayList<String> ids = new ArrayList<String>();
		Cursor cursor = null;
		this.db = getReadableDatabase();
		try {
			cursor = this.db.query("t_push_msg",
					new String[] { "msg_id" }, null, null, null, null, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(0));
				}

			}
			return ids;
		} catch (Exception e) {
			e.printStackTrace();
			return ids;
		} finally {
			if (cursor != null)
				cursor.close();
			this.db.close();
		}
	}

	public final void savePushMsgs(ArrayList<BaseBean> arraylist) {
		// Ids are read once before any insert, so only messages already stored are skipped; two
		// entries with the same msg_id in one list are both inserted.
		ArrayList knownIds = queryPushMsgIds();
		db = getWritableDatabase();
		// If anything throws, setTransactionSuccessful is skipped and endTransaction rolls back
		// every insert made by this call.
		db.beginTransaction();
		try {
			Iterator iterator = arraylist.iterator();
			do {
				if (!iterator.hasNext())
					break;
				BaseBean basebean = (BaseBean) iterator.next();
				if (!knownIds.contains(basebean.getStr("msg_id"))) {
					ContentValues contentvalues = new ContentValues();
					contentvalues.put("msg_id", basebean.getStr("msg_id"));
					contentvalues.put("msg", basebean.getStr("msg"));
					contentvalues.put("msg_title",
							basebean.getStr("msg_title"));
					contentvalues.put("target_url",
							basebean.getStr("target_url"));
					contentvalues.put("msg_type", basebean.getStr("msg_type"));
					contentvalues.put("create_ts", basebean.getStr("create_ts"));
					contentvalues.put("params", basebean.getStr("params"));
					// New messages start unread at state 0; markPushMsgRead sets state to 1, and
					// getUnreadPushMsg only picks rows still at 0.
					contentvalues.put("state", "0");
					db.insert("t_push_msg", null, contentvalues);
				}
			} while (true);
			db.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		db.endTransaction();
		db.close();
	}

	/**
	 * A null or empty array marks every stored message read; otherwise only the listed ids are
	 * marked.
	 */
	public final void markPushMsgRead(String[] msgIds) {
		if (msgIds == null || msgIds.length == 0) {
			db = getWritableDatabase();
			db.beginTransaction();
			db.execSQL("update [t_push_msg] set [state] = '1'");
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		} else {
			StringBuffer stringbuffer = new StringBuffer();
			int i = msgIds.length;
			for (int j = 0; j < i; j++) {
				String s = msgIds[j];
				// Each id is escaped and quoted, and String.valueOf turns a null element into the
				// text null; ids 7 and 9 build '7','9', and the substring below drops that final
				// comma.
				stringbuffer.append(DatabaseUtils.sqlEscapeString(String.valueOf(s))).append(",");
			}

			String sql = "update [t_push_msg] set [state] = '1' where [msg_id] in ("
					+ stringbuffer.substring(0, -1 + stringbuffer.length())
					+ ")";
			db = getWritableDatabase();
			db.beginTransaction();
			try {
				db.execSQL(sql);
				db.setTransactionSuccessful();
			} catch (SQLException sqlexception) {
				sqlexception.printStackTrace();
				// The return still runs the finally block, which ends the transaction without
				// success, rolling the update back, and closes the database.
				return;
			} finally {
				db.endTransaction();
				db.close();
			}
		}
	}

	/**
	 * Returns the unread row with the smallest msg_id as a BaseBean holding every column as a
	 * string, or null when nothing is unread or the query fails; msg_id is text, so '10' comes
	 * before '9'.
	 */
	public final BaseBean getUnreadPushMsg() {
		BaseBean basebean = null;
		Cursor cursor = null;
		db = getReadableDatabase();
		try {

			cursor = db.query("t_push_msg", null, "state=?",
					new String[] { "0" }, null, null, "msg_id asc");

			if (cursor.getCount() > 0) {
				basebean = new BaseBean();
				if (cursor.moveToFirst()) {
					int len = cursor.getColumnCount();
					for (int i = 0; i < len; i++) {
						basebean.set(cursor.getColumnName(i), cursor.getString(i));
					}

				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
			db.close();
		}
		return basebean;
	}

	/**
	 * Replaces the whole t_ad table, built-in rows included; the delete and the inserts share one
	 * transaction, so if any step throws, the old ads stay.
	 */
	public final void saveAds(ArrayList<BaseBean> arraylist) {
		db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete("t_ad", null, null);
			BaseBean basebean;
			ContentValues contentvalues;
			// The insert sits in the loop's update clause, so it runs after each body has filled
			// contentvalues.
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext(); db
					.insert("t_ad", null, contentvalues)) {
				basebean = (BaseBean) iterator.next();
				contentvalues = new ContentValues();
				contentvalues.put("aid", basebean.getStr("aid"));
				contentvalues.put("title", basebean.getStr("title"));
				contentvalues.put("target", basebean.getStr("target"));
				contentvalues.put("image", basebean.getStr("image"));
				contentvalues.put("params", basebean.getStr("params"));
			}

			db.setTransactionSuccessful();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		db.endTransaction();
		db.close();
	}

	/**
	 * Columns are read by position, so the indexes below must follow the projection order; with no
	 * ORDER BY, row order is whatever SQLite returns.
	 */
	public final ArrayList<BaseBean> getAds() {
		ArrayList<BaseBean> list = new ArrayList<BaseBean>();
		db = getReadableDatabase();
		Cursor cursor = db.query(
				"t_ad",
				new String[] { "aid", "title", "target", "image", "params" },
				null, null, null, null, null);
		while (cursor.moveToNext()) {
			BaseBean baseBean = new BaseBean();
			baseBean.set("aid", cursor.getString(0));
			baseBean.set("title", cursor.getString(1));
			baseBean.set("target", cursor.getString(2));
			baseBean.set("image", cursor.getString(3));
			baseBean.set("params", cursor.getString(4));
			list.add(baseBean);
		}
		if (!cursor.isClosed())
			cursor.close();
		db.close();
		return list;
	}

	/**
	 * Inserts without checking for an existing row, so adding the same book_id twice leaves two
	 * rows; isBookInShelf lets a caller check first.
	 */
	public final void addBook(BaseBean basebean) {
		db = getWritableDatabase();
		db.beginTransaction();
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("book_id", basebean.getStr("book_id"));
		contentvalues.put("book_name", basebean.getStr("book_name"));
		contentvalues.put("book_name_label", basebean.getStr("book_name_label"));
		contentvalues.put("book_icon_url", basebean.getStr("book_icon_url"));
		contentvalues.put("book_rated", basebean.getStr("book_rated"));
		contentvalues.put("book_ratetimes", basebean.getStr("book_ratetimes"));
		contentvalues.put("book_intro", basebean.getStr("book_intro"));
		contentvalues.put("book_age", basebean.getStr("book_age"));
		contentvalues.put("book_age_label", basebean.getStr("book_age_label"));
		contentvalues.put("book_icon_url", basebean.getStr("book_icon_url"));
		contentvalues.put("book_tags", basebean.getStr("book_tags"));
		contentvalues.put("book_taxonomys", basebean.getStr("book_taxonomys"));
		contentvalues.put("book_price", basebean.getStr("book_price"));
		contentvalues
				.put("book_price_label", basebean.getStr("book_price_label"));
		contentvalues.put("book_publisher", basebean.getStr("book_publisher"));
		contentvalues.put("book_publishdate",
				basebean.getStr("book_publishdate"));
		contentvalues.put("book_wordcount", basebean.getStr("book_wordcount"));
		contentvalues.put("editor_recommend",
				basebean.getStr("editor_recommend"));
		contentvalues.put("book_buy_weburl_dd",
				basebean.getStr("book_buy_weburl_dd"));
		// A fixed-width 14-digit timestamp from year down to second, so comparing it as text
		// matches time order, which getBookShelf uses to list the newest books first.
		contentvalues.put("add_ts",
				(new SimpleDateFormat("yyyyMMddHHmmss")).format(Calendar
						.getInstance().getTime()));
		db.insert("t_bookshelf", null, contentvalues);
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	public final boolean isBookInShelf(String bookId) {
		db = getReadableDatabase();
		Cursor cursor = db.query("t_bookshelf",
				new String[] { "book_id" }, "book_id=?",
				new String[] { bookId }, null, null, null);
		boolean flag = cursor.getCount() > 0 ? true : false;
		if (!cursor.isClosed())
			cursor.close();
		db.close();
		return flag;
	}

	/**
	 * Counts rows by fetching all of them; if the query throws, the result stays 0.
	 */
	public final int getBookShelfCount() {
		int i = 0;
		db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query("t_bookshelf", null, null,
					null, null, null, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			i = cursor.getCount();
			cursor.close();
		}
		db.close();
		return i;
	}

	public final void removeBook(String bookId) {
		db = getWritableDatabase();
		db.beginTransaction();
		// Removes every row with this book_id, including duplicates left by repeated addBook
		// calls.
		db.delete("t_bookshelf", "book_id=?", new String[] {
				bookId });
		db.setTransactionSuccessful();
		db.endTransaction();
		db.close();
	}

	/**
	 * Sorted by add_ts descending, so the most recently added book comes first; columns are read
	 * by their position in the projection.
	 */
	public final ArrayList<BaseBean> getBookShelf() {
		ArrayList<BaseBean> list = new ArrayList<BaseBean>();
		db = getReadableDatabase();
		Cursor cursor = db
				.query("t_bookshelf",
						new String[] { "book_id",
								"book_name", "book_name_label", "book_rated",
								"book_ratetimes", "book_intro", "book_age_label",
								"book_icon_url" }, null,
						null, null, null, "add_ts desc");
		while (cursor.moveToNext()) {
			BaseBean baseBean = new BaseBean();
			baseBean.set("book_id",	cursor.getString(0));
			baseBean.set("book_name", cursor.getString(1));
			baseBean.set("book_name_label", cursor.getString(2));
			baseBean.set("book_rated", cursor.getString(3));
			baseBean.set("book_ratetimes", cursor.getString(4));
			baseBean.set("book_intro", cursor.getString(5));
			baseBean.set("book_age_label", cursor.getString(6));
			baseBean.set("book_icon_url", cursor.getString(7));
			list.add(baseBean);
		}
		if (!cursor.isClosed())
			cursor.close();
		db.close();
		return list;
	}

	public final ArrayList<String> getSearchWords() {
		db = getReadableDatabase();
		ArrayList<String> arrayList = new ArrayList<String>();
		Cursor cursor = db.query("search_words",
				new String[] {
					"aps_keyword"
				}, null, null, null, null,
				"display_order asc");
		// An empty table gives an empty list, never null.
		if (cursor.getCount() > 0) {
			arrayList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				arrayList.add(cursor.getString(0));
			}
		}
		if (cursor != null)
			cursor.close();
		db.close();
		return arrayList;
	}

	/**
	 * A null or empty list returns false and leaves the table untouched; otherwise all search
	 * words are replaced, and true is returned only if both the delete and the insert succeed.
	 */
	public final boolean saveSearchWords(ArrayList<BaseBean> arraylist) {
		if (arraylist == null || arraylist.size() == 0) {
			return false;
		} else {
			db = getWritableDatabase();
			StringBuffer stringbuffer = new StringBuffer(
					"insert into [search_words]");
			// Builds one insert from chained SELECTs: two beans give insert into [search_words]
			// select 'a','k1','1' union select 'b','k2','2' union; UNION also merges beans whose
			// three values are all identical into one row.
			for (Iterator iterator = arraylist.iterator(); iterator.hasNext();) {
				BaseBean basebean = (BaseBean) iterator.next();
				stringbuffer
						.append(" select ")
						.append(DatabaseUtils.sqlEscapeString(String.valueOf(basebean.getStr("obj_type"))))
						.append(",")
						.append(DatabaseUtils.sqlEscapeString(String.valueOf(basebean.getStr("aps_keyword"))))
						.append(",")
						.append(DatabaseUtils.sqlEscapeString(String.valueOf(basebean.getStr("display_order"))))
						.append(" union");
			}

			// drop the trailing "union"
			String s = stringbuffer.toString().substring(0,
					-5 + stringbuffer.toString().length());
			boolean saved = false;
			db.beginTransaction();
			try {
				// The delete and the insert share the transaction, so a failed insert puts the old
				// words back.
				db.delete("search_words", null, null);
				db.execSQL(s);
				db.setTransactionSuccessful();
				saved = true;
			} catch (SQLException sqlexception) {
				sqlexception.printStackTrace();
			}
			db.endTransaction();
			db.close();
			return saved;
		}
	}

	/**
	 * History is keyed by the exact content text; lastedTime is filled from the bean's title and
	 * tag from its position.
	 */
	public final void recordSearch(ContentBean contentbean) {
		db = getReadableDatabase();
		Cursor cursor = db.query(
				"search",
				null,
				(new StringBuilder("content = "))
						.append(DatabaseUtils.sqlEscapeString(String.valueOf(contentbean.content))).toString(),
				null, null, null, null);
		ContentValues contentvalues = new ContentValues();
		contentvalues.put("content", contentbean.content);
		contentvalues.put("lastedTime", contentbean.title);
		contentvalues.put("tag", Integer.valueOf(contentbean.position));
		// A match has its count raised by one, so a stored count of 3 becomes 4; lastedTime and
		// tag are overwritten as well.
		if (cursor.moveToNext()) {
			contentvalues.put("count",
					Integer.valueOf(1 + cursor.getInt(cursor
							.getColumnIndex("count"))));
			db.update("search", contentvalues, "content = ?", new String[] {
				contentbean.content
			});
		} else {
			contentvalues.put("count", Integer.valueOf(1));
			db.insert("search", null, contentvalues);
		}
		cursor.close();
		db.close();
	}

	/**
	 * Returns only rows whose tag is 0, ordered by lastedTime descending as text; the row id goes
	 * into type and lastedTime into title, mirroring how recordSearch stored them.
	 */
	public final ArrayList<ContentBean> getSearchHistory() {
		db = getReadableDatabase();
		ArrayList<ContentBean> arraylist = new ArrayList<ContentBean>();
		Cursor cursor = db.query("search", null, "tag=?",
				new String[] {
					"0"
				}, null, null, "lastedTime desc");
		while (cursor.moveToNext()) {
			ContentBean contentbean = new ContentBean();
			contentbean.type = cursor.getInt(cursor.getColumnIndex("id"));
			contentbean.content = cursor.getString(cursor
					.getColumnIndex("content"));
			contentbean.title = cursor.getString(cursor
					.getColumnIndex("lastedTime"));
			contentbean.count = cursor.getInt(cursor.getColumnIndex("count"));
			arraylist.add(contentbean);
		}
		cursor.close();
		db.close();
		return arraylist;
	}
}
