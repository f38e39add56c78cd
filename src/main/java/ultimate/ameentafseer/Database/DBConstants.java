/*
 * Holds the database file name, the schema version, and the table and column names for three
 * tables, plus the CREATE statements that DbHandler runs. All three tables share one layout: id,
 * name, secondaryName, path, url and status, in that order. That is also the column order SELECT *
 * returns, so readers can fetch status at index 5.
 */
package ultimate.ameentafseer.Database;

public class DBConstants {
    public static final String DATABASE_NAME = "Quran.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade, which drops all three tables and remakes
     * them empty.
     */
    public static final int VERSION = 1;
    public static final String FAJAR_TABLE = "fajar";
    public static final String ISHA_TABLE = "isha";
    public static final String JUMAH_TABLE = "jumah";
    //columns
    public static final String FAJAR_ID = "id";
    public static final String FAJAR_NAME = "name";
    public static final String FAJAR_SECONDARY_NAME = "secondaryName";
    public static final String FAJAR_PATH = "path";
    public static final String FAJAR_URL = "url";
    public static final String FAJAR_STATUS = "status";

    //isha columns
    public static final String ISHA_ID = "id";
    public static final String ISHA_NAME = "name";
    public static final String ISHA_SECONDARY_NAME = "secondaryName";
    public static final String ISHA_PATH = "path";
    public static final String ISHA_URL = "url";
    public static final String ISHA_STATUS = "status";

    //jumah
    public static final String JUMAH_ID = "id";
    public static final String JUMAH_NAME = "name";
    public static final String JUMAH_SECONDARY_NAME = "secondaryName";
    public static final String JUMAH_PATH = "path";
    public static final String JUMAH_URL = "url";
    public static final String JUMAH_STATUS = "status";

    /**
     * The column order here fixes the cursor indexes the fragments read, 0 for id through 5 for
     * status. When an insert gives no value for the INTEGER PRIMARY KEY id, SQLite fills it in.
     */
    public static final String CREATE_FAJAR_TABLE = " CREATE TABLE " + FAJAR_TABLE + " ("+FAJAR_ID+" INTEGER PRIMARY KEY , "+FAJAR_NAME + " TEXT , "+
     FAJAR_SECONDARY_NAME + " TEXT , "+ FAJAR_PATH + " TEXT , "+ FAJAR_URL + " TEXT , "+FAJAR_STATUS+" TEXT);";
    public static final String CREATE_ISHA_TABLE = " CREATE TABLE " + ISHA_TABLE + "("+ISHA_ID+" INTEGER PRIMARY KEY ,  " + ISHA_NAME + " TEXT , "+
        ISHA_SECONDARY_NAME + " TEXT , "+ ISHA_PATH + " TEXT , "+ ISHA_URL + " TEXT , "+ ISHA_STATUS+" TEXT);";

    public static final String CREATE_JUMAH_TABLE = " CREATE TABLE " + JUMAH_TABLE + "("+JUMAH_ID+" INTEGER PRIMARY KEY ,  " + JUMAH_NAME + " TEXT , "+
               JUMAH_SECONDARY_NAME + " TEXT , "+ JUMAH_PATH + " TEXT , "+ JUMAH_URL + " TEXT , "+ JUMAH_STATUS+" TEXT);";



}
