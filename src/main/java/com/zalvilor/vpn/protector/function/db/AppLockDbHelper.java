/*
 * Creates and opens the db_applock.db SQLite file at version 1, whose single table tb_applock
 * holds the locked packages.
 */
package com.zalvilor.vpn.protector.function.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 操作数据库
 */
public class AppLockDbHelper extends SQLiteOpenHelper {


	public AppLockDbHelper(Context context) {
		super(context,
				"db_applock.db",
				null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

		createTable(db);

	}

	public void createTable(SQLiteDatabase db) {
		// pkgName has no UNIQUE constraint, so one row per package depends on the DAO checking
		// before it inserts.
		String sql_creat_table = "CREATE TABLE tb_applock("
				+ "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "appType INTEGER,"
				+ "lockTime INTEGER,"
				+ "pkgName TEXT" + ");";

		db.execSQL(sql_creat_table);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
