/*
 * Installs a bundled SQLite file from the app's raw resources into the app's database directory,
 * and reports whether a database at that path can be opened. The constructor must run first,
 * because it sets the static directory path that checkDataBase and copyDataBase both build on.
 * copyDataBase streams the resource into place and deletes a partial file on failure.
 */
package com.evdevia.englishab.util.city;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.evdevia.englishab.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DataBaseUtil {
	public static String dbName = "huijie.db";
	// 在android 系統中，每個app 的database 都存放在 data/data/包名/databases/ 中
	private static String DATABASE_PATH;
	private Context context;

	public DataBaseUtil(Context context) {
		this.context = context;
		// The path is static, so each new instance overwrites the value shared by all instances;
		// the trailing slash lets the file name be appended directly.
		DATABASE_PATH = context.getDatabasePath(dbName).getParent() + "/";
	}


	public boolean checkDataBase() {
		SQLiteDatabase checkDB = null;
		try {
			String myPath = DATABASE_PATH + dbName;
			// A missing or unreadable file raises SQLiteException, which is swallowed so checkDB
			// stays null and the method returns false.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {

		}
		if (checkDB != null) {
			checkDB.close();
		}
		return checkDB != null ? true : false;
	}

	/** 
	 * 复制raw中的db文件到data/data/包名/databases/目录中
	 */
	public void copyDataBase() {
		String databaseFilename = DATABASE_PATH + dbName;
		File dir = new File(DATABASE_PATH);
		// 判斷目錄是否存在,不存在則創建
		if (!dir.exists()) {
			// mkdir creates only the last directory level, so the parent directory must already
			// exist.
			dir.mkdir();
		}
		// 打開 huijie.db文件,以輸入流來獲取數據
		//FileOutputStream：向文件中写
		try (FileOutputStream fos = new FileOutputStream(databaseFilename);
			 InputStream is = context.getResources().openRawResource(R.raw.huijie)) {
			// 以byte類型把數據讀入到buffer中
			byte[] buffer = new byte[8192];
			int count = 0;
			// 以文件流的方式寫入到試圖獲取路徑的資料庫中
			while ((count = is.read(buffer)) > 0) {
				fos.write(buffer, 0, count);
				fos.flush();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A partial copy is removed, so checkDataBase reports the database as missing.
			new File(databaseFilename).delete();
		}
	}
	/***
	 * 删除应用数据库目录下的db文件
	 * @param context
	 * @throws IOException
	 */
	public boolean deleteDataBase(Context context) throws IOException{
		// Uses the context passed in, not the stored one, and returns false when no database by
		// that name was deleted.
		return context.deleteDatabase(dbName);
	}

}
