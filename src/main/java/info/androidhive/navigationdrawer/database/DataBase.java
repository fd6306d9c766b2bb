/*
 * Wraps a SQLite database with two tables, tbl_UserMaster and tbl_CONTRIBUTORS, which the nested
 * helper creates the first time the database file is opened. Call open or openAsReadOnly before
 * any other method, because every operation uses the db field those set, and call close
 * afterwards. The row helpers take table and key column names as arguments and report whether any
 * row was affected.
 */
package info.androidhive.navigationdrawer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DataBase {

	private static final String DATABASE_NAME = "DataBase";
	private static final int DATABASE_VERSION = 1;

	/**
	 * Columns are declared without types, so SQLite gives them no type affinity and stores each
	 * value as passed.
	 */
	private static final String DATABASE_CREATE_TBL_USER_MASTER = "create table tbl_UserMaster(name,displayName,about, address1,address2,areas_of_interest,resource_uri,profile_pic,projs,profile_complte);";


	private static final String DATABASE_CREATE_TBL_CONTRIBUTORS = "create table tbl_CONTRIBUTORS(email,first_name,last_name, username);";

	private final Context context;

	private DatabaseHelper DBHelper;
	private SQLiteDatabase db;

	public DataBase(Context ctx) 
	{
		this.context = ctx;
		DBHelper = new DatabaseHelper(context);
	}

	private static class DatabaseHelper extends SQLiteOpenHelper 
	{
		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db) 
		{ 
			db.execSQL(DATABASE_CREATE_TBL_USER_MASTER);
			db.execSQL(DATABASE_CREATE_TBL_CONTRIBUTORS);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, 
				int newVersion) 
		{   
		}
	}    

	//---opens the database---
	public DataBase openAsReadOnly() throws SQLException 
	{
		db = DBHelper.getReadableDatabase();
		return this;
	}

	//---opens the database---
	public DataBase open() throws SQLException 
	{
		// When a connection is already open, reopening closes the helper first and then asks it
		// for a writable connection.
		if(db!=null && db.isOpen())
			DBHelper.close();

		db = DBHelper.getWritableDatabase();
		return this;
	}

	//---closes the database---	
	public void close() 
	{
		if(db.isOpen())
			DBHelper.close();
	}

	public long insert(String DATABASE_TABLE, ContentValues initialValues) 
	{
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	//---deletes a particular row---
	public boolean delete(String DATABASE_TABLE, String KEY_ROWID, String rowNumericId, String rowStringId, Boolean IS_NUMBER) 
	{
		// With IS_NUMBER true, the numeric id is written straight into the where clause: key id
		// with value 5 gives id=5. Otherwise the string id is bound as a ? argument. Returns true
		// when at least one row was deleted.
		if(IS_NUMBER)
		{
			return (db.delete(DATABASE_TABLE, KEY_ROWID + 
					"=" + rowNumericId, null) > 0);
		}
		else
		{
			return (db.delete(DATABASE_TABLE, KEY_ROWID + 
					"=?", new String[] { String.valueOf(rowStringId) }) > 0);
		}		
	}

	//---deletes a particular row---
	public boolean deleteOne(String DATABASE_TABLE, String KEY_ROWID, String rowNumericId, String rowStringId, Boolean IS_NUMBER) 
	{
		// Behaves exactly like delete.
		if(IS_NUMBER)
		{
			return (db.delete(DATABASE_TABLE, KEY_ROWID + 
					"=" + rowNumericId, null) > 0);
		}
		else
		{
			return (db.delete(DATABASE_TABLE, KEY_ROWID + 
					"=?", new String[] { String.valueOf(rowStringId) }) > 0);
		}
	}

	//---deletes the rows whose key is (or is not) in the given list---
	public boolean deleteMultiple(String DATABASE_TABLE, String KEY_ROWID, String rowStringId, Boolean IS_IN) 
	{
		if(IS_IN)
		{
			// rowStringId is a ready-made comma-separated list placed inside the parentheses: key
			// id with 1,2,3 gives id IN(1,2,3). The else branch deletes every row whose key is
			// outside that list.
			return (db.delete(DATABASE_TABLE, KEY_ROWID + " IN(" + rowStringId + ")", null) > 0);
		}
		else
		{
			return (db.delete(DATABASE_TABLE, KEY_ROWID + " NOT IN(" + rowStringId + ")", null) > 0);
		}
	}

	//---deletes all rows---
	public boolean deleteAll(String DATABASE_TABLE) 
	{
		// Returns true only when at least one row was removed; the "1" where clause makes delete
		// report the count.
		return (db.delete(DATABASE_TABLE, "1", null) > 0);		
	}

	//---retrieves all the rows---
	public Cursor getAll(String SELECT_ALL) 
	{
		return db.rawQuery(SELECT_ALL, null);
	}

	//---retrieves a particular row---
	public Cursor getSingle(String SELECT_SINGLE) throws SQLException 
	{
		Cursor mCursor =db.rawQuery(SELECT_SINGLE, null);
		if (mCursor != null) {
			// Puts the cursor on the first result so callers can read columns at once. With no
			// results, moveToFirst returns false and the cursor stays before the first row.
			mCursor.moveToFirst();
		}
		return mCursor;
	}

	//---updates a row---
	public boolean update(String DATABASE_TABLE, ContentValues args, String KEY_ROWID, String rowNumericId, String rowStringId, Boolean IS_NUMBER) 
	{
		int i;
		// Uses the same choice as delete between a numeric or a bound-string where clause, and
		// returns true when at least one row changed.
		if(IS_NUMBER)
		{
			i=db.update(DATABASE_TABLE, args, KEY_ROWID + 
					"=" + rowNumericId, null);
			return i>0;
		}
		else
		{ 
			i=db.update(DATABASE_TABLE, args, KEY_ROWID + 
					"=?", new String[] { String.valueOf(rowStringId) });
			return i>0;
		}
	}

	//---updates a row---
	public boolean update1(String DATABASE_TABLE, ContentValues args, String KEY_ROWID, String rowNumericId, String rowStringId, Boolean IS_NUMBER) 
	{
		int i;
		// Identical in behavior to update.
		if(IS_NUMBER)
		{
			i=db.update(DATABASE_TABLE, args, KEY_ROWID + 
					"=" + rowNumericId, null);
			return i>0;
		}
		else
		{ 
			i=db.update(DATABASE_TABLE, args, KEY_ROWID + 
					"=?", new String[] { String.valueOf(rowStringId) });
			return i>0;
		}
	}

}
