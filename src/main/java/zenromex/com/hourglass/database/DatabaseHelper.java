/*
 * Defines the local SQLite schema for workout data and creates it the first time the database is
 * opened. The Android helper base class calls onCreate once, when no database file with
 * DATABASE_NAME exists yet. It calls onUpgrade when the stored version is lower than
 * DATABASE_VERSION, and neither runs on later opens at the same version. onCreate issues nine
 * CREATE TABLE statements in a fixed order inside one try block. The bean classes in the pojo
 * package mirror the column sets of several of these tables with all-String fields.
 */
package zenromex.com.hourglass.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private String TAG = DatabaseHelper.class.getSimpleName();
    /**
     * File name handed to SQLiteOpenHelper, which keeps the database under this name in the app's
     * private database directory; changing the name opens a new, empty file, so onCreate runs
     * again there.
     */
    private static final String DATABASE_NAME = "my_application_db.db";
    /**
     * Schema version stored in the database file. Raising it makes the helper call onUpgrade on
     * the next open instead of onCreate. Lowering it below the stored value reaches onDowngrade,
     * whose default throws and stops the open.
     */
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase myDataBase;
    /**
     * Context given to the constructor, held for the lifetime of the helper.
     */
    private Context mContext;


    /**
     * Only records the open parameters; no file is opened or created until getWritableDatabase or
     * getReadableDatabase is first called on this helper.
     */
    public DatabaseHelper(Context ctx) {
        // A null cursor factory makes queries return the default cursor type.
        super(ctx, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = ctx;
    }

    /**
     * Called with the stored and the new version numbers after DATABASE_VERSION is raised. The
     * body is empty, so on such an open the existing tables and rows stay exactly as they were,
     * and columns or tables added to onCreate do not appear in databases that already exist. A
     * schema change reaches existing installs only through code in this method.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Runs inside the transaction the helper opens for first creation; when it returns normally
     * the helper records version 1 and commits.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // All nine statements share one try block, so a failure in, say, the fifth CREATE skips
        // the rest. Tables one to four then exist and the later ones do not. Because the exception
        // is caught, the method still returns normally, the helper records the database as
        // created, and onCreate is not tried again on later opens.
        try {
            // Table names are quoted with double quotes and column names with backticks, both
            // accepted by SQLite; the tabs and newlines only lay out the statement text. BodyTypes
            // rows are keyed by ID, and TrainerID must be present.
            String qry = "CREATE TABLE \"BodyTypes\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`TrainerID`\tTEXT NOT NULL,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);
            // Circuits names its column GapBetweenSets (plural), while Exercises and userWorkout
            // use GapBetweenSet. AlternateCircuitArray and the three IDArray columns are single
            // TEXT values, so SQLite stores whatever list they hold as one string and does not
            // check it.
            qry = "CREATE TABLE \"Circuits\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`AlternateCircuitArray`\tTEXT,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`GapBetweenRep`\tINTEGER,\n" +
                    "\t`GapBetweenSets`\tINTEGER,\n" +
                    "\t`HasSteps`\tINTEGER,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`Repeat`\tINTEGER,\n" +
                    "\t`Sets`\tINTEGER,\n" +
                    "\t`StrengthType`\tTEXT,\n" +
                    "\t`Time`\tINTEGER,\n" +
                    "\t`TrainerID`\tTEXT NOT NULL,\n" +
                    "\t`Type`\tTEXT,\n" +
                    "\t`ExercisesIDArray`\tTEXT,\n" +
                    "\t`BodyTypeIDArray`\tTEXT,\n" +
                    "\t`EquipmentIDArray`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);
            // Equipment has six columns; ID is the key, and TrainerID must be present.
            qry = "CREATE TABLE \"Equipment\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`TrainerID`\tTEXT NOT NULL,\n" +
                    "\t`Type`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);
            // TrainerID here has INTEGER affinity, unlike the TEXT TrainerID of the other tables,
            // and Tip is INTEGER here while userWorkout declares Tip as TEXT. Since these are
            // ordinary SQLite tables, a column still accepts values of any type.
            qry = "CREATE TABLE \"Exercises\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`AlternateExerciseIDArray`\tTEXT,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`GapBetweenRep`\tINTEGER,\n" +
                    "\t`GapBetweenSet`\tINTEGER,\n" +
                    "\t`HasSteps`\tINTEGER,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`Repeat`\tINTEGER,\n" +
                    "\t`Sets`\tINTEGER,\n" +
                    "\t`StrengthType`\tTEXT,\n" +
                    "\t`Time`\tINTEGER,\n" +
                    "\t`Tip`\tINTEGER,\n" +
                    "\t`TrainerID`\tINTEGER NOT NULL,\n" +
                    "\t`Type`\tTEXT,\n" +
                    "\t`Video`\tTEXT,\n" +
                    "\t`BodyTypeIDArray`\tTEXT,\n" +
                    "\t`EquipmentIDArray`\tTEXT,\n" +
                    "\t`VideoThumbnail`\tTEXT,\n" +
                    "\t`PerSide`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);
            // Steps has no PRIMARY KEY, so several rows may share the same ParentID and StepNo.
            // Rows are grouped only by the ParentID text.
            qry = "CREATE TABLE \"Steps\" (\n" +
                    "\t`ParentID`\tTEXT NOT NULL,\n" +
                    "\t`StepNo`\tINTEGER,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`Image`\tTEXT\n" +
                    ")";
            db.execSQL(qry);
            // user is keyed by userID. Heights, weights and dates are TEXT, while userFacebookID
            // has INTEGER affinity.
            qry = "CREATE TABLE \"user\" (\n" +
                    "\t`userID`\tTEXT NOT NULL,\n" +
                    "\t`userName`\tTEXT,\n" +
                    "\t`userGender`\tTEXT,\n" +
                    "\t`userImage`\tTEXT,\n" +
                    "\t`userHeight`\tTEXT,\n" +
                    "\t`userWeight`\tTEXT,\n" +
                    "\t`userStartingWeight`\tTEXT,\n" +
                    "\t`userCurrentWeight`\tTEXT,\n" +
                    "\t`userGoalWeight`\tTEXT,\n" +
                    "\t`userDiet`\tTEXT,\n" +
                    "\t`userdob`\tTEXT,\n" +
                    "\t`userPlanID`\tTEXT,\n" +
                    "\t`userDeviceToken`\tTEXT,\n" +
                    "\t`userFacebookID`\tINTEGER,\n" +
                    "\t`userGoogleID`\tTEXT,\n" +
                    "\t`userJoinedOn`\tTEXT,\n" +
                    "\t`trainerID`\tTEXT,\n" +
                    "\t`subscribedOn`\tTEXT,\n" +
                    "\t`subscription`\tTEXT,\n" +
                    "\t`userEmail`\tTEXT,\n" +
                    "\t`userImageLocalPath`\tTEXT,\n" +
                    "\t`userFitnessLevel`\tTEXT,\n" +
                    "\tPRIMARY KEY(`userID`)\n" +
                    ")";
            db.execSQL(qry);
            // userPlan includes ModifiedDate, which UserPlanBean has no field for.
            qry = "CREATE TABLE \"userPlan\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`TrainerID`\tTEXT NOT NULL,\n" +
                    "\t`Weeks`\tINTEGER,\n" +
                    "\t`WorkoutDaysIDArray`\tTEXT,\n" +
                    "\t`ModifiedDate`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);
            // StrengthType is INTEGER here but TEXT in Circuits and Exercises. The completion date
            // column is CompletedDate, which WorkoutBean holds as CompleteDate.
            qry = "CREATE TABLE \"userWorkout\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`BodyTypeIDArray`\tTEXT,\n" +
                    "\t`CircuitIDArray`\tTEXT,\n" +
                    "\t`EquipmentIDArray`\tTEXT,\n" +
                    "\t`GapBetweenRep`\tINTEGER,\n" +
                    "\t`GapBetweenSet`\tINTEGER,\n" +
                    "\t`HasSteps`\tINTEGER,\n" +
                    "\t`Image`\tTEXT,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`Repeat`\tINTEGER,\n" +
                    "\t`Sets`\tINTEGER,\n" +
                    "\t`StrengthType`\tINTEGER,\n" +
                    "\t`Time`\tINTEGER,\n" +
                    "\t`Tip`\tTEXT,\n" +
                    "\t`TrainerID`\tTEXT NOT NULL,\n" +
                    "\t`Type`\tTEXT,\n" +
                    "\t`Videos`\tTEXT,\n" +
                    "\t`AlternateWorkoutArray`\tTEXT,\n" +
                    "\t`Status`\tTEXT,\n" +
                    "\t`CompletedDate`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);

            // Week and WeekDay are INTEGER. PlanID is a plain TEXT column with no FOREIGN KEY
            // clause, so SQLite does not check it against userPlan.
            qry = "CREATE TABLE \"userWorkoutDay\" (\n" +
                    "\t`ID`\tTEXT NOT NULL,\n" +
                    "\t`Label`\tTEXT,\n" +
                    "\t`Description`\tTEXT,\n" +
                    "\t`Week`\tINTEGER,\n" +
                    "\t`WeekDay`\tINTEGER,\n" +
                    "\t`WorkoutIDArray`\tTEXT,\n" +
                    "\t`PlanID`\tTEXT,\n" +
                    "\t`IsFavourite`\tTEXT,\n" +
                    "\t`FavouriteDate`\tTEXT,\n" +
                    "\tPRIMARY KEY(`ID`)\n" +
                    ")";
            db.execSQL(qry);

        } catch (Exception ex) {
            // The trace goes to standard error and nothing is rethrown, so callers of the helper
            // see no failure.
            ex.printStackTrace();
        }


    }
}
