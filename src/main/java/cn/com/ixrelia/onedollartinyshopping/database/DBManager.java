/*
 * Builds and opens a local SQLite database of three region tables from a CSV asset. openDatabase
 * must run before getDatabase returns anything but null. On first open it creates the tables and
 * fills them in one transaction, and if that fails it deletes the file so the next open rebuilds
 * it. Cursors made by the database are recorded through the factory and closed together with it in
 * closeDatabase.
 */
package cn.com.ixrelia.onedollartinyshopping.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 省市区数据库：表 province、city、district（id, code, name, pcode），name 为 GBK 编码。
 * 第一次打开时由 assets/regions.csv（级别,代码,上级代码,名称）生成。
 */
public class DBManager {

	private static final String DB_NAME = "regions.db";
	private static final String DATA_FILE = "regions.csv";
	private static final String[] TABLES = {"province", "city", "district"};

	private final Context context;
	private SQLiteDatabase database;
	/** cursors of this opening, closed with the database */
	private final List<Cursor> cursors = new ArrayList<>();
	/**
	 * Queries on this database create their cursors here, so cursors gains one entry per query
	 * until closeDatabase closes and clears them all.
	 */
	private final SQLiteDatabase.CursorFactory factory = new SQLiteDatabase.CursorFactory() {
		@Override
		public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver masterQuery, String editTable, SQLiteQuery query) {
			Cursor cursor = new SQLiteCursor(masterQuery, editTable, query);
			cursors.add(cursor);
			return cursor;
		}
	};

	public DBManager(Context context) {
		this.context = context;
	}

	public void openDatabase() {
		File file = context.getDatabasePath(DB_NAME);
		// Existence is checked before openOrCreateDatabase, which creates the file; checking
		// afterwards would always find it and skip building the tables.
		boolean exists = file.exists();
		file.getParentFile().mkdirs();
		database = SQLiteDatabase.openOrCreateDatabase(file, factory);
		if (!exists) {
			try {
				createTables();
			} catch (IOException | RuntimeException e) {
				database.close();
				// Removing the partial file means the next openDatabase sees no file and builds
				// again from the CSV.
				file.delete();
				throw new IllegalStateException("cannot build " + DB_NAME, e);
			}
		}
	}

	private void createTables() throws IOException {
		database.beginTransaction();
		try {
			for (String table : TABLES) {
				database.execSQL("create table " + table
						+ " (id integer primary key autoincrement, code text, name blob, pcode text)");
			}
			Charset gbk = Charset.forName("GBK");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					context.getAssets().open(DATA_FILE), StandardCharsets.UTF_8));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] f = line.split(",", -1);
				// Lines that lack exactly four fields, or whose first field is not one of the
				// three table names, are skipped; split with -1 keeps trailing empty fields, so
				// "city,1,2," still has four.
				if (f.length != 4 || !Arrays.asList(TABLES).contains(f[0])) {
					continue;
				}
				SQLiteStatement insert = database.compileStatement("insert into " + f[0]
						+ " (code, name, pcode) values (?, ?, ?)");
				insert.bindString(1, f[1]);
				// CSV columns are level, code, parent code, name, so f[3] is stored as GBK bytes
				// in name and f[2] goes to pcode.
				insert.bindBlob(2, f[3].getBytes(gbk));
				insert.bindString(3, f[2]);
				insert.executeInsert();
				insert.close();
			}
			reader.close();
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	public SQLiteDatabase getDatabase() {
		return database;
	}

	public void closeDatabase() {
		for (Cursor cursor : cursors) {
			cursor.close();
		}
		cursors.clear();
		if (database != null && database.isOpen()) {
			database.close();
		}
	}
}
