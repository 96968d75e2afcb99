package com.evmeria.android.ilisten;

import android.database.sqlite.SQLiteDatabase;

public final class DbUtil {

	
	public static boolean hasColumn(SQLiteDatabase sqlitedatabase, String s, String s1) {
		int i = sqlitedatabase.rawQuery((new StringBuilder("SELECT * FROM ")).append(s).append(" LIMIT 0").toString(), null).getColumnIndex(s1);
		boolean flag = false;
		if(i != -1)
		{
			flag = true;
		}
		return flag;
	}
}
