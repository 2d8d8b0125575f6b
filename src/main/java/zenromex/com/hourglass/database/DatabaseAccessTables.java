/*
 * Provides the app's only shown access layer to its local SQLite database, kept as a singleton
 * whose single handle, myDB, is shared by every call. Read methods run a SELECT and copy each
 * cursor row into a bean by matching column names in a switch, so unknown columns are ignored and
 * column order does not matter. Write methods run UPDATE, INSERT or DELETE through execSQL with
 * caller values bound to placeholders. Each method that touches a table first calls openDB when
 * myDB is closed. The user table is treated as one row: fillUser deletes all rows before
 * inserting, and the single-value getters read the first row.
 */
package zenromex.com.hourglass.database;

import android.content.Context;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;

import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.UserPlanBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.pojo.UserBean;

public class DatabaseAccessTables {
    /**
     * File name of the app database. The absolute path hard-coded in openDB ends with this same
     * name, so renaming the file means changing both places.
     */
    private static final String DATABASE_NAME = "my_application_db.db";
    /**
     * Created once in the constructor; its writable database is the first value held in myDB.
     */
    DatabaseHelper databaseHelper;
    /**
     * The one handle that every query and update in this class goes through. It starts as the
     * helper's writable database and is replaced by openDB with a handle opened straight from the
     * file path whenever a method finds it closed.
     */
    private SQLiteDatabase myDB = null;
    /**
     * Lazily created shared instance; only getInstance assigns it, and nothing here ever resets it
     * to null.
     */
    private static DatabaseAccessTables instance = null;
    /**
     * Static so that the private no-argument constructor can read it. getInstance writes the
     * caller's Context here before it may call the constructor.
     */
    private static Context context;

    /**
     * Private so that construction goes through getInstance, which sets the static context first;
     * built without that step, the helper would receive whatever context held, possibly null. The
     * database is opened here at once, so the first getInstance call pays the cost of opening it.
     */
    private DatabaseAccessTables() {
        databaseHelper = new DatabaseHelper(context);
        myDB = databaseHelper.getWritableDatabase();
    }

    /**
     * method to get instance for DatabaseAccessTables class
     */
    public static DatabaseAccessTables getInstance(Context context1) {
        // The stored Context is overwritten on every call, but the instance is built only once.
        // The helper therefore keeps the Context from the first call, and Contexts passed later do
        // not reach it.
        context = context1;
        if (instance == null) {
            instance = new DatabaseAccessTables();
        }
        return instance;
    }

    /**
     * Reopens the database from its file when a method finds myDB closed. It opens only when the
     * file exists; otherwise myDB keeps its previous handle unchanged. It returns this, so a call
     * can be chained.
     */
    public DatabaseAccessTables openDB() throws SQLiteCantOpenDatabaseException {
        try {
            if ((new File("/data/data/zenromex.com.hourglass/databases/my_application_db.db")).exists()){
                // Replaces myDB with a new read-write handle. The handle that was there before is
                // simply dropped and not referenced again.
                myDB = SQLiteDatabase.openDatabase("/data/data/zenromex.com.hourglass/databases/my_application_db.db", null, SQLiteDatabase.OPEN_READWRITE);
                // Turns off write-ahead logging on the new handle, so it uses the default rollback
                // journal.
                myDB.disableWriteAheadLogging();
            }
        } catch(SQLiteException sqle){
            // SQLiteCantOpenDatabaseException extends SQLiteException, so an open failure of
            // either kind ends here and is only printed. The caller then runs its statement on
            // whatever myDB holds.
            System.out.println("Database doesn't exist");
        }
        return this;
    }

    /**
     * Checks only that a handle was ever created and throws SQLiteException when myDB is null. It
     * does not close the handle, so later calls keep using the same connection.
     */
    public void closeDB() {
        if (myDB == null) {
            throw new SQLiteException("database instance is not created");
        }
    }

    /**
     * Loads every userPlan row into a UserPlanBean and returns them in the order the query yields
     * them, with no ORDER BY. An empty table gives an empty list. Only the seven listed column
     * names are copied. If a column is renamed in the schema, its setter is simply never called
     * and no error is raised.
     */
    public ArrayList<UserPlanBean> getPlanDetails(){
        if(!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        ArrayList<UserPlanBean> list = new ArrayList<>();
        try {
            cursor = myDB.rawQuery("SELECT * FROM userPlan",null);
            // moveToFirst returns false on an empty result, which skips the do-while loop
            // completely. Without this guard the loop body would call getString on a cursor with
            // no current row and throw.
            if(cursor.moveToFirst()){
                do {
                    UserPlanBean usersPlanBean = new UserPlanBean();
                        // Columns are matched by name rather than by index, so the column order of
                        // SELECT * can change without breaking the mapping.
                        for (int i=0; i<cursor.getColumnCount(); i++)
                        {
                            String columnName = cursor.getColumnName(i);

                            switch(columnName)
                            {
                                case "ID":
                                    // Every value is read with getString whatever its stored type;
                                    // a NULL column gives null.
                                    usersPlanBean.setPlanID(cursor.getString(i));
                                    break;
                                case "TrainerID":
                                    usersPlanBean.setPlanTrainerID(cursor.getString(i));
                                    break;
                                case "Weeks":
                                    usersPlanBean.setPlanWeeks(cursor.getString(i));
                                    break;
                                case "Description":
                                    usersPlanBean.setPlanDescription(cursor.getString(i));
                                    break;
                                case "Label":
                                    usersPlanBean.setPlanLabel(cursor.getString(i));
                                    break;
                                case "WorkoutDaysIDArray":
                                    usersPlanBean.setPlanDaysIDArray(cursor.getString(i));
                                    break;
                                case "Image":
                                    usersPlanBean.setPlanImage(cursor.getString(i));
                                    break;
                            }
                        }
                        // Added after all columns of the current row are read, so each bean holds
                        // exactly one row.
                        list.add(usersPlanBean);
                    } while (cursor.moveToNext());
                }
        }
        finally {
            // The finally block closes the cursor even when reading throws. With no catch, the
            // exception still reaches the caller.
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * An empty plan id falls back to the default plan, "-1" loads the days of every plan.
     */
    public ArrayList<WorkoutDaysBean> getAllWorkoutDays(String planID){
        // Set only for the "-1" case. It drops the PlanID filter, so the result can mix days from
        // every plan.
        boolean allPlans = false;

        // TextUtils.isEmpty is true for null as well as for "", so a null planID also takes the
        // default plan id.
        if(TextUtils.isEmpty(planID)) {
            planID = "58b5ced403e7e079550d2b22";
        } else if(planID.equalsIgnoreCase("-1")) {
            allPlans = true;
        }

        ArrayList<WorkoutDaysBean> list = new ArrayList<>();

        if(!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        try {
            if(allPlans) {
                // Same statement as getSearchedWorkout, so the "-1" case and that method return
                // the same rows.
                cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay", null);
            } else {
                // The plan id is bound as a parameter and compared as text against PlanID.
                cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay WHERE PlanID = ?", new String[]{planID});
            }

            // Same guard as in getPlanDetails: a plan with no days returns an empty list instead
            // of throwing.
            if(cursor.moveToFirst()){
                do {
                    WorkoutDaysBean workoutDaysBean = new WorkoutDaysBean();
                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                workoutDaysBean.setID(cursor.getString(i));
                                break;
                            case "Label":
                                workoutDaysBean.setLabel(cursor.getString(i));
                                break;
                            case "Description":
                                workoutDaysBean.setDescription(cursor.getString(i));
                                break;
                            case "Week":
                                workoutDaysBean.setWeek(cursor.getString(i));
                                break;
                            case "WeekDay":
                                workoutDaysBean.setWeekday(cursor.getString(i));
                                break;
                            case "WorkoutIDArray":
                                workoutDaysBean.setWorkoutIDArray(cursor.getString(i));
                                break;
                            case "PlanID":
                                workoutDaysBean.setPlanID(cursor.getString(i));
                                break;
                            case "IsFavourite":
                                workoutDaysBean.setIsFavourite(cursor.getString(i));
                                break;
                            case "FavouriteDate":
                                workoutDaysBean.setFavouriteDate(cursor.getString(i));
                                break;
                        }
                    }
                    // Each bean holds one userWorkoutDay row, including IsFavourite and
                    // FavouriteDate, the two columns the favourite-update methods and resetUser
                    // write.
                    list.add(workoutDaysBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns true when userWorkoutDay has at least one row for the plan. Any exception during the
     * query is printed and treated as false, so a database error looks the same to the caller as a
     * plan with no days.
     */
    public boolean isWorkoutsAlreadyAvailable(String planID) {
        if (!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        boolean isAlreadyAvailable = false;
        try {
            // String.valueOf turns a null planID into the text "null", which is then matched
            // literally instead of throwing.
            cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay WHERE PlanID = ?", new String[]{String.valueOf(planID)});
            // getCount runs the whole query to count rows even though only "more than zero"
            // matters here.
            if (cursor.getCount() > 0)
                isAlreadyAvailable = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return isAlreadyAvailable;
    }

    /**
     * Takes no search term and returns every userWorkoutDay row with the same mapping as
     * getAllWorkoutDays. Its result equals getAllWorkoutDays("-1").
     */
    public ArrayList<WorkoutDaysBean> getSearchedWorkout(){
        ArrayList<WorkoutDaysBean> list = new ArrayList<>();

        if(!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        try {
                cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay ",null);

            if(cursor.moveToFirst()){
                do {
                    WorkoutDaysBean workoutDaysBean = new WorkoutDaysBean();
                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                workoutDaysBean.setID(cursor.getString(i));
                                break;
                            case "Label":
                                workoutDaysBean.setLabel(cursor.getString(i));
                                break;
                            case "Description":
                                workoutDaysBean.setDescription(cursor.getString(i));
                                break;
                            case "Week":
                                workoutDaysBean.setWeek(cursor.getString(i));
                                break;
                            case "WeekDay":
                                workoutDaysBean.setWeekday(cursor.getString(i));
                                break;
                            case "WorkoutIDArray":
                                workoutDaysBean.setWorkoutIDArray(cursor.getString(i));
                                break;
                            case "PlanID":
                                workoutDaysBean.setPlanID(cursor.getString(i));
                                break;
                            case "IsFavourite":
                                workoutDaysBean.setIsFavourite(cursor.getString(i));
                                break;
                            case "FavouriteDate":
                                workoutDaysBean.setFavouriteDate(cursor.getString(i));
                                break;
                        }
                    }
                    list.add(workoutDaysBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Looks up workout days by ID, normally zero or one row, returned as a list. Unlike the other
     * day readers it catches and prints every exception, and its return sits in finally, so the
     * caller always receives the list built so far and never sees an error.
     */
    public ArrayList<WorkoutDaysBean> getWorkoutDays(String id){
        if (!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        ArrayList<WorkoutDaysBean> list = new ArrayList<>();

        try {
            // A null id becomes the text "null" through String.valueOf and matches no real id
            // unless one is stored with that text.
            cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay where ID = ?", new String[]{String.valueOf(id)});
            if(cursor.moveToFirst()){
                do {
                    WorkoutDaysBean workoutDaysBean = new WorkoutDaysBean();

                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                workoutDaysBean.setID(cursor.getString(i));
                                break;
                            case "Label":
                                workoutDaysBean.setLabel(cursor.getString(i));
                                break;
                            case "Description":
                                workoutDaysBean.setDescription(cursor.getString(i));
                                break;
                            case "Week":
                                workoutDaysBean.setWeek(cursor.getString(i));
                                break;
                            case "WeekDay":
                                workoutDaysBean.setWeekday(cursor.getString(i));
                                break;
                            case "WorkoutIDArray":
                                workoutDaysBean.setWorkoutIDArray(cursor.getString(i));
                                break;
                            case "PlanID":
                                workoutDaysBean.setPlanID(cursor.getString(i));
                                break;
                            case "IsFavourite":
                                workoutDaysBean.setIsFavourite(cursor.getString(i));
                                break;
                            case "FavouriteDate":
                                workoutDaysBean.setFavouriteDate(cursor.getString(i));
                                break;
                        }
                    }
                    list.add(workoutDaysBean);
                } while (cursor.moveToNext());
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
            // A return inside finally replaces any exception still in flight, including unchecked
            // ones, with a normal return. For example, if a getString call fails on the second
            // row, the list holding only the first row is returned.
            return list;
        }
    }

    /**
     * Finds the days of one plan that fall on a given week and weekday. All three values are bound
     * as text, so they must be written exactly as stored, for example "1" and not "01". A null
     * argument becomes the text "null".
     */
    public ArrayList<WorkoutDaysBean> getWorkoutDays2(String week, String weekday, String planID){
        if (!myDB.isOpen())
            openDB();
        Cursor cursor = null;
        ArrayList<WorkoutDaysBean> list = new ArrayList<>();

        try {
             // This same Week, WeekDay and PlanID key selects the rows that
             // updateWorkoutFavouriteStatusWithDateWeekAndWeekDay changes.
             cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay where Week = ? AND WeekDay = ? AND PlanID = ?",
                     new String[]{String.valueOf(week), String.valueOf(weekday), String.valueOf(planID)});
            // The result of moveToFirst is not checked. On an empty result the first getString in
            // the loop throws CursorIndexOutOfBoundsException, the catch prints it, and finally
            // returns the still-empty list.
            cursor.moveToFirst();
            do {
                WorkoutDaysBean workoutDaysBean = new WorkoutDaysBean();

                for (int i=0; i<cursor.getColumnCount(); i++)
                {
                    String columnName = cursor.getColumnName(i);

                    switch(columnName)
                    {
                        case "ID":
                            workoutDaysBean.setID(cursor.getString(i));
                            break;
                        case "Label":
                            workoutDaysBean.setLabel(cursor.getString(i));
                            break;
                        case "Description":
                            workoutDaysBean.setDescription(cursor.getString(i));
                            break;
                        case "Week":
                            workoutDaysBean.setWeek(cursor.getString(i));
                            break;
                        case "WeekDay":
                            workoutDaysBean.setWeekday(cursor.getString(i));
                            break;
                        case "WorkoutIDArray":
                            workoutDaysBean.setWorkoutIDArray(cursor.getString(i));
                            break;
                        case "PlanID":
                            workoutDaysBean.setPlanID(cursor.getString(i));
                            break;
                        case "IsFavourite":
                            workoutDaysBean.setIsFavourite(cursor.getString(i));
                            break;
                        case "FavouriteDate":
                            workoutDaysBean.setFavouriteDate(cursor.getString(i));
                            break;
                    }
                }
                list.add(workoutDaysBean);
            } while (cursor.moveToNext());
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
            // As in getWorkoutDays, this return in finally means the method always completes
            // normally with whatever rows were added.
            return list;
        }
    }

    /**
     * Reads every userWorkout row into a WorkoutBean, copying the twenty listed columns. The
     * CompletedDate column goes to setCompleteDate, the only case here whose setter name does not
     * match the column name.
     */
    public ArrayList<WorkoutBean> getAllWorkouts() {
        if (!myDB.isOpen())
            openDB();

        ArrayList<WorkoutBean> list = new ArrayList<>();

        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("SELECT * FROM userWorkout",null);

            if(cursor.moveToFirst()){
                do {
                    WorkoutBean workoutBean = new WorkoutBean();

                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                workoutBean.setID(cursor.getString(i));
                                break;
                            case "BodyTypeIDArray":
                                workoutBean.setBodyTypeIDArray(cursor.getString(i));
                                break;
                            case "CircuitIDArray":
                                workoutBean.setCircuitIDArray(cursor.getString(i));
                                break;
                            case "EquipmentIDArray":
                                workoutBean.setEquipmentIDArray(cursor.getString(i));
                                break;
                            case "GapBetweenRep":
                                workoutBean.setGapBetweenRep(cursor.getString(i));
                                break;
                            case "GapBetweenSet":
                                workoutBean.setGapBetweenSet(cursor.getString(i));
                                break;
                            case "HasSteps":
                                workoutBean.setHasSteps(cursor.getString(i));
                                break;
                            case "Image":
                                workoutBean.setImage(cursor.getString(i));
                                break;
                            case "Label":
                                workoutBean.setLabel(cursor.getString(i));
                                break;
                            case "Repeat":
                                workoutBean.setRepeat(cursor.getString(i));
                                break;
                            case "Sets":
                                workoutBean.setSets(cursor.getString(i));
                                break;
                            case "StrengthType":
                                workoutBean.setStrengthType(cursor.getString(i));
                                break;
                            case "Time":
                                workoutBean.setTime(cursor.getString(i));
                                break;
                            case "Tip":
                                workoutBean.setTip(cursor.getString(i));
                                break;
                            case "TrainerID":
                                workoutBean.setTrainerID(cursor.getString(i));
                                break;
                            case "Type":
                                workoutBean.setType(cursor.getString(i));
                                break;
                            case "Videos":
                                workoutBean.setVideos(cursor.getString(i));
                                break;
                            case "AlternateWorkoutArray":
                                workoutBean.setAlternateWorkoutArray(cursor.getString(i));
                                break;
                            // Status is the column written by updateWorkoutStatus, reset to '0' by
                            // resetUser and counted by getCompletedWorkoutCount and
                            // getSkippedWorkoutCount.
                            case "Status":
                                workoutBean.setStatus(cursor.getString(i));
                                break;
                            // CompletedDate holds whatever updateWorkoutCompletionDate stored:
                            // either Date.toString text or the raw value passed in. resetUser sets
                            // it to empty text.
                            case "CompletedDate":
                                workoutBean.setCompleteDate(cursor.getString(i));
                                break;
                        }
                    }
                    list.add(workoutBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Same column mapping as getAllWorkouts, limited to rows whose ID matches. An unknown id gives
     * an empty list, and a null id is bound as the text "null".
     */
    public ArrayList<WorkoutBean> getWorkout(String id) {
        if (!myDB.isOpen())
            openDB();
        ArrayList<WorkoutBean> list = new ArrayList<>();
        WorkoutBean workoutBean;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("SELECT * FROM userWorkout where ID = ?", new String[]{String.valueOf(id)});

            if(cursor.moveToFirst()){
                do {
                    workoutBean = new WorkoutBean();

                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        if(cursor.getCount()>0) {
                            switch (columnName) {
                                case "ID":
                                    workoutBean.setID(cursor.getString(i));
                                    break;
                                case "BodyTypeIDArray":
                                    workoutBean.setBodyTypeIDArray(cursor.getString(i));
                                    break;
                                case "CircuitIDArray":
                                    workoutBean.setCircuitIDArray(cursor.getString(i));
                                    break;
                                case "EquipmentIDArray":
                                    workoutBean.setEquipmentIDArray(cursor.getString(i));
                                    break;
                                case "GapBetweenRep":
                                    workoutBean.setGapBetweenRep(cursor.getString(i));
                                    break;
                                case "GapBetweenSet":
                                    workoutBean.setGapBetweenSet(cursor.getString(i));
                                    break;
                                case "HasSteps":
                                    workoutBean.setHasSteps(cursor.getString(i));
                                    break;
                                case "Image":
                                    workoutBean.setImage(cursor.getString(i));
                                    break;
                                case "Label":
                                    workoutBean.setLabel(cursor.getString(i));
                                    break;
                                case "Repeat":
                                    workoutBean.setRepeat(cursor.getString(i));
                                    break;
                                case "Sets":
                                    workoutBean.setSets(cursor.getString(i));
                                    break;
                                case "StrengthType":
                                    workoutBean.setStrengthType(cursor.getString(i));
                                    break;
                                case "Time":
                                    workoutBean.setTime(cursor.getString(i));
                                    break;
                                case "Tip":
                                    workoutBean.setTip(cursor.getString(i));
                                    break;
                                case "TrainerID":
                                    workoutBean.setTrainerID(cursor.getString(i));
                                    break;
                                case "Type":
                                    workoutBean.setType(cursor.getString(i));
                                    break;
                                case "Videos":
                                    workoutBean.setVideos(cursor.getString(i));
                                    break;
                                case "AlternateWorkoutArray":
                                    workoutBean.setAlternateWorkoutArray(cursor.getString(i));
                                    break;
                                case "Status":
                                    workoutBean.setStatus(cursor.getString(i));
                                    break;
                                case "CompletedDate":
                                    workoutBean.setCompleteDate(cursor.getString(i));
                                    break;
                            }
                        }

                    }
                    // One bean per matching row, so a duplicated ID in the table would give more
                    // than one entry.
                    list.add(workoutBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Produces the same list as the one-argument getWorkout for the same id, with the same query,
     * mapping and empty-result behaviour.
     */
    public ArrayList<WorkoutBean> getWorkout(String id, boolean test) {
        if (!myDB.isOpen())
            openDB();
        ArrayList<WorkoutBean> list = new ArrayList<>();
        WorkoutBean workoutBean;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("SELECT * FROM userWorkout where ID = ?", new String[]{String.valueOf(id)});

            if(cursor.moveToFirst()){
                do {
                    workoutBean = new WorkoutBean();

                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        if(cursor.getCount()>0) {
                            switch (columnName) {
                                case "ID":
                                    workoutBean.setID(cursor.getString(i));
                                    break;
                                case "BodyTypeIDArray":
                                    workoutBean.setBodyTypeIDArray(cursor.getString(i));
                                    break;
                                case "CircuitIDArray":
                                    workoutBean.setCircuitIDArray(cursor.getString(i));
                                    break;
                                case "EquipmentIDArray":
                                    workoutBean.setEquipmentIDArray(cursor.getString(i));
                                    break;
                                case "GapBetweenRep":
                                    workoutBean.setGapBetweenRep(cursor.getString(i));
                                    break;
                                case "GapBetweenSet":
                                    workoutBean.setGapBetweenSet(cursor.getString(i));
                                    break;
                                case "HasSteps":
                                    workoutBean.setHasSteps(cursor.getString(i));
                                    break;
                                case "Image":
                                    workoutBean.setImage(cursor.getString(i));
                                    break;
                                case "Label":
                                    workoutBean.setLabel(cursor.getString(i));
                                    break;
                                case "Repeat":
                                    workoutBean.setRepeat(cursor.getString(i));
                                    break;
                                case "Sets":
                                    workoutBean.setSets(cursor.getString(i));
                                    break;
                                case "StrengthType":
                                    workoutBean.setStrengthType(cursor.getString(i));
                                    break;
                                case "Time":
                                    workoutBean.setTime(cursor.getString(i));
                                    break;
                                case "Tip":
                                    workoutBean.setTip(cursor.getString(i));
                                    break;
                                case "TrainerID":
                                    workoutBean.setTrainerID(cursor.getString(i));
                                    break;
                                case "Type":
                                    workoutBean.setType(cursor.getString(i));
                                    break;
                                case "Videos":
                                    workoutBean.setVideos(cursor.getString(i));
                                    break;
                                case "AlternateWorkoutArray":
                                    workoutBean.setAlternateWorkoutArray(cursor.getString(i));
                                    break;
                                case "Status":
                                    workoutBean.setStatus(cursor.getString(i));
                                    break;
                                case "CompletedDate":
                                    workoutBean.setCompleteDate(cursor.getString(i));
                                    break;
                            }
                        }

                    }
                    list.add(workoutBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Fetches one Circuits row for each id and keeps the order of the input list; duplicate ids
     * give duplicate beans. Empty-string ids are skipped. An id with no row still adds a
     * CircuitBean with no setter called, so the result size always equals the number of non-empty
     * ids. A null element makes equals throw NullPointerException.
     */
    public ArrayList<CircuitBean> getCiruits(ArrayList<String> circuitIDsArray) {
        if (!myDB.isOpen())
            openDB();
        ArrayList<CircuitBean> listOfCircuit = new ArrayList<>();
        for(int i = 0; i < circuitIDsArray.size(); i++) {
            // Skipping "" lets callers pass the pieces of a split ID string, where empty pieces
            // can appear, without them being queried.
            if(!(circuitIDsArray.get(i).equals(""))) {
                Cursor cursor = null;
                try {
                    cursor = myDB.rawQuery("SELECT * FROM Circuits where ID = ?", new String[]{circuitIDsArray.get(i)});
                    // Only the first matching row is read. If the id matches nothing, this returns
                    // false and leaves no current row.
                    cursor.moveToFirst();
                    CircuitBean circuitBean = new CircuitBean();
                    for (int j = 0; j < cursor.getColumnCount(); j++) {
                        String columnName = cursor.getColumnName(j);
                        // Stops the getString calls when nothing matched. Without it, getString on
                        // the empty cursor would throw CursorIndexOutOfBoundsException, so the
                        // bean stays blank instead.
                        if (cursor.getCount() > 0) {
                            switch (columnName) {
                                case "ID":
                                    circuitBean.setID(cursor.getString(j));
                                    break;
                                case "AlternateCircuitArray":
                                    circuitBean.setAlternateCircuitArray(cursor.getString(j));
                                    break;
                                case "Description":
                                    circuitBean.setDescription(cursor.getString(j));
                                    break;
                                case "GapBetweenRep":
                                    circuitBean.setGapBetweenRep(cursor.getString(j));
                                    break;
                                // Circuits uses the plural column GapBetweenSets, while workouts
                                // and exercises use GapBetweenSet. A case label that differs from
                                // the schema name in any way is skipped without error.
                                case "GapBetweenSets":
                                    circuitBean.setGapBetweenSets(cursor.getString(j));
                                    break;
                                case "HasSteps":
                                    circuitBean.setHasSteps(cursor.getString(j));
                                    break;
                                case "Image":
                                    circuitBean.setImage(cursor.getString(j));
                                    break;
                                case "Label":
                                    circuitBean.setLabel(cursor.getString(j));
                                    break;
                                case "Repeat":
                                    circuitBean.setRepeat(cursor.getString(j));
                                    break;
                                case "Sets":
                                    circuitBean.setSets(cursor.getString(j));
                                    break;
                                case "StrengthType":
                                    circuitBean.setStrengthType(cursor.getString(j));
                                    break;
                                case "Time":
                                    circuitBean.setTime(cursor.getString(j));
                                    break;
                                case "TrainerID":
                                    circuitBean.setTrainerID(cursor.getString(j));
                                    break;
                                case "Type":
                                    circuitBean.setType(cursor.getString(j));
                                    break;
                                case "ExercisesIDArray":
                                    circuitBean.setExercisesIDArray(cursor.getString(j));
                                    break;
                                case "BodyTypeIDArray":
                                    circuitBean.setBodyTypeIDArray(cursor.getString(j));
                                    break;
                                case "EquipmentIDArray":
                                    circuitBean.setEquipmentIDArray(cursor.getString(j));
                                    break;
                            }
                        }
                    }
                    listOfCircuit.add(circuitBean);
                }
                finally {
                    // Each id has its own cursor, closed in this finally before the next id is
                    // queried.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return listOfCircuit;
    }

    /**
     * Returns the same list as the one-argument getCiruits for the same input, including the blank
     * beans for ids that match no row.
     */
    public ArrayList<CircuitBean> getCiruits(ArrayList<String> circuitIDsArray, boolean test) {
        if (!myDB.isOpen())
            openDB();
        ArrayList<CircuitBean> listOfCircuit = new ArrayList<>();
        for(int i = 0; i < circuitIDsArray.size(); i++) {
            if(!(circuitIDsArray.get(i).equals(""))) {
                Cursor cursor = null;
                try {
                    cursor = myDB.rawQuery("SELECT * FROM Circuits where ID = ?", new String[]{circuitIDsArray.get(i)});
                    cursor.moveToFirst();
                    CircuitBean circuitBean = new CircuitBean();
                    for (int j = 0; j < cursor.getColumnCount(); j++) {
                        String columnName = cursor.getColumnName(j);
                        if (cursor.getCount() > 0) {
                            switch (columnName) {
                                case "ID":
                                    circuitBean.setID(cursor.getString(j));
                                    break;
                                case "AlternateCircuitArray":
                                    circuitBean.setAlternateCircuitArray(cursor.getString(j));
                                    break;
                                case "Description":
                                    circuitBean.setDescription(cursor.getString(j));
                                    break;
                                case "GapBetweenRep":
                                    circuitBean.setGapBetweenRep(cursor.getString(j));
                                    break;
                                case "GapBetweenSets":
                                    circuitBean.setGapBetweenSets(cursor.getString(j));
                                    break;
                                case "HasSteps":
                                    circuitBean.setHasSteps(cursor.getString(j));
                                    break;
                                case "Image":
                                    circuitBean.setImage(cursor.getString(j));
                                    break;
                                case "Label":
                                    circuitBean.setLabel(cursor.getString(j));
                                    break;
                                case "Repeat":
                                    circuitBean.setRepeat(cursor.getString(j));
                                    break;
                                case "Sets":
                                    circuitBean.setSets(cursor.getString(j));
                                    break;
                                case "StrengthType":
                                    circuitBean.setStrengthType(cursor.getString(j));
                                    break;
                                case "Time":
                                    circuitBean.setTime(cursor.getString(j));
                                    break;
                                case "TrainerID":
                                    circuitBean.setTrainerID(cursor.getString(j));
                                    break;
                                case "Type":
                                    circuitBean.setType(cursor.getString(j));
                                    break;
                                case "ExercisesIDArray":
                                    circuitBean.setExercisesIDArray(cursor.getString(j));
                                    break;
                                case "BodyTypeIDArray":
                                    circuitBean.setBodyTypeIDArray(cursor.getString(j));
                                    break;
                                case "EquipmentIDArray":
                                    circuitBean.setEquipmentIDArray(cursor.getString(j));
                                    break;
                            }
                        }
                    }
                    listOfCircuit.add(circuitBean);
                }
                finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
        return listOfCircuit;
    }

    /**
     * Reads every Exercises row into an ExerciseBean, copying the twenty listed columns. An empty
     * table gives an empty list.
     */
    public ArrayList<ExerciseBean> getAllExercises(){
        if (!myDB.isOpen())
            openDB();

        ArrayList<ExerciseBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("SELECT * FROM Exercises",null);
            if(cursor.moveToFirst()){
                do {
                    ExerciseBean exerciseBean = new ExerciseBean();

                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                exerciseBean.setID(cursor.getString(i));
                                break;
                            case "AlternateExerciseIDArray":
                                exerciseBean.setAlternateExerciseIDArray(cursor.getString(i));
                                break;
                            case "Description":
                                exerciseBean.setDescription(cursor.getString(i));
                                break;
                            case "GapBetweenRep":
                                exerciseBean.setGapBetweenRep(cursor.getString(i));
                                break;
                            case "GapBetweenSet":
                                exerciseBean.setGapBetweenSet(cursor.getString(i));
                                break;
                            case "HasSteps":
                                exerciseBean.setHasSteps(cursor.getString(i));
                                break;
                            case "Image":
                                exerciseBean.setImage(cursor.getString(i));
                                break;
                            case "Label":
                                exerciseBean.setLabel(cursor.getString(i));
                                break;
                            case "Repeat":
                                exerciseBean.setRepeat(cursor.getString(i));
                                break;
                            case "Sets":
                                exerciseBean.setSets(cursor.getString(i));
                                break;
                            case "StrengthType":
                                exerciseBean.setStrengthType(cursor.getString(i));
                                break;
                            case "Time":
                                exerciseBean.setTime(cursor.getString(i));
                                break;
                            case "Tip":
                                exerciseBean.setTip(cursor.getString(i));
                                break;
                            case "TrainerID":
                                exerciseBean.setTrainerID(cursor.getString(i));
                                break;
                            case "Type":
                                exerciseBean.setType(cursor.getString(i));
                                break;
                            // The Video column is also the value fetchUrl returns for a single
                            // exercise id.
                            case "Video":
                                exerciseBean.setVideo(cursor.getString(i));
                                break;
                            case "BodyTypeIDArray":
                                exerciseBean.setBodyTypeIDArray(cursor.getString(i));
                                break;
                            case "EquipmentIDArray":
                                exerciseBean.setEquipmentIDArray(cursor.getString(i));
                                break;
                            case "VideoThumbnail":
                                exerciseBean.setVideoThumbnail(cursor.getString(i));
                                break;
                            case "PerSide":
                                exerciseBean.setPerSide(cursor.getString(i));
                                break;
                        }
                    }
                    list.add(exerciseBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Same mapping as getAllExercises, limited to rows whose ID matches. An unknown id gives an
     * empty list, and a null id is bound as the text "null".
     */
    public ArrayList<ExerciseBean> getExercise(String exerciseID){
        if (!myDB.isOpen())
            openDB();

        ArrayList<ExerciseBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = myDB.rawQuery("SELECT * FROM Exercises where ID = ?", new String[]{String.valueOf(exerciseID)});
            if(cursor.moveToFirst()) {
                if(cursor.getCount()>0) {
                    do {
                        ExerciseBean exerciseBean = new ExerciseBean();

                        for (int i = 0; i < cursor.getColumnCount(); i++) {
                            String columnName = cursor.getColumnName(i);

                            switch (columnName) {
                                case "ID":
                                    exerciseBean.setID(cursor.getString(i));
                                    break;
                                case "AlternateExerciseIDArray":
                                    exerciseBean.setAlternateExerciseIDArray(cursor.getString(i));
                                    break;
                                case "Description":
                                    exerciseBean.setDescription(cursor.getString(i));
                                    break;
                                case "GapBetweenRep":
                                    exerciseBean.setGapBetweenRep(cursor.getString(i));
                                    break;
                                case "GapBetweenSet":
                                    exerciseBean.setGapBetweenSet(cursor.getString(i));
                                    break;
                                case "HasSteps":
                                    exerciseBean.setHasSteps(cursor.getString(i));
                                    break;
                                case "Image":
                                    exerciseBean.setImage(cursor.getString(i));
                                    break;
                                case "Label":
                                    exerciseBean.setLabel(cursor.getString(i));
                                    break;
                                case "Repeat":
                                    exerciseBean.setRepeat(cursor.getString(i));
                                    break;
                                case "Sets":
                                    exerciseBean.setSets(cursor.getString(i));
                                    break;
                                case "StrengthType":
                                    exerciseBean.setStrengthType(cursor.getString(i));
                                    break;
                                case "Time":
                                    exerciseBean.setTime(cursor.getString(i));
                                    break;
                                case "Tip":
                                    exerciseBean.setTip(cursor.getString(i));
                                    break;
                                case "TrainerID":
                                    exerciseBean.setTrainerID(cursor.getString(i));
                                    break;
                                case "Type":
                                    exerciseBean.setType(cursor.getString(i));
                                    break;
                                case "Video":
                                    exerciseBean.setVideo(cursor.getString(i));
                                    break;
                                case "BodyTypeIDArray":
                                    exerciseBean.setBodyTypeIDArray(cursor.getString(i));
                                    break;
                                case "EquipmentIDArray":
                                    exerciseBean.setEquipmentIDArray(cursor.getString(i));
                                    break;
                                case "VideoThumbnail":
                                    exerciseBean.setVideoThumbnail(cursor.getString(i));
                                    break;
                                case "PerSide":
                                    exerciseBean.setPerSide(cursor.getString(i));
                                    break;
                            }
                        }
                        list.add(exerciseBean);
                    } while (cursor.moveToNext());
                }
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Fetches one Equipment row for each id, in input order. Unlike getCiruits and getBodyType, an
     * id with no matching row is dropped instead of producing a blank bean. Empty strings are
     * queried like any other id, and a null element is bound as "null". For example, ids A, "" and
     * B, where only B exists, give a one-element list.
     */
    public ArrayList<EquipmentBean> getEquipments(ArrayList<String> equipmentIDsArray) throws CursorIndexOutOfBoundsException {
        if (!myDB.isOpen())
            openDB();

            ArrayList<EquipmentBean> listOfEquipment = new ArrayList<>();
            Cursor cursor = null;
            for(int i = 0; i < equipmentIDsArray.size(); i++) {
                try {
                     // One cursor variable is reused across iterations; the finally below closes
                     // each cursor before the next query replaces it.
                     cursor = myDB.rawQuery("SELECT * FROM Equipment where ID = ?", new String[]{String.valueOf(equipmentIDsArray.get(i))});
                    // Reading starts only after getCount confirms a row, so getString always has a
                    // current row here.
                    if(cursor.getCount()>0){
                        cursor.moveToFirst();
                        EquipmentBean equipmentBean = new EquipmentBean();
                        for (int j=0; j<cursor.getColumnCount(); j++) {
                            String columnName = cursor.getColumnName(j);
                            switch (columnName) {
                                case "ID":
                                    equipmentBean.setID(cursor.getString(j));
                                    break;
                                case "Description":
                                    equipmentBean.setDescription(cursor.getString(j));
                                    break;
                                case "Image":
                                    equipmentBean.setImage(cursor.getString(j));
                                    break;
                                case "Label":
                                    equipmentBean.setLabel(cursor.getString(j));
                                    break;
                                case "TrainerID":
                                    equipmentBean.setTrainerID(cursor.getString(j));
                                    break;
                                case "Type":
                                    equipmentBean.setType(cursor.getString(j));
                                    break;
                            }
                        }
                        listOfEquipment.add(equipmentBean);
                    }
                }
                finally {
                    if (cursor != null)
                        cursor.close();
                }
            }
            return listOfEquipment;
    }

  /**
   * Writes the status for one workout, bound as an Integer object. Rows are matched by ID; an
   * unknown id changes nothing, and execSQL reports no row count either way.
   */
  public void updateWorkoutStatus(String id, int status){
      if (!myDB.isOpen())
          openDB();
      myDB.execSQL("UPDATE userWorkout SET Status = ? WHERE ID = ?", new Object[]{status, String.valueOf(id)});
    }

    /**
     * Stores the completion date for one workout. A numeric string is read as epoch milliseconds
     * and saved in Date.toString form; anything else is saved as given.
     */
    public void updateWorkoutCompletionDate(String id,String date){
        if (!myDB.isOpen())
            openDB();

        try {
            // For example, "1000" parses to 1000 ms, and the Timestamp and Date steps keep that
            // same millisecond value. toString then formats it as "EEE MMM dd HH:mm:ss zzz yyyy"
            // in the device's default time zone.
            java.util.Date date1 = new java.util.Date(new Timestamp(Long.parseLong(date)).getTime());
            myDB.execSQL("UPDATE userWorkout SET CompletedDate = ? WHERE ID = ?", new Object[]{date1.toString(), String.valueOf(id)});
        }catch (Exception e){
            myDB.execSQL("UPDATE userWorkout SET CompletedDate = ? WHERE ID = ?", new Object[]{String.valueOf(date), String.valueOf(id)});
        }
    }

    /**
     * Finds the workout days whose WorkoutIDArray text contains the id anywhere. This is a
     * substring match, so id "ab" also matches a stored value holding "xaby". A % or _ inside the
     * id acts as a LIKE wildcard, SQLite's LIKE ignores ASCII case, and a null id builds the
     * pattern "%null%".
     */
    public ArrayList<WorkoutDaysBean> getWorkoutDayFromWorkoutID(String workoutID){
        if (!myDB.isOpen())
            openDB();

        ArrayList<WorkoutDaysBean> list = new ArrayList<>();
        Cursor cursor = null;
        try {
             // The wildcards are joined to the value before binding, so the id is still passed as
             // a parameter and is not spliced into the SQL text.
             cursor = myDB.rawQuery("SELECT * FROM userWorkoutDay where WorkoutIDArray like ?", new String[]{"%" + workoutID + "%"});
            if(cursor.moveToFirst()){
                do {
                    WorkoutDaysBean workoutDaysBean = new WorkoutDaysBean();
                    for (int i=0; i<cursor.getColumnCount(); i++)
                    {
                        String columnName = cursor.getColumnName(i);

                        switch(columnName)
                        {
                            case "ID":
                                workoutDaysBean.setID(cursor.getString(i));
                                break;
                            case "Label":
                                workoutDaysBean.setLabel(cursor.getString(i));
                                break;
                            case "Description":
                                workoutDaysBean.setDescription(cursor.getString(i));
                                break;
                            case "Week":
                                workoutDaysBean.setWeek(cursor.getString(i));
                                break;
                            case "WeekDay":
                                workoutDaysBean.setWeekday(cursor.getString(i));
                                break;
                            case "WorkoutIDArray":
                                workoutDaysBean.setWorkoutIDArray(cursor.getString(i));
                                break;
                            case "PlanID":
                                workoutDaysBean.setPlanID(cursor.getString(i));
                                break;
                            case "IsFavourite":
                                workoutDaysBean.setIsFavourite(cursor.getString(i));
                                break;
                            case "FavouriteDate":
                                workoutDaysBean.setFavouriteDate(cursor.getString(i));
                                break;
                        }
                    }
                    list.add(workoutDaysBean);
                } while (cursor.moveToNext());
            }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return list;
    }

    /**
     * Returns the IsFavourite text of the workout day with this ID. It returns null when the
     * stored value is NULL and also when no row matches, so the two cases look the same.
     */
    public String getWorkoutDaysFavourite(String id){
        if (!myDB.isOpen())
            openDB();
        Cursor cursor = null;

        ArrayList<String> listBooleans = new ArrayList<>();
        String isFavourite = null;

        try {
             // Only IsFavourite is selected, so index 0 below refers to that column.
             cursor = myDB.rawQuery("SELECT IsFavourite FROM userWorkoutDay where ID = ?", new String[]{String.valueOf(id)});
           // The result of moveToFirst is not checked here; the inner try around getString handles
           // the no-row case instead.
           cursor.moveToFirst();
                try {
                    isFavourite = cursor.getString(0);
                }
                catch (Exception e){
                    // no workout day with this id, null is returned
                }
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return isFavourite;
    }

    /**
     * Fetches one BodyTypes row for each non-empty id, in input order, copying only ID and Label.
     * An id with no row leaves the cursor without a current row, so the first getString throws
     * CursorIndexOutOfBoundsException. That exception reaches the caller, and no partial list is
     * returned.
     */
    public ArrayList<BodyTypeBean> getBodyType(ArrayList<String> bodyTypeIDs){
        if (!myDB.isOpen())
            openDB();

        ArrayList<BodyTypeBean> bodyTypeBeans = new ArrayList<>();

        Cursor cursor = null;

        try {
        // The try wraps the whole loop, so one failing id ends the method for all ids.
        for(String id : bodyTypeIDs){
            if(!(id.equals(""))) {
                BodyTypeBean bodyTypeBean = new BodyTypeBean();
                 cursor = myDB.rawQuery("Select * from BodyTypes where ID = ?", new String[]{id});
                cursor.moveToFirst();
                for(int i = 0; i< cursor.getColumnCount(); i++){
                    String comuns = cursor.getColumnName(i);
                    switch (comuns) {
                        case "ID":
                            bodyTypeBean.setId(cursor.getString(i));
                            break;
                        case "Label":
                            bodyTypeBean.setLabel(cursor.getString(i));
                            break;
                    }
                }
                bodyTypeBeans.add(bodyTypeBean);
            }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bodyTypeBeans;
    }

    /**
     * Behaves the same as the one-argument getBodyType, including throwing when an id has no
     * BodyTypes row.
     */
    public ArrayList<BodyTypeBean> getBodyType(ArrayList<String> bodyTypeIDs, boolean test){
        if (!myDB.isOpen())
            openDB();

        ArrayList<BodyTypeBean> bodyTypeBeans = new ArrayList<>();

        Cursor cursor = null;

        try {
            for(String id : bodyTypeIDs){
                if(!(id.equals(""))) {
                    BodyTypeBean bodyTypeBean = new BodyTypeBean();
                    cursor = myDB.rawQuery("Select * from BodyTypes where ID = ?", new String[]{id});
                    cursor.moveToFirst();
                    for(int i = 0; i< cursor.getColumnCount(); i++){
                        String comuns = cursor.getColumnName(i);
                        switch (comuns) {
                            case "ID":
                                bodyTypeBean.setId(cursor.getString(i));
                                break;
                            case "Label":
                                bodyTypeBean.setLabel(cursor.getString(i));
                                break;
                        }
                    }
                    bodyTypeBeans.add(bodyTypeBean);
                }
            }
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return bodyTypeBeans;
    }

    /**
     * Despite the parameter name, workoutID is matched against userWorkoutDay.ID, so it must be a
     * workout-day id. Status "1" stamps FavouriteDate with the current time in Date.toString form,
     * and "0" clears it to empty text. Any other value changes nothing, and a null status throws
     * NullPointerException from equals.
     */
    public void updateWorkoutFavouriteStatus(String workoutID,String status){
        if (!myDB.isOpen())
            openDB();
        if(status.equals("1")) {
            myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = ? WHERE ID = ?",
                    new Object[]{status, new Date().toString(), String.valueOf(workoutID)});
        }
        else
            if(status.equals("0")){
                // The empty date is written into the SQL as a literal '', so only the status and
                // id are bound here.
                myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = '' WHERE ID = ?",
                        new Object[]{status, String.valueOf(workoutID)});
        }
    }

    /**
     * Like updateWorkoutFavouriteStatus, but it takes the caller's date and stores the status as
     * given, without checking for "0" or "1". A numeric date string is read as epoch milliseconds
     * and saved in Date.toString form. A non-numeric or null date, or a failing UPDATE, falls to
     * the catch and is saved as raw text, with null becoming "null".
     */
    public void updateWorkoutFavouriteStatusWithDate(String workoutID,String status, String date){
        if (!myDB.isOpen())
            openDB();

       try {
           java.util.Date date1 = new java.util.Date(new Timestamp(Long.parseLong(date)).getTime());
           myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = ? WHERE ID = ?",
                   new Object[]{String.valueOf(status), date1.toString(), String.valueOf(workoutID)});
       }catch (Exception e){
           myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = ? WHERE ID = ?",
                   new Object[]{String.valueOf(status), String.valueOf(date), String.valueOf(workoutID)});
       }

    }

    /**
     * Same date handling as updateWorkoutFavouriteStatusWithDate, but rows are chosen by Week,
     * WeekDay and PlanID instead of ID. Every day of that plan on that week and weekday is updated
     * together, which is the same set of rows getWorkoutDays2 returns for those three values.
     */
    public void updateWorkoutFavouriteStatusWithDateWeekAndWeekDay(String week, String weekDay, String planID, String status, String date){
        if (!myDB.isOpen())
            openDB();

       try {
           java.util.Date date1 = new java.util.Date(new Timestamp(Long.parseLong(date)).getTime());
           myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = ? WHERE Week = ? AND WeekDay = ? AND PlanID = ?",
                   new Object[]{String.valueOf(status), date1.toString(), String.valueOf(week), String.valueOf(weekDay), String.valueOf(planID)});
       }catch (Exception e){
           myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = ?,FavouriteDate = ? WHERE Week = ? AND WeekDay = ? AND PlanID = ?",
                   new Object[]{String.valueOf(status), String.valueOf(date), String.valueOf(week), String.valueOf(weekDay), String.valueOf(planID)});
       }

    }

    /**
     * Returns, as text, the number of userWorkout rows whose Status equals '3'.
     */
    public String getCompletedWorkoutCount() {
        if (!myDB.isOpen())
            openDB();

        String count;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select COUNT(Status) from userWorkout where Status = '3'",null);
            // COUNT always yields exactly one row, so moveToFirst always succeeds here.
            // getString(0) returns "0" when no row matches, never null.
            cursor.moveToFirst();
            count = cursor.getString(0);
        }  finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Same form as getCompletedWorkoutCount, but it counts rows whose Status equals '1'.
     */
    public String getSkippedWorkoutCount() {
        if (!myDB.isOpen())
            openDB();

        String count;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select COUNT(Status) from userWorkout where Status = '1'",null);
            cursor.moveToFirst();
            count = cursor.getString(0);
        }   finally {
            if (cursor != null)
            {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Returns the Description of a Steps row whose ParentID matches. With several matches only the
     * first one returned is used, in no set order. With none, getString throws
     * CursorIndexOutOfBoundsException, which reaches the caller because there is no catch.
     */
    public String getSteps(String parentID){
        if (!myDB.isOpen())
            openDB();

        String description;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select Description from Steps where ParentID = ?", new String[]{String.valueOf(parentID)});
            cursor.moveToFirst();
            description = cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return description;
    }

    /**
     * Stores a local image path for the user. A null path is saved as the text "null", and an
     * unknown userID changes nothing. getUserProfilePic reads this column back; getUserProfile
     * reads the separate userImage column instead.
     */
    public void updateProfileImage(String imagePath, String userID){
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userImageLocalPath = ? WHERE userID = ?",
                new Object[]{String.valueOf(imagePath), String.valueOf(userID)});
    }

    /**
     * Rewrites seven user columns from the bean. Gender, image, weight and fitness level are left
     * as they were. Each value passes through String.valueOf, so a null field is stored as the
     * text "null", and a null bean throws NullPointerException before the UPDATE runs.
     */
    public void updateProfileDetails(ProfileBean profileBean, String userID){
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userName = ? ,userHeight = ? ,userStartingWeight = ? ,userCurrentWeight = ? ,userGoalWeight = ? ,userDiet = ? ,userdob = ? WHERE userID = ?",
                new Object[]{String.valueOf(profileBean.getName()), String.valueOf(profileBean.getHeight()),
                        String.valueOf(profileBean.getStartingWeight()), String.valueOf(profileBean.getCurrentWeight()),
                        String.valueOf(profileBean.getGoalWeight()), String.valueOf(profileBean.getDiet()),
                        String.valueOf(profileBean.getDob()), String.valueOf(userID)});
    }

    /**
     * Replaces the user's email. A null email is saved as "null", and an unknown userID changes
     * nothing.
     */
    public void updateUserEmail(String email, String userID){
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userEmail = ? WHERE userID = ?",
                new Object[]{String.valueOf(email), String.valueOf(userID)});
    }

    /**
     * Reads userImageLocalPath from the first user row. If the table is empty, getString throws
     * CursorIndexOutOfBoundsException, the catch prints it, and null is returned. A stored NULL
     * also returns null. Other exception types still reach the caller.
     */
    public String getUserProfilePic() {
        if (!myDB.isOpen())
            openDB();
        String imagePath = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userImageLocalPath from user",null);
            cursor.moveToFirst();
            imagePath = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return imagePath;
    }

    /**
     * Same first-row read as getUserProfilePic, for userID. It returns null after cleanUser or
     * before fillUser has run.
     */
    public String getUserID() {
        if (!myDB.isOpen())
            openDB();
        String id = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userID from user",null);
            cursor.moveToFirst();
            id = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return id;
    }

    /**
     * Same first-row read as getUserProfilePic, for userEmail, with null when the table is empty.
     */
    public String getUserEmail() {
        if (!myDB.isOpen())
            openDB();
        String eamil = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userEmail from user",null);
            cursor.moveToFirst();
            eamil = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return eamil;
    }

    /**
     * Builds a ProfileBean from the first user row, copying the eleven listed columns. userID,
     * userEmail and userImageLocalPath are not copied. Any exception is caught and printed, so an
     * empty table or a failed query returns a bean with no setter called instead of failing.
     */
    public ProfileBean getUserProfile(){
        if (!myDB.isOpen())
            openDB();
        ProfileBean profileBean = new ProfileBean();
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select * from user",null);
            cursor.moveToFirst();
            for(int i = 0; i< cursor.getColumnCount(); i++){
                String comumns = cursor.getColumnName(i);
                switch (comumns) {
                    case "userName":
                        profileBean.setName(cursor.getString(i));
                        break;
                    case "userGender":
                        profileBean.setGender(cursor.getString(i));
                        break;
                    case "userHeight":
                        profileBean.setHeight(cursor.getString(i));
                        break;
                    case "userWeight":
                        profileBean.setWeight(cursor.getString(i));
                        break;
                    case "userStartingWeight":
                        profileBean.setStartingWeight(cursor.getString(i));
                        break;
                    case "userCurrentWeight":
                        profileBean.setCurrentWeight(cursor.getString(i));
                        break;
                    case "userGoalWeight":
                        profileBean.setGoalWeight(cursor.getString(i));
                        break;
                    case "userdob":
                        profileBean.setDob(cursor.getString(i));
                        break;
                    case "userDiet":
                        profileBean.setDiet(cursor.getString(i));
                        break;
                    // This is the userImage column written by fillUser, not the userImageLocalPath
                    // column that updateProfileImage writes.
                    case "userImage":
                        profileBean.setImage(cursor.getString(i));
                        break;
                    case "userFitnessLevel":
                        profileBean.setFitnessLevel(cursor.getString(i));
                        break;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null)
                cursor.close();
        }
        return profileBean;
    }

    /**
     * Replaces the stored user with the given one. Before storage, every | ? * < " : > + [ ] / and
     * ' in the name is replaced by a space; for example "a/b:c" becomes "a b c". No other field is
     * changed. A null profile throws NullPointerException after the delete below, which leaves the
     * table with no user row.
     */
    public void fillUser(UserBean userBean) {
        if (!myDB.isOpen())
            openDB();
        // Emptying the table first keeps the single-row rule that the first-row getters depend on.
        // The delete and the insert run as separate statements with no transaction, so a failing
        // insert also leaves the table empty.
        myDB.execSQL("DELETE from user WHERE 1 = 1");
        // getActive, getJoinedOn and getSubscribedOn go through String.valueOf, so a null in any
        // of them is stored as the text "null", like the other fields.
        String userID = userBean.getId(),
                active = String.valueOf(userBean.getActive()),
                deviceToken = userBean.getDeviceToken(),
                email = userBean.getEmail(),
                facebookID = userBean.getFacebookID(),
                googleID = userBean.getGoogleID(),
                joinedOn = String.valueOf(userBean.getJoinedOn()),
                subscribedOn = String.valueOf(userBean.getSubscribedOn()),
                trainerID = userBean.getTrainerID(),
                userName = String.valueOf(userBean.getProfile().getName()).replaceAll("[|?*<\":>+\\[\\]/']", " "),
                userImage = userBean.getProfile().getImage(),
                userGender = userBean.getProfile().getGender(),
                userHeight = userBean.getProfile().getHeight(),
                userWeight = userBean.getProfile().getWeight(),
                userStartingWeight = userBean.getProfile().getStartingWeight(),
                userCurrentWeight = userBean.getProfile().getCurrentWeight(),
                userGoalWeight = userBean.getProfile().getGoalWeight(),
                userDiet = userBean.getProfile().getDiet(),
                userDob = userBean.getProfile().getDob();
        userBean.getProfile().getNotifications();
        String userFitnessLevel = userBean.getProfile().getFitnessLevel();
        // The value array must follow the column list in the same order. The eighteenth column,
        // subscription, is the literal '1' and has no entry in the array, so there are nineteen
        // placeholders for twenty columns.
        myDB.execSQL("INSERT into user(userID, userName, userGender, userImage, userHeight, userWeight, userStartingWeight, userCurrentWeight," +
                "userGoalWeight, userDiet, userdob, userDeviceToken, userFacebookID, userGoogleID, userJoinedOn, trainerID, subscribedOn, subscription," +
                " userEmail, userFitnessLevel)" +
                " VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,'1',?,?)",
                new Object[]{String.valueOf(userID), userName, String.valueOf(userGender), String.valueOf(userImage),
                        String.valueOf(userHeight), String.valueOf(userWeight), String.valueOf(userStartingWeight),
                        String.valueOf(userCurrentWeight), String.valueOf(userGoalWeight), String.valueOf(userDiet),
                        String.valueOf(userDob), String.valueOf(deviceToken), String.valueOf(facebookID),
                        String.valueOf(googleID), joinedOn, String.valueOf(trainerID), subscribedOn,
                        String.valueOf(email), String.valueOf(userFitnessLevel)});
    }

    /**
     * Sets the user's fitness level; getUserFitnessLevel and getUserProfile read it back. A null
     * value is stored as the text "null".
     */
    public void updateUserFitnessLevel(String fitnessLevel , String userId) {
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userFitnessLevel = ? WHERE userID = ?",
                new Object[]{String.valueOf(fitnessLevel), String.valueOf(userId)});
    }

    /**
     * Same first-row read as getUserProfilePic, for userFitnessLevel, with null when the table is
     * empty.
     */
    public String getUserFitnessLevel() {
        if (!myDB.isOpen())
            openDB();
        String fitnessLevel = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userFitnessLevel from user",null);
            cursor.moveToFirst();
            fitnessLevel = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return fitnessLevel;
    }

    /**
     * Stores the Facebook id for the user with this userID, with null saved as the text "null".
     */
    public void updateUserFacebookID(String fbId , String userId) {
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userFacebookID = ? WHERE userID = ?",
                new Object[]{String.valueOf(fbId), String.valueOf(userId)});
    }

    /**
     * Same first-row read as getUserProfilePic, for userFacebookID. It can return the text "null"
     * when fillUser stored a null id.
     */
    public String getUserFacebookID() {
        if (!myDB.isOpen())
            openDB();
        String facebookID = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userFacebookID from user",null);
            cursor.moveToFirst();
            facebookID = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if(cursor != null)
                cursor.close();
        }
        return facebookID;
    }

    /**
     * Stores the Google id for the user with this userID, with null saved as the text "null".
     */
    public void updateUserGoogleID(String googleId , String userId) {
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userGoogleID = ? WHERE userID = ?",
                new Object[]{String.valueOf(googleId), String.valueOf(userId)});
    }

    /**
     * Same first-row read as getUserProfilePic, for userGoogleID. It can return the text "null"
     * when a null id was stored.
     */
    public String getUserGoogleID() {
        if (!myDB.isOpen())
            openDB();
        String googleID = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("Select userGoogleID from user", null);
            cursor.moveToFirst();
            googleID = cursor.getString(0);
        } catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        } finally {
            if(cursor != null)
                cursor.close();
        }
        return googleID;
    }

    /**
     * Unlike fillUser, this stores the name exactly as given, without replacing any characters.
     */
    public void updateUserName(String userName, String userId) {
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userName = ? WHERE userID = ?",
                new Object[]{String.valueOf(userName), String.valueOf(userId)});
    }

    /**
     * Stores the gender for the user with this userID, with null saved as the text "null".
     */
    public void updateUserGender(String gender, String userId) {
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("UPDATE user SET userGender = ? WHERE userID = ?",
                new Object[]{String.valueOf(gender), String.valueOf(userId)});
    }

    /**
     * Clears progress across every workout and workout day, whatever plan they belong to. WHERE
     * 1=1 matches every row. Plan content and the user row are not touched.
     */
    public void resetUser(){
        if (!myDB.isOpen())
            openDB();
        // Status goes back to '0', which neither count query counts, and CompletedDate is emptied.
        myDB.execSQL("UPDATE userWorkout SET Status ='0',CompletedDate = '' WHERE 1=1");
        myDB.execSQL("UPDATE userWorkoutDay SET IsFavourite = '0',FavouriteDate = '' WHERE 1=1");
    }

    /**
     * Removes the user row. After this the single-value getters return null through their catch,
     * and getUserProfile returns an empty bean.
     */
    public void cleanUser(){
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("DELETE from user WHERE 1=1");
    }

    /**
     * Returns the Video column of the exercise with this ID, or null when no row matches or the
     * stored value is NULL. Only CursorIndexOutOfBoundsException is caught.
     */
    public String fetchUrl(String id){
        if (!myDB.isOpen())
            openDB();
        String url = null;
        Cursor cursor = null;
        try {
             cursor = myDB.rawQuery("SELECT Video FROM Exercises where ID = ?", new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            url = cursor.getString(0);
        }
        catch (CursorIndexOutOfBoundsException e){
            e.printStackTrace();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return url;
    }
    /**
     * Empties the eight plan and content tables but keeps the user table, which cleanUser clears
     * separately. Each DELETE is a separate statement with no transaction, so if one fails
     * partway, the tables before it are already empty while those after it still hold their rows.
     */
    public void cleanPlan(){
        if (!myDB.isOpen())
            openDB();
        myDB.execSQL("DELETE from userPlan");
        myDB.execSQL("DELETE from userWorkoutDay");
        myDB.execSQL("DELETE from userWorkout");
        myDB.execSQL("DELETE from Circuits");
        myDB.execSQL("DELETE from Exercises");
        myDB.execSQL("DELETE from BodyTypes");
        myDB.execSQL("DELETE from Equipment");
        myDB.execSQL("DELETE from Steps");
    }
}
