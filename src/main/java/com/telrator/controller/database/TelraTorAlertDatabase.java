/*
 * Defines the app's SQLite schema as column-name and CREATE TABLE string constants, and hands out
 * one shared, reference-counted writable connection to it. A caller first runs initializeInstance
 * with a Context, after which getInstance returns the single object (before that it throws). Each
 * openDatabase call raises a shared counter and opens the connection only when the count reaches
 * one. Each closeDatabase call lowers it and closes the connection only at zero, so every open
 * must be paired with one close. The nested helper creates eleven tables when the file is first
 * made, and resetDatabase drops three of them and deletes the whole database file.
 */
package com.telrator.controller.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telrator.controller.util.AppUtil;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Maintains database transaction at central location
 * User must use {@link #openDatabase()} and {@link #closeDatabase()}
 * methods to manage database for best performance and accurate result
 *
 * <br/>
 * You must call {@link #initializeInstance(Context)} method before  getting database instance.
 */
public class TelraTorAlertDatabase {
    /**
     * Log tag used when the tables are created.
     */
    public static final String TAG = "DatabaseHelper";
    public static final String INT = "integer";
    public static final String TEXT = "text";
    /**
     * Table names; every CREATE statement below and resetDatabase build their SQL from these
     * strings, so renaming one here renames the real table.
     */
    public static final String TABLE_NAME_PROJECT_LIST = "project_list" ;
    public static final String TABLE_NAME_CMP_RESULT = "cmp_result";
    public static final String TABLE_NAME_PROJECT_INFO = "projectInfo";
    public static final String TABLE_NAME_EMERGENCY_CENTER_hospital = "emergency_center_hospital";
    public static final String TABLE_NAME_EMERGENCY_CENTER_fireStation = "emergency_center_fireStation";
    public static final String TABLE_NAME_EMERGENCY_CENTER_policeStation = "emergency_center_policeStation";
    public static final String TABLE_NAME_EMERGENCY_CENTER_clinic = "emergency_center_clinic";
    public static final String TABLE_NAME_BUILDING_DETAILS = "building_details";
    public static final String TABLE_NAME_EMERGENCY_PROTOCOL_LIST = "emergency_protocol";
    public static final String TABLE_NAME_RECOMMENDED_HOSPITAL_LIST = "recommended_hospital";
    public static final String TABLE_EMERGENCY_CONTACTS = "emergency_contacts";
    public static final String TABLE_CMP = "cmp";

    //CMP Table
    public static final String COLUMN_CMP_ID = "id";
    public static final String COLUMN_CMP_PROJECT_NAME = "project_name";
    public static final String COLUMN_CMP_PROJECT_ADDRESS = "project_address";
    public static final String COLUMN_CMP_PROJECT_TYPE = "project_type";
    public static final String COLUMN_CMP_COUNTRY = "country";
    public static final String COLUMN_CMP_STATE_NAME = "state_name";
    public static final String COLUMN_CMP_CITY = "city";
    public static final String COLUMN_CMP_ZIP = "zip";
    public static final String COLUMN_CMP_QR_CODE = "qr_code";
    public static final String COLUMN_CMP_PIN = "pin";
    public static final String COLUMN_CMP_KEY_PIN = "key_pin";
    public static final String COLUMN_CMP_LAT = "lat";
    public static final String COLUMN_CMP_LNG = "lng";
    public static final String COLUMN_CMP_GUID = "guid";
    public static final String COLUMN_CMP_CREATED_BY = "created_by";
    public static final String COLUMN_CMP_MODIFIED_BY = "modified_by";
    public static final String COLUMN_CMP_CREATED_AT = "created_at";
    public static final String COLUMN_CMP_UPDATED_AT = "updated_at";
    public static final String COLUMN_CMP_IS_ALARMED = "is_alarmed";
    public static final String COLUMN_CMP_IS_DELETED = "isdeleted";
    public static final String COLUMN_CMP_IS_ENABLE = "isenable";
    public static final String COLUMN_CMP_COMPANY_ID = "company_id";
    public static final String COLUMN_CMP_SYNC_STATUS = "sync_status";
    public static final String COLUMN_CMP_TABLE_LOCAL_ID = "local_id";


    //project_info
    public static final String INFO_PROJECT_ID = "project_id";
    /**
     * Second column of the projectInfo table, stored as TEXT next to an INTEGER project_id.
     */
    public static final String INFO_REASON = "reason";

    //emergency center hospital

    public static final String HOSPITAL_ID = "id";
    public static final String HOSPITAL_PROJECT_ID = "project_id";
    public static final String HOSPITAL_ROLE = "role";
    public static final String HOSPITAL_NAME = "name";
    public static final String HOSPITAL_ADDRESS = "address";
    public static final String HOSPITAL_CONTACT_NO = "contact_no";
    public static final String HOSPITAL_IS_RECOMMENDED = "is_recommended";
    public static final String HOSPITAL_LAT = "lat";
    public static final String HOSPITAL_LNG = "lng";
    public static final String HOSPITAL_DISTANCE = "distance";
    public static final String HOSPITAL_SYNC_STATUS = "sync_status";

    //emergency center fire station

    public static final String FIRE_STATION_ID = "id";
    public static final String FIRE_STATION_PROJECT_ID = "project_id";
    public static final String FIRE_STATION_ROLE = "role";
    public static final String FIRE_STATION_NAME = "name";
    public static final String FIRE_STATION_ADDRESS = "address";
    public static final String FIRE_STATION_CONTACT_NO = "contact_no";
    public static final String FIRE_STATION_IS_RECOMMENDED = "is_recommended";
    public static final String FIRE_STATION_LAT = "lat";
    public static final String FIRE_STATION_LNG = "lng";
    public static final String FIRE_STATION_DISTANCE = "distance";
    public static final String FIRE_STATION_SYNC_STATUS = "sync_status";

    //emergency center police station

    public static final String POLICE_STATION_ID = "id";
    public static final String POLICE_STATION_PROJECT_ID = "project_id";
    public static final String POLICE_STATION_ROLE = "role";
    public static final String POLICE_STATION_NAME = "name";
    public static final String POLICE_STATION_ADDRESS = "address";
    public static final String POLICE_STATION_CONTACT_NO = "contact_no";
    public static final String POLICE_STATION_IS_RECOMMENDED = "is_recommended";
    public static final String POLICE_STATION_LAT = "lat";
    public static final String POLICE_STATION_LNG = "lng";
    public static final String POLICE_STATION_DISTANCE = "distance";
    public static final String POLICE_STATION_SYNC_STATUS = "sync_status";

    //emergency center clinic

    public static final String CLINIC_ID = "id";
    public static final String CLINIC_PROJECT_ID = "project_id";
    public static final String CLINIC_ROLE = "role";
    public static final String CLINIC_NAME = "name";
    public static final String CLINIC_ADDRESS = "address";
    public static final String CLINIC_CONTACT_NO = "contact_no";
    public static final String CLINIC_IS_RECOMMENDED = "is_recommended";
    public static final String CLINIC_LAT = "lat";
    public static final String CLINIC_LNG = "lng";
    public static final String CLINIC_DISTANCE = "distance";
    public static final String CLINIC_SYNC_STATUS = "sync_status";

    // Building Details Table
    public static final String COLUMN_BD_ID = "id";
    public static final String COLUMN_BD_BUILDING_ID = "building_id";
    public static final String COLUMN_BD_BUILDING_NAME = "building_name";
    public static final String COLUMN_BD_FLOOR_NAME = "floor_name";
    public static final String COLUMN_BD_MAP_IMAGE = "evacuation_map_image";
    public static final String COLUMN_BD_SYNC_STATUS = "sync_status";



    //Emergency protocol

    public static final String COLUMN_EMERGENCY_PROTOCOL_ITEM_NAME = "item_name";
    /**
     * item_name and item_details share the emergency_protocol table with a TEXT project_id; the
     * clinic_* names here are used by the recommended_hospital table.
     */
    public static final String COLUMN_EMERGENCY_PROTOCOL_ITEM_DETAILS = "item_details";
    public static final String COLUMN_EMERGENCY_PROTOCOL_CLINIC_ID = "clinic_id";
    public static final String COLUMN_EMERGENCY_PROTOCOL_CLINIC_NAME = "clinic_name";
    public static final String COLUMN_EMERGENCY_PROTOCOL_CLINIC_ADDRESS = "clinic_address";
    public static final String COLUMN_EMERGENCY_PROTOCOL_CLINIC_CONTACT_NO = "clinic_contact";

    public static final String COLUMN_USER_ROLE = "user_role";


    //Emergency Contact Table
    private static String[] emergencyContactsColumns = {
            "local_id",
            "id",
            "user_id",
            "first_name",
            "last_name",
            "designation",
            "contact_no",
            "contact_email",
            "profile_picture",
            "project_id",
            "created_at",
            "updated_at",
            "created_by",
            "updated_by",
            "isdeleted"

    };



    /**
     * These names repeat entries of emergencyContactsColumns, which is what actually defines the
     * table, so a rename must be made in both places to stay consistent.
     */
    public static final String COLUMN_EMERGENCY_CONTACT_TABLE_LOCAL_ID = "local_id";
    public static final String COLUMN_EMERGENCY_CONTACT_ID = "id";
    public static final String COLUMN_EMERGENCY_CONTACT_USER_ID = "user_id";
    public static final String COLUMN_EMERGENCY_CONTACT_FIRST_NAME = "first_name";
    public static final String COLUMN_EMERGENCY_CONTACT_LAST_NAME = "last_name";
    public static final String COLUMN_EMERGENCY_CONTACT_CONTACT_NO = "contact_no";
    public static final String COLUMN_EMERGENCY_CONTACT_DESIGNATION = "designation";
    public static final String COLUMN_EMERGENCY_CONTACT_CONTACT_EMAIL = "contact_email";
    public static final String COLUMN_EMERGENCY_CONTACT_PROFILE_PIC = "profile_picture";
    public static final String COLUMN_EMERGENCY_CONTACT_PROJECT_ID = "project_id";
    public static final String COLUMN_EMERGENCY_CONTACT_CREATED_AT = "created_at";
    public static final String COLUMN_EMERGENCY_CONTACT_UPDATED_AT = "updated_at";
    public static final String COLUMN_EMERGENCY_CONTACT_CREATED_BY = "created_by";
    public static final String COLUMN_EMERGENCY_CONTACT_UPDATED_BY = "updated_by";
    public static final String COLUMN_EMERGENCY_CONTACT_IS_DELETED = "isdeleted";


    //Project List Table

    public static final String COLUMN_PROJECT_ID = "project_id";
    /**
     * Project-list column names; project_id, lat and lng are reused by other tables, so changing
     * one changes every table that uses it.
     */
    public static final String COLUMN_PROJECT_NAME = "project_name";
    public static final String COLUMN_PROJECT_ADDRESS = "project_address";
    public static final String COLUMN_PROJECT_TYPE = "project_type";
    public static final String COLUMN_STATE_NAME = "state_name";
    public static final String COLUMN_LATITUDE = "lat";
    public static final String COLUMN_LONGITUDE = "lng";
    public static final String COLUMN_ALERT_RAISED = "alertraised";
    public static final String COLUMN_ROLE = "role";
    public static final String COLUMN_DISTANCE_IN_MILES = "distance_in_miles";
    public static final String COLUMN_SYNC_STATUS = "sync_status";



    /**
     * project_list has no primary key, so repeated inserts of one project_id make duplicate rows;
     * lat and lng are stored as TEXT here.
     */
    private static final String CREATE_TABLE_PROJECT_LIST = "CREATE TABLE " + TABLE_NAME_PROJECT_LIST
            + "( "
            + COLUMN_PROJECT_ID + " INTEGER,"
            + COLUMN_PROJECT_NAME + " TEXT,"
            + COLUMN_PROJECT_ADDRESS + " TEXT,"
            + COLUMN_PROJECT_TYPE + " TEXT,"
            + COLUMN_STATE_NAME + " TEXT,"
            + COLUMN_LATITUDE + " TEXT,"
            + COLUMN_LONGITUDE + " TEXT,"
            + COLUMN_ALERT_RAISED + " INTEGER,"
            + COLUMN_ROLE + " INTEGER,"
            + COLUMN_DISTANCE_IN_MILES + " REAL,"
            + COLUMN_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";

    /**
     * cmp_result keeps lat and lng as REAL, unlike project_list, and adds project_id as TEXT; the
     * leading space before project_id only adds whitespace to the SQL.
     */
    private static final String CREATE_TABLE_CMP_RESULT = "CREATE TABLE " + TABLE_NAME_CMP_RESULT
            + "( "
            + COLUMN_CMP_ID + " INTEGER,"
            + COLUMN_CMP_PROJECT_NAME + " TEXT,"
            + COLUMN_CMP_PROJECT_ADDRESS + " TEXT,"
            + COLUMN_CMP_PROJECT_TYPE + " TEXT,"
            + COLUMN_CMP_COUNTRY + " TEXT,"
            + COLUMN_CMP_STATE_NAME + " TEXT,"
            + COLUMN_CMP_CITY + " TEXT,"
            + COLUMN_CMP_ZIP + " TEXT,"
            + COLUMN_CMP_QR_CODE + " TEXT,"
            + COLUMN_CMP_PIN + " TEXT,"
            + COLUMN_CMP_KEY_PIN + " TEXT,"
            + COLUMN_CMP_LAT + " REAL,"
            + COLUMN_CMP_LNG + " REAL,"
            + COLUMN_CMP_GUID + " TEXT,"
            + COLUMN_CMP_CREATED_BY + " INTEGER,"
            + COLUMN_CMP_MODIFIED_BY + " INTEGER,"
            + COLUMN_CMP_CREATED_AT + " TEXT,"
            + COLUMN_CMP_UPDATED_AT + " TEXT,"
            + COLUMN_CMP_IS_ALARMED + " INTEGER,"
            + COLUMN_CMP_IS_DELETED + " INTEGER,"
            + COLUMN_CMP_IS_ENABLE + " INTEGER,"
            + COLUMN_CMP_COMPANY_ID + " INTEGER,"
            + " " + COLUMN_PROJECT_ID + " TEXT,"
            +COLUMN_CMP_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Holds only a project id and a reason string, with no key or sync flag.
     */
    private static final String CREATE_TABLE_PROJECT_INFO = "CREATE TABLE " + TABLE_NAME_PROJECT_INFO
            + "( "
            + INFO_PROJECT_ID + " INTEGER,"
            + INFO_REASON + " TEXT"

            + ")";

    /**
     * Any row inserted without sync_status gets 0 through the column default; the same holds for
     * every table below that declares it.
     */
    private static final String CREATE_TABLE_EMERGENCY_CENTER_HOSPITAL = "CREATE TABLE " + TABLE_NAME_EMERGENCY_CENTER_hospital
            + "( "
            + HOSPITAL_ID + " INTEGER,"
            + HOSPITAL_PROJECT_ID + " INTEGER,"
            + HOSPITAL_ROLE + " INTEGER,"
            + HOSPITAL_NAME + " TEXT,"
            + HOSPITAL_ADDRESS + " TEXT,"
            + HOSPITAL_CONTACT_NO + " TEXT,"
            + HOSPITAL_IS_RECOMMENDED + " INTEGER,"
            + HOSPITAL_LAT + " TEXT,"
            + HOSPITAL_LNG + " TEXT,"
            + HOSPITAL_DISTANCE + " REAL,"
            + HOSPITAL_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Same layout as the hospital table, differing only in table name.
     */
    private static final String CREATE_TABLE_EMERGENCY_CENTER_fireStation = "CREATE TABLE " + TABLE_NAME_EMERGENCY_CENTER_fireStation
            + "( "
            + FIRE_STATION_ID + " INTEGER,"
            + FIRE_STATION_PROJECT_ID + " INTEGER,"
            + FIRE_STATION_ROLE + " INTEGER,"
            + FIRE_STATION_NAME + " TEXT,"
            + FIRE_STATION_ADDRESS + " TEXT,"
            + FIRE_STATION_CONTACT_NO + " TEXT,"
            + FIRE_STATION_IS_RECOMMENDED + " INTEGER,"
            + FIRE_STATION_LAT + " TEXT,"
            + FIRE_STATION_LNG + " TEXT,"
            + FIRE_STATION_DISTANCE + " REAL,"
            + FIRE_STATION_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Same layout as the hospital table, differing only in table name.
     */
    private static final String CREATE_TABLE_EMERGENCY_CENTER_policeStation = "CREATE TABLE " + TABLE_NAME_EMERGENCY_CENTER_policeStation
            + "( "
            + POLICE_STATION_ID + " INTEGER,"
            + POLICE_STATION_PROJECT_ID + " INTEGER,"
            + POLICE_STATION_ROLE + " INTEGER,"
            + POLICE_STATION_NAME + " TEXT,"
            + POLICE_STATION_ADDRESS + " TEXT,"
            + POLICE_STATION_CONTACT_NO + " TEXT,"
            + POLICE_STATION_IS_RECOMMENDED + " INTEGER,"
            + POLICE_STATION_LAT + " TEXT,"
            + POLICE_STATION_LNG + " TEXT,"
            + POLICE_STATION_DISTANCE + " REAL,"
            + POLICE_STATION_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";

    /**
     * Same layout as the hospital table, differing only in table name.
     */
    private static final String CREATE_TABLE_EMERGENCY_CENTER_CLINIC = "CREATE TABLE " + TABLE_NAME_EMERGENCY_CENTER_clinic
            + "( "
            + CLINIC_ID + " INTEGER,"
            + CLINIC_PROJECT_ID + " INTEGER,"
            + CLINIC_ROLE + " INTEGER,"
            + CLINIC_NAME + " TEXT,"
            + CLINIC_ADDRESS + " TEXT,"
            + CLINIC_CONTACT_NO + " TEXT,"
            + CLINIC_IS_RECOMMENDED + " INTEGER,"
            + CLINIC_LAT + " TEXT,"
            + CLINIC_LNG + " TEXT,"
            + CLINIC_DISTANCE + " REAL,"
            + CLINIC_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";


    /**
     * Pairs a building and floor with an evacuation map stored as TEXT, keyed to a TEXT
     * project_id.
     */
    private static final String CREATE_TABLE_BUILDING_DETAILS = "CREATE TABLE " + TABLE_NAME_BUILDING_DETAILS
            + "( "
            + COLUMN_BD_ID + " INTEGER,"
            + COLUMN_BD_BUILDING_ID + " INTEGER,"
            + COLUMN_BD_BUILDING_NAME + " TEXT,"
            + COLUMN_BD_FLOOR_NAME + " TEXT,"
            + COLUMN_BD_MAP_IMAGE + " TEXT,"
            + " " + COLUMN_PROJECT_ID + " TEXT,"
            + COLUMN_BD_SYNC_STATUS + " INTEGER DEFAULT 0"
            + ")";



    /**
     * No sync_status column, so rows here carry no sync flag.
     */
    private static final String CREATE_TABLE_EMERGENCY_PROTOCOL = "CREATE TABLE " + TABLE_NAME_EMERGENCY_PROTOCOL_LIST
            + "( "
            + COLUMN_PROJECT_ID + " TEXT,"
            + COLUMN_EMERGENCY_PROTOCOL_ITEM_NAME + " TEXT,"
            + " " + COLUMN_EMERGENCY_PROTOCOL_ITEM_DETAILS + " TEXT"
            + ")";

    /**
     * project_id is INTEGER here but TEXT in emergency_protocol; under SQLite type affinity the
     * same id may then be stored as a number in one table and text in the other.
     */
    private static final String CREATE_RECOMMENDED_HOSPITAL = "CREATE TABLE " + TABLE_NAME_RECOMMENDED_HOSPITAL_LIST
            + "( "
            + COLUMN_PROJECT_ID + " INTEGER,"
            +  COLUMN_EMERGENCY_PROTOCOL_CLINIC_ID + " TEXT,"
            + COLUMN_EMERGENCY_PROTOCOL_CLINIC_NAME + " TEXT,"
            + COLUMN_EMERGENCY_PROTOCOL_CLINIC_ADDRESS + " TEXT,"
            + COLUMN_EMERGENCY_PROTOCOL_CLINIC_CONTACT_NO + " TEXT,"
            + COLUMN_LATITUDE + " TEXT,"
            + COLUMN_LONGITUDE + " TEXT"

            + ")";

    /**
     * File name used both by OpenHelper and by resetDatabase when it deletes the file.
     */
    private static final String DATABASE_NAME = "smartsafetyapp.db";
    /**
     * Passed to SQLiteOpenHelper; raising it makes the helper call onUpgrade on existing files,
     * and that method has no statements.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * Static so that every caller reaches the same helper, created once in initializeInstance.
     */
    private static SQLiteOpenHelper sqliteOpenHelper;
    /**
     * The single shared instance; it stays null until initializeInstance runs.
     */
    private static TelraTorAlertDatabase databaseInstance;
    /**
     * Kept only so resetDatabase can call deleteDatabase.
     */
    private Context context;
    /**
     * One connection shared by all callers; it is set on the open that brings the counter from
     * zero to one.
     */
    private SQLiteDatabase sqliteDatabase;
    /**
     * Counts callers that have opened but not yet closed. Example: two opens give 1 then 2, and
     * only the first opens the connection; two closes give 1 then 0, and only the second closes
     * it.
     */
    private AtomicInteger mOpenCounter = new AtomicInteger();

    /**
     * Private so that the only path to an instance is initializeInstance followed by getInstance.
     */
    private TelraTorAlertDatabase() {}

    /**
     * Only the first call has effect: later calls, even with another Context, leave the existing
     * instance and helper unchanged; synchronized so two threads cannot both build one.
     */
    public static synchronized void initializeInstance(Context context) {
        if (databaseInstance == null) {
            databaseInstance = new TelraTorAlertDatabase();
            databaseInstance.context = context;
            sqliteOpenHelper = new OpenHelper(context    );

        }
    }

    /**
     * SQLiteOpenHelper calls onCreate the first time a connection is requested for a database file
     * that does not exist yet.
     */
    private static class OpenHelper extends SQLiteOpenHelper {

        /**
         * The null argument selects the default cursor factory.
         */
        OpenHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        /**
         * SQLiteOpenHelper runs this inside its own transaction, so a failing statement leaves
         * none of the tables behind and onCreate runs again on the next open.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.e(TAG, "Creating Tables");
            db.execSQL(CREATE_TABLE_PROJECT_LIST);
            db.execSQL(CREATE_TABLE_CMP_RESULT);
            db.execSQL(CREATE_TABLE_BUILDING_DETAILS);
            db.execSQL(CREATE_TABLE_EMERGENCY_CENTER_CLINIC);
            db.execSQL(CREATE_TABLE_EMERGENCY_CENTER_HOSPITAL);
            db.execSQL(CREATE_TABLE_EMERGENCY_CENTER_fireStation);
            db.execSQL(CREATE_TABLE_EMERGENCY_CENTER_policeStation);
            db.execSQL(CREATE_TABLE_PROJECT_INFO);
            db.execSQL(CREATE_TABLE_EMERGENCY_PROTOCOL);
            db.execSQL(CREATE_RECOMMENDED_HOSPITAL);
            // The emergency contacts table is not a constant; its SQL is assembled from the two
            // parallel arrays.
            db.execSQL(getEmergencyContactQuery());
        }

        /**
         * Builds the create table query dynamically according to the column names and their data types in the given arrays
         * @return the create table statement for the emergency contacts table
         */
        public String getEmergencyContactQuery(){
            // The arrays are read by the same index, so they must stay the same length; a shorter
            // type array throws ArrayIndexOutOfBoundsException.
            String query = "";
            for (int count = 0; count < emergencyContactsColumns.length; count++) {
                if (count == 0) {
                    // Index 0 opens the statement and becomes the primary key, e.g. "create table
                    // emergency_contacts( local_id integer primary key not null ".
                    query = "create table " + TABLE_EMERGENCY_CONTACTS + "( " + emergencyContactsColumns[count] + " " + emergencyContactsColumnsDataTypes[count] + " primary key not null ";
                } else {
                    // Each later pair is appended, e.g. index 1 adds ", id integer", then ",
                    // user_id integer", and so on through isdeleted.
                    query += ", " + emergencyContactsColumns[count] + " " + emergencyContactsColumnsDataTypes[count];
                }
            }
            // Closes the column list; SQLite accepts the trailing semicolon.
            query += " );";
            Log.d(">>>>emergencyContactQue",query);
            return query;
        }

        /**
         * Has no statements, so existing files keep their first schema even when DATABASE_VERSION
         * is raised.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }
    }
    /**
     * Type for each column, matched by position with emergencyContactsColumns; for example index 9
     * gives project_id integer and index 13 gives updated_by text.
     */
    private static String[] emergencyContactsColumnsDataTypes = {
            "integer",
            "integer",
            "integer",
            "text",
            "text",
            "text",
            "text",
            "text",
            "text",
            "integer",
            "text",
            "text",
            "integer",
            "text",
            "integer"


    };

    /**
     * Throws instead of creating lazily, because building the helper needs a Context that only
     * initializeInstance supplies.
     */
    public static synchronized TelraTorAlertDatabase getInstance() {
        if (databaseInstance == null) {
            throw new IllegalStateException(TelraTorAlertDatabase.class.getSimpleName() +
                    " is not initialized, call initializeInstance(..) method first.");
        }

        return databaseInstance;
    }

    /**
     * @return Instance of Database
     */
    public synchronized SQLiteDatabase openDatabase() {
        // Only the call that moves the counter from 0 to 1 opens the connection; later callers get
        // the same object back.
        if (mOpenCounter.incrementAndGet() == 1) {
            // Opening new database
            sqliteDatabase = sqliteOpenHelper.getWritableDatabase();
            // Write-ahead logging is switched on only when AppUtil's version check passes, and
            // only once for each physical open.
            if (AppUtil.isCurrentVersionHoneycombAndAbove()) {
                sqliteDatabase.enableWriteAheadLogging();
            }
        }
        // Returned even when this call did not open it, so all open callers share one
        // SQLiteDatabase.
        return sqliteDatabase;
    }

    /**
     * Close database instance
     */
    public synchronized void closeDatabase() {
        // The connection closes only when the last paired caller releases it; with a null
        // connection nothing is closed.
        if (mOpenCounter.decrementAndGet() == 0) {
            // Closing database
            if (sqliteDatabase != null)
                sqliteDatabase.close();

        }
    }

    /**
     * Resetting database
     */
    public void resetDatabase(){
        // Needs a connection already set by openDatabase; if none was ever opened, sqliteDatabase
        // is null and this call throws.
        sqliteDatabase.beginTransaction();
        sqliteDatabase.delete(TABLE_NAME_PROJECT_LIST, null, null);
        // Each table's rows are deleted first and then the table is dropped; IF EXISTS keeps the
        // drop from failing when the table is missing.
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_PROJECT_LIST);

        sqliteDatabase.delete(TABLE_NAME_CMP_RESULT, null, null);
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_CMP_RESULT);

        sqliteDatabase.delete(TABLE_NAME_BUILDING_DETAILS, null, null);
        sqliteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME_BUILDING_DETAILS);

        // Marks the deletes and drops for commit; endTransaction then commits them.
        sqliteDatabase.setTransactionSuccessful();
        sqliteDatabase.endTransaction();
        // Closes the shared connection directly, without going through closeDatabase or the
        // counter.
        sqliteDatabase.close();
        // Deletes the whole database file, including the tables not dropped above, so the next
        // helper open runs onCreate again.
        context.deleteDatabase(DATABASE_NAME);
    }
}
