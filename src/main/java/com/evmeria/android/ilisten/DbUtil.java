/*
 * Reports whether a table has a column by running SELECT * with LIMIT 0, which returns no rows but
 * still exposes column names.
 */
package com.evmeria.android.ilisten;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbUtil {

	
	public static boolean hasColumn(SQLiteDatabase db, String table, String column) {
		Cursor cursor = db.rawQuery((new StringBuilder("SELECT * FROM ")).append(table).append(" LIMIT 0").toString(), null);
		int i = cursor.getColumnIndex(column);
		cursor.close();
		boolean flag = false;
		if(i != -1)
		{
			flag = true;
		}
		return flag;
	}
}
