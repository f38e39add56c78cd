/*
 * Wraps the SQLite database opened through DbHandler with insert, read-all and update calls for
 * three tables. Each table has its own set of methods, which differ only in table name. Writes ask
 * the helper for the writable database and reads for the readable one, anew on each call rather
 * than holding it. Read methods hand back an open cursor over every row, which the caller must
 * close, as the fragments' loadData does. Rows are addressed by their id column, which SQLite
 * assigns on insert.
 */
package ultimate.ameentafseer.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbUtils {

    Context context;
    /**
     * One helper per DbUtils instance; every method here opens the database through it.
     */
    DbHandler dbHandler;


    public DbUtils(Context context) {
        this.context = context;
        dbHandler = new DbHandler(context);
    }
    /**
     * Inserts a row without an id, so SQLite assigns the next one. Returns that new row id, or -1
     * if the insert fails, as SQLiteDatabase.insert does. Null arguments are stored as NULL.
     */
    public long insertFajar(String name, String secondaryName, String path, String url, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.FAJAR_NAME,name);
        contentValues.put(DBConstants.FAJAR_SECONDARY_NAME,secondaryName);
        contentValues.put(DBConstants.FAJAR_PATH,path);
        contentValues.put(DBConstants.FAJAR_URL,url);
        contentValues.put(DBConstants.FAJAR_STATUS,status);

        return sqLiteDatabase.insert(DBConstants.FAJAR_TABLE,null,contentValues);
    }


    /**
     * Same as insertFajar, but writes to the isha table.
     */
    public long insertIsha(String name, String secondaryName, String path, String url, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.ISHA_NAME,name);
        contentValues.put(DBConstants.ISHA_SECONDARY_NAME,secondaryName);
        contentValues.put(DBConstants.ISHA_PATH,path);
        contentValues.put(DBConstants.ISHA_URL,url);
        contentValues.put(DBConstants.ISHA_STATUS,status);

        return sqLiteDatabase.insert(DBConstants.ISHA_TABLE,null,contentValues);
    }

    /**
     * Same as insertFajar, but writes to the jumah table.
     */
    public long insertJumah(String name, String secondaryName, String path, String url, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.JUMAH_NAME,name);
        contentValues.put(DBConstants.JUMAH_SECONDARY_NAME,secondaryName);
        contentValues.put(DBConstants.JUMAH_PATH,path);
        contentValues.put(DBConstants.JUMAH_URL,url);
        contentValues.put(DBConstants.JUMAH_STATUS,status);

        return sqLiteDatabase.insert(DBConstants.JUMAH_TABLE,null,contentValues);
    }

    /**
     * Returns a cursor over every column of every row, in the table's column order. An empty table
     * gives a cursor with count 0. Closing it is left to the caller.
     */
    public Cursor getFajarDetails() {
        SQLiteDatabase sqLiteDatabase = dbHandler.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * from  "+DBConstants.FAJAR_TABLE,null);
        return cursor;
    }

    /**
     * Same as getFajarDetails, for the isha table.
     */
    public Cursor getIshaDetails() {
        SQLiteDatabase sqLiteDatabase = dbHandler.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * from  "+DBConstants.ISHA_TABLE,null);
        return cursor;
    }
    /**
     * Same as getFajarDetails, for the jumah table.
     */
    public Cursor getJumahDetails() {
        SQLiteDatabase sqLiteDatabase = dbHandler.getReadableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery("SELECT * from  "+DBConstants.JUMAH_TABLE,null);
        return cursor;
    }

    /**
     * Stores a new path for the row whose id equals pid and sets its status to "1" in the same
     * update. The id is written straight into the where clause. Returns the number of rows
     * changed, or 0 when no row has that id.
     */
    public int updateFajar(int pid, String path) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.FAJAR_PATH,path);
        contentValues.put(DBConstants.FAJAR_STATUS,"1");
        int rowCount = sqLiteDatabase.update(DBConstants.FAJAR_TABLE,contentValues,DBConstants.FAJAR_ID+" = "+pid,null);
        return rowCount;
    }
    /**
     * Sets the status of the row with this id only. Returns the number of rows changed, 0 if no
     * row has the id.
     */
    public int updateFajarStatus(int id, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.FAJAR_STATUS,status);
        int rowCount = sqLiteDatabase.update(DBConstants.FAJAR_TABLE,contentValues,DBConstants.FAJAR_ID+" = ?",new String[]{String.valueOf(id)});
        return rowCount;

    }


    /**
     * Same as updateFajar on the isha table: the path is set and status is forced to "1".
     */
    public int updateIsha(int pid, String path) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.ISHA_PATH,path);
        contentValues.put(DBConstants.ISHA_STATUS,"1");
        int rowCount = sqLiteDatabase.update(DBConstants.ISHA_TABLE,contentValues,DBConstants.ISHA_ID+" = "+pid,null);
        return rowCount;
    }
    /**
     * Sets the status of the row with this id, the same as updateFajarStatus.
     */
    public int updateIshaStatus(int id, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.ISHA_STATUS,status);
        int rowCount = sqLiteDatabase.update(DBConstants.ISHA_TABLE,contentValues,DBConstants.ISHA_ID+" = ?",new String[]{String.valueOf(id)});
        return rowCount;
    }


    /**
     * Same as updateFajar on the jumah table: the path is set and status is forced to "1".
     */
    public int updateJumah(int pid, String path) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.JUMAH_PATH,path);
        contentValues.put(DBConstants.JUMAH_STATUS,"1");
        int rowCount = sqLiteDatabase.update(DBConstants.JUMAH_TABLE,contentValues,DBConstants.JUMAH_ID+" = "+pid,null);
        return rowCount;
    }
    /**
     * Sets the status of the row with this id, the same as updateFajarStatus.
     */
    public int updateJumahStatus(int id, String status) {
        SQLiteDatabase sqLiteDatabase = dbHandler.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(DBConstants.JUMAH_STATUS,status);
        int rowCount = sqLiteDatabase.update(DBConstants.JUMAH_TABLE,contentValues,DBConstants.JUMAH_ID+" = ?",new String[]{String.valueOf(id)});
        return rowCount;
    }


}
