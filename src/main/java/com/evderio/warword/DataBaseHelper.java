package com.evderio.warword;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

/**
 * Opens the game's database. When it is first created, the tables and their rows are built from
 * R.raw.dbforwarword, one statement per ";".
 */
public class DataBaseHelper extends SQLiteOpenHelper {

	private static final int DATABASE_VERSION = 1;
	private final Context mContext;

	public DataBaseHelper(Context context) {
		super(context, SystemConstants.DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	/**
	 * Opens the database, creating it on the first call.
	 */
	public void openDataBase() {
		getWritableDatabase();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		InputStream in = mContext.getResources().openRawResource(R.raw.dbforwarword);
		try {
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter(";");
			while (scanner.hasNext()) {
				String sql = scanner.next().trim();
				if (sql.length() > 0) {
					db.execSQL(sql);
				}
			}
		} finally {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
