/*
 * Reads and writes lock-list rows in the tb_applock table through the app's own content provider,
 * keyed by package name. Every public method builds a content URI from the context's package name
 * plus the table name, then calls the ContentResolver. insert calls exists first, so a package is
 * added at most once when all inserts go through one instance; all methods are synchronized on
 * that instance. Failures are swallowed: insert returns null, deleteByPkg and exists return false,
 * and queryAll returns the rows read so far.
 */
package com.zalvilor.vpn.protector.function;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.zalvilor.vpn.protector.model.AppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 操作锁屏应用
 */
public class AppLockDao {

	private ContentResolver contentResolver;
	private Context context;

	/**
	 * 构建uri
	 */
	private Uri buildUri(String tableName) {
		StringBuilder sb = new StringBuilder();
		sb.append("content://");
		sb.append(context.getPackageName());
		sb.append(".applockprovider");
		sb.append("/");
		sb.append(tableName);

		Uri uri = Uri.parse(sb.toString());
		return uri;
	}

	public AppLockDao(Context context) {
		super();
		this.context = context;
		if (contentResolver == null) {
			contentResolver = context.getContentResolver();
		}
	}

	/**
	 * 插入一条锁屏应用
	 * 
	 * @param app
	 * @return 插入新加的uri
	 */
	public synchronized Uri insert(AppBean app) {
		try {
			// A package already in the table yields null rather than a second row.
			boolean exists = exists(app.getPkgName());
			if (!exists) {
				ContentValues values = new ContentValues();

				values.put("appType", app.getAppType());
				values.put("lockTime", app.getLockTime());
				values.put("pkgName", app.getPkgName());

				Uri uri = contentResolver.insert(buildUri("tb_applock"), values);
				return uri;
			}

		} catch (Exception e) {

		}
		return null;

	}

	/**
	 * 删除锁屏应用,根据包名
	 * 
	 * @param pkgName
	 * @return 是否删除了数据
	 */
	public synchronized boolean deleteByPkg(String pkgName) {
		try {
			// The selection begins with pkgName, which makes the provider post a removal event for
			// this package.
			int delete = contentResolver.delete(buildUri("tb_applock"), // 操作的表名
					"pkgName = ?", new String[] { pkgName });
			return delete > 0;
		} catch (Exception e) {

		}
		return false;

	}

	/**
	 * 查询所有的锁屏应用
	 */
	public synchronized List<AppBean> queryAll() {
		Cursor cursor = null;
		// Starts empty and is returned even when the query fails, so callers never get null.
		ArrayList<AppBean> applocks = new ArrayList<AppBean>();
		try {
			cursor = contentResolver.query(buildUri("tb_applock"), null, // 所有列
					null, null, null);

			if (cursor != null) {
				while (cursor.moveToNext()) {

					AppBean appBean = new AppBean();
					readRow(cursor, appBean);
					applocks.add(appBean);
				}

				cursor.close();
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Throwable e) {
			if (cursor != null) {
				cursor.close();
			}
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return applocks;
	}

	/**
	 * 读取一行游标数据
	 * 
	 * @param cursor
	 * @param appBean
	 */
	private synchronized void readRow(Cursor cursor, AppBean appBean) {
		int columnIndex = -1;

		// A column absent from the cursor leaves that bean field at its default.
		columnIndex = cursor.getColumnIndex("appType");
		if (columnIndex != -1) {
			appBean.setAppType(cursor.getInt(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("lockTime");
		if (columnIndex != -1) {
			appBean.setLockTime(cursor.getLong(columnIndex));
		}

		columnIndex = cursor.getColumnIndex("pkgName");
		if (columnIndex != -1) {
			appBean.setPkgName(cursor.getString(columnIndex));
		}

	}

	/**
	 * 查询数据是否存在
	 * 
	 * @param pkgName
	 */
	public synchronized boolean exists(String pkgName) {
		try {
			Cursor cursor = contentResolver.query(buildUri("tb_applock"), null, "pkgName"
					+ " = ?",
					new String[] { pkgName }, null);
			if (cursor != null) {
				boolean moveToNext = cursor.moveToNext();
				if (moveToNext) {
					cursor.close();
					return true;
				}
				cursor.close();
			}
		} catch (Exception e) {

		}
		return false;
	}

}
