/*
 * Holds app-wide key strings and values, plus a few mutable static fields that any code in the
 * process can read and change.
 */
package zenromex.com.hourglass.appConstants;

public class AppConstants {

    /**
     * The final String fields here are fixed key texts, so editing one changes the key for every
     * reader of that field.
     */
    public static final String IS_ON_GOING_WORKOUT = "IS_ON_GOING_WORKOUT";
    /**
     * These two flags are plain statics, not final. They start false on each process start, and
     * any class can set them.
     */
    public static boolean IsAppInMuteMode = false;
    public static boolean Mute = false;

    public static final String LASTWORKOUTTIME = "lastworkouttime";
    public static final String COMPLETEWORKOUT = "completeworkouttime";
    public static final String PROGRESS_COUNT = "progresscount";
    public static final String UNDEFINED = "undefind";

    public static final String BEFORE_WEIGHT = "before_wt";
    public static final String AFTER_WEIGHT = "after_wt";
    public static final String BEFORE_URL = "before_url";
    public static final String AFTER_URL = "after_url";
    public static final int AFTER = 2;
    public static final int BEFORE = 1;

    public static final String BEFORE_DATE = "before_date";
    public static final String AFTER_DATE = "after_date";

    public static final String BEFORE_WEEK = "before_week";
    public static final String AFTER_WEEK = "after_week";
    public static final String TIME_REMAIN = "rema8ning_time";

    public static final String DataRestored = "datarestored";
    public static final String INTENT_DATA_SAMPLE_WORKOUT = "sample_workout";
    public static final String INTENT_DATA_PAID_USER = "paid_user";
    public static final String INTENT_IS_CAME_FROM_SIDE_PLAN = "sidePlanSelection";




    /**
     * It has no initial value, so it stays null until some code assigns it.
     */
    public static String CLICKED_IMAGE_PATH ;
    /**
     * These fields lack final, so their values can be reassigned at run time even though they are
     * named like constants.
     */
    public static String PDF_NAME = "pdf_name";
    public static String PDF_SUB = "pdf_header";
    public static String AnalyticsPreferenceHeader = "mtc_analytics_preference";
    public static int ANALYTICS_API_HIT_LIMIT = 50;
    public static String MainPlanKey = "5822bfd0b86828570dd9089a";
    public static final String MANUALLY_HISTORY = "manully_history";

    public static final String FAV_EVENT = "FAV_EVENT";
    public static final String ADDWORKOUT_EVENT = "ADDWORKOUT_EVENT";
    /**
     * OLD_DATA ends with an underscore, so text appended to it reads as a separate segment.
     */
    public static final String OLD_DATA = "old_data_";

    public static final String FROM_REST_BACK = "FROM_REST_BACK";

    public static final String PROFILE_HIT = "profile_hit";

    public static final String CommunityTotalCount = "community_total_count";

    public static final String CHANNEL_ID = "twl_01";
    public static final String CHANNEL_NAME = "twl";
    public static final String CHANNEL_DESCRIPTION = "curvy_cut_desc";

}
