/*
 * Holds the app's SharedPreferences file names and keys, a few fixed ids, and static fields that
 * screens read and write directly to share the running workout's position and other flags across
 * the process. Helpers that need stored data go through the DatabaseAccessTables singleton or the
 * app preferences from SharedPreferenceHandler. There the body-part list is kept as comma
 * separated text: getIDs parses it, and bodyTypeManager and getSearchItem build on that parse.
 */
package zenromex.com.hourglass.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.database.pojo.CircuitBean;
import zenromex.com.hourglass.database.pojo.UserPlanBean;
import zenromex.com.hourglass.database.pojo.WorkoutBean;
import zenromex.com.hourglass.dialog.searchdialog.searchmodel.SearchItem;
import zenromex.com.hourglass.pojo.BodyTypeBean;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.pojo.ProgressPicBean;
import zenromex.com.hourglass.ApplicationHandler;

/**
 * App-wide constants, preference keys, the shared workout state and small static helpers.
 */
public class AppConstant {

    public static final boolean debug = false;

    /* SharedPreferences file names */
    public static final String UserPreferenceHeader = "hourglass_user_preference";
    public static final String AppPreferenceHeader = "hourglass_app_preference";
    public static final String DownloadPreferenceHeader = "hourglass_download_preference";

    /* user preference keys */
    public static final String AppRegID = "app_reg_id";
    public static final String IsDBStoredToDevice = "is_db_stored_to_device";
    public static final String IsLogin = "is_login";
    public static final String INAPPPURCHASE_WEB = "inapp_purchase_web";
    public static final String INAPPPURCHASE_WEB_PLANDATE = "inapp_purchase_web_plan_date";
    public static final String IsFirstTime = "is_first_time";
    public static final String ActiveUserEmail = "active_user_email";
    public static final String ActiveUserName = "active_user_name";
    public static final String ActiveUserToken = "active_user_token";
    public static final String AppInstallationDate = "app_installation_date";
    public static final String AppTrialPeriodDate = "app_trial_period_date";
    public static final String Is_CalenderCoachMarkActive = "is_calender_coach_mark_active";

    /* app preference keys */
    public static final String IsVideoSplashShown = "is_video_splash_shown";
    public static final String IsWelcomeScreenShown = "is_welcome_screen_shown";
    public static final String IsUserLaunchedFirstTime = "is_user_launched_first_time";
    public static final String PlanModifiedDate = "plan_modified_date";
    public static final String IsCMAppSUBPLANShown = "is_cm_app_sub_plan_shown";

    /* coach mark keys */
    public static final String IsCMAppHomeShown = "is_cm_app_home_shown";
    public static final String IsCMAppCircuitSplashShown = "is_cm_app_circuit_splash_shown";
    public static final String IsCMAppExerciseShown = "is_cm_app_exercise_shown";
    public static final String IsCMWorkOutComplete = "is_cm_workout_complete";
    public static final String IsCMAppNutritionHomeShown = "is_cm_app_nutrition_home_shown";
    public static final String IsCMAppNutritionOverview = "is_cm_app_nutrition_overview";

    /* download preference keys */
    public static final String DownloadCount = "download_count";
    public static final String DownloadJson = "download_json";
    public static final String DownloadWorkoutId = "download_workout_id";
    public static final String DownloadId = "download_id";
    public static final String DownloadIndex = "download_index";
    public static final String DownloadCompleteJson = "download_complete_json";

    /* broadcast sent when a workout's videos are downloaded */
    public static final String DOWNLOAD_RECEIVER = "zenromex.com.hourglass.DOWNLOAD_RECEIVER";
    public static final String APPSTOREURL = "https://play.google.com/store/apps/details?id=zenromex.com.hourglass";

    /**
     * checkDataBaseExist looks for a file of this name in the app's database folder.
     */
    private static final String DATABASE_NAME = "my_application_db.db";
    /**
     * The plan id that isDataBaseFilled asks the DB about.
     */
    private static final String MAIN_PLAN_KEY = "58b5ced403e7e079550d2b22";

    /**
     * One shared builder; each build() gives a client with 60-second connect, read and write
     * timeouts, and anything later added to this builder carries into every later build.
     */
    public static OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS).readTimeout(60, TimeUnit.SECONDS).writeTimeout(60, TimeUnit.SECONDS);
    /**
     * Nothing in this class assigns it, so it is null until other code does.
     */
    public static GoogleApiClient mGoogleApiClient;

    /* state of the running workout */
    public static int CURRENT_CIRCUIT = 0;
    public static int CURRENT_EXERCISE = 0;
    public static int CURRENT_SET = 0;
    public static int CURRENT_REP = 0;
    public static int TOTAL_EXERCISES = 0;
    public static int TABATA_CIRCUIT_TIME = 0;
    public static int TABATA_CIRCUIT_CYCLE = 0;
    public static long PAUSED_TIME = 0;
    /**
     * These four start null, unlike the lists below, so readers must handle null until a workout
     * sets them.
     */
    public static ArrayList<CircuitBean> CURRENT_CIRCUIT_BEAN;
    public static ArrayList<CircuitBean> CURRENT_CIRCUIT_BEAN_BACKUP;
    public static ArrayList<String> ExerciseIDs;
    public static WorkoutBean REPEAT_WORKOUT;
    /**
     * Created at class load, so callers can add to these lists without a null check.
     */
    public static ArrayList<AlternateCircuitSelectionHandler> ALTERNATE_CIRCUIT_SELECTION_DETAILS = new ArrayList<>();
    public static ArrayList<ProgressPicBean> deleteItems = new ArrayList<>();

    /**
     * Starts at -1, which is outside any pager index.
     */
    public static int HOME_PAGER_CURRENT_SCREEN = -1;
    public static int PLAN_INDEX = 0;
    /**
     * playSound reads this only when it starts a sound, so changing it does not mute a player that
     * is already playing.
     */
    public static boolean IsAppInMuteMode = false;
    public static boolean isVideoExpanded = false;
    public static boolean isWorkoutCompleted = false;
    public static boolean MANAGE_PROGRAM_SHOWING = false;
    public static boolean OPEN_PROGRESS = false;
    public static boolean isSubscriptionDisabled = false;
    public static boolean HAVE_ACTIVE_NUTRITION_PLAN = false;
    public static boolean isImageCapture = false;
    public static boolean isRepeatingWorkout = false;
    public static boolean REFRESH_FRAGMENT = false;
    public static String CAPTURED_IMAGE_PATH;
    public static String CLICKED_IMAGE_PATH;
    public static String expandedVideo = "N";

    /**
     * The coach-mark tutorials.
     */
    public enum COACHMARK {
        CM_APP_HOME, CM_SUB_PLAN_1, CM_SUB_PLAN_2, CM_SUB_PLAN_3, CM_CIRCUIT_SPLASH, CM_EXERCISE, CM_WORKOUT_COMPLETE,
        CM_NUTRITION_HOME, CM_NUTRITION_OVERVIEW
    }

    /**
     * Why an input was refused.
     */
    public enum Reason {
        EMPTYFIELDS
    }

    /**
     * The workout kinds that the search matches against a workout's description.
     */
    public static class SearchQueries {
        public static String[] TYPE_Arr = {"Strength", "Cardio", "Sprint", "Tabata", "Stretch"};
    }

    /**
     * Splits a comma separated id list, as the DB stores it; an empty text gives an empty list.
     */
    public static ArrayList<String> getIDs(String ids) {
        // Trims each piece and drops blank ones, e.g. "a, b,,c " gives [a, b, c];
        // TextUtils.isEmpty also turns null into the empty list.
        ArrayList<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(ids)) {
            return list;
        }
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        return list;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network both give false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isValidEmailAddress(String email) {
        // The address is trimmed before matching, so surrounding spaces do not fail it; null gives
        // false.
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email.trim()).matches();
    }

    public static boolean checkDataBaseExist(Context context) {
        // Only checks that the file exists; it does not open it or look at its tables.
        File db = context.getDatabasePath(DATABASE_NAME);
        return db.exists();
    }

    /**
     * The DB is filled once the main plan's workout days are in it.
     */
    public static boolean isDataBaseFilled(Context context) {
        return DatabaseAccessTables.getInstance(context).isWorkoutsAlreadyAvailable(MAIN_PLAN_KEY);
    }

    /**
     * The date format of a plan's start and end dates.
     */
    public static String getDateString() {
        // Locale.US keeps the digits ASCII whatever the device language, so compareCurrentDate can
        // parse the text back with the same pattern.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }

    /**
     * @return true while the given end date has not passed
     */
    public static boolean compareCurrentDate(String date) {
        try {
            // Both dates are parsed at day resolution, so an end date equal to today counts as not
            // passed and gives true; null (caught as NullPointerException) or unparseable text
            // gives false.
            Date end = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
            return end != null && !end.before(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(getDateString()));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }

    /**
     * Plays a sound from the assets folder.
     */
    public static MediaPlayer playSound(Context context, String asset) {
        MediaPlayer player = new MediaPlayer();
        try {
            AssetFileDescriptor descriptor = context.getAssets().openFd(asset);
            player.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // Closing the asset descriptor after setDataSource does not stop the player; it keeps
            // its own reference to the data.
            descriptor.close();
            if (IsAppInMuteMode) {
                player.setVolume(0, 0);
            }
            // prepare() is synchronous, so the calling thread waits until the sound is ready.
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            // A failure is only printed; the player is still returned unstarted, and releasing it
            // is left to the caller.
            e.printStackTrace();
        }
        return player;
    }

    public static ImageLoader getImageLoader(Context context) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // The loader is a singleton, so it is set up once with the default configuration and the
        // application context; later calls reuse it as it is.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
        }
        return imageLoader;
    }

    public static ArrayList<BodyTypeBean> getMuscleGroup(ArrayList<String> ids, Activity activity) {
        // Null or empty ids give null rather than an empty list, so callers must check for null.
        if (ids == null || ids.size() == 0) {
            return null;
        }
        return DatabaseAccessTables.getInstance(activity).getBodyType(ids);
    }

    /**
     * Adds a body type's label to the app's list of body parts.
     *
     * @return the list, comma separated
     */
    public static String bodyTypeManager(BodyTypeBean bean, Context context) {
        // The LinkedHashSet keeps the stored order and drops duplicates: stored "Arms,Legs" plus
        // label "Arms" stays "Arms,Legs", while "Core" gives "Arms,Legs,Core".
        LinkedHashSet<String> parts = new LinkedHashSet<>(getIDs(
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppBodyPart()));
        if (!TextUtils.isEmpty(bean.getLabel())) {
            parts.add(bean.getLabel());
        }
        // Only the joined text is returned; nothing is written back to the preferences here.
        return TextUtils.join(",", parts);
    }

    /**
     * The body parts that the workout search offers.
     */
    public static SearchItem[] getSearchItem(Context context) {
        ArrayList<String> parts = getIDs(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(context).getAppBodyPart());
        // Every item starts unselected and keeps the stored order; an empty preference gives a
        // zero-length array.
        SearchItem[] items = new SearchItem[parts.size()];
        for (int i = 0; i < items.length; i++) {
            items[i] = new SearchItem(parts.get(i), false);
        }
        return items;
    }

    /**
     * The stored details of a plan; only its id when the plan is not in the DB yet.
     */
    public static Plan getPlanDetails(String planKey) {
        // The id is set first, so an unknown key still maps to a Plan carrying only that id.
        JsonObject plan = new JsonObject();
        plan.addProperty("_id", planKey);
        for (UserPlanBean bean : DatabaseAccessTables.getInstance(ApplicationHandler.getInstance()).getPlanDetails()) {
            // addProperty replaces an existing key, so if several rows share the id, the last
            // one's values win; a null key matches no row.
            if (planKey != null && planKey.equals(bean.getPlanID())) {
                plan.addProperty("label", bean.getPlanLabel());
                plan.addProperty("description", bean.getPlanDescription());
                plan.addProperty("image", bean.getPlanImage());
            }
        }
        // Gson maps the gathered properties onto the Plan fields.
        return new Gson().fromJson(plan, Plan.class);
    }

    public static void hideKeyboard(Context context) {
        // A context that is not an Activity, or no focused view, leaves the keyboard as it is.
        if (context instanceof Activity) {
            View view = ((Activity) context).getCurrentFocus();
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (view != null && manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }
}
