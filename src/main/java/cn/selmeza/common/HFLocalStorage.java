/*
 * Wraps one SQLiteOpenHelper held in a static field shared by all callers, with a key-value table
 * created on first open. Reads and writes go through that helper, so init must run before getItem
 * or setItem. After destroy, another init is needed.
 */
package cn.selmeza.common;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * String values that last across launches, kept in one SQLite table. init opens it, destroy
 * closes it.
 */
public class HFLocalStorage {
    private static final String TABLE = "data";
    private static SQLiteOpenHelper mHelper = null;

    public static void init(Context context) {
        mHelper = new SQLiteOpenHelper(context, "hf_local_storage.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // key is the primary key, so each key holds at most one row.
                db.execSQL("CREATE TABLE " + TABLE + " (key TEXT PRIMARY KEY, value TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // 不存在时返回null
    public static String getItem(String key) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"value"}, "key=?", new String[]{key}, null, null, null);
        try {
            // Closing the cursor in finally releases it even when reading throws.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static void setItem(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("key", key);
        values.put("value", value);
        // Replace on conflict turns a second write into an overwrite: setItem("lv","3") followed
        // by setItem("lv","4") leaves one row holding 4.
        mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public static void destroy() {
        if (mHelper != null) {
            mHelper.close();
            mHelper = null;
        }
    }
}
