/*
 * Drives PreparingDatabaseActivity under Robolectric, with a server started before each test, and
 * checks the outcome three ways: the next activity started, the rows read back through
 * DatabaseAccessTables, and the flags in SharedPreferenceHandler. setUp grants permissions and
 * marks the user as logged in with a token and the video splash seen, so launch() routes from
 * SplashActivity by the database state alone. Expected contents come from the plan JSON files that
 * planFile reads. assertMainPlanStored walks that JSON tree against the database, using ids and
 * array to build the comma-joined id strings the database keeps.
 */
package zenromex.com.hourglass.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.Dns;
import zenromex.com.hourglass.AppTestSupport;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.SplashActivity;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.EquipmentBean;
import zenromex.com.hourglass.database.pojo.ExerciseBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.database.pojo.WorkoutDaysBean;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.BodyTypeBean;

/**
 * A logged-in user's first launch fills the workout DB from the server's plans and opens home; the next
 * launch goes home at once. Then a failed download: a message, nothing stored, and the retry or exit offered.
 */
@RunWith(RobolectricTestRunner.class)
public class PreparingDatabaseTest {

    /**
     * The plan whose whole tree assertMainPlanStored checks; the first test expects it stored even
     * though the user's plan is set to SUB_PLAN.
     */
    private static final String MAIN_PLAN = "58b5ced403e7e079550d2b22";
    /**
     * Written as the user's plan in the first test; only its workout-day count is compared with
     * its file.
     */
    private static final String SUB_PLAN = "5a6f9aaab00f4a1acb5065a8";
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Runs before each test, so each test starts from a fresh startServer and resetApp call
        // rather than from what the previous test left behind.
        AppTestSupport.startServer();
        AppTestSupport.resetApp();
        app = RuntimeEnvironment.getApplication();
        // Granted on the shadow application, so permission checks the app makes pass without any
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET,
                Manifest.permission.WAKE_LOCK, Manifest.permission.VIBRATE, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA);
        // The chained setters return the handler; with login status, token and splash status set,
        // the splash is expected to hand off to the database step rather than to login.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(app)
                .setVideoSplashStatus(true).setLoginStatus(true).setUserToken("token");
    }

    @Test
    public void aLoggedInUsersFirstLaunchFillsTheDatabaseThenTheNextLaunchGoesStraightHome() throws Exception {
        // The stored user plan is a JSON object holding only an _id.
        SharedPreferenceHandler.getInstance().setUserplan("{\"_id\":\"" + SUB_PLAN + "\"}");
        // The database is still empty here, so the splash is expected to route to the preparing
        // screen.
        Intent next = launch();
        assertEquals(PreparingDatabaseActivity.class.getName(), next.getComponent().getClassName());

        // The splash's intent is passed on, so the activity starts with whatever extras the splash
        // put on it.
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class, next).setup().get();
        // The activity starts LoggedInActivity only once it is done, so waiting for any started
        // activity waits for the whole fill.
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        assertEquals(LoggedInActivity.class.getName(), shadowOf(preparing).getNextStartedActivity().getComponent().getClassName());
        // isFinishing confirms the preparing screen called finish after starting home.
        assertTrue(preparing.isFinishing());

        // MAIN_PLAN's file is the reference both for the stored tree and for the modified value
        // below.
        JSONObject plan = planFile(MAIN_PLAN);
        assertMainPlanStored(DatabaseAccessTables.getInstance(app), plan);
        // For the sub plan, only the number of stored workout days is compared with the file's
        // workoutdays array.
        assertEquals(planFile(SUB_PLAN).getJSONArray("workoutdays").length(),
                DatabaseAccessTables.getInstance(app).getAllWorkoutDays(SUB_PLAN).size());
        // On success the DB-to-device flag is set, and the plan-modified preference holds the main
        // plan file's modified string.
        assertTrue(SharedPreferenceHandler.getInstance().getDBToDeviceStatus());
        assertEquals(plan.getString("modified"), SharedPreferenceHandler.getInstance().getPlanModifiedDate());

        // A second launch with the same state is expected to skip the preparing screen.
        assertEquals(LoggedInActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void withTheServerUnreachableTheUserIsToldNothingIsStoredAndTryAgainFillsTheDatabase() throws Exception {
        // Every host lookup throws UnknownHostException, so requests fail as if offline.
        // httpClient is an OkHttpClient builder, so this affects clients built from it after this
        // call.
        AppConstant.httpClient.dns(hostname -> {
            throw new UnknownHostException(hostname);
        });
        // Declared outside the try so the assertions after the finally can use it; assigned once,
        // so the lambdas may capture it.
        PreparingDatabaseActivity preparing;
        try {
            preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
            AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            // Restoring system DNS in finally runs even if idleUntil throws, and it must happen
            // before the retry click below so the retry's requests resolve.
            AppConstant.httpClient.dns(Dns.SYSTEM);
        }
        // The failure is shown in a dialog with this message, and no further screen is started.
        assertTrue(AppTestSupport.shows(preparing, "Unable to prepare your workouts. Please check your internet connection and try again."));
        assertNull(shadowOf(preparing).peekNextStartedActivity());
        // Passes whether the database file is missing or exists but is not filled.
        assertFalse(AppConstant.checkDataBaseExist(app) && AppConstant.isDataBaseFilled(app));
        assertFalse(SharedPreferenceHandler.getInstance().getDBToDeviceStatus());

        // confirm_change_plan_btn is the dialog's try-again button here; clicking it reruns the
        // download, now with DNS working.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_change_plan_btn).performClick();
        AppTestSupport.idleUntil(() -> shadowOf(preparing).peekNextStartedActivity() != null);
        assertEquals(LoggedInActivity.class.getName(), shadowOf(preparing).getNextStartedActivity().getComponent().getClassName());
        // After the retry the database counts as filled, and home was started.
        assertTrue(AppConstant.isDataBaseFilled(app));
    }

    @Test
    public void aSubPlanTheServerLacksStoresNotEvenTheMainPlanAndExitLeaves() throws Exception {
        // A sub plan id the server has no file for, so preparation fails with "Plan not found".
        SharedPreferenceHandler.getInstance().setUserplan("{\"_id\":\"5a6f9aaab00f4a1acb50ffff\"}");
        PreparingDatabaseActivity preparing = Robolectric.buildActivity(PreparingDatabaseActivity.class).setup().get();
        AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertTrue(AppTestSupport.shows(preparing, "Plan not found"));
        // Even MAIN_PLAN has no workouts stored, so a missing sub plan leaves the main plan
        // unstored as well.
        assertFalse(DatabaseAccessTables.getInstance(app).isWorkoutsAlreadyAvailable(MAIN_PLAN));
        assertFalse(SharedPreferenceHandler.getInstance().getDBToDeviceStatus());

        Dialog dialog = ShadowDialog.getLatestDialog();
        // exit_btn finishes the activity without starting another screen.
        dialog.findViewById(R.id.exit_btn).performClick();
        assertTrue(preparing.isFinishing());
        assertNull(shadowOf(preparing).peekNextStartedActivity());
    }

    /**
     * Launches the app from its launcher and answers the screen the splash opens.
     */
    private Intent launch() {
        // The splash routes after a delay; idling the main looper for 3000 ms of virtual time lets
        // that delayed step run. The started intent is then returned, or null if nothing was
        // started.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        return shadowOf(splash).getNextStartedActivity();
    }

    private static JSONObject planFile(String id) throws Exception {
        // Plan files live under plans/<id>.json in the directory named by the stub.data system
        // property, with stubs/server/data as the default. A missing file throws.
        String dir = System.getProperty("stub.data", "stubs/server/data");
        // The file is read as UTF-8, and only its top-level plan object is returned.
        return new JSONObject(new String(Files.readAllBytes(Paths.get(dir, "plans", id + ".json")), StandardCharsets.UTF_8))
                .getJSONObject("plan");
    }

    /**
     * Every workout day of the plan file, with its workout, circuits, exercises, steps, equipment and body types,
     * reads back from DatabaseAccessTables as the file holds it.
     */
    private static void assertMainPlanStored(DatabaseAccessTables db, JSONObject plan) throws Exception {
        JSONArray days = plan.getJSONArray("workoutdays");
        // Days are always read back under MAIN_PLAN, whatever plan object is passed in.
        ArrayList<WorkoutDaysBean> storedDays = db.getAllWorkoutDays(MAIN_PLAN);
        assertEquals(days.length(), storedDays.size());
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            WorkoutDaysBean storedDay = null;
            // Days are matched by _id rather than by position, so the stored order does not
            // matter; if two beans share an id, the last one wins.
            for (WorkoutDaysBean bean : storedDays) {
                if (bean.getID().equals(day.getString("_id"))) {
                    storedDay = bean;
                }
            }
            assertEquals(day.getString("label"), storedDay.getLabel());
            assertEquals(day.getString("week"), storedDay.getWeek());
            assertEquals(day.getString("weekday"), storedDay.getWeekday());

            JSONObject workout = day.getJSONObject("workout");
            // A day keeps its single workout's id in getWorkoutIDArray as a plain string.
            assertEquals(workout.getString("_id"), storedDay.getWorkoutIDArray());
            // The lookup returns a list, and only its first row is compared.
            WorkoutBean storedWorkout = db.getWorkout(workout.getString("_id")).get(0);
            assertEquals(workout.getString("label"), storedWorkout.getLabel());
            // Child lists are stored as comma-joined _ids: children with _ids a and b give "a,b",
            // the same string ids builds from the file.
            assertEquals(ids(workout, "children"), storedWorkout.getCircuitIDArray());
            assertEquals(ids(workout, "main_equipments"), storedWorkout.getEquipmentIDArray());
            assertEquals(ids(workout, "body_types"), storedWorkout.getBodyTypeIDArray());
            assertEquipmentAndBodyTypes(db, workout);

            JSONArray circuits = workout.getJSONArray("children");
            // Circuits are then compared by position, so getCiruits must return them in the order
            // of the ids passed.
            ArrayList<CircuitBean> storedCircuits = db.getCiruits(new ArrayList<>(Arrays.asList(ids(workout, "children").split(","))));
            for (int c = 0; c < circuits.length(); c++) {
                JSONObject circuit = circuits.getJSONObject(c);
                assertEquals(circuit.getString("label"), storedCircuits.get(c).getLabel());
                assertEquals(ids(circuit, "children"), storedCircuits.get(c).getExercisesIDArray());
                assertEquipmentAndBodyTypes(db, circuit);
                JSONArray exercises = circuit.getJSONArray("children");
                for (int e = 0; e < exercises.length(); e++) {
                    JSONObject exercise = exercises.getJSONObject(e);
                    ExerciseBean storedExercise = db.getExercise(exercise.getString("_id")).get(0);
                    assertEquals(exercise.getString("label"), storedExercise.getLabel());
                    // optString yields "" for an absent key, so an exercise without repeat or
                    // video must store an empty string.
                    assertEquals(exercise.optString("repeat"), storedExercise.getRepeat());
                    assertEquals(exercise.optString("video"), storedExercise.getVideo());
                    // Only exercises flagged has_steps are checked, and only the first step's
                    // description is compared with getSteps.
                    if (exercise.getBoolean("has_steps")) {
                        assertEquals(exercise.getJSONArray("steps").getJSONObject(0).getString("description"),
                                db.getSteps(exercise.getString("_id")));
                    }
                    assertEquipmentAndBodyTypes(db, exercise);
                }
            }
        }
    }

    private static void assertEquipmentAndBodyTypes(DatabaseAccessTables db, JSONObject item) throws Exception {
        // For an item without main_equipments, array gives an empty JSONArray and ids gives "".
        // Splitting "" yields one empty string, so the lookup receives [""] and must return zero
        // rows.
        JSONArray equipment = array(item, "main_equipments");
        ArrayList<EquipmentBean> storedEquipment = db.getEquipments(new ArrayList<>(Arrays.asList(ids(item, "main_equipments").split(","))));
        assertEquals(equipment.length(), storedEquipment.size());
        for (int i = 0; i < equipment.length(); i++) {
            // Equipment is compared by position, so the lookup must keep the file's order; label
            // and type are both checked.
            assertEquals(equipment.getJSONObject(i).getString("label"), storedEquipment.get(i).getLabel());
            assertEquals(equipment.getJSONObject(i).getString("type"), storedEquipment.get(i).getType());
        }
        JSONArray bodyTypes = array(item, "body_types");
        // Body types follow the same rules as equipment: an empty key still sends [""], and rows
        // are compared by position and label.
        ArrayList<BodyTypeBean> storedBodyTypes = db.getBodyType(new ArrayList<>(Arrays.asList(ids(item, "body_types").split(","))));
        assertEquals(bodyTypes.length(), storedBodyTypes.size());
        for (int i = 0; i < bodyTypes.length(); i++) {
            assertEquals(bodyTypes.getJSONObject(i).getString("label"), storedBodyTypes.get(i).getLabel());
        }
    }

    /**
     * The _ids of the array under the key, joined by commas as the DB keeps them.
     */
    private static String ids(JSONObject item, String key) throws Exception {
        // Absent keys come back as an empty array, so the result is then "".
        JSONArray array = array(item, key);
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < array.length(); i++) {
            // The comma goes before every id but the first: [{_id:x},{_id:y}] gives "x,y".
            joined.append(i == 0 ? "" : ",").append(array.getJSONObject(i).getString("_id"));
        }
        return joined.toString();
    }

    private static JSONArray array(JSONObject item, String key) {
        // has guards absence; optJSONArray still returns null when the key holds something other
        // than an array.
        return item.has(key) ? item.optJSONArray(key) : new JSONArray();
    }


}
