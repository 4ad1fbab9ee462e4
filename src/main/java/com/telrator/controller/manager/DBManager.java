/*
 * Keeps a local SQLite copy of each project's data and turns stored rows back into web-service
 * model objects. The data covers the project list, project details, building evacuation maps,
 * emergency protocol items, recommended clinics, nearby hospitals, clinics, fire and police
 * stations, and emergency contacts. A single record is upserted by calling an isExist check and
 * then the matching Update or Insert helper, all on one handle the caller holds;
 * insertIntoProjectList runs that sequence for every project in its list. The other list writers
 * insert each item without any existence check. Building rows are written later, outside the
 * calling method: each map URL is downloaded on a background thread, re-encoded as Base64 PNG text
 * and inserted when its task returns to the main thread. Readers build fresh lists and filter by
 * project either in the SQL selection or by comparing each row's project_id in Java, and
 * DeleteDeactivatedProject removes stored projects that are absent from a given list.
 */
package com.telrator.controller.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;

import com.telrator.controller.database.TelraTorAlertDatabase;
import com.telrator.controller.exception.SmartSaftyAlertException;
import com.telrator.controller.model.webservice.BuildingDetails;
import com.telrator.controller.model.webservice.ClinicData;
import com.telrator.controller.model.webservice.EmergencyContactResult;
import com.telrator.controller.model.webservice.FireStationData;
import com.telrator.controller.model.webservice.GetProjectResult;
import com.telrator.controller.model.webservice.HospitalData;
import com.telrator.controller.model.webservice.PoliceStationData;
import com.telrator.controller.model.webservice.ProjectDetailsResult;
import com.telrator.controller.model.webservice.ProtocolDetails;
import com.telrator.controller.model.webservice.RecommandedClinic;
import com.telrator.controller.util.AppUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

/**
 * Static helpers that copy web-service models into the app's SQLite tables and read them back.
 * Methods taking an SQLiteDatabase argument neither open nor close it, so the caller owns that
 * handle and can run several calls on one open database. The rest open through
 * TelraTorAlertDatabase.getInstance() and call closeDatabase() in finally. Most failures are
 * caught and printed, and the method returns -1, false, 0, null or the rows read so far instead of
 * throwing.
 */
public class DBManager {

    //////// SQLiteDatabase managers ////

    /**
     * This method is used to insert record into cmp_result table.
     *
     * @param projectDetailsResults defines data for insertion
     */

    public static void insertIntoCMPTable(
            final ArrayList<ProjectDetailsResult> projectDetailsResults, String project_id) throws SmartSaftyAlertException {

        // Taken before the try, so the finally block has an instance to call closeDatabase on even
        // when openDatabase itself throws.
        final TelraTorAlertDatabase alertDatabase = TelraTorAlertDatabase.getInstance();
        try {
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Holds the id returned by the most recent insert. SQLiteDatabase.insert reports a row
            // it could not write as -1 rather than throwing, and the check inside the loop turns
            // that value into an exception.
            long result = -1;
            // Every item is tagged with the same project_id argument, so one call stores the
            // details list of a single project. A null list throws when iteration starts; the
            // catch prints it and nothing is written.
            for (ProjectDetailsResult projectDetailsResult : projectDetailsResults) {

                // A new ContentValues for each item, so no value set for one project can carry
                // over into the next row.
                ContentValues contentValues = new ContentValues();
                contentValues.put("id", projectDetailsResult.getId());
                contentValues.put("project_name", projectDetailsResult.getProject_name());
                contentValues.put("project_address", projectDetailsResult.getProject_address());
                contentValues.put("project_type", projectDetailsResult.getProject_type());
                contentValues.put("country", projectDetailsResult.getCountry());
                contentValues.put("state_name", projectDetailsResult.getState_name());
                contentValues.put("city", projectDetailsResult.getCity());
                contentValues.put("zip", projectDetailsResult.getZip());
                contentValues.put("qr_code", projectDetailsResult.getQr_code());
                contentValues.put("pin", projectDetailsResult.getPin());
                contentValues.put("key_pin", projectDetailsResult.getKey_pin());
                contentValues.put("lat", projectDetailsResult.getLat());
                contentValues.put("lng", projectDetailsResult.getLng());
                contentValues.put("guid", projectDetailsResult.getGuid());
                contentValues.put("created_by", projectDetailsResult.getCreated_by());
                contentValues.put("modified_by", projectDetailsResult.getModified_by());
                contentValues.put("created_at", projectDetailsResult.getCreated_at());
                contentValues.put("updated_at", projectDetailsResult.getUpdated_at());
                // The three flags go in as Booleans, which SQLite stores as integers. getCMPList
                // reads them back with getInt and treats only 1 as true.
                contentValues.put("is_alarmed", projectDetailsResult.is_alarmed());
                contentValues.put("isdeleted", projectDetailsResult.isdeleted());
                contentValues.put("isenable", projectDetailsResult.isenable());
                contentValues.put("company_id", projectDetailsResult.getCompany_id());
                // project_id comes from the argument, not from the model, and it is the value
                // getCMPList compares each row against.
                contentValues.put("project_id", project_id);
                result = database.insert("cmp_result", null, contentValues);

                // The exception is thrown inside the try, so the catch below prints it and the
                // method returns normally. Rows inserted before the failure stay in the table, and
                // the remaining items are not attempted.
                if (result == -1) {
                    throw new SmartSaftyAlertException(1134);
                }
            }
            // Reached only when every item was inserted, or when the list was empty.
            Log.d(">>>>cmpStored", "done");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Runs on every path and balances the openDatabase call at the top of the try.
            alertDatabase.closeDatabase();
        }
    }

    /**
     * This method is used to get data from cmp_result table
     *
     * @return projectDetailsResults defines data from table
     */
    public static ArrayList<ProjectDetailsResult> getCMPList(int project_id) throws SmartSaftyAlertException {
        // Returned on every path, including after a failure, when it holds the rows built before
        // the exception.
        final ArrayList<ProjectDetailsResult> projectDetailsResults = new ArrayList<ProjectDetailsResult>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // No selection is passed, so the rows of every project are read and the project filter
            // is applied row by row inside the loop below.
            cursor = database.query("cmp_result", new String[]{
                            "id", "project_name", "project_address",
                            "project_type", "country", "state_name",
                            "city", "zip", "qr_code"
                            , "pin", "key_pin"
                            , "lat", "lng", "guid", "created_by",
                            "modified_by", "created_at", "updated_at",
                            "is_alarmed", "isdeleted"
                            , "isenable", "company_id", "project_id"}, null,
                    null, null, null, null);

            System.out.println("Cursor count" + cursor.getCount());
            // moveToFirst returns false when the table is empty, and the method then returns an
            // empty list without entering the loop.
            if (cursor != null & cursor.moveToFirst()) {
                // Column positions are looked up once, before the loop, and reused for every row.
                // Each name must appear in the projection above, because getColumnIndex returns -1
                // for a column the cursor does not have.
                int ID = cursor.getColumnIndex("id");
                int PROJECT_NAME = cursor.getColumnIndex("project_name");
                int PROJECT_ADDRESS = cursor
                        .getColumnIndex("project_address");
                int PROJECT_TYPE = cursor.getColumnIndex("project_type");
                int COUNTRY = cursor.getColumnIndex("country");
                int STATE_NAME = cursor.getColumnIndex("state_name");
                int CITY = cursor.getColumnIndex("city");
                int ZIP = cursor
                        .getColumnIndex("zip");
                int QR_CODE = cursor.getColumnIndex("qr_code");
                int PIN = cursor.getColumnIndex("pin");
                int KEY_PIN = cursor.getColumnIndex("key_pin");
                int LAT = cursor
                        .getColumnIndex("lat");
                int LNG = cursor.getColumnIndex("lng");
                int GUID = cursor.getColumnIndex("guid");
                int CREATED_BY = cursor.getColumnIndex("created_by");
                int MODIFIED_BY = cursor.getColumnIndex("modified_by");
                int CREATED_AT = cursor
                        .getColumnIndex("created_at");
                int UPDATED_AT = cursor.getColumnIndex("updated_at");
                int IS_ALARMED = cursor.getColumnIndex("is_alarmed");
                int ISDELETED = cursor
                        .getColumnIndex("isdeleted");
                int ISENABLE = cursor.getColumnIndex("isenable");
                int PROJECT_ID = cursor.getColumnIndex("project_id");

                // Each row is built into a full model before its project id is checked, so rows of
                // other projects are read and then discarded.
                do {
                    ProjectDetailsResult projectDetailsResult = new ProjectDetailsResult();
                    projectDetailsResult.setId(cursor.getInt(ID));
                    projectDetailsResult.setProject_name(cursor.getString(PROJECT_NAME));
                    projectDetailsResult.setProject_address(cursor.getString(PROJECT_ADDRESS));
                    projectDetailsResult.setProject_type(cursor.getString(PROJECT_TYPE));
                    projectDetailsResult.setCountry(cursor.getString(COUNTRY));
                    projectDetailsResult.setState_name(cursor.getString(STATE_NAME));
                    projectDetailsResult.setCity(cursor.getString(CITY));
                    projectDetailsResult.setZip(cursor.getString(ZIP));
                    projectDetailsResult.setQr_code(cursor.getString(QR_CODE));
                    projectDetailsResult.setPin(cursor.getString(PIN));
                    projectDetailsResult.setKey_pin(cursor.getString(KEY_PIN));
                    // lat, lng and guid are all read as doubles, so the guid column is expected to
                    // hold a number rather than text.
                    projectDetailsResult.setLat(cursor.getDouble(LAT));
                    projectDetailsResult.setLng(cursor.getDouble(LNG));
                    projectDetailsResult.setGuid(cursor.getDouble(GUID));
                    projectDetailsResult.setCreated_by(cursor.getInt(CREATED_BY));
                    projectDetailsResult.setModified_by(cursor.getInt(MODIFIED_BY));
                    projectDetailsResult.setCreated_at(cursor.getString(CREATED_AT));
                    projectDetailsResult.setModified_by(cursor.getInt(MODIFIED_BY));
                    projectDetailsResult.setUpdated_at(cursor.getString(UPDATED_AT));
                    // The flags come back as integers: 1 gives true, and any other value, 0
                    // included, gives false.
                    if (cursor.getInt(IS_ALARMED) == 1) projectDetailsResult.setIs_alarmed(true);
                    else projectDetailsResult.setIs_alarmed(false);
                    if (cursor.getInt(ISDELETED) == 1) projectDetailsResult.setIsdeleted(true);
                    else projectDetailsResult.setIsdeleted(false);
                    if (cursor.getInt(ISENABLE) == 1) projectDetailsResult.setIsenable(true);
                    else projectDetailsResult.setIsenable(false);
                    projectDetailsResult.setPin(cursor.getString(PIN));
                    // Example: called with 7, a row whose project_id is 7 is added, while a row
                    // with 9 is built and dropped.
                    if (project_id == cursor.getInt(PROJECT_ID))
                        projectDetailsResults.add(projectDetailsResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The cursor is closed first, then the database handle it was read from.
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }

        return projectDetailsResults;
    }

    /**
     * This method is used to delete all records from cmp_result table.
     *
     * @return always false
     */
    public static boolean deleteAllCMPData() throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // A null where clause deletes every row, so this clears the details of all projects at
            // once, unlike the per-project delete methods in this class.
            database.delete("cmp_result", null, null);
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to delete one project's records from building_details table.
     *
     * @return always false
     */
    public static boolean deleteAllBuildingDetailsData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // The int is bound as text in the selection argument, for example 12 becomes "12", and
            // only rows of that project are removed.
            database.delete("building_details", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to count the buildings of a project in building_details table
     *
     * @return number of matching rows
     */
    public static int GetBuildingDetailsCount(int pro_id) throws SmartSaftyAlertException {
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        // Stays 0 when the query fails or when no building is stored for the project.
        int buildingCount = 0;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();


            // Unlike getBuildingDetails, the project filter is applied in SQL here, so the cursor
            // holds only this project's rows.
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {String.valueOf(pro_id)};
            // The chosen columns do not affect the result. getCount reports the number of matching
            // rows, so three building rows stored for the project give 3.
            cursor = database.query("building_details", new String[]{
                            "building_id",
                            "building_name",
                            "floor_name"
                            , "evacuation_map_image",
                            "project_id"
                    }, selections, selectionArgs,
                    null, null, null);
            // The count is read only when a cursor came back; otherwise the initial 0 is returned.
            if (cursor != null) {
                buildingCount = cursor.getCount();
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }

        return buildingCount;

    }

    /**
     * This method is used to insert record into building_details table.
     *
     * @return id of the inserted row, or -1
     */
    public static long InsertIntoBuildingsTable(BuildingDetails buildingDetails, int pro_id, String image) throws SmartSaftyAlertException
    {
        // Writes one building_details row. The value passed as image is stored in
        // evacuation_map_image, and the building id goes into both id and building_id. Returns the
        // new row id, or -1 when buildingDetails is null or the insert fails. Unlike
        // InsertBuildingData, this method opens and closes the database itself.
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try
        {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            SQLiteDatabase database = alertDatabase.openDatabase();

            if(buildingDetails != null)
            {
                ContentValues contentValues = new ContentValues();
                // Whatever string the caller passes is stored unchanged, and getBuildingDetails
                // later hands that same text back through setEvacuation_map_image.
                contentValues.put("evacuation_map_image", image);
                contentValues.put("project_id", pro_id);

                contentValues.put("id", buildingDetails.getBuilding_id());
                contentValues.put("building_id", buildingDetails.getBuilding_id());
                contentValues.put("building_name", buildingDetails.getBuilding_name());
                contentValues.put("floor_name", buildingDetails.getFloor_name());

                // SQLiteDatabase.insert returns -1 instead of throwing when the row is refused,
                // for example on a constraint conflict, so that -1 is what the caller receives.
                result = database.insert("building_details", null, contentValues);

            }

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to insert projectBuildingDetails record into building_details table.
     *
     * @param projectBuildingDetails defines date for insertion
     */
    public static void insertIntoBuildingTable(
            final ArrayList<BuildingDetails> projectBuildingDetails, String project_id) throws SmartSaftyAlertException {

        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            // Every task started below inserts through this same handle, so it must still be
            // usable when the downloads finish, which happens after this method has returned.
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // One download task starts for each building, and the method returns before any of
            // them completes. The rows appear later, so a caller cannot read the new buildings
            // right after this call.
            for (final BuildingDetails projectBuildingDetail : projectBuildingDetails) {


                // The building's evacuation_map_image is the download URL. The open database
                // handle is handed to every task so each one inserts through it without reopening;
                // each task holds one open count on it until its onPostExecute has run.
                alertDatabase.openDatabase();
                // AsyncTask requires execute to be called on the main thread. With the default
                // executor the tasks run one after another on a background thread. A null image
                // URL throws in the constructor; the catch below prints it, and the remaining
                // buildings are not started.
                new GetImageFromUrl(projectBuildingDetail.getEvacuation_map_image(), projectBuildingDetail, database, project_id).execute();



            }
            // Logged as soon as the tasks are started, not when their rows are written.
            Log.d(">>>>buildingStored", "done");
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // Balances the openDatabase at the top of the try; the extra open made for each task
            // inside the loop is balanced by that task.
            alertDatabase.closeDatabase();
        }
    }

    /**
     * This method is used to get building data from building_details table
     *
     * @return BuildingDetails defines data from table
     */
    public static ArrayList<BuildingDetails> getBuildingDetails(int pro_id) throws SmartSaftyAlertException {
        final ArrayList<BuildingDetails> projectBuildingDetails = new ArrayList<BuildingDetails>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // No selection is passed: all buildings of all projects are read, and pro_id is
            // matched per row inside the loop.
            cursor = database.query("building_details", new String[]{
                            "building_id",
                            "building_name",
                            "floor_name"
                            , "evacuation_map_image",
                            "project_id"
                    }, null, null,
                    null, null, null);
            // An empty table skips the loop, and the method returns an empty list.
            if (cursor != null & cursor.moveToFirst()) {

                int BUILDING_ID = cursor.getColumnIndex("building_id");
                int BUILDING_NAME = cursor
                        .getColumnIndex("building_name");
                int FLOOR_NAME = cursor.getColumnIndex("floor_name");
                int EVACUATION_MAP_IMAGE = cursor
                        .getColumnIndex("evacuation_map_image");
                int PROJECT_ID = cursor.getColumnIndex("project_id");
                // Each row is built in full and then kept or dropped according to its project id.
                do {
                    BuildingDetails projectBuildingDetail = new BuildingDetails();
                    projectBuildingDetail.setBuilding_id(cursor
                            .getInt(BUILDING_ID));
                    projectBuildingDetail.setBuilding_name(cursor
                            .getString(BUILDING_NAME));
                    projectBuildingDetail.setFloor_name(cursor.getString(FLOOR_NAME));
                    // For rows written by onPostExecute this is the Base64 PNG text of the
                    // downloaded map, which convertBack can turn back into a Bitmap.
                    projectBuildingDetail
                            .setEvacuation_map_image(cursor.getString(EVACUATION_MAP_IMAGE));

                    // Example: with pro_id 4, a row stored by InsertBuildingData with the text
                    // project_id "4" is read by getInt as 4 and kept.
                    if (pro_id == cursor.getInt(PROJECT_ID))
                    projectBuildingDetails.add(projectBuildingDetail);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        // Logged on every path, after the finally block has already closed the database.
        Log.d("Load Image","End>>>");
        return projectBuildingDetails;
    }

    /**
     * Downloads one building's evacuation map on a background thread and then, back on the main
     * thread, stores it as a building_details row through the database handle given by
     * insertIntoBuildingTable. Each instance serves one building and can be executed only once,
     * because AsyncTask throws IllegalStateException on a second execute.
     */
    public static class GetImageFromUrl extends AsyncTask<String, Void, Bitmap> {

        /**
         * The download address, with spaces already encoded by the constructor.
         */
        String url = "";
        /**
         * The building whose id, name and floor are copied into the row that onPostExecute writes.
         */
        BuildingDetails buildingDetails;
        /**
         * Handle received from insertIntoBuildingTable; this task inserts through it but never
         * closes it through this field.
         */
        SQLiteDatabase sqLiteDatabase;
        /**
         * Written as text into the row's project_id column.
         */
        String project_id;
        ContentValues contentValues;
        long result = -1;
        /**
         * Only stores its arguments; nothing is downloaded until execute() makes doInBackground
         * run on a background thread.
         */
        public GetImageFromUrl(String url, BuildingDetails buildingDetails, SQLiteDatabase sqLiteDatabase, String project_id) {
            super();
            this.url = url;
            this.buildingDetails = buildingDetails;
            this.sqLiteDatabase = sqLiteDatabase;
            this.url = url;
            // Only spaces are encoded, so "maps/floor 1.png" becomes "maps/floor%201.png", while
            // any other character that needs escaping passes through unchanged. A null url throws
            // NullPointerException here.
            if (url.contains(" "))
                this.url = this.url.replace(" ", "%20");

            this.project_id = project_id;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            // The varargs given to execute are ignored and the URL comes from the constructor,
            // which is why insertIntoBuildingTable calls execute() with no arguments.
            return downloadImage(url);
        }

        /**
         * Runs on the main thread after doInBackground. The insert uses the handle given to the
         * constructor, which stays open until this task releases the open count
         * insertIntoBuildingTable took for it. A failed download or a reply that is not an image
         * gives null, and then no row is written.
         */
        protected void onPostExecute(Bitmap bitmapResult) {
            try {
                // Returning here still runs the finally block, so closeDatabase is called whether
                // or not a row is written.
                if (bitmapResult == null) return;
                Log.d(">>>>bitmapResult", bitmapResult.toString());
                // The decoded bitmap is re-encoded rather than kept as the downloaded bytes, so a
                // JPEG map is stored as PNG text.
                String image = convert(bitmapResult);
                // The returned row id is discarded, so a refused insert is not reported anywhere
                // in this task.
                InsertBuildingData(buildingDetails, sqLiteDatabase, image, project_id);
            } catch (SmartSaftyAlertException e) {
                e.printStackTrace();
            } finally {
                // Only SmartSaftyAlertException is caught above; a RuntimeException, for example
                // from convert, still propagates, but this close runs first.
                TelraTorAlertDatabase.getInstance().closeDatabase();
            }
        }


        /**
         * This method is used to insert record into building_details table.
         */
        public static long InsertBuildingData(BuildingDetails projectBuildingDetail, SQLiteDatabase db, String image, String project_id) throws SmartSaftyAlertException {

            // Writes the same columns as InsertIntoBuildingsTable, but puts project_id as a String
            // and uses the caller's handle, so nothing is opened or closed here. Returns the new
            // row id, or -1 for a null model or a refused insert.
            long result = -1;
            try {

                if (projectBuildingDetail != null) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("evacuation_map_image", image);
                    contentValues.put("project_id", project_id);

                    // id and building_id both take the building id, and getBuildingDetails reads
                    // it back from building_id.
                    contentValues.put("id", projectBuildingDetail.getBuilding_id());
                    contentValues.put("building_id", projectBuildingDetail.getBuilding_id());
                    contentValues.put("building_name", projectBuildingDetail.getBuilding_name());
                    contentValues.put("floor_name", projectBuildingDetail.getFloor_name());

                    result = db.insert("building_details", null, contentValues);

                }


            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return result;
        }

        //encoding Bitmap to string
        public static String convert(Bitmap bitmap) {
            // The whole PNG is built in memory before it is encoded, so a large map needs its
            // compressed size and its Base64 text in memory at the same time.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            // PNG is lossless, so compress ignores the quality value 100; every pixel is kept as
            // is.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // Base64.DEFAULT adds line breaks to the output, and the same flag in convertBack
            // accepts them. Four characters carry three bytes, so a 300 KB PNG becomes about 400
            // KB of text in the column.
            return Base64.encodeToString(outputStream.toByteArray(), Base64.DEFAULT);
        }

        //decoding string to image
        public static Bitmap convertBack(String imageString) throws IllegalArgumentException {

            // Drops everything up to and including the first comma, so a data-URI prefix is
            // removed: "prefix,XYZ" leaves "XYZ". With no comma, indexOf gives -1, adding 1 gives
            // 0, and the whole string is kept. A null argument throws NullPointerException.
            String base = imageString.substring(imageString.indexOf(",") + 1);

            // Invalid Base64 makes decode throw IllegalArgumentException, which the throws clause
            // passes on to the caller.
            byte[] decodedString = Base64.decode(base, Base64.DEFAULT);
            // BitmapFactory returns null when the bytes do not form an image it can decode.
            return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        }
        /**
         * inSampleSize 1 keeps full resolution; 2 would halve width and height and cut pixel
         * memory to a quarter. Only IOException is caught in this method. A null stream, given for
         * any answer other than HTTP 200, decodes to a null bitmap and is not closed.
         */
        private Bitmap downloadImage(String url) {
            // Stays null when the connection fails, when the reply is not 200, or when the body is
            // not an image.
            Bitmap bitmap = null;
            InputStream stream = null;
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = 1;

            try {
                // A malformed URL raises MalformedURLException, which is an IOException, so it
                // reaches the catch below and null is returned.
                stream = getHttpConnection(url);
                // Decoding runs on the task's background thread and reads the response body
                // straight from the network stream without buffering it first.
                bitmap = BitmapFactory.decodeStream(stream,
                        null, bmOptions);
                // Closed only after decoding. An IOException from close is caught below, but the
                // bitmap already decoded is still returned.
                if (stream != null) stream.close();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            return bitmap;

        }

        // Makes HttpURLConnection and returns InputStream
        private InputStream getHttpConnection(String urlString)
                throws IOException {
            // The request is sent as GET. The stream is returned only on HTTP 200. Any other
            // code, or any failure after the connection object is made, leaves it null; this
            // includes a ClassCastException when the URL is not http or https. A malformed URL
            // throws before the try.
            InputStream stream = null;
            URL url = new URL(urlString);
            // openConnection does not contact the server yet; the request is only sent when
            // connect() runs.
            URLConnection connection = url.openConnection();

            try {
                HttpURLConnection httpConnection = (HttpURLConnection) connection;
                // GET is already the default method of HttpURLConnection, so this line changes
                // nothing about the request.
                httpConnection.setRequestMethod("GET");
                httpConnection.connect();

                // HttpURLConnection follows redirects within the same protocol by default, so a
                // redirect that ends in 200 still yields a stream, while one from http to https
                // ends with the redirect status and gives null.
                if (httpConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Only the body stream is handed back; the connection is never disconnected
                    // here and ends with that stream.
                    stream = httpConnection.getInputStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return stream;
        }
    }

    /**
     * This method is used to check whether protocol details exist in emergency_protocol table
     *
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistProtocolDetails(ProtocolDetails protocolDetails, SQLiteDatabase db, String project_id) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (protocolDetails == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // A row counts only when name, details and project all match, so an item whose details
            // changed on the server is treated as new and is inserted rather than updated. A null
            // name or details makes binding throw IllegalArgumentException, which is caught and
            // reported as not existing.
            cursor = db.query(
                    "emergency_protocol",
                    null, "item_name = ? AND item_details = ? AND project_id = ?",
                    new String[]{protocolDetails.getItem_name(), protocolDetails.getItem_details(), project_id}, null, null, null);
            // Only the first row is checked, so duplicate rows also give true.
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            // The handle belongs to the caller and stays open; only the cursor is closed here.
            AppUtil.closeCursor(cursor);
        }

        return isExist;
    }

    /**
     * This method is used to get protocol data from emergency_protocol table
     *
     * @return protocolResults defines data from table
     */
    public static ArrayList<ProtocolDetails> getEmergencyProtocol(int project_id) throws SmartSaftyAlertException {
        final ArrayList<ProtocolDetails> protocolResults = new ArrayList<ProtocolDetails>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Every project's protocol items are read, and the match against project_id happens
            // inside the loop.
            cursor = database.query("emergency_protocol", new String[]{
                            "project_id",
                            "item_name",
                            "item_details"
                    }, null, null,
                    null, null, null);
            System.out.println("Cursor count" + cursor.getCount());
            // When the table is empty, moveToFirst returns false and the method returns an empty
            // list.
            if (cursor != null & cursor.moveToFirst()) {

                int ITEM_NAME = cursor
                        .getColumnIndex("item_name");
                int ITEM_DETAILS = cursor.getColumnIndex("item_details");
                int PROJECT_ID = cursor.getColumnIndex("project_id");

                do {
                    // Only name and details are copied into the model; its project id is not set
                    // from the row.
                    ProtocolDetails protocolDetails = new ProtocolDetails();
                    protocolDetails.setItem_name(cursor.getString(ITEM_NAME));
                    protocolDetails.setItem_details(cursor.getString(ITEM_DETAILS));
                    // project_id is read as text and parsed, so a stored "5" matches 5. A null or
                    // non-numeric value throws NumberFormatException, which ends the loop, and the
                    // items collected so far are returned.
                    if (project_id == Integer.parseInt(cursor.getString(PROJECT_ID)))
                    protocolResults.add(protocolDetails);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return protocolResults;
    }

    /**
     * This method is used to update table.
     *
     * @param protocolDetails defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateEmergencyProtocolDetails(
            final ProtocolDetails protocolDetails, SQLiteDatabase database, String projectId) throws SmartSaftyAlertException {
        long result = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (protocolDetails != null) {

                // The where clause uses the same three values that are written below, so a matched
                // row keeps its content. The result is the number of rows matched: 0 when there is
                // none, or -1 when the model is null or the update throws.
                final String whereArgs = "item_name = ? AND item_details = ? AND project_id = ?";
                // A null name or details fails at binding with IllegalArgumentException, which is
                // caught below and gives -1.
                final String[] selectionArgs = {protocolDetails.getItem_name(), protocolDetails.getItem_details(), projectId};


                contentValues.put("project_id", projectId);
                contentValues.put("item_name", protocolDetails.getItem_name());
                contentValues.put("item_details", protocolDetails.getItem_details());

                // update returns a count of rows, not a row id, unlike the insert helpers in this
                // class.
                result = database.update("emergency_protocol",
                        contentValues, whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into emergency_protocol table.
     *
     * @return id of the inserted row, or -1
     */
    public static long InsertEmergencyProtocol(ProtocolDetails protocolDetails, SQLiteDatabase database, String projectId) throws SmartSaftyAlertException {

        // Writes one row through the caller's handle without checking for an existing match;
        // callers that need insert-or-update first ask isExistProtocolDetails.
        long result = -1;
        try {


            final ContentValues contentValues = new ContentValues();
            if (protocolDetails != null) {


                // projectId is stored as text, and getEmergencyProtocol parses it back with
                // Integer.parseInt.
                contentValues.put("project_id", projectId);
                contentValues.put("item_name", protocolDetails.getItem_name());
                contentValues.put("item_details", protocolDetails.getItem_details());

                result = database.insert("emergency_protocol",
                        null, contentValues);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into emergency_protocol table.
     *
     * @param protocolDetailsArrayList defines date for insertion
     */
    public static long insertIntoEmergencyProtocolList(final ArrayList<ProtocolDetails> protocolDetailsArrayList, String projectId) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        // Ends as the id of the last row inserted. It is -1 for an empty list, and after an
        // exception part way through it keeps the id of the last row that was written.
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // No existence check is made for any item, unlike insertIntoProjectList; calling this
            // twice with the same list stores every item again unless the table refuses it.
            for (final ProtocolDetails protocolDetails : protocolDetailsArrayList) {

                final ContentValues contentValues = new ContentValues();

                contentValues.put("project_id", projectId);
                contentValues.put("item_name", protocolDetails.getItem_name());
                contentValues.put("item_details", protocolDetails.getItem_details());

                // Each insert overwrites result, so a refused row gives -1 that a later successful
                // row replaces.
                result = database.insert("emergency_protocol", null, contentValues);

            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * Clears emergency_protocol for one project, not for every one. Always returns false, and
     * failures are ignored.
     */
    public static boolean deleteAllEmergencyProtocolData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // The id is bound as text, for example 5 becomes "5", and compared with the stored
            // project_id that InsertEmergencyProtocol wrote from a String.
            database.delete("emergency_protocol", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /////////// EMERGENCY_PROTOCOL_RECOMMANDED_CLINICS_HOSPITAL /////////////

    /**
     * This method is used to check recmmandClinic exist or not
     *
     * @param recommandedClinic defines data
     * @param db              indicates SQLiteDatabase
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistRecommandedClinic(RecommandedClinic recommandedClinic, SQLiteDatabase db) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (recommandedClinic == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // Matches on clinic_id alone, across all projects, so a clinic stored for any project
            // counts as existing; UpdateRecommendedClinic also filters by project_id.
            cursor = db.query("recommended_hospital", null,
                    "clinic_id = ?",
                    new String[]{String.valueOf(recommandedClinic.getClinic_id())},
                    null, null, null);
            // Only the first row is checked; several stored copies of one clinic also give true.
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into EMERGENCY_PROTOCOL_RECOMMANDED_CLINICS_HOSPITAL Table.
     *
     * @param recommandedClinics defines date for insertion
     */
    public static long insertIntoEmergencyProtocolClinicsList(final ArrayList<RecommandedClinic> recommandedClinics, String projectId) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Every clinic is inserted without an existence check and tagged with the same
            // projectId. A null list throws on iteration, the catch prints it, and -1 is returned.
            for (final RecommandedClinic recommandedClinic : recommandedClinics) {

                final ContentValues contentValues = new ContentValues();
                contentValues.put("project_id", projectId);
                contentValues.put("clinic_id", recommandedClinic.getClinic_id());
                contentValues.put("clinic_name", recommandedClinic.getClinic_name());
                contentValues.put("clinic_address", recommandedClinic.getClinic_address());
                // The model's contact number goes into the clinic_contact column, and
                // getEmergencyProtocolClinics reads it back into setClinic_contact_no.
                contentValues.put("clinic_contact", recommandedClinic.getClinic_contact_no());
                contentValues.put("lat", recommandedClinic.getLat());
                contentValues.put("lng", recommandedClinic.getLng());
                // result keeps only the last insert's id; a refused row earlier in the list leaves
                // no trace in the return value.
                result = database.insert("recommended_hospital",
                        null, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_PROTOCOL_RECOMMANDED_CLINICS_HOSPITAL table
     *
     * @return id defines id of row
     */
    public static long InsertIntoRecommendedClinic(RecommandedClinic recommandedClinic, SQLiteDatabase db, String projectId) throws SmartSaftyAlertException {

        // Single-row form of insertIntoEmergencyProtocolClinicsList, writing through the caller's
        // handle, which is neither opened nor closed here.
        long id = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (recommandedClinic != null) {
                contentValues.put("project_id", projectId);
                contentValues.put("clinic_id", recommandedClinic.getClinic_id());
                contentValues.put("clinic_name", recommandedClinic.getClinic_name());
                contentValues.put("clinic_address", recommandedClinic.getClinic_address());
                contentValues.put("clinic_contact", recommandedClinic.getClinic_contact_no());
                contentValues.put("lat", recommandedClinic.getLat());
                contentValues.put("lng", recommandedClinic.getLng());
                id = db.insert("recommended_hospital", null,
                        contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;

    }

    /**
     * This method is used to get data from table.
     *
     * @return recommandedClinicResults defines data from table
     */
    public static ArrayList<RecommandedClinic> getEmergencyProtocolClinics(int project_id) throws SmartSaftyAlertException {
        final ArrayList<RecommandedClinic> recommandedClinicResults = new ArrayList<RecommandedClinic>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // All stored clinics of every project are read, and project_id is matched inside the
            // loop.
            cursor = database
                    .query("recommended_hospital",
                            new String[]{"project_id", "clinic_id",
                                    "clinic_name", "clinic_address"
                                    , "clinic_contact"
                                    , "lat", "lng"}, null,
                            null, null, null, null);
            System.out.println("Cursor count" + cursor.getCount());
            // An empty table skips the loop and returns an empty list.
            if (cursor != null & cursor.moveToFirst()) {

                int CLINIC_ADDRESS = cursor
                        .getColumnIndex("clinic_address");
                int CLINIC_NAME = cursor.getColumnIndex("clinic_name");
                int CLINIC_CONTACT_NO = cursor.getColumnIndex("clinic_contact");
                // lat and lng are read as doubles here, while the emergency-center readers keep
                // coordinates as strings.
                int latitude = cursor.getColumnIndex("lat");
                int longitude = cursor.getColumnIndex("lng");
                int CLINIC_ID = cursor
                        .getColumnIndex("clinic_id");
                int PROJECT_ID = cursor.getColumnIndex("project_id");


                do {
                    RecommandedClinic recommandedClinicResult = new RecommandedClinic();
                    recommandedClinicResult.setClinic_name(cursor
                            .getString(CLINIC_NAME));
                    recommandedClinicResult.setClinic_address(cursor
                            .getString(CLINIC_ADDRESS));
                    recommandedClinicResult.setClinic_contact_no(cursor
                            .getString(CLINIC_CONTACT_NO));
                    recommandedClinicResult.setClinic_id(cursor
                            .getInt(CLINIC_ID));
                    recommandedClinicResult.setLat(cursor
                            .getDouble(latitude));
                    recommandedClinicResult.setLng(cursor
                            .getDouble(longitude));

                    // As in getEmergencyProtocol, the stored project id text is parsed, so "12"
                    // matches 12, and a non-numeric value ends the loop with the clinics found so
                    // far.
                    if (project_id == Integer.parseInt(cursor.getString(PROJECT_ID)))
                        recommandedClinicResults.add(recommandedClinicResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return recommandedClinicResults;
    }

    /**
     * This method is used to delete one project's data from EMERGENCY_PROTOCOL_RECOMMANDED_CLINICS table
     *
     * @return always false
     */
    public static boolean deleteAllRecommendedClinicData(int project_id) throws SmartSaftyAlertException {
        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // The int is bound as text, for example 3 as "3", and matched against the project_id
            // written by the insert methods from a String.
            database.delete("recommended_hospital", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }


    /**
     * This method is used to update table.
     *
     * @param recommandedClinic defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateRecommendedClinic(
            final RecommandedClinic recommandedClinic, SQLiteDatabase database, String projectId) throws SmartSaftyAlertException {
        // Matches on clinic_id and projectId, so the same clinic stored for other projects keeps
        // its rows. Returns the number of rows changed, or -1 when recommandedClinic is null or
        // the update throws.
        long result = -1;
        try {


            final ContentValues contentValues = new ContentValues();
            if (recommandedClinic != null) {

                final String whereArgs = "clinic_id = ? AND project_id = ?";
                final String[] selectionArgs = {String.valueOf(recommandedClinic.getClinic_id()), projectId};

                // project_id and clinic_id are written back with the same values the where clause
                // matched, so in effect only name, address, contact and coordinates change.
                contentValues.put("project_id", projectId);
                contentValues.put("clinic_id", recommandedClinic.getClinic_id());
                contentValues.put("clinic_name", recommandedClinic.getClinic_name());
                contentValues.put("clinic_address", recommandedClinic.getClinic_address());
                contentValues.put("clinic_contact", recommandedClinic.getClinic_contact_no());
                contentValues.put("lat", recommandedClinic.getLat());
                contentValues.put("lng", recommandedClinic.getLng());


                // Returns the number of rows changed; 0 means no stored row has this clinic under
                // this project.
                result = database.update("recommended_hospital", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /////////// EMERGENCY_CENTER_HOSPITAL /////////////

    /**
     * This method is used to check hospital exist or not
     *
     * @param hospitalData defines data
     * @param db           indicates SQLiteDatabase
     * @param project_id   indicates project ID
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistHospitalData(HospitalData hospitalData, SQLiteDatabase db, String project_id) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (hospitalData == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // Matches id and project_id, the same pair UpdateHospitalData uses, so the check and
            // the update select the same rows.
            cursor = db.query("emergency_center_hospital", null,
                    "id = ? AND project_id = ?",
                    new String[]{String.valueOf(hospitalData.getId()), project_id}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_HOSPITAL table
     *
     * @return id defines id of row
     */
    public static long InsertIntoHospitalData(HospitalData hospitalData, SQLiteDatabase db, String projectId, int role) throws SmartSaftyAlertException {

        long id = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (hospitalData != null) {
                // The model's id becomes the row's id, and that id is what isExistHospitalData and
                // UpdateHospitalData look up.
                contentValues.put("id", hospitalData.getId());
                contentValues.put("address", hospitalData.getAddress());
                contentValues.put("contact_no", hospitalData.getContact_no());
                // Distance is stored as a Double, but getEmergencyCenterHospitalData reads it with
                // getInt, so a stored 2.7 comes back as 2.
                contentValues.put("distance", Double.valueOf(hospitalData.getDistance()));
                contentValues.put("is_recommended", hospitalData.getIs_recommended());
                contentValues.put("lat", hospitalData.getLat());
                contentValues.put("lng", hospitalData.getLng());
                contentValues.put("name", hospitalData.getName());
                // projectId is stored as the String given, and the reader matches it with the
                // String it receives.
                contentValues.put("project_id", projectId);
                // role comes from the caller rather than from the model, and
                // getEmergencyCenterHospitalData does not read it back.
                contentValues.put("role", role);

                id = db.insert("emergency_center_hospital", null,
                        contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }


    /**
     * This method is used to update table.
     *
     * @param hospitalData defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateHospitalData(
            final HospitalData hospitalData, SQLiteDatabase database, String projectId, int role) throws SmartSaftyAlertException {
        // The where clause uses id and project_id, as isExistHospitalData does, so the same
        // hospital stored for other projects keeps its rows. Returns the number of rows changed,
        // or -1 when hospitalData is null or the update throws.
        long result = -1;
        try {


            final ContentValues contentValues = new ContentValues();
            if (hospitalData != null) {

                // Uses the same where clause as isExistHospitalData, so an update follows a
                // positive check on the same handle.
                final String whereArgs = "id = ? AND project_id = ?";
                final String[] selectionArgs = {String.valueOf(hospitalData.getId()), projectId};

                // The id is rewritten with the value it was matched on, so the matched row keeps
                // its key.
                contentValues.put("id", hospitalData.getId());
                contentValues.put("address", hospitalData.getAddress());
                contentValues.put("contact_no", hospitalData.getContact_no());
                contentValues.put("distance", Double.valueOf(hospitalData.getDistance()));
                contentValues.put("is_recommended", hospitalData.getIs_recommended());
                contentValues.put("lat", hospitalData.getLat());
                contentValues.put("lng", hospitalData.getLng());
                contentValues.put("name", hospitalData.getName());
                contentValues.put("project_id", projectId);
                contentValues.put("role", role);


                result = database.update("emergency_center_hospital", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_HOSPITAL Table.
     *
     * @param hospitalData defines date for insertion
     */
    public static long insertEmergencyCenterHospitalData(final ArrayList<HospitalData> hospitalData, int project_id, int role) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // A null or empty list skips the loop, writes nothing and returns -1.
            if (hospitalData != null && hospitalData.size() > 0) {
                for (final HospitalData hospitalDataResults : hospitalData) {

                    final ContentValues contentValues = new ContentValues();

                    contentValues.put("id", hospitalDataResults.getId());
                    contentValues.put("address", hospitalDataResults.getAddress());
                    contentValues.put("contact_no", hospitalDataResults.getContact_no());
                    contentValues.put("distance", Double.valueOf(hospitalDataResults.getDistance()));
                    contentValues.put("is_recommended", hospitalDataResults.getIs_recommended());
                    contentValues.put("lat", hospitalDataResults.getLat());
                    contentValues.put("lng", hospitalDataResults.getLng());
                    contentValues.put("name", hospitalDataResults.getName());
                    // project_id arrives here as an int, while isExistHospitalData and
                    // UpdateHospitalData take it as a String.
                    contentValues.put("project_id", project_id);
                    contentValues.put("role", role);

                    // Only the last insert's id survives, so a refused row earlier in the list
                    // does not show in the return value.
                    result = database.insert("emergency_center_hospital", null, contentValues);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;

    }


    /**
     * This method is used to get data from table.
     *
     * @return hospitalDataResults defines data from table
     */
    public static ArrayList<HospitalData> getEmergencyCenterHospitalData(String project_id) throws SmartSaftyAlertException {
        final ArrayList<HospitalData> hospitalDataResults = new ArrayList<HospitalData>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // Filtering is done in SQL here, unlike the protocol and clinic-recommendation
            // readers, so only this project's rows come back.
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {project_id};

            // role is not in the projection, and project_id is requested but not copied, so the
            // returned models carry neither.
            cursor = database.query("emergency_center_hospital", new String[]{
                            "id",
                            "project_id",
                            "name",
                            "address",
                            "contact_no",
                            "is_recommended",
                            "lat",
                            "lng",
                            "distance",
                            "sync_status"
                    }, selections, selectionArgs,
                    null, null, null);
            boolean isValidateData = false;
            if (cursor != null)
                isValidateData = true;

            // An empty result leaves the list empty.
            if (cursor.moveToFirst() & isValidateData) {
                int ID = cursor.getColumnIndex("id");
                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int NAME = cursor.getColumnIndex("name");
                int ADDRESS = cursor.getColumnIndex("address");
                int CONTACT_NO = cursor
                        .getColumnIndex("contact_no");
                int IS_RECOMMENDED = cursor.getColumnIndex("is_recommended");
                int LATITUDE = cursor.getColumnIndex("lat");
                int LONGITUDE = cursor.getColumnIndex("lng");
                int DISTANCE = cursor.getColumnIndex("distance");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");

                do {
                    HospitalData hospitalData = new HospitalData();

                    hospitalData.setId(cursor.getInt(ID));
                    hospitalData.setName((cursor.getString(NAME)));
                    // Coordinates are read as strings, while the project readers read them as
                    // doubles.
                    hospitalData.setLat(cursor.getString(LATITUDE));
                    hospitalData.setLng(cursor.getString(LONGITUDE));
                    hospitalData.setAddress(cursor.getString(ADDRESS));
                    hospitalData.setContact_no(cursor.getString(CONTACT_NO));
                    // is_recommended is copied as the stored integer, with no conversion to a
                    // boolean.
                    hospitalData.setIs_recommended(cursor.getInt(IS_RECOMMENDED));
                    // getInt drops any fractional part of the stored distance, so 5.9 becomes 5.
                    hospitalData.setDistance(cursor.getInt(DISTANCE));
                    // Every row is added, because the project filter was already applied by the
                    // query.
                    hospitalDataResults.add(hospitalData);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return hospitalDataResults;
    }

    /**
     * Clears emergency_center_hospital for one project. Always returns false, and failures are
     * ignored.
     */
    public static boolean deleteAllHospitalData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // The int is bound as text, so 4 deletes the rows stored with project_id "4" or 4.
            database.delete("emergency_center_hospital", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to check clinic exist or not
     *
     * @param clinicData defines data
     * @param db         indicates SQLiteDatabase
     * @param project_id indicates project ID
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistClinicData(ClinicData clinicData, SQLiteDatabase db, int project_id) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (clinicData == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // The int project_id is converted with String.valueOf, so 12 is bound as "12",
            // matching the way isExistHospitalData binds its String argument.
            cursor = db.query("emergency_center_clinic", null,
                    "id = ? AND project_id = ?",
                    new String[]{String.valueOf(clinicData.getId()), String.valueOf(project_id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_CLINIC table
     *
     * @return id defines id of row
     */
    public static long InsertIntoClinicData(ClinicData clinicData, SQLiteDatabase db, int project_id, int role) throws SmartSaftyAlertException {

        // Returns the new row id, or -1 when clinicData is null or the insert is refused.
        long id = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (clinicData != null) {
                contentValues.put("id", clinicData.getId());
                contentValues.put("address", clinicData.getAddress());
                contentValues.put("contact_no", clinicData.getContact_no());
                contentValues.put("distance", Double.valueOf(clinicData.getDistance()));
                contentValues.put("is_recommended", clinicData.getIs_recommended());
                contentValues.put("lat", clinicData.getLat());
                contentValues.put("lng", clinicData.getLng());
                contentValues.put("name", clinicData.getName());
                // Stored as an int here, whereas the hospital insert stores the projectId string
                // it was given.
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);

                id = db.insert("emergency_center_clinic", null,
                        contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    /**
     * This method is used to update table.
     *
     * @param clinicData defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateClinicData(
            final ClinicData clinicData, SQLiteDatabase database, int project_id, int role) throws SmartSaftyAlertException {
        // Matches on id and project_id, as isExistClinicData does, so the same clinic stored for
        // other projects keeps its rows. Returns the number of rows changed, or -1 when clinicData
        // is null or the update throws.
        long result = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (clinicData != null) {

                // Same where clause as isExistClinicData, so the update touches exactly the rows
                // that check found.
                final String whereArgs = "id = ? AND project_id = ?";
                final String[] selectionArgs = {String.valueOf(clinicData.getId()), String.valueOf(project_id)};

                // id and project_id are written back with the values they were matched on, so only
                // the descriptive fields change in effect.
                contentValues.put("id", clinicData.getId());
                contentValues.put("address", clinicData.getAddress());
                contentValues.put("contact_no", clinicData.getContact_no());
                contentValues.put("distance", Double.valueOf(clinicData.getDistance()));
                contentValues.put("is_recommended", clinicData.getIs_recommended());
                contentValues.put("lat", clinicData.getLat());
                contentValues.put("lng", clinicData.getLng());
                contentValues.put("name", clinicData.getName());
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);


                result = database.update("emergency_center_clinic", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_CLINIC Table.
     *
     * @param clinicData defines date for insertion
     */
    public static long insertEmergencyCenterClinicData(final ArrayList<ClinicData> clinicData, int project_id, int role) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Guarded like the hospital list writer: a null or empty list writes nothing and
            // returns -1.
            if (clinicData != null && clinicData.size() > 0) {
                for (final ClinicData clinicDataResults : clinicData) {

                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("id", clinicDataResults.getId());
                    contentValues.put("address", clinicDataResults.getAddress());
                    contentValues.put("contact_no", clinicDataResults.getContact_no());
                    contentValues.put("distance", Double.valueOf(clinicDataResults.getDistance()));
                    contentValues.put("is_recommended", clinicDataResults.getIs_recommended());
                    contentValues.put("lat", clinicDataResults.getLat());
                    contentValues.put("lng", clinicDataResults.getLng());
                    contentValues.put("name", clinicDataResults.getName());
                    contentValues.put("project_id", project_id);
                    contentValues.put("role", role);

                    // Only the last insert's id is kept, so an earlier refused row is not visible
                    // to the caller.
                    result = database.insert("emergency_center_clinic", null, contentValues);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;

    }

    /**
     * This method is used to get data from table.
     *
     * @return clinicData defines data from table
     */
    public static ArrayList<ClinicData> getEmergencyCenterClinicData(String project_id) throws SmartSaftyAlertException {
        final ArrayList<ClinicData> clinicDataResults = new ArrayList<ClinicData>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // Filtered in SQL to the given project, so the list below needs no per-row project
            // check.
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {project_id};

            cursor = database.query("emergency_center_clinic", new String[]{
                            "id",
                            "project_id",
                            "name",
                            "address",
                            "contact_no",
                            "distance",
                            "is_recommended",
                            "lat",
                            "lng",
                            "distance",
                            "sync_status"
                    }, selections, selectionArgs,
                    null, null, null);
            boolean isValidateData = false;
            if (cursor != null)
                isValidateData = true;
            // Returns an empty list when the project has no stored clinics.
            if (cursor.moveToFirst() & isValidateData) {
                int ID = cursor.getColumnIndex("id");
                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int NAME = cursor.getColumnIndex("name");
                int ADDRESS = cursor.getColumnIndex("address");
                int CONTACT_NO = cursor
                        .getColumnIndex("contact_no");
                int IS_RECOMMENDED = cursor.getColumnIndex("is_recommended");
                int LATITUDE = cursor.getColumnIndex("lat");
                int LONGITUDE = cursor.getColumnIndex("lng");
                int DISTANCE = cursor.getColumnIndex("distance");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");

                do {
                    ClinicData clinicData = new ClinicData();

                    clinicData.setId(cursor.getInt(ID));
                    clinicData.setName(cursor.getString(NAME));
                    // Coordinates stay strings, as in the hospital reader.
                    clinicData.setLat(cursor.getString(LATITUDE));
                    clinicData.setLng(cursor.getString(LONGITUDE));
                    clinicData.setAddress(cursor.getString(ADDRESS));
                    clinicData.setContact_no(cursor.getString(CONTACT_NO));
                    clinicData.setIs_recommended(cursor.getInt(IS_RECOMMENDED));
                    // getInt truncates the stored distance, so 3.4 becomes 3.
                    clinicData.setDistance(cursor.getInt(DISTANCE));
                    clinicDataResults.add(clinicData);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return clinicDataResults;
    }

    /**
     * Clears emergency_center_clinic for one project. Always returns false, and failures are
     * ignored.
     */
    public static boolean deleteAllClinicData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Removes only the given project's clinic rows, binding the int as text.
            database.delete("emergency_center_clinic", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to check fire station exist or not
     *
     * @param fireStationData defines data
     * @param db              indicates SQLiteDatabase
     * @param project_id      indicates project ID
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistFireStationData(FireStationData fireStationData, SQLiteDatabase db, int project_id) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (fireStationData == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // Same id-and-project rule as the clinic check, applied to the fire station table.
            cursor = db.query("emergency_center_fireStation", null,
                    "id = ? AND project_id = ?",
                    new String[]{String.valueOf(fireStationData.getId()), String.valueOf(project_id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_FIRE_STATION table
     *
     * @return id defines id of row
     */
    public static long InsertIntoFireStationData(FireStationData fireStationData, SQLiteDatabase db, int project_id, int role) throws SmartSaftyAlertException {

        // Returns the new row id, or -1 for a null model or a refused insert.
        long id = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (fireStationData != null) {
                contentValues.put("id", fireStationData.getId());
                contentValues.put("address", fireStationData.getAddress());
                contentValues.put("contact_no", fireStationData.getContact_no());
                // Stored through Double.valueOf, like the other emergency-center tables, and read
                // back with getInt.
                contentValues.put("distance", Double.valueOf(fireStationData.getDistance()));
                contentValues.put("is_recommended", fireStationData.getIs_recommended());
                contentValues.put("lat", fireStationData.getLat());
                contentValues.put("lng", fireStationData.getLng());
                contentValues.put("name", fireStationData.getName());
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);

                id = db.insert("emergency_center_fireStation", null,
                        contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    /**
     * This method is used to update table.
     *
     * @param fireStationData defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateFireStationData(
            final FireStationData fireStationData, SQLiteDatabase database, int project_id, int role) throws SmartSaftyAlertException {
        // Matches on id and project_id, so the same fire station stored for other projects keeps
        // its rows. Returns the number of rows changed, or -1 when fireStationData is null or the
        // update throws.
        long result = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (fireStationData != null) {

                // Same where clause as isExistFireStationData, so a check and a following update
                // agree on the row.
                final String whereArgs = "id = ? AND project_id = ?";
                final String[] selectionArgs = {String.valueOf(fireStationData.getId()), String.valueOf(project_id)};

                contentValues.put("id", fireStationData.getId());
                contentValues.put("address", fireStationData.getAddress());
                contentValues.put("contact_no", fireStationData.getContact_no());
                contentValues.put("distance", Double.valueOf(fireStationData.getDistance()));
                contentValues.put("is_recommended", fireStationData.getIs_recommended());
                contentValues.put("lat", fireStationData.getLat());
                contentValues.put("lng", fireStationData.getLng());
                contentValues.put("name", fireStationData.getName());
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);


                result = database.update("emergency_center_fireStation", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_FIRE_STATION Table.
     *
     * @param fireStationData defines date for insertion
     */
    public static long insertEmergencyCenterFireStationData(final ArrayList<FireStationData> fireStationData, int project_id, int role) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // A null or empty list skips the loop, writes nothing and returns -1.
            if (fireStationData != null && fireStationData.size() > 0) {
                for (final FireStationData fireStationResults : fireStationData) {

                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("id", fireStationResults.getId());
                    contentValues.put("address", fireStationResults.getAddress());
                    contentValues.put("contact_no", fireStationResults.getContact_no());
                    contentValues.put("distance", Double.valueOf(fireStationResults.getDistance()));
                    contentValues.put("is_recommended", fireStationResults.getIs_recommended());
                    contentValues.put("lat", fireStationResults.getLat());
                    contentValues.put("lng", fireStationResults.getLng());
                    contentValues.put("name", fireStationResults.getName());
                    contentValues.put("project_id", project_id);
                    contentValues.put("role", role);

                    // Each insert replaces result, so the return value is the id of the last
                    // station only.
                    result = database.insert("emergency_center_fireStation", null, contentValues);

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }


    /**
     * Clears emergency_center_fireStation for one project. Always returns false, and failures
     * are ignored.
     */
    public static boolean deleteAllFireStationData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Only this project's fire station rows are removed; the int is bound as text.
            database.delete("emergency_center_fireStation", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to get data from table.
     *
     * @return fireStationResults defines data from table
     */
    public static ArrayList<FireStationData> getEmergencyCenterFireStationData(String project_id) throws SmartSaftyAlertException {
        final ArrayList<FireStationData> fireStationResults = new ArrayList<FireStationData>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {project_id};

            // Rows are filtered to the project in SQL, and the columns read match the clinic
            // reader.
            cursor = database.query("emergency_center_fireStation", new String[]{
                            "id",
                            "project_id",
                            "name",
                            "address",
                            "contact_no",
                            "distance",
                            "is_recommended",
                            "lat",
                            "lng",
                            "sync_status"
                    }, selections, selectionArgs,
                    null, null, null);

            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;
            // An empty result returns an empty list.
            if (cursor.moveToFirst() & isValidData) {
                int ID = cursor.getColumnIndex("id");
                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int NAME = cursor.getColumnIndex("name");
                int ADDRESS = cursor.getColumnIndex("address");
                int CONTACT_NO = cursor
                        .getColumnIndex("contact_no");
                int IS_RECOMMENDED = cursor.getColumnIndex("is_recommended");
                int LATITUDE = cursor.getColumnIndex("lat");
                int LONGITUDE = cursor.getColumnIndex("lng");
                int DISTANCE = cursor.getColumnIndex("distance");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");

                do {
                    FireStationData fireStationData = new FireStationData();

                    fireStationData.setId(cursor.getInt(ID));
                    fireStationData.setName(cursor.getString(NAME));
                    // lat and lng stay strings, as in the other emergency-center readers.
                    fireStationData.setLat(cursor.getString(LATITUDE));
                    fireStationData.setLng(cursor.getString(LONGITUDE));
                    fireStationData.setAddress(cursor.getString(ADDRESS));
                    fireStationData.setContact_no(cursor.getString(CONTACT_NO));
                    fireStationData.setIs_recommended(cursor.getInt(IS_RECOMMENDED));
                    // getInt drops any fraction of the stored distance, so 1.8 becomes 1.
                    fireStationData.setDistance(cursor.getInt(DISTANCE));
                    fireStationResults.add(fireStationData);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return fireStationResults;
    }

    /**
     * This method is used to check police station exist or not
     *
     * @param policeStationData defines data
     * @param db                indicates SQLiteDatabase
     * @param project_id        indicates project ID
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistPoliceStationData(PoliceStationData policeStationData, SQLiteDatabase db, int project_id) throws SmartSaftyAlertException {

        boolean isExist = false;
        if (policeStationData == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {
            // Matches id and project_id, the same pair UpdatePoliceStationData uses.
            cursor = db.query("emergency_center_policeStation", null,
                    "id = ? AND project_id = ?",
                    new String[]{String.valueOf(policeStationData.getId()), String.valueOf(project_id)}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_POLICE_STATION table
     *
     * @return id defines id of row
     */
    public static long InsertIntoPoliceStationData(PoliceStationData policeStationData, SQLiteDatabase db, int project_id, int role) throws SmartSaftyAlertException {

        // Returns the new row id, or -1 for a null model or a refused insert.
        long id = -1;
        try {

            final ContentValues contentValues = new ContentValues();
            if (policeStationData != null) {
                contentValues.put("id", policeStationData.getId());
                contentValues.put("address", policeStationData.getAddress());
                contentValues.put("contact_no", policeStationData.getContact_no());
                // Distance is stored as a Double here and comes back truncated through getInt in
                // getEmergencyCenterPoliceStationData.
                contentValues.put("distance", Double.valueOf(policeStationData.getDistance()));
                contentValues.put("is_recommended", policeStationData.getIs_recommended());
                contentValues.put("lat", policeStationData.getLat());
                contentValues.put("lng", policeStationData.getLng());
                contentValues.put("name", policeStationData.getName());
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);

                id = db.insert("emergency_center_policeStation", null,
                        contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    /**
     * This method is used to update table.
     *
     * @param policeStationData defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdatePoliceStationData(
            final PoliceStationData policeStationData, SQLiteDatabase database, int project_id, int role) throws SmartSaftyAlertException {
        // Matches on id and project_id, so the same police station stored for other projects
        // keeps its rows. Returns the number of rows changed, or -1 when policeStationData is null
        // or the update throws.
        long result = -1;
        try {
            final ContentValues contentValues = new ContentValues();
            if (policeStationData != null) {

                // Same where clause as isExistPoliceStationData, so the check and the update
                // select the same rows.
                final String whereArgs = "id = ? AND project_id = ?";
                final String[] selectionArgs = {String.valueOf(policeStationData.getId()), String.valueOf(project_id)};

                contentValues.put("id", policeStationData.getId());
                contentValues.put("address", policeStationData.getAddress());
                contentValues.put("contact_no", policeStationData.getContact_no());
                contentValues.put("distance", Double.valueOf(policeStationData.getDistance()));
                contentValues.put("is_recommended", policeStationData.getIs_recommended());
                contentValues.put("lat", policeStationData.getLat());
                contentValues.put("lng", policeStationData.getLng());
                contentValues.put("name", policeStationData.getName());
                contentValues.put("project_id", project_id);
                contentValues.put("role", role);

                result = database.update("emergency_center_policeStation", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CENTER_POLICE_STATION Table.
     *
     * @param policeStationData defines date for insertion
     */
    public static long insertEmergencyCenterPoliceStationData(final ArrayList<PoliceStationData> policeStationData, int project_id, int role) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // A null or empty list skips the loop, writes nothing and returns -1.
            if (policeStationData != null && policeStationData.size() > 0) {
                for (final PoliceStationData policeStationResults : policeStationData) {

                    final ContentValues contentValues = new ContentValues();
                    contentValues.put("id", policeStationResults.getId());
                    contentValues.put("address", policeStationResults.getAddress());
                    contentValues.put("contact_no", policeStationResults.getContact_no());
                    contentValues.put("distance", Double.valueOf(policeStationResults.getDistance()));
                    contentValues.put("is_recommended", policeStationResults.getIs_recommended());
                    contentValues.put("lat", policeStationResults.getLat());
                    contentValues.put("lng", policeStationResults.getLng());
                    contentValues.put("name", policeStationResults.getName());
                    contentValues.put("project_id", project_id);
                    contentValues.put("role", role);

                    // Each insert's id overwrites result, so only the last one is returned.
                    result = database.insert("emergency_center_policeStation", null, contentValues);

                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * Clears emergency_center_policeStation for one project. Always returns false, and failures
     * are ignored.
     */
    public static boolean deleteAllPoliceStationData(int project_id) throws SmartSaftyAlertException {

        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Only this project's police station rows are removed; the int is bound as text.
            database.delete("emergency_center_policeStation", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to get data from table.
     *
     * @return policeStationResults defines data from table
     */
    public static ArrayList<PoliceStationData> getEmergencyCenterPoliceStationData(String project_id) throws SmartSaftyAlertException {
        final ArrayList<PoliceStationData> policeStationResults = new ArrayList<PoliceStationData>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {project_id};

            // Filtered to the given project in SQL, like the fire station and clinic readers.
            cursor = database.query("emergency_center_policeStation", new String[]{
                            "id",
                            "project_id",
                            "name",
                            "address",
                            "contact_no",
                            "distance",
                            "is_recommended",
                            "lat",
                            "lng",
                            "sync_status"
                    }, selections, selectionArgs,
                    null, null, null);

            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;
            // An empty result returns an empty list.
            if (cursor.moveToFirst() & isValidData) {
                int ID = cursor.getColumnIndex("id");
                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int NAME = cursor.getColumnIndex("name");
                int ADDRESS = cursor.getColumnIndex("address");
                int CONTACT_NO = cursor
                        .getColumnIndex("contact_no");
                int IS_RECOMMENDED = cursor.getColumnIndex("is_recommended");
                int LATITUDE = cursor.getColumnIndex("lat");
                int LONGITUDE = cursor.getColumnIndex("lng");
                int DISTANCE = cursor.getColumnIndex("distance");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");

                do {
                    PoliceStationData policeStationData = new PoliceStationData();

                    policeStationData.setId(cursor.getInt(ID));
                    policeStationData.setName(cursor.getString(NAME));
                    // Coordinates stay strings, as in the other emergency-center readers.
                    policeStationData.setLat(cursor.getString(LATITUDE));
                    policeStationData.setLng(cursor.getString(LONGITUDE));
                    policeStationData.setAddress(cursor.getString(ADDRESS));
                    policeStationData.setContact_no(cursor.getString(CONTACT_NO));
                    policeStationData.setIs_recommended(cursor.getInt(IS_RECOMMENDED));
                    // getInt drops any fraction of the stored distance, so 0.6 becomes 0.
                    policeStationData.setDistance(cursor.getInt(DISTANCE));
                    policeStationResults.add(policeStationData);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return policeStationResults;
    }

    /////////// PROJECT_DETAILS /////////////

    /**
     * This method is used to check project exist or not
     *
     * @param projectDetailsResult defines data
     * @param db                   indicates SQLiteDatabase
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistProjectListData(GetProjectResult projectDetailsResult, SQLiteDatabase db) throws SmartSaftyAlertException {
        boolean isExist = false;
        if (projectDetailsResult == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {

            // Project rows are keyed on project_id alone, the same key UpdateProjectListData
            // matches on.
            cursor = db.query("project_list",
                    null,
                    "project_id = ? ",
                    new String[]{String.valueOf(projectDetailsResult.getProject_id())},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to insert record into PROJECT_LIST table.
     *
     * @return id defines id of row
     */
    public static long InsertProjectListData(GetProjectResult projectDetailsResult, SQLiteDatabase database) throws SmartSaftyAlertException {

        // Returns the new row id, or -1 for a null model or a refused insert.
        long id = -1;
        try {
            final ContentValues contentValues = new ContentValues();
            if (projectDetailsResult != null) {
                // The model's own project_id is stored here, whereas the per-project tables take
                // it from a separate argument.
                contentValues.put("project_id", projectDetailsResult.getProject_id());
                contentValues.put("project_name", projectDetailsResult.getProject_name());
                contentValues.put("project_type", projectDetailsResult.getProject_type());
                contentValues.put("project_address", projectDetailsResult.getProject_address());
                contentValues.put("state_name", projectDetailsResult.getState_name());
                contentValues.put("lat", projectDetailsResult.getLat());
                contentValues.put("lng", projectDetailsResult.getLng());
                contentValues.put("alertraised", projectDetailsResult.getAlertraised());
                // role and distance_in_miles come from the model, and getRoleByProjectID and
                // getProjectDetailsByProjectID read them back.
                contentValues.put("role", projectDetailsResult.getRole());
                contentValues.put("distance_in_miles", projectDetailsResult.getDistance_in_miles());

                id = database.insert("project_list", null, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return id;
    }

    /**
     * This method is used to update table.
     *
     * @param projectDetailsResult defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateProjectListData(
            final GetProjectResult projectDetailsResult, SQLiteDatabase database) throws SmartSaftyAlertException {
        long result = -1;
        try {
            final ContentValues contentValues = new ContentValues();
            if (projectDetailsResult != null) {

                // Every listed field is overwritten, but sync_status is not among the values, so a
                // project marked synced by changeSyncStatusForProjectTables keeps that mark
                // through this update.
                final String whereArgs = "project_id" + " = ? ";
                final String[] selectionArgs = {String.valueOf(projectDetailsResult.getProject_id())};

                contentValues.put("project_id", projectDetailsResult.getProject_id());
                contentValues.put("project_name", projectDetailsResult.getProject_name());
                contentValues.put("project_type", projectDetailsResult.getProject_type());
                contentValues.put("project_address", projectDetailsResult.getProject_address());
                contentValues.put("state_name", projectDetailsResult.getState_name());
                contentValues.put("lat", projectDetailsResult.getLat());
                contentValues.put("lng", projectDetailsResult.getLng());
                contentValues.put("alertraised", projectDetailsResult.getAlertraised());
                contentValues.put("role", projectDetailsResult.getRole());
                contentValues.put("distance_in_miles", projectDetailsResult.getDistance_in_miles());


                result = database.update("project_list",
                        contentValues, whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }


    /**
     * This method is used to insert record into PROJECT_LIST table.
     *
     * @param projectDetailsResults defines date for insertion
     */

    public static long insertIntoProjectList(
            final ArrayList<GetProjectResult> projectDetailsResults) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Each project is checked and then updated or inserted through the one handle this
            // method opened, so the three helpers run on it without opening anything themselves.
            for (final GetProjectResult projectDetailsResult : projectDetailsResults) {
                boolean isExistProjectData = isExistProjectListData(
                        projectDetailsResult, database);
                // Example: with project 3 stored and a list holding 3 and 8, project 3 is updated,
                // giving a row count of 1, and 8 is inserted, giving its new row id; the method
                // returns that last id.
                if (isExistProjectData)
                    result = UpdateProjectListData(projectDetailsResult, database);
                else result = InsertProjectListData(projectDetailsResult, database);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to get data from project_list based on project_id.
     *
     * @param projectID indicates project id
     * @return getProjectResult defines data from table
     */
    public static GetProjectResult getProjectDetailsByProjectID(
            String projectID) throws SmartSaftyAlertException {
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        GetProjectResult getProjectResult = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {projectID};

            // Only six columns are read, so the returned object's address, type, state and alert
            // fields stay at the model's defaults.
            cursor = database.query("project_list", new String[]{
                    "role", "project_id","project_name",
                    "lat", "lng","distance_in_miles"
            }, selections, selectionArgs, null, null, null);

            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;

            if (cursor.moveToFirst() & isValidData) {
                int ROLE = cursor
                        .getColumnIndex("role");
                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int PROJECT_NAME = cursor.getColumnIndex("project_name");
                int latitude = cursor
                        .getColumnIndex("lat");
                int longitude = cursor
                        .getColumnIndex("lng");
                int DISTANCE_IN_MILES = cursor
                        .getColumnIndex("distance_in_miles");

                // Each row replaces the previous object, so with several rows for one id the last
                // one is returned; with no row, null is returned.
                do {

                    getProjectResult = new GetProjectResult();

                    getProjectResult.setProject_id(cursor.getInt(PROJECT_ID));
                    getProjectResult.setProject_name(cursor.getString(PROJECT_NAME));
                    getProjectResult.setLat(cursor.getDouble(latitude));
                    getProjectResult.setLng(cursor.getDouble(longitude));
                    getProjectResult.setDistance_in_miles(cursor.getDouble(DISTANCE_IN_MILES));
                    getProjectResult.setRole(cursor.getInt(ROLE));

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return getProjectResult;
    }

    /**
     * Looks up the role stored for one project in project_list. The last matching row wins, and 0
     * is returned when no row exists or the query fails, so a stored 0 and an unknown project give
     * the same result.
     */
    public static int getRoleByProjectID(String projectID) throws SmartSaftyAlertException {

        int role = 0;
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {projectID};

            cursor = database.query("project_list", new String[]{
                    "role"
            }, selections, selectionArgs, null, null, null);

            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;

            if (cursor.moveToFirst() & isValidData) {
                int ROLE = cursor
                        .getColumnIndex("role");

                do {
                    role = cursor.getInt(ROLE);

                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return role;
    }

    /**
     * This method is used to get the projects with the given project id from db.
     *
     * @return list of matching projects
     */

    public static ArrayList<GetProjectResult> getProjectList(String project_id) throws SmartSaftyAlertException {
        final ArrayList<GetProjectResult> getProjectResults = new ArrayList<GetProjectResult>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // Filtered in SQL, so the list holds only the rows with exactly this project_id.
            final String selections = "project_id" + " = ?";
            final String[] selectionArgs = {project_id};


            // The same eleven columns as the unfiltered overload, so both lists are built the same
            // way.
            cursor = database.query("project_list", new String[]{
                            "project_id", "project_name",
                            "project_address", "project_type",
                            "state_name", "lat",
                            "lng", "alertraised",
                            "role", "distance_in_miles",
                            "sync_status"
                    }, selections, selectionArgs,
                    null, null, null);

            System.out.println("Cursor count" + cursor.getCount());
            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;

            // An empty result returns an empty list.
            if (cursor.moveToFirst() & isValidData) {

                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int PROJECT_NAME = cursor
                        .getColumnIndex("project_name");
                int PROJECT_ADDRESS = cursor.getColumnIndex("project_address");
                int PROJECT_TYPE = cursor
                        .getColumnIndex("project_type");
                int STATE_NAME = cursor
                        .getColumnIndex("state_name");
                int LATITUDE = cursor
                        .getColumnIndex("lat");
                int LONGITUDE = cursor
                        .getColumnIndex("lng");
                int ALARM_RAISED = cursor
                        .getColumnIndex("alertraised");
                int ROLE = cursor
                        .getColumnIndex("role");
                int DISTANCE_IN_MILES = cursor
                        .getColumnIndex("distance_in_miles");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");


                do {
                    GetProjectResult getProjectResult = new GetProjectResult();

                    getProjectResult.setProject_id(cursor.getInt(PROJECT_ID));
                    getProjectResult.setProject_name(cursor.getString(PROJECT_NAME));
                    getProjectResult.setProject_address(cursor.getString(PROJECT_ADDRESS));
                    getProjectResult.setProject_type(cursor.getString(PROJECT_TYPE));
                    getProjectResult.setState_name(cursor.getString(STATE_NAME));
                    getProjectResult.setLat(cursor.getDouble(LATITUDE));
                    getProjectResult.setLng(cursor.getDouble(LONGITUDE));
                    getProjectResult.setAlertraised(cursor.getInt(ALARM_RAISED));
                    getProjectResult.setRole(cursor.getInt(ROLE));
                    getProjectResult.setDistance_in_miles(cursor.getDouble(DISTANCE_IN_MILES));
                    // sync_status is copied too; getSyncStatusOfProjectList and
                    // changeSyncStatusForProjectTables work on the same column.
                    getProjectResult.setSyncStatus(cursor.getInt(SYNC_STATUS));

                    getProjectResults.add(getProjectResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return getProjectResults;
    }

    /**
     * This method is used to get all projects from db.
     *
     * @return list of all projects
     */

    public static ArrayList<GetProjectResult> getProjectList() throws SmartSaftyAlertException {
        final ArrayList<GetProjectResult> getProjectResults = new ArrayList<GetProjectResult>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // No selection is passed, so every stored project is returned;
            // DeleteDeactivatedProject compares this full list with its argument.
            cursor = database.query("project_list", new String[]{
                            "project_id", "project_name",
                            "project_address", "project_type",
                            "state_name", "lat",
                            "lng", "alertraised",
                            "role", "distance_in_miles",
                            "sync_status"
                    }, null, null,
                    null, null, null);
            System.out.println("Cursor count" + cursor.getCount());
            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;
            if (cursor.moveToFirst() & isValidData) {

                int PROJECT_ID = cursor
                        .getColumnIndex("project_id");
                int PROJECT_NAME = cursor
                        .getColumnIndex("project_name");
                int PROJECT_ADDRESS = cursor.getColumnIndex("project_address");
                int PROJECT_TYPE = cursor
                        .getColumnIndex("project_type");
                int STATE_NAME = cursor
                        .getColumnIndex("state_name");
                int LATITUDE = cursor
                        .getColumnIndex("lat");
                int LONGITUDE = cursor
                        .getColumnIndex("lng");
                int ALARM_RAISED = cursor
                        .getColumnIndex("alertraised");
                int ROLE = cursor
                        .getColumnIndex("role");
                int DISTANCE_IN_MILES = cursor
                        .getColumnIndex("distance_in_miles");
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");


                do {
                    GetProjectResult getProjectResult = new GetProjectResult();

                    getProjectResult.setProject_id(cursor.getInt(PROJECT_ID));
                    getProjectResult.setProject_name(cursor.getString(PROJECT_NAME));
                    getProjectResult.setProject_address(cursor.getString(PROJECT_ADDRESS));
                    getProjectResult.setProject_type(cursor.getString(PROJECT_TYPE));
                    getProjectResult.setState_name(cursor.getString(STATE_NAME));
                    getProjectResult.setLat(cursor.getDouble(LATITUDE));
                    getProjectResult.setLng(cursor.getDouble(LONGITUDE));
                    getProjectResult.setAlertraised(cursor.getInt(ALARM_RAISED));
                    getProjectResult.setRole(cursor.getInt(ROLE));
                    getProjectResult.setDistance_in_miles(cursor.getDouble(DISTANCE_IN_MILES));
                    getProjectResult.setSyncStatus(cursor.getInt(SYNC_STATUS));

                    // Every row is added, since no project filter applies in this overload.
                    getProjectResults.add(getProjectResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return getProjectResults;
    }

    /**
     * This method is used to remove the given projects from project_list table.
     *
     * @return always false
     */
    public static boolean deleteAllProjectData(ArrayList<Integer> ID) throws SmartSaftyAlertException {
        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // One delete per id, each a separate statement. An empty list deletes nothing, and a
            // null list throws on size(), which the catch below swallows.
            if (ID.size() > 0)
                for (Integer item : ID) {
                    database.delete("project_list",
                            "project_id" + " = ?",
                            new String[]{String.valueOf(item)});
                }

        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to remove the buildings of the given projects from building table.
     *
     * @return always false
     */
    public static boolean deleteProjectBuildingData(ArrayList<Integer> ID) throws SmartSaftyAlertException {
        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // Removes building rows only; the other per-project tables keep their rows for these
            // ids.
            if (ID.size() > 0)
                for (Integer item : ID) {
                    database.delete("building_details",
                            "project_id" + " = ?",
                            new String[]{String.valueOf(item)});
                }

        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * Deletes every stored project whose id does not appear in projectResultArrayList, together
     * with its building rows. getProjectList opens and closes the database on its own, and the two
     * delete calls each do the same, so the steps run as separate operations. Example: stored
     * projects 3, 5 and 8 against a list holding only 5 give a delete list of 3 and 8.
     */
    public static void DeleteDeactivatedProject(ArrayList<GetProjectResult> projectResultArrayList) throws SmartSaftyAlertException {
        ArrayList<Integer> list = new ArrayList<>();

        ArrayList<GetProjectResult> projectList = getProjectList();
        for (GetProjectResult currentProject : projectList) {
            boolean isProjectPresent = false;
            for (GetProjectResult presentProject : projectResultArrayList) {
                if (currentProject.getProject_id() == presentProject.getProject_id()) {
                    isProjectPresent = true;
                    break;
                }
            }
            // A project is queued for deletion only after the inner loop has compared it with
            // every entry of the given list.
            if (!isProjectPresent) {
                list.add(currentProject.getProject_id());
            }
        }
        // An empty delete list skips both calls, so they open nothing.
        if (list.size() > 0) {
            deleteAllProjectData(list);

            deleteProjectBuildingData(list);
        }
    }

    /**
     * Reports whether a stored project is marked synced: true only when the last matching row's
     * sync_status is 1. No row, any other value, or a failure gives false, so 1 gives true while 0
     * or 2 give false.
     */
    public static boolean getSyncStatusOfProjectList(String projectId) throws SmartSaftyAlertException {
        boolean status = false;
        Cursor cursor = null;
        TelraTorAlertDatabase safetyAlertDatabase = null;
        try {
            safetyAlertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = safetyAlertDatabase.openDatabase();
            final String selection = "project_id" + " = ?";
            final String args[] = {projectId};
            cursor = database.query("project_list",
                    new String[]{"sync_status"},
                    selection, args, null, null, null);
            boolean isExist = false;
            if (cursor != null)
                isExist = true;
            // Stays 0 when no row matches, which leads to false below.
            int syncStatus = 0;

            if (cursor.moveToFirst() & isExist) {
                int SYNC_STATUS = cursor.getColumnIndex("sync_status");
                do{
                    syncStatus = cursor.getInt(SYNC_STATUS);
                }
                while(cursor.moveToNext());
            }
            if(syncStatus ==1)
                status = true;
            else status = false;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            safetyAlertDatabase.closeDatabase();
        }
        return status;
    }

    /**
     * Sets sync_status to 1 on the project_list rows of one project. getProjectList(project_id)
     * only decides how many times the update runs: once for each matching row, and each run
     * updates all of them. Returns the count from the last update, for example 1 for a single
     * stored row, or -1 when no row matches or an error occurs.
     */
    public static long changeSyncStatusForProjectTables(String project_id) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long syncStatus = -1;

        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            ArrayList<GetProjectResult> projectResultArrayList = getProjectList(project_id);
            for (GetProjectResult getProjectResult : projectResultArrayList) {
                final ContentValues contentValues = new ContentValues();
                final String whereArgs = "project_id" + " = ?";
                final String[] selectionArgs = {project_id};

                // Only sync_status is in the values, so every other column of the matched rows is
                // left unchanged.
                contentValues.put("sync_status", 1);


                // update returns the number of rows changed, which becomes the method's result.
                syncStatus = database.update("project_list",
                        contentValues, whereArgs, selectionArgs);
                if (syncStatus == -1) {
                    throw new SmartSaftyAlertException(1134);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return syncStatus;
    }

    /////////// EMERGENCY_CENTER_CONTACT_DETAILS /////////////

    /**
     * This method is used to get data from table
     *
     * @return array list of emergency contact result
     */

    public static ArrayList<EmergencyContactResult> getEmergencyContacts(int project_id) throws SmartSaftyAlertException {
        final ArrayList<EmergencyContactResult> emergencyContactResults = new ArrayList<EmergencyContactResult>();
        Cursor cursor = null;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();

            // No selection is passed: contacts of every project are read, and project_id is
            // compared after each row is built.
            cursor = database.query("emergency_contacts", new String[]{
                            "id", "user_id", "first_name", "last_name",
                            "designation", "contact_no", "contact_email",
                            "profile_picture", "project_id", "created_at",
                            "updated_at", "created_by", "updated_by", "isdeleted"
                    },
                    null, null, null, null, null);

            System.out.println("Cursor count" + cursor.getCount());

            boolean isValidData = false;
            if (cursor != null)
                isValidData = true;
            // An empty table returns an empty list.
            if (cursor.moveToFirst() & isValidData) {

                int ID = cursor.getColumnIndex("id");
                int USER_ID = cursor.getColumnIndex("user_id");
                int FIRST_NAME = cursor.getColumnIndex("first_name");
                int LAST_NAME = cursor.getColumnIndex("last_name");
                int DESIGNATION = cursor.getColumnIndex("designation");
                int CONTACT_NO = cursor.getColumnIndex("contact_no");
                int CONTACT_EMAIL = cursor.getColumnIndex("contact_email");
                int PROFILE_PICTURE = cursor.getColumnIndex("profile_picture");
                int PROJECT_ID = cursor.getColumnIndex("project_id");
                int CREATED_AT = cursor.getColumnIndex("created_at");
                int UPDATED_AT = cursor.getColumnIndex("updated_at");
                int CREATED_BY = cursor.getColumnIndex("created_by");
                int UPDATED_BY = cursor.getColumnIndex("updated_by");
                int ISDELETED = cursor.getColumnIndex("isdeleted");

                EmergencyContactResult emergencyContactResult;

                do {
                    emergencyContactResult = new EmergencyContactResult();

                    emergencyContactResult.setId(cursor.getInt(ID));
                    emergencyContactResult.setUser_id(cursor.getInt(USER_ID));
                    emergencyContactResult.setFirst_name(cursor.getString(FIRST_NAME));
                    emergencyContactResult.setLast_name(cursor.getString(LAST_NAME));
                    emergencyContactResult.setDesignation(cursor.getString(DESIGNATION));
                    emergencyContactResult.setContact_no(cursor.getString(CONTACT_NO));
                    emergencyContactResult.setContact_email(cursor.getString(CONTACT_EMAIL));
                    emergencyContactResult.setProfile_picture(cursor.getString(PROFILE_PICTURE));
                    emergencyContactResult.setProject_id(cursor.getInt(PROJECT_ID));
                    emergencyContactResult.setCreated_at(cursor.getString(CREATED_AT));
                    emergencyContactResult.setUpdated_at(cursor.getString(UPDATED_AT));
                    emergencyContactResult.setCreated_by(cursor.getInt(CREATED_BY));
                    // updated_by is read as a string, while created_by is read as an int.
                    emergencyContactResult.setUpdated_by(cursor.getString(UPDATED_BY));
                    emergencyContactResult.setIsdeleted(cursor.getInt(ISDELETED));

                    // Compared as ints, so a row stored with project_id 6 is kept for a call with
                    // 6.
                    if (project_id == emergencyContactResult.getProject_id())
                        emergencyContactResults.add(emergencyContactResult);
                } while (cursor.moveToNext());
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
            alertDatabase.closeDatabase();
        }
        return emergencyContactResults;
    }

    /**
     * This method is used to update table.
     *
     * @param emergencyContactResult defines data for update table
     * @return result defines whether task is performed or not
     */
    public static long UpdateEmergencyContactData(
            final EmergencyContactResult emergencyContactResult, SQLiteDatabase database) throws SmartSaftyAlertException {
        long result = -1;
        try {

            ContentValues contentValues = new ContentValues();
            if (emergencyContactResult != null) {

                // A contact is identified by project_id plus user_id, the same pair
                // isExistEmergencyContact checks, so one user can have a separate row under each
                // project.
                String whereArgs = "project_id" + " = ? AND " + "user_id" + " = ?";
                String[] selectionArgs = {String.valueOf(emergencyContactResult.getProject_id()), String.valueOf(emergencyContactResult.getUser_id())};
                // The row's own id is not among the values, so it keeps the value already stored.
                contentValues.put("user_id", emergencyContactResult.getUser_id());
                contentValues.put("first_name", emergencyContactResult.getFirst_name());
                contentValues.put("last_name", emergencyContactResult.getLast_name());
                contentValues.put("designation", emergencyContactResult.getDesignation());
                contentValues.put("contact_no", emergencyContactResult.getContact_no());
                contentValues.put("contact_email", emergencyContactResult.getContact_email());
                contentValues.put("profile_picture", emergencyContactResult.getProfile_picture());
                contentValues.put("project_id", emergencyContactResult.getProject_id());
                contentValues.put("created_at", emergencyContactResult.getCreated_at());
                contentValues.put("updated_at", emergencyContactResult.getUpdated_at());
                contentValues.put("created_by", emergencyContactResult.getCreated_by());
                contentValues.put("updated_by", emergencyContactResult.getUpdated_by());
                contentValues.put("isdeleted", emergencyContactResult.getIsdeleted());

                result = database.update("emergency_contacts", contentValues,
                        whereArgs, selectionArgs);
            }
        } catch (final Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CONTACTS_DETAILS.
     *
     * @param emergencyContactResult defines date for insertion
     */

    public static long InsertEmergencyContactData(
            EmergencyContactResult emergencyContactResult, SQLiteDatabase database) throws SmartSaftyAlertException {
        long result = -1;
        try {

            ContentValues contentValues = new ContentValues();
            if (emergencyContactResult != null) {

                // No id is put, so the row's id comes from the table; project_id is taken from the
                // model itself.
                contentValues.put("user_id", emergencyContactResult.getUser_id());
                contentValues.put("first_name", emergencyContactResult.getFirst_name());
                contentValues.put("last_name", emergencyContactResult.getLast_name());
                contentValues.put("designation", emergencyContactResult.getDesignation());
                contentValues.put("contact_no", emergencyContactResult.getContact_no());
                contentValues.put("contact_email", emergencyContactResult.getContact_email());
                contentValues.put("profile_picture", emergencyContactResult.getProfile_picture());
                contentValues.put("project_id", emergencyContactResult.getProject_id());
                contentValues.put("created_at", emergencyContactResult.getCreated_at());
                contentValues.put("updated_at", emergencyContactResult.getUpdated_at());
                contentValues.put("created_by", emergencyContactResult.getCreated_by());
                contentValues.put("updated_by", emergencyContactResult.getUpdated_by());
                contentValues.put("isdeleted", emergencyContactResult.getIsdeleted());

                result = database.insert("emergency_contacts", null, contentValues);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return result;
    }

    /**
     * This method is used to insert record into EMERGENCY_CONTACTS_DETAILS table.
     *
     * @param emergencyContactResults defines date for insertion
     */

    public static long insertIntoEmergencyContactsTable(
            final ArrayList<EmergencyContactResult> emergencyContactResults) throws SmartSaftyAlertException {
        TelraTorAlertDatabase alertDatabase = null;
        long result = -1;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // size() is called without a null check, so a null list throws and the catch leaves
            // -1; an empty list also returns -1.
            if (emergencyContactResults.size() > 0) {
                for (final EmergencyContactResult contactDetails : emergencyContactResults) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("user_id", contactDetails.getUser_id());
                    contentValues.put("first_name", contactDetails.getFirst_name());
                    contentValues.put("last_name", contactDetails.getLast_name());
                    contentValues.put("designation", contactDetails.getDesignation());
                    contentValues.put("contact_no", contactDetails.getContact_no());
                    contentValues.put("contact_email", contactDetails.getContact_email());
                    contentValues.put("profile_picture", contactDetails.getProfile_picture());
                    contentValues.put("project_id", contactDetails.getProject_id());
                    contentValues.put("created_at", contactDetails.getCreated_at());
                    contentValues.put("updated_at", contactDetails.getUpdated_at());
                    contentValues.put("created_by", contactDetails.getCreated_by());
                    contentValues.put("updated_by", contactDetails.getUpdated_by());
                    contentValues.put("isdeleted", contactDetails.getIsdeleted());
                    // Inserted without the isExistEmergencyContact check, so callers that need
                    // insert-or-update use that method with the single-row helpers on their own
                    // handle.
                    result = database.insert("emergency_contacts", null, contentValues);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;
    }

    /**
     * This method is used to check emergency contact exist or not
     *
     * @param emergencyContactResult defines emergency contact data
     * @param db                     indicates SQLiteDatabase
     * @return isExist defines whether data exist or not
     */

    public static boolean isExistEmergencyContact(EmergencyContactResult emergencyContactResult, SQLiteDatabase db) throws SmartSaftyAlertException {
        boolean isExist = false;
        if (emergencyContactResult == null) {
            return isExist;
        }
        Cursor cursor = null;
        try {

            // project_id and user_id are both converted with String.valueOf before binding, so 6
            // and 42 are bound as "6" and "42".
            cursor = db.query("emergency_contacts",
                    null,
                    "project_id = ? AND user_id = ?",
                    new String[]{String.valueOf(emergencyContactResult.getProject_id()), String.valueOf(emergencyContactResult.getUser_id())},
                    null, null, null);
            // Only the first row is looked at; duplicates also give true.
            if (cursor != null && cursor.moveToFirst()) {
                isExist = true;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
        } finally {
            AppUtil.closeCursor(cursor);
        }
        return isExist;
    }

    /**
     * This method is used to remove one project's emergency contacts from db.
     *
     * @return always false
     */
    public static boolean deleteAllEmergencyContact(int project_id) throws SmartSaftyAlertException {

        // Clears emergency_contacts for one project. Always returns false, and failures are
        // ignored.
        boolean result = false;
        TelraTorAlertDatabase alertDatabase = null;
        try {
            alertDatabase = TelraTorAlertDatabase.getInstance();
            final SQLiteDatabase database = alertDatabase.openDatabase();
            // The int is bound as text, for example 6 as "6", matching the way
            // InsertEmergencyContactData stored the model's project id.
            database.delete("emergency_contacts", "project_id = ?", new String[]{String.valueOf(project_id)});
        } catch (Exception exception) {
            // failures are ignored
        } finally {
            alertDatabase.closeDatabase();
        }
        return result;

    }

}
