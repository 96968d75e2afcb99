package com.evmeria.android.ilisten;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class DbUtil {

	
	public static boolean hasColumn(SQLiteDatabase sqlitedatabase, String s, String s1) {
		Cursor cursor = sqlitedatabase.rawQuery((new StringBuilder("SELECT * FROM ")).append(s).append(" LIMIT 0").toString(), null);
		int i = cursor.getColumnIndex(s1);
		cursor.close();
		boolean flag = false;
		if(i != -1)
		{
			flag = true;
		}
		return flag;
	}
}
