package ultimate.ameentafseer.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens Quran.db and builds the three tables on first use.
 */
public  class DbHandler extends SQLiteOpenHelper {
    public DbHandler(Context context) {
        super(context, DBConstants.DATABASE_NAME, null,DBConstants.VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The tables are dropped first so each CREATE cannot fail on a table that already exists.
        db.execSQL("DROP TABLE IF EXISTS fajar");
        db.execSQL("DROP TABLE IF EXISTS isha");
        db.execSQL("DROP TABLE IF EXISTS jumah");

        // Each CREATE must follow its DROP; running it first would fail on an existing table.
        db.execSQL(DBConstants.CREATE_FAJAR_TABLE);
        db.execSQL(DBConstants.CREATE_ISHA_TABLE);
        db.execSQL(DBConstants.CREATE_JUMAH_TABLE);
    }

    /**
     * Runs only when VERSION rises above the stored version. It drops the three tables and makes
     * them again, empty, through onCreate.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS fajar");
        db.execSQL("DROP TABLE IF EXISTS isha");
        db.execSQL("DROP TABLE IF EXISTS jumah");
        onCreate(db);

    }
}
