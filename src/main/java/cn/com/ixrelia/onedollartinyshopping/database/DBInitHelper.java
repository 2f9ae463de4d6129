/*
 * Creates and versions a local SQLite database through Android's SQLiteOpenHelper. On first open
 * it builds one table with an autoincrement id and five TEXT columns, and on a version change it
 * drops that table and builds it again.
 */
package cn.com.ixrelia.onedollartinyshopping.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 功能：数据库初始化，建表
 */
public class DBInitHelper extends SQLiteOpenHelper {
    /**
     * Raising this value makes the framework call onUpgrade on the next open, and onUpgrade
     * discards every stored row.
     */
    private final static int DATABASE_VERSION = 1;
    private static final String DB_NAME = "messgae.db";

    public DBInitHelper(Context context) {
        super(context, DB_NAME, null, DATABASE_VERSION);
    }

    public static final String SINGLECHAT= "newmessage";
    /**
     * Holds the same string as SINGLECHAT, so both constants name one and the same table.
     */
    public static final String SINGLEUPLOAD= "newmessage";

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer strSql = new StringBuffer();
        strSql.append("CREATE TABLE " + SINGLECHAT);
        strSql.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT,");
        strSql.append("msgPic TEXT,");
        strSql.append("msgTitle TEXT,");
        strSql.append("msgText TEXT,");
        strSql.append("msgDate TEXT,");
        strSql.append("msgUrl TEXT);");
        db.execSQL(strSql.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drop has to come first, because onCreate's plain CREATE TABLE fails while a table of
        // that name still exists.
        db.execSQL("DROP TABLE IF EXISTS " + SINGLECHAT);
        onCreate(db);
    }
}
