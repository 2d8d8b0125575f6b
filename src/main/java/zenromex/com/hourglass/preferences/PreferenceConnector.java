package zenromex.com.hourglass.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import zenromex.com.hourglass.ApplicationHandler;

/**
 * Static helpers over one private SharedPreferences file, plus the key names stored in it.
 */
public class PreferenceConnector {
    public static final int MODE = Context.MODE_PRIVATE;
    /**
     * Changing this name makes every value stored earlier unreadable.
     */
    public static final String PREF_NAME = "FT_PREFERENCES";
    public static final String USER_TOKEN = "user_token";
    public static final String VIEW_HOMECOUNT = "viewhomecount";
    public static final String VIEW_VIDEO_COUNT = "viewvideocnt";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    /**
     * The stored key text differs from the constant name; keep the text, or existing values are
     * lost.
     */
    public static final String IS_DATA_LOAD = "IS_DAA_LOAD";
    public static final String SHOW_TIP = "show_tip";
    public static final String PREF_SCREEN = "screenName";
    public static final String PREF_HOME_SCREEN = "home";
    public static final String PREF_TRAINER_TOKEN = "trainer_token";
    public static final String PREF_NUTRITION_TOKEN = "nut_token";
    public static final String CHALLENGE = "challenge";
    public static final String CHALLENGE_JOIN = "challenge_join";

    /**
     * These constants are only key names, and the stored key is the string value, not the
     * constant's name.
     */
    public static final String PREF_TOKEN = "token";
    public static final String PREF_SELECTED_PLAN_NAME = "selecte_plan";
    public static final String PREF_PRODUCT_ID = "product_id";

    public static final String PREF_SUBSCRIBED_PLAN = "subscribed_plan";
    public static final String PREF_USER_PROGRESS = "user_progress";
    public static final String PREF_INTRO_SCREEN = "intro_screen";
    public static final String PREF_PROGRAM_SELECT_SCREEN = "choose_program";
    public static final String PREF_SUBSCRIPTION_SCREEN = "subscription_screen";

    public static final String PREF_WELCOME_SCREEN = "welcome_screen";
    public static final String PREF_MY_SCHEDULE = "my_schedule";
    public static final String PREF_NOTIFICATION = "notification";
    public static final String PREF_TRAINER_ID = "trainerId";
    public static final String PREF_SAVEDDATA__CHECK = "pref_saveddata__check";
    public static final String PREF_STATUS = "status";
    public static final String PREF_USER_DATA = "user_data";
    public static final String PREF_PASSWORD = "password";
    public static final String PREF_USER_LANG = "user_selected_lang";
    public static final String PREF_USER_ID = "user_id";
    public static final String PREF_USER_NAME = "user_name";
    public static final String PREF_USER_EMAIL = "user_email";
    public static final String PREF_USER_HEIGHT = "user_height";
    public static final String PREF_USER_GENDER = "user_gender";
    public static final String PREF_USER_DOB = "user_dob";
    public static final String PREF_USER_IMAGE = "user_image";
    public static final String PREF_USER_WEIGHT = "user_weight";
    public static final String PREF_FB_USER_DOB = "fb_user_dob";
    public static final String PREF_IS_SUBSCRIBED = "subscribed";
    public static final String PREF_PLAN_NAME = "plan_name";
    public static final String PREF_SUBSCRIPTION_PLAN_NAME = "subs_plan_name";
    public static final String PREF_PLAN_MODIFIED_DATE = "modified_date";
    public static final String PREF_USER_DIET = "user_diet";
    public static final String PREF_USER_CURRENT_WEIGHT = "user_current_weight";
    public static final String PREF_USER_GOAL_WEIGHT = "user_goal_weight";
    public static final String PREF_USER_STARTING_WEIGHT = "user_starting_weight";
    public static final String DATA_RESTORED = "data_restored";
    public static final String PREF_FB_USER_ID = "fb_user_id";
    public static final String PREF_FB_USER_NAME = "fb_user_name";
    public static final String PREF_FB_USER_EMAIL = "fb_user_email";
    public static final String PREF_FB_USER_GENDER = "fb_user_gender";
    public static final String PREF_FB_USER_IMAGE = "fb_user_image";
    public static final String PREF_FB_TOKEN = "fb_token";
    public static final String PREF_FB_USER_AGE = "fb_user_age";
    public static final String MANUALLY_HISTORY = "manully_history";
    public static final String DEVICE_TYPE = "device_type";
    public static final String PREF_IS_USER_LOGGEDIN = "user_looggedin";
    /**
     * Not final, so this key can be reassigned at runtime; anything already stored under the old
     * text is then no longer read.
     */
    public static String checkedMark = "check_mark";
    public static final String COMPLETED = "COMPLETED";
    public static final String SKIPPED = "SKIPPED";
    public static final String CCODE = "code";
    public static String overViewSreen = "overview_scre";
    /**
     * Holds the same text as PREF_PLAN_NAME, so both names read and write one entry.
     */
    public static String ActivePlanName = "plan_name";
    public static final String ACTIVE_PLAN_KEY = "active_plan_key";
    public static String ActivePlanId = "user_PlanId";
    public static String challengePlanId = "challenge_id";
    public static final String END_DATE = "end_date";
    public static final String ISP_PLAN_SELECTED = "plan_selected";

    /**
     * PREF_VIEWED_OVERVIEW_SCREEN, PREF_STARTED_TIMER and PREF_EXPANDED_VIDEO all hold
     * "pref_started_timer" and so share one stored value.
     */
    public static final String PREF_VIEWED_OVERVIEW_SCREEN = "pref_started_timer";
    public static final String USER_TYPE = "user_type";
    public static final String DEVICE_TYPE_CLEVER ="devicetypee";
    public static final String SAVEDDATA = "saved_data";
    public static final String SAVEDFAV = "SAVEDFAV";
    public static final String SELECTED_PLAN_INFO = "selected_plan_info";
    public static final String isDBFilled = "isDbFilled";
    public static  final String IS_WEB_ACTIVE = "is_web_active";
    public final static  String PREF_Video_Viewd = "video_viewd";
    public final static  String PREF_WORKOUT_DOWNLOADED = "workout_downloaded";
    public final static  String PREF_WORKOUTS_COMPLETED = "pref_workouts_completed";
    public final static  String PREF_FutureWorkout = "future_Workout";
    public final static  String PREF_STARTED_TIMER = "pref_started_timer";
    public final static  String PREF_TOTAL_SEARCHED_WORKOUT_COUNT = "pref_total_searched_workout_count";
    public final static  String PREF_TOTAL_SEARCHED_TIME_COUNT = "pref_total_searched_time_count";
    public final static  String PREF_TOTAL_SEARCHED_BODYPART_COUNT = "pref_total_searched_bodypart_count";
    public final static  String PREF_TOTAL_SEARCHED_TYPE_COUNT = "pref_total_searched_type_count";
    public final static  String PREF_ALTERNATE_VIDEOS_VIWED = "pref_alternate_videos";
    public final static String TOTAL_ALTERNATE_VIDEOS_VIWED = "pref_total_alternate_videos";
    public static  String MuteCheck = "mute_unmute";
    public static  String prev_Exercise = "prev_exrcise";
    public final static  String PREF_TOTAL_VIDEOVIEWED = "total_videos_count";
    /*progress picture keys*/
    public static final String PREF_PROGRESS_PICTURES_TAKEN = "progress_pic_taken";
    public static final String PREF_PLAN_START_DATE = "start_date";

    public final static  String PREF_SUBSCRIBED_ITEMS = "subscribed_items";
    /**
     * Same key text as PREF_STARTED_TIMER, so writing either one overwrites the other.
     */
    public final static  String PREF_EXPANDED_VIDEO = "pref_started_timer";
    public static final String showManageProgram = "ShowManagePRogram";
    public static final String PROGRESS_COACHMARK_KEY = "progress_coach";
    public static final String COMMUNITY_COACHMARK_KEY = "community_coach";
    public static final String OVERVIEW_SCREEN_COACHMARK = "OVERVIEW_SCREEN_COACHMARK";


    /*
     * Writing boolean value
     *
     * @param context : Context used to access the preferences
     * @param key     : Used to write that specific key value
     * @param value   : boolean value to write
     */
    public static void writeBoolean(String key, boolean value, Context context) {
        // commit writes synchronously and blocks the calling thread until the disk write finishes.
        getEditor(context).putBoolean(key, value).commit();
    }

    /*
     * Reading boolean value
     *
     * @param context      : Context used to access the preferences
     * @param key          : Used to read that specific key value
     * @param defaultValue : default value when cant read given key
     * @return boolean     : Read_ boolean value
     */
    public static boolean readBoolean(String key, boolean defaultValue, Context context) {
        // The default is returned only when the key is absent; a key stored with another type
        // throws ClassCastException.
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    /*
     * Writing Integer value
     *
     * @param context: Context used to access the preferences
     * @param key    : Used to write that specific key value
     * @param value  : Integer value to write
     */
    public static void writeInteger(String key, int value, Context context) {
        getEditor(context).putInt(key, value).commit();
    }

    /*
     * Reading Integer value
     *
     * @param context      : Context used to access the preferences
     * @param key          : Used to read that specific key value
     * @param defaultValue : default value when cant read given key
     * @return Integer     : Read_ Integer value
     */
    public static int readInteger(String key, int defaultValue, Context context) {
        // A key stored as another type, such as a long, throws here instead of returning the
        // default.
        return getPreferences(context).getInt(key, defaultValue);
    }

    /*
     * Writing String value
     *
     * @param context: Context used to access the preferences
     * @param key    : Used to write that specific key value
     * @param value  : String value to write
     */
    public static void writeString(String key, String value, Context context) {
        // Writing null removes the key, so a later read returns the default.
        getEditor(context).putString(key, value).commit();
    }

    /*
     * Reading String value
     *
     * @param context      : Context used to access the preferences
     * @param key          : Used to read that specific key value
     * @param defaultValue : default value when cant read given key
     * @return String      : Read_ String value
     */
    public static String readString(String key, String defaultValue, Context context) {
        // Returns the default only when the key is missing, not when the stored string is empty.
        return getPreferences(context).getString(key, defaultValue);
    }

    /*
     * Writing Float value
     *
     * @param context: Context used to access the preferences
     * @param key    : Used to write that specific key value
     * @param value  : Float value to write
     */
    public static void writeFloat(String key, float value, Context context) {
        getEditor(context).putFloat(key, value).commit();
    }

    /*
     * Reading Float value
     *
     * @param context      : Context used to access the preferences
     * @param key          : Used to read that specific key value
     * @param defaultValue : default value when cant read given key
     * @return Float       : Read_ Float value
     */
    public static float readFloat(String key, float defaultValue, Context context) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    /*
     * Writing long value
     *
     * @param context: Context used to access the preferences
     * @param key    : Used to write that specific key value
     * @param value  : long value to write
     */
    public static void writeLong(String key, long value, Context context) {
        getEditor(context).putLong(key, value).commit();
    }

    /**
     * True even when the stored type differs from the type a reader expects.
     */
    public static boolean keyExists(String key, Context context) {
        SharedPreferences sharedPreferences = getPreferences(context);
        return sharedPreferences.contains(key);
    }


    /*
     * Reading Long value
     *
     * @param context      : Context used to access the preferences
     * @param key          : Used to read that specific key value
     * @param defaultValue : default value when cant read given key
     * @return Long        : Read_ Long value
     */
    public static long readLong(String key, long defaultValue, Context context) {
        // A value stored with writeInteger is not converted, so reading it here throws.
        return getPreferences(context).getLong(key, defaultValue);
    }


    /*
     * Read_ SharedPreference, falling back to the application context when none is given
     *
     * @param mContext
     * @return SharedPreferences
     */
    public static SharedPreferences getPreferences(Context mContext) {
        // A null context falls back to the application instance, so callers without a context
        // still reach the same file.
        if (mContext == null) {
            mContext = ApplicationHandler.getInstance();
        }
        return mContext.getSharedPreferences(PREF_NAME, MODE);
    }

    /*
     * Used to write SharedPreference
     *
     * @param mContext     : Context used to access the preferences
     * @return Editor      : Used to write SharedPreference values
     */
    public static SharedPreferences.Editor getEditor(Context mContext) {
        // Each call creates a new editor; the change is saved only when that editor commits.
        return getPreferences(mContext).edit();
    }


    /**
     * Used to clear SharedPreference
     *
     * @param mContext
     */
    public static void clearAll(Context mContext) {
        // Removes every key in this file, including tokens and login state, not just one group.
        getEditor(mContext).clear().commit();
    }



}
