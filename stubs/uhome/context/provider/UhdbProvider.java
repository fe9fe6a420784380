/*
 * Stand-in for the provider app (package uhome.context.provider) that owns content://uhome.uhdb/.
 * That app is another program and is not rebuilt: this plain ContentProvider on SQLite holds the
 * two tables the air app reads and writes. Whoever plays Android's part registers it with
 * Robolectric.setupContentProvider(UhdbProvider.class, "uhome.uhdb").
 */
package uhome.context.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class UhdbProvider extends ContentProvider
{
	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new SQLiteOpenHelper(getContext(), "uhdb.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE deviceonline (_id INTEGER PRIMARY KEY AUTOINCREMENT, devid BLOB, name BLOB,"
						+ " devicetype TEXT, roomname TEXT, state TEXT, action TEXT)");
				db.execSQL("CREATE TABLE jiatingxinxi (_id INTEGER PRIMARY KEY AUTOINCREMENT, mingcheng TEXT,"
						+ " xianshishuju TEXT, tuxiang TEXT, device_name TEXT)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(uri.getLastPathSegment(), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = helper.getWritableDatabase().insert(uri.getLastPathSegment(), null, values);
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update(uri.getLastPathSegment(), values, selection, selectionArgs);
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().delete(uri.getLastPathSegment(), selection, selectionArgs);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
