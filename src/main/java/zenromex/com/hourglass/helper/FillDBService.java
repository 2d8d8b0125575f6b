/*
 * Parses a JSON training plan on a background thread and writes it into SQLite tables. The tables
 * are the plan, its workout days, each day's workout, that workout's circuits and exercises, and
 * the steps, body types and equipment they reference. doInBackground unpacks its argument array
 * into fields, then fillDatabase runs saveData, which walks the JSON tree from the top down and
 * calls one fill method per level. fillTableUserPlan opens the writable database into the shared
 * database field, so it must run before any other fill method that uses that field. Circuits,
 * exercises, body types and equipment are looked up by ID and inserted only when absent, while
 * plan, workout-day and workout rows are inserted without a lookup. The column builders share the
 * dataValues field, and step values pass through the three COL_STEPS fields.
 */
package zenromex.com.hourglass.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.DatabaseHelper;
import zenromex.com.hourglass.pojo.BodyTypeBean;

/**
 * The single task parameter is an Object[] holding, in order, a Context, a FillDBInteractor and
 * the JSON text; the task produces no progress or result values.
 */
public class FillDBService extends AsyncTask<Object[], Void, Void> {

    private DatabaseHelper helper;
    /**
     * Raw JSON text taken from the argument array. When it is null, fillDatabase does nothing and
     * the interactor is never notified.
     */
    private String data;
    /**
     * Assigned by fillTableUserPlan and reused by every later query and insert in the same run.
     * fillDatabase closes it at the end, and stays null when no plan object was reached.
     */
    private SQLiteDatabase database;
    /**
     * Callback told once that filling finished, from fillDatabase on the worker thread.
     */
    private FillDBInteractor interactor;
    private String TAG=FillDBService.class.getSimpleName();

    /**
     * Scratch values for the step currently being written. prepareTableStepsColumns sets them, and
     * fillTableSteps reads them immediately afterward, so they are only meaningful between those
     * two calls.
     */
    private String COL_STEPS_NUMBER, COL_STEPS_DESCRIPTION, COL_STEPS_IMAGE;
    /**
     * Each prepare method replaces this with a fresh ContentValues and returns the field itself. A
     * caller must therefore insert the returned values before the next prepare call or
     * fillTableBodyTypes reassigns it.
     */
    ContentValues dataValues = new ContentValues();

    /**
     * Used to build the DatabaseHelper and to reach the shared preferences when body types update
     * the body-part preference.
     */
    private Context mContext  =null;

    /**
     * The context given here backs the DatabaseHelper; the context inside the argument array is
     * used separately for the DatabaseAccessTables lookup.
     */
    public FillDBService(Context context) {
        this.mContext = context;
    }

    /**
     * Expects voids[0] to be [Context, FillDBInteractor, String]. Any other element types fail
     * with ClassCastException before any data is written. Always returns null.
     */
    @Override
    protected Void doInBackground(Object[]... voids) {
        Log.i("www","yaaaaaaaaaaaaaa");

        // Built from the constructor context, not from the context in the argument array.
        helper = new DatabaseHelper(mContext);
        Object[] mainObjects = voids[0];
        interactor = (FillDBInteractor) mainObjects[1];
        setContext((Context) mainObjects[0]);
        data = (String) mainObjects[2];

        // All parsing and writing happens here on the AsyncTask worker thread.
        fillDatabase( (Context) mainObjects[0]);
        return null;
    }

    /**
     * Saves the JSON once. It saves again when DatabaseAccessTables reports that the workout with
     * the fixed ID is not stored. On a second pass, plan and workout-day rows are inserted again
     * with no lookup, while circuits, exercises, body types and equipment already present are
     * skipped by their ID checks.
     */
    public void fillDatabase(Context context) {
        Log.v("TWL", "fillDatabase..");

        if (data != null) {
            saveData();
            // Opens a separate access object through the array context and asks whether this
            // particular workout ID is already stored.
            if (!DatabaseAccessTables.getInstance(context).openDB().isWorkoutsAlreadyAvailable("58b5ced403e7e079550d2b22")) {
                Log.v("TWL", "fillDatabase 2nd time..");
                saveData();
            }
            // saveData catches its own JSON and constraint errors, so this flag is set and the
            // callback fires even when parsing stopped partway.
            SharedPreferenceHandler.getInstance().setDBToDeviceStatus(true);
            Log.v("TWL", "fillDatabase finish..");
            interactor.onDataFilled();
            // database is still null when the JSON had no plan object, so the close is guarded.
            if (database != null)
                database.close();
        }
    }

    /**
     * Walks plan, then workoutdays, then each day's workout, then its circuits under "children",
     * then each circuit's exercises under "children". Each fill method commits its own
     * transaction, so when a JSONException or SQLiteConstraintException ends the walk, earlier
     * rows stay written. For example, a plan with 2 days, each holding a workout of 3 circuits
     * with 4 exercises, gives 1 userPlan row, 2 userWorkoutDay rows, 2 userWorkout rows, and at
     * most 6 circuit and 24 exercise rows, fewer when IDs repeat.
     */
    public void saveData() {
        try {
            // Main Object of app
            JSONObject planObject = new JSONObject(data);
            if (planObject.has("plan")) {
                fillTableUserPlan(planObject.getJSONObject("plan"));
            }
            // Reads "plan" again without a has check. If it is absent, getJSONObject throws
            // JSONException, which the catch below logs, and nothing more is written.
            if (planObject.getJSONObject("plan").has("workoutdays")) {
                // All workout-day rows are written in one batch before any of their workouts.
                fillTableUserWorkoutDays(planObject.getJSONObject("plan").getJSONArray("workoutdays"));
                    JSONArray arrayWorkoutworkoutDays = planObject.getJSONObject("plan").getJSONArray("workoutdays");
                    for (int i = 0; i < arrayWorkoutworkoutDays.length(); i++) {
                        if (arrayWorkoutworkoutDays.getJSONObject(i).has("workout")) {
                            // Writes the workout row first, then its body types and equipment.
                            fillTableUserWorkout( arrayWorkoutworkoutDays.getJSONObject(i).getJSONObject("workout"));
                            if (arrayWorkoutworkoutDays.getJSONObject(i).getJSONObject("workout").has("children")) {
                                JSONArray arrayCircuit = arrayWorkoutworkoutDays.getJSONObject(i).getJSONObject("workout").getJSONArray("children");
                                for (int j = 0; j < arrayCircuit.length(); j++) {
                                    // Only circuits listed directly under the workout come through
                                    // here; alternate circuits are handled recursively inside
                                    // fillTableUserCircuit.
                                    fillTableUserCircuit(arrayCircuit.getJSONObject(j));
                                    if (arrayCircuit.getJSONObject(j).has("children")) {
                                        JSONArray arrayExercises = arrayCircuit.getJSONObject(j).getJSONArray("children");
                                        for (int k = 0; k < arrayExercises.length(); k++) {
                                            // isAlter is false for these primary exercises, so
                                            // their new body types also update the body-part
                                            // preference.
                                            fillTableExercises(arrayExercises.getJSONObject(k), false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    System.out.println("aaa");

            }

        } catch (SQLiteConstraintException e) {
            Log.e("DATABASE ERROR", "***********************\n SOMETHING WENT WRONG\n***********************");
            Log.e("TWL DATABASE  ERROR", e.getMessage());
            e.printStackTrace();
        } catch (JSONException e) {
            Log.e("DATABASE ERROR", "***********************\n SOMETHING WENT WRONG\n***********************");
            Log.e("TWL DATABASE ERROR", e.getMessage());
        }
    }

    private void closeDB() {
        database.close();
    }

    /**
     * Opens the writable database into the shared field and inserts one row inside a transaction.
     * SQLiteDatabase.insert reports a conflict by returning -1 rather than throwing. If building
     * the columns throws, endTransaction runs without success and nothing is kept.
     */
    private void fillTableUserPlan(JSONObject jObj) throws SQLiteConstraintException, JSONException {
        database = helper.getWritableDatabase();
        database.beginTransaction();

        // Preparing columns according values from Json obj.
        try {
            ContentValues value = prepareTableUserPlanColumns(jObj);
            database.insert("userPlan", null, value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Only keys present in the JSON are put, so an absent key leaves that column to the table
     * default. Text values have apostrophes doubled before binding; a label O'Neil is stored as
     * O''Neil.
     */
    private ContentValues prepareTableUserPlanColumns(JSONObject jObj) throws JSONException {

        ContentValues value = new ContentValues();

        if (jObj.has("_id")) {
            value.put("ID", jObj.getString("_id"));
        }
        if (jObj.has("description")) {
            value.put("Description", jObj.getString("description").replaceAll("'", "''"));
        }
        if (jObj.has("label")) {
            value.put("Label", jObj.getString("label").replaceAll("'", "''"));
        }
        if (jObj.has("image")) {
            value.put("Image", jObj.getString("image").replaceAll("'", "''"));
        }
        if (jObj.has("trainer_id")) {
            value.put("TrainerID", jObj.getString("trainer_id").replaceAll("'", "''"));
        }
        if (jObj.has("weeks")) {
            value.put("Weeks", jObj.getString("weeks").replaceAll("'", "''"));
        }
        if (jObj.has("workoutdays")) {
            // Comma-joined IDs of the plan's workout days, e.g. "d1,d2" for two days.
            String IDString = createIDString(jObj.getJSONArray("workoutdays"));
            value.put("WorkoutDaysIDArray", IDString.replaceAll("'", "''"));
        }
        if (jObj.has("modified")) {
            String date = jObj.getString("modified").replaceAll("'", "''");
            value.put("ModifiedDate", date);
        }

        return value;
    }

    /**
     * Uses the database already opened by fillTableUserPlan. All six keys and workout._id are
     * required: getString throws JSONException on any missing one, and the whole batch rolls back
     * because setTransactionSuccessful is never reached.
     */
    private void fillTableUserWorkoutDays(JSONArray jArray) throws SQLiteConstraintException, JSONException {
        Log.e(TAG, "fillTableUserWorkoutDays: "+jArray.length() );
        database.beginTransaction();

        // Preparing columns according values from Json obj.
        try {
            // One ContentValues is reused for every day. This is safe because each iteration
            // overwrites all nine keys before inserting.
            ContentValues value = new ContentValues();

            for (int i = 0; i < jArray.length(); i++) {
                value.put("ID", jArray.getJSONObject(i).getString("_id"));
                String label_value = jArray.getJSONObject(i).getString("label").replaceAll("'", "''");
                value.put("Label", label_value);
                String desc_value = jArray.getJSONObject(i).getString("description").replaceAll("'", "''");
                value.put("Description", desc_value);
                String week_value = jArray.getJSONObject(i).getString("week").replaceAll("'", "''");
                value.put("Week", week_value);
                String weekDay_value = jArray.getJSONObject(i).getString("weekday").replaceAll("'", "''");
                value.put("WeekDay", weekDay_value);
                String planID_value = jArray.getJSONObject(i).getString("plan_id").replaceAll("'", "''");
                value.put("PlanID", planID_value);
                // Holds the single ID of the day's workout, not a comma-joined list.
                String IDString = jArray.getJSONObject(i).getJSONObject("workout").getString("_id");
                value.put("WorkoutIDArray", IDString);

                // Every newly stored day starts as not favourite.
                value.put("IsFavourite", "0");

                database.insert("userWorkoutDay", null, value);
            }
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inserts the workout with Status 0 in its own committed transaction. Afterward it stores any
     * non-empty body_types and main_equipments lists. Body types are passed with isAlter false, so
     * they can update the body-part preference.
     */
    private void fillTableUserWorkout(JSONObject jObj) throws SQLiteConstraintException, JSONException {
        database.beginTransaction();

        // Preparing columns according values from Json obj.
        try {
            ContentValues value = prepareTableUserWorkoutColumns(jObj);
            // Added after the builder returns, so it goes into the shared dataValues before the
            // insert.
            value.put("Status", 0);
            database.insert("userWorkout", null, value);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        //new Preference - appBodyPart
        if (jObj.has("body_types") && jObj.getJSONArray("body_types").length() > 0)
            fillTableBodyTypes(jObj.getJSONArray("body_types"),false);
        // Equipment rows, like body types above, are skipped for an empty array and inserted only
        // when their ID is not already stored.
        if (jObj.has("main_equipments") && jObj.getJSONArray("main_equipments").length() > 0)
            fillTableEquipment(jObj.getJSONArray("main_equipments"));
    }

    /**
     * Unlike the plan builder, every column receives a value, with "" when the key is absent, so
     * no column falls back to a table default.
     */
    private ContentValues prepareTableUserWorkoutColumns(JSONObject jObj) throws JSONException {

        // Preparing columns according values from Json obj.
        dataValues =  new ContentValues();

        if (jObj.has("_id"))
            dataValues.put("ID", jObj.getString("_id"));
        else
            dataValues.put("ID", "");

        // Comma-joined body-type IDs, e.g. "b1,b2"; an empty array gives "".
        if (jObj.has("body_types")) {
            String IDString = createIDString(jObj.getJSONArray("body_types"));
            dataValues.put("BodyTypeIDArray", IDString);
        } else
            dataValues.put("BodyTypeIDArray", "");

        // The workout's circuit IDs, taken from its children.
        if (jObj.has("children")) {
            String IDString = createIDString(jObj.getJSONArray("children"));
            dataValues.put("CircuitIDArray", IDString);
        } else
            dataValues.put("CircuitIDArray", "");

        if (jObj.has("label")) {
            String value = jObj.getString("label").replaceAll("'", "''");
            dataValues.put("Label", value);
        } else
            dataValues.put("Label", "");

        if (jObj.has("main_equipments")) {
            String IDString = createIDString(jObj.getJSONArray("main_equipments"));
            dataValues.put("EquipmentIDArray", IDString);
        } else
            dataValues.put("EquipmentIDArray", "");

        // Stored as the text "true" or "false", not as a number.
        if (jObj.has("has_steps")) {
            String boolValue = Boolean.toString(jObj.getBoolean("has_steps"));
            dataValues.put("HasSteps", boolValue);
        } else
            dataValues.put("HasSteps", "");

        if (jObj.has("image")) {
            String value = jObj.getString("image").replaceAll("'", "''");
            dataValues.put("Image", value);
        } else
            dataValues.put("Image", "");

        if (jObj.has("time")) {
            String value = jObj.getString("time");
            dataValues.put("Time", value);
        } else
            dataValues.put("Time", "");

        if (jObj.has("trainer_id")) {
            String value = jObj.getString("trainer_id");
            dataValues.put("TrainerID", value);
        } else
            dataValues.put("TrainerID", "");

        if (jObj.has("type")) {
            String value = jObj.getString("type").replaceAll("'", "''");
            dataValues.put("Type", value);
        } else
            dataValues.put("Type", "");

        // The JSON key is "video" but the column is "Videos".
        if (jObj.has("video")) {
             String value = jObj.getString("video");
             dataValues.put("Videos", value);
         } else
             dataValues.put("Videos", "");

        // IDs of alternate workouts, comma-joined like the other ID lists.
        if (jObj.has("alternates")) {
            String IDString = createIDString(jObj.getJSONArray("alternates"));
            dataValues.put("AlternateWorkoutArray", IDString);
        } else
            dataValues.put("AlternateWorkoutArray", "");


        return dataValues;
    }

    /**
     * Looks the circuit up by ID and does nothing further when it is already stored, including its
     * alternates. Otherwise it inserts the circuit, its body types and its equipment, then
     * recurses into each alternate circuit. The exercises of those alternates are stored with
     * isAlter true. The exercises of a primary circuit are stored by saveData, not here.
     */
    private void fillTableUserCircuit(JSONObject jObj) throws SQLiteConstraintException, JSONException {
        Cursor cursor = null;
        database.beginTransaction();
        try {
            String query = "SELECT * FROM Circuits where ID=?";
            // getString throws JSONException when the circuit has no _id, before anything is
            // inserted.
            cursor = database.rawQuery(query, new String[]{jObj.getString("_id")});

            // Zero matching rows means the circuit is new; only then are the circuit and its
            // related rows written.
            if (cursor.getCount() <= 0) {
                database.beginTransaction();

                // Preparing columns according values from Json obj.
                try {
                    ContentValues value = prepareTableUserCircuitColumns(jObj);
                    database.insert("Circuits", null, value);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                if (jObj.has("body_types") && jObj.getJSONArray("body_types").length() > 0)
                    fillTableBodyTypes(jObj.getJSONArray("body_types"),false);
                if (jObj.has("main_equipments") && jObj.getJSONArray("main_equipments").length() > 0)
                    fillTableEquipment(jObj.getJSONArray("main_equipments"));
                // Each alternate goes through this same method, so an alternate whose ID is
                // already stored is skipped along with its own alternates and children.
                if (jObj.has("alternates")) {
                    for (int i = 0; i < jObj.getJSONArray("alternates").length(); i++) {
                        fillTableUserCircuit(jObj.getJSONArray("alternates").getJSONObject(i));
                        if (jObj.getJSONArray("alternates").getJSONObject(i).has("children")) {
                            JSONArray alternateArrayChildren = jObj.getJSONArray("alternates").getJSONObject(i).getJSONArray("children");
                            for (int j = 0; j < alternateArrayChildren.length(); j++) {
                                // isAlter true keeps the body types of alternate exercises out of
                                // the body-part preference.
                                fillTableExercises(alternateArrayChildren.getJSONObject(j),true);
                            }
                        }
                    }
                }
            }
        } finally {
            if (cursor != null)
                database.setTransactionSuccessful();
            database.endTransaction();
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Every column gets a value, "" when absent. Child exercise IDs go to ExercisesIDArray, and
     * alternate circuit IDs go to AlternateCircuitArray.
     */
    private ContentValues prepareTableUserCircuitColumns(JSONObject jObj) throws JSONException {
        // Preparing columns according values from Json obj.
        dataValues = new ContentValues();

        if (jObj.has("_id"))
            dataValues.put("ID", jObj.getString("_id"));
        else
            dataValues.put("ID", "");

        if (jObj.has("alternates")) {
            String IDString = createIDString(jObj.getJSONArray("alternates"));
            dataValues.put("AlternateCircuitArray", IDString);
        } else
            dataValues.put("AlternateCircuitArray", "");

        if (jObj.has("description"))
            dataValues.put("Description", jObj.getString("description").replaceAll("'", "''"));
        else
            dataValues.put("Description", "");

        if (jObj.has("label"))
            dataValues.put("Label", jObj.getString("label").replaceAll("'", "''"));
        else
            dataValues.put("Label", "");

        // Copied as text; a JSON number like 30 becomes "30" through getString.
        if (jObj.has("gap_between_sets"))
            dataValues.put("GapBetweenSets", jObj.getString("gap_between_sets"));
        else
            dataValues.put("GapBetweenSets", "");

        if (jObj.has("has_steps"))
            dataValues.put("HasSteps", Boolean.toString(jObj.getBoolean("has_steps")));
        else
            dataValues.put("HasSteps", "");

        if (jObj.has("image"))
            dataValues.put("Image", jObj.getString("image").replaceAll("'", "''"));
        else
            dataValues.put("Image", "");

        if (jObj.has("sets"))
            dataValues.put("Sets", jObj.getString("sets"));
        else
            dataValues.put("Sets", "");

        if (jObj.has("time"))
            dataValues.put("Time", jObj.getString("time"));
        else
            dataValues.put("Time", "");

        if (jObj.has("trainer_id"))
            dataValues.put("TrainerID", jObj.getString("trainer_id"));
        else
            dataValues.put("TrainerID", "");

        if (jObj.has("type"))
            dataValues.put("Type", jObj.getString("type").replaceAll("'", "''"));
        else
            dataValues.put("Type", "");

        if (jObj.has("body_types")) {
            String IDString = createIDString(jObj.getJSONArray("body_types"));
            dataValues.put("BodyTypeIDArray", IDString);
        } else
            dataValues.put("BodyTypeIDArray", "");

        // Comma-joined IDs of the circuit's exercises, e.g. "e1,e2,e3".
        if (jObj.has("children")) {
            String IDString = createIDString(jObj.getJSONArray("children"));
            dataValues.put("ExercisesIDArray", IDString);
        } else
            dataValues.put("ExercisesIDArray", "");

        if (jObj.has("main_equipments")) {
            String IDString = createIDString(jObj.getJSONArray("main_equipments"));
            dataValues.put("EquipmentIDArray", IDString);
        } else
            dataValues.put("EquipmentIDArray", "");
        return dataValues;
    }

    /**
     * Inserts the exercise only when no row with its ID exists, then its body types and equipment.
     * It then recurses into each alternate exercise with isAlter true. isAlter is passed on to
     * fillTableBodyTypes so that only primary exercises touch the body-part preference. Unlike the
     * circuit method, there is no outer transaction around the lookup.
     */
    private void fillTableExercises(final JSONObject jObj, boolean isAlter) throws SQLiteConstraintException, JSONException {
        Log.i("www","uuuuuuuuuuuu");

          Cursor cursor = null ;
        try {

            String query = "SELECT * FROM Exercises where ID=?";
            cursor = database.rawQuery(query, new String[]{jObj.getString("_id")});

            // getString("_id") above throws before this point when the exercise has no ID.
            boolean isExerciseMissing = cursor.getCount() <= 0 ;
            if (isExerciseMissing) {
                database.beginTransaction();
                // Preparing columns according values from Json obj.
                try {
                    // Building the columns may also write Steps rows inside this transaction. If
                    // the builder throws after some steps were written, endTransaction without
                    // success rolls them back.
                    ContentValues value = prepareTableExercisesColumns(jObj);
                    database.insert("Exercises", null, value);
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                if (jObj.has("body_types") && jObj.getJSONArray("body_types").length() > 0)
                    fillTableBodyTypes(jObj.getJSONArray("body_types"),isAlter);
                if (jObj.has("main_equipments") && jObj.getJSONArray("main_equipments").length() > 0)
                    fillTableEquipment(jObj.getJSONArray("main_equipments"));
                if (jObj.has("alternates")) {
                    for (int i = 0; i < jObj.getJSONArray("alternates").length(); i++) {
                        // An alternate already stored is skipped whole, along with its own
                        // alternates.
                        fillTableExercises(jObj.getJSONArray("alternates").getJSONObject(i),true);
                    }
                }
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Every column gets a value, "" when absent. Note the column names GapBetweenSet and
     * GapBetweenRep, which differ from the circuit's GapBetweenSets.
     */
    private ContentValues prepareTableExercisesColumns(JSONObject jObj) throws JSONException {
        // Preparing columns according values from Json obj.
        dataValues = new ContentValues();

        if (jObj.has("_id"))
            dataValues.put("ID", jObj.getString("_id"));
        else
            dataValues.put("ID", "");

        if (jObj.has("alternates")) {
            String IDString = createIDString(jObj.getJSONArray("alternates"));
            dataValues.put("AlternateExerciseIDArray", IDString);
        } else
            dataValues.put("AlternateExerciseIDArray", "");

        if (jObj.has("label"))
            dataValues.put("Label", jObj.getString("label").replaceAll("'", "''"));
        else
            dataValues.put("Label", "");

        if (jObj.has("gap_between_sets"))
            dataValues.put("GapBetweenSet", jObj.getString("gap_between_sets"));
        else
            dataValues.put("GapBetweenSet", "");

        if (jObj.has("has_steps"))
            dataValues.put("HasSteps", Boolean.toString(jObj.getBoolean("has_steps")));
        else
            dataValues.put("HasSteps", "");

        if (jObj.has("gap_between_repetition"))
            dataValues.put("GapBetweenRep", jObj.getString("gap_between_repetition"));
        else
            dataValues.put("GapBetweenRep", "");

        if (jObj.has("image"))
            dataValues.put("Image", jObj.getString("image").replaceAll("'", "''"));
        else
            dataValues.put("Image", "");

        if (jObj.has("sets"))
            dataValues.put("Sets", jObj.getString("sets"));
        else
            dataValues.put("Sets", "");

        if (jObj.has("repeat"))
            dataValues.put("Repeat", jObj.getString("repeat"));
        else
            dataValues.put("Repeat", "");

        if (jObj.has("time"))
            dataValues.put("Time", jObj.getString("time"));
        else
            dataValues.put("Time", "");

        if (jObj.has("tip"))
            dataValues.put("Tip", jObj.getString("tip").replaceAll("'", "''"));
        else
            dataValues.put("Tip", "");

        if (jObj.has("video"))
            dataValues.put("Video", jObj.getString("video").replaceAll("'", "''"));
        else
            dataValues.put("Video", "");

        if (jObj.has("strength_type"))
            dataValues.put("StrengthType", jObj.getString("strength_type").replaceAll("'", "''"));
        else
            dataValues.put("StrengthType", "");

        // An exercise lacking has_steps is treated as having no steps. Steps are written from
        // inside the exercise's insert transaction, before the Exercises row itself.
        if (jObj.optBoolean("has_steps")) {
            // When has_steps is true, "steps" must be present or getJSONArray throws. The
            // exercise's own _id becomes each step's ParentID.
            JSONArray stepsArray = jObj.getJSONArray("steps");
            fillTableSteps(stepsArray, jObj.getString("_id"));
        }
        if (jObj.has("video_thumbnail"))
            dataValues.put(" VideoThumbnail", jObj.getString("video_thumbnail"));
        else
            dataValues.put(" VideoThumbnail", "");

        // Copied as text, so a JSON boolean becomes "true" or "false".
        if (jObj.has("per_side"))
            dataValues.put("PerSide", jObj.getString("per_side"));
        else
            dataValues.put("PerSide", "");

        if (jObj.has("trainer_id"))
            dataValues.put("TrainerID", jObj.getString("trainer_id"));
        else
            dataValues.put("TrainerID", "");

        if (jObj.has("type"))
            dataValues.put("Type", jObj.getString("type").replaceAll("'", "''"));
        else
            dataValues.put("Type", "");

        // Comma-joined body-type IDs; the body-type rows themselves are written by
        // fillTableEquipment's sibling fillTableBodyTypes after the insert.
        if (jObj.has("body_types")) {
            String IDString = createIDString(jObj.getJSONArray("body_types"));
            dataValues.put("BodyTypeIDArray", IDString);
        } else
            dataValues.put("BodyTypeIDArray", "");

        if (jObj.has("main_equipments")) {
            String IDString = createIDString(jObj.getJSONArray("main_equipments"));
            dataValues.put("EquipmentIDArray", IDString);
        } else
            dataValues.put("EquipmentIDArray", "");

        return dataValues;
    }

    /**
     * For each element, looks up the body type by ID and inserts it when absent, closing the
     * cursor in every iteration's finally. Already stored types cause no insert and no preference
     * update. A missing _id makes getString throw before the lookup, ending the loop.
     */
    private void fillTableBodyTypes(JSONArray jArray,boolean isAlter) throws SQLiteConstraintException, JSONException {

        for (int i = 0; i < jArray.length(); i++) {
            Cursor cursor = null;
            try {
                String query = "SELECT * FROM BodyTypes where ID=?";
                cursor = database.rawQuery(query, new String[]{jArray.getJSONObject(i).getString("_id")});
                if (cursor.getCount() <= 0) {
                    database.beginTransaction();
                    // Preparing columns according values from Json obj.
                    try {

                        // Reassigns the shared dataValues, which is safe here because any earlier
                        // builder result has already been inserted.
                        dataValues = new ContentValues();
                        if (jArray.getJSONObject(i).has("_id"))
                            dataValues.put("ID", jArray.getJSONObject(i).getString("_id"));
                        else
                            dataValues.put("ID", "");

                        if (jArray.getJSONObject(i).has("label"))
                            dataValues.put("Label", jArray.getJSONObject(i).getString("label").replaceAll("'", "''"));
                        else
                            dataValues.put("Label", "");

                        if (jArray.getJSONObject(i).has("image"))
                            dataValues.put("Image", jArray.getJSONObject(i).getString("image").replaceAll("'", "''"));
                        else
                            dataValues.put("Image", "");

                        if (jArray.getJSONObject(i).has("trainer_id"))
                            dataValues.put("TrainerID", jArray.getJSONObject(i).getString("trainer_id"));
                        else
                            dataValues.put("TrainerID", "");

                        database.insert("BodyTypes", null, dataValues);

                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }

                    // Only body types of non-alternate items update the app's body part preference
                    if(!isAlter){
                        // The bean carries the raw label, without the apostrophe doubling used for
                        // the table row.
                        BodyTypeBean bean = new BodyTypeBean();
                        if (jArray.getJSONObject(i).has("_id"))
                            bean.setId(jArray.getJSONObject(i).getString("_id"));
                        else
                            bean.setId("");
                        if (jArray.getJSONObject(i).has("label"))
                            bean.setLabel(jArray.getJSONObject(i).getString("label"));
                        else
                            bean.setLabel("");
                        // Runs after the insert committed, once per newly stored primary body
                        // type; the bean is passed through AppConstant.bodyTypeManager and the
                        // result is stored as the app body part.
                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mContext).setAppBodyPart(AppConstant.bodyTypeManager(bean,mContext));
                    }
                }
            } finally {

                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Same lookup-then-insert pattern as body types, but without any preference update. Each
     * element must be a JSON object with an _id, or getString throws.
     */
    private void fillTableEquipment(JSONArray jArray) throws SQLiteConstraintException, JSONException {

        for (int i = 0; i < jArray.length(); i++) {
            Cursor cursor = null;
            try {
                String query = "SELECT * FROM Equipment where ID=?";
                cursor = database.rawQuery(query, new String[]{jArray.getJSONObject(i).getString("_id")});
                if (cursor.getCount() <= 0) {
                    database.beginTransaction();
                    // Preparing columns according values from Json obj.
                    try {
                        ContentValues value = prepareTableEquipmentColumns(jArray.getJSONObject(i));
                        database.insert("Equipment", null, value);
                        database.setTransactionSuccessful();
                    } finally {
                        database.endTransaction();
                    }
                }
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }
    }

    /**
     * Every column gets a value, "" when absent; text fields other than trainer_id have
     * apostrophes doubled.
     */
    private ContentValues prepareTableEquipmentColumns(JSONObject jObj) throws JSONException {
        // Preparing columns according values from Json obj.
        dataValues = new ContentValues();

        if (jObj.has("_id"))
            dataValues.put("ID", jObj.getString("_id"));
        else
            dataValues.put("ID", "");

        if (jObj.has("label"))
            dataValues.put("Label", jObj.getString("label").replaceAll("'", "''"));
        else
            dataValues.put("Label", "");

        if (jObj.has("image"))
            dataValues.put("Image", jObj.getString("image").replaceAll("'", "''"));
        else
            dataValues.put("Image", "");

        if (jObj.has("trainer_id"))
            dataValues.put("TrainerID", jObj.getString("trainer_id"));
        else
            dataValues.put("TrainerID", "");

        if (jObj.has("description"))
            dataValues.put("Description", jObj.getString("description").replaceAll("'", "''"));
        else
            dataValues.put("Description", "");

        if (jObj.has("type"))
            dataValues.put("Type", jObj.getString("type").replaceAll("'", "''"));
        else
            dataValues.put("Type", "");

        return dataValues;
    }

    /**
     * Writes one Steps row per element with bound arguments, with no lookup and no transaction of
     * its own, so it runs inside the caller's exercise transaction. For exercise "e1" with steps
     * numbered 1 and 2, it writes rows (e1, "1", …) and (e1, "2", …).
     */
    private void fillTableSteps(JSONArray jArray, String exerciseID) throws SQLiteConstraintException, JSONException {

        for (int i = 0; i < jArray.length(); i++) {
            // Must come first, because the insert below reads the COL_STEPS fields this call sets.
            prepareTableStepsColumns(jArray.getJSONObject(i));
            String query = "INSERT INTO Steps(ParentID, StepNo, Description, Image)VALUES (?,?,?,?)";
            database.execSQL(query, new Object[]{exerciseID, COL_STEPS_NUMBER, COL_STEPS_DESCRIPTION, COL_STEPS_IMAGE});
        }
    }

    /**
     * Absent keys are set to "", so no value from the previous step carries into the next row.
     */
    private void prepareTableStepsColumns(JSONObject jObj) throws JSONException {
        // Preparing columns according values from Json obj.
        if (jObj.has("number"))
            COL_STEPS_NUMBER = jObj.getString("number");
        else
            COL_STEPS_NUMBER = "";

        if (jObj.has("description"))
            COL_STEPS_DESCRIPTION = jObj.getString("description");
        else
            COL_STEPS_DESCRIPTION = "";

        if (jObj.has("image"))
            COL_STEPS_IMAGE = jObj.getString("image");
        else
            COL_STEPS_IMAGE = "";
    }

    /**
     * Joins the _id of every element with commas and adds no trailing comma; an empty array gives
     * "". Elements must be JSON objects, or the cast throws ClassCastException, and each must have
     * _id, or get throws JSONException. For example, [a, b, c] builds "a,", then "a,b,", then
     * "a,b,c" at the last index.
     */
    private String createIDString(JSONArray jArray) throws JSONException {
        String value = "";
        for (int i = 0; i < jArray.length(); i++) {
            if (i != jArray.length() - 1) {
                JSONObject obj = (JSONObject) jArray.get(i);
                // obj.get returns the raw value, so numeric IDs are appended through their string
                // form.
                value = value + obj.get("_id") + ",";
            } else {
                JSONObject obj1 = (JSONObject) jArray.get(i);
                value = value + obj1.get("_id");
            }
        }
        return value;
    }

    public FillDBService setContext(Context context) {
        return this;
    }
}
