package zenromex.com.hourglass.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import static zenromex.com.hourglass.helper.AppConstant.*;

/**
 * @Class : SharedPreferenceHandler
 * This is a singleton class used for handling SharedPreferences and storing the required data in
 * the shared preferences files
 */
public class SharedPreferenceHandler {

    //Static Singleton instance of class
    private static SharedPreferenceHandler sharedPreferenceHandler;
    //SharedPreferences and their editors
    private static SharedPreferences userSharedPreferences;
    private static SharedPreferences.Editor userEditor;
    private static SharedPreferences appSharedPreferences;
    private static SharedPreferences.Editor appEditor;
    private static SharedPreferences downloadSharedPreference;
    private static SharedPreferences.Editor downloadEdit;

    /**
     * Private costructor of the class
     */
    private SharedPreferenceHandler() {
    }

    /**
     * @return sharedPreference is the singleton instance of the Handler class
     */
    public static SharedPreferenceHandler getInstance() {
        // The lazy creation here is not synchronized, so the first call is assumed to happen on a
        // single thread.
        if (sharedPreferenceHandler == null) {
            sharedPreferenceHandler = new SharedPreferenceHandler();
        }
        return sharedPreferenceHandler;
    }

    /**
     * Initializes the user, app and download shared preferences
     *
     * @param context
     * @return
     */
    public SharedPreferenceHandler initializeAppSharedPreference(Context context) {
        // All preference handles are static and stay null until this method runs, so any setter
        // called earlier throws NullPointerException.
        userSharedPreferences = context.getApplicationContext().getSharedPreferences(UserPreferenceHeader, Context.MODE_PRIVATE);
        userEditor = userSharedPreferences.edit();
        appSharedPreferences = context.getSharedPreferences(AppPreferenceHeader, Context.MODE_PRIVATE);
        appEditor = appSharedPreferences.edit();
        downloadSharedPreference = context.getSharedPreferences(DownloadPreferenceHeader, Context.MODE_PRIVATE);
        downloadEdit = downloadSharedPreference.edit();
        return sharedPreferenceHandler;
    }

    public SharedPreferenceHandler setAppID(String id) {
        // apply already saves the change in the background; the commit that follows writes it
        // again synchronously, so the value is on disk when this returns.
        userEditor.putString(AppRegID, id);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getAppID() {
        return userSharedPreferences.getString(AppRegID, "");
    }

    public SharedPreferenceHandler setDBToDeviceStatus(Boolean active) {
        userEditor.putBoolean(IsDBStoredToDevice, active);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean getDBToDeviceStatus() {
        return userSharedPreferences.getBoolean(IsDBStoredToDevice, false);
    }

    /**
     * This function sets the login status of the user to determine whether the user is logged in or not
     *
     * @param loggedForm the login status of the user
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setLoginStatus(Boolean loggedForm) {
        userEditor.putBoolean(IsLogin, loggedForm);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the current login status of the user whether user is logged in or not
     *
     * @return the login status of the user
     */
    public Boolean getLoginStatus() {
        return userSharedPreferences.getBoolean(IsLogin, false);
    }

    public SharedPreferenceHandler setDBStatus(Boolean status) {
        userEditor.putBoolean("isDbFilled", status);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean getDBStatus() {
        return userSharedPreferences.getBoolean("isDbFilled", false);
    }

    public SharedPreferenceHandler setInAppOnWebActive(Boolean status) {
        userEditor.putBoolean(INAPPPURCHASE_WEB, status);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean getInAppOnWebActive() {
        return userSharedPreferences.getBoolean(INAPPPURCHASE_WEB, false);
    }

    public SharedPreferenceHandler setInAppWebPlanDate(String planDate) {
        userEditor.putString(INAPPPURCHASE_WEB_PLANDATE, planDate);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getInAppWebPlanDate() {
        return userSharedPreferences.getString(INAPPPURCHASE_WEB_PLANDATE, "");
    }

    public SharedPreferenceHandler setPlanShow(String plan) {
        userEditor.putString("app_user_plan_show", plan);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getPlanShow() {
        return userSharedPreferences.getString("app_user_plan_show", "");
    }

    public SharedPreferenceHandler setSubscriptionId(String subId) {
        userEditor.putString("app_user_subs_id", subId);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getSubscriptionId() {
        return userSharedPreferences.getString("app_user_subs_id", "");
    }

    public SharedPreferenceHandler setOpenManageProgram(Boolean status) {
        userEditor.putBoolean("app_user_manage_program", status);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean getOpenManageProgram() {
        return userSharedPreferences.getBoolean("app_user_manage_program", false);
    }


    /**
     * This function sets the First Time Registration Status of the user
     *
     * @param status the First Time Registration Status of the user
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setFirstTimeStatus(Boolean status) {
        userEditor.putBoolean(IsFirstTime, status);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the current First Time Registration Status of the user
     *
     * @return the First Time Registration Status of the user
     */
    public Boolean getFirstTimeStatus() {
        return userSharedPreferences.getBoolean(IsFirstTime, false);
    }

    /**
     * This function sets the number of plank downloads pending
     *
     * @param count The number of plank downloads pending
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadCount(int count) {
        // The download values go through downloadEdit, but the commit below is on userEditor, so
        // only the asynchronous apply saves the download file.
        downloadEdit.putInt(DownloadCount, count);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the number of plank downloads pending
     *
     * @return the number of plank downloads pending
     */
    public int getDownloadCount() {
        return downloadSharedPreference.getInt(DownloadCount, 0);
    }

    /**
     * This function sets the Array of pending plank Json for downloads
     *
     * @param Json the Array of pending plank Json for downloads
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadJson(String Json) {
        downloadEdit.putString(DownloadJson, Json);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the Array of pending plank Json for downloads
     *
     * @return the Array of pending plank Json for downloads
     */
    public String getDownloadJson() {
        return downloadSharedPreference.getString(DownloadJson, "");
    }

    /**
     * This function sets the ID of the plank that is currently downloading
     *
     * @param ID the ID of the plank that is currently downloading
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadWorkoutId(String ID) {
        downloadEdit.putString(DownloadWorkoutId, ID);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the ID of the plank that is currently downloading
     *
     * @return the ID of the plank that is currently downloading
     */
    public String getDownloadWorkoutId() {
        return downloadSharedPreference.getString(DownloadWorkoutId, "");
    }

    /**
     * This function sets the id of the server request for plank download
     *
     * @param id the id of the server request for plank download
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadId(String id) {
        downloadEdit.putString(DownloadId, id);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the id of the server request for plank download
     *
     * @return the id of the server request for plank download
     */
    public String getDownloadId() {
        return downloadSharedPreference.getString(DownloadId, "");
    }

    /**
     * This function sets the current index of the plank of which the download in progress
     *
     * @param index the current index of the plank of which the download in progress
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadIndex(int index) {
        downloadEdit.putInt(DownloadIndex, index);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the current index of the plank of which the download in progress
     *
     * @return the current index of the plank of which the download in progress
     */
    public int getDownloadIndex() {
        return downloadSharedPreference.getInt(DownloadIndex, 0);
    }

    /**
     * This function sets the current array of the plank Json of the downloaded planks
     *
     * @param jsonData the current array of the plank Json of the downloaded planks
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setDownloadCompleteJson(String jsonData) {
        downloadEdit.putString(DownloadCompleteJson, jsonData);
        downloadEdit.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the current array of the plank Json of the downloaded planks
     *
     * @return the current array of the plank Json of the downloaded planks
     */
    public String getDownloadCompleteJson() {
        return downloadSharedPreference.getString(DownloadCompleteJson, "");
    }

    /**
     * This function sets the user details of the user after being logged in to the server
     *
     * @param name  the name of the user
     * @param email the email of the user
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setUserDetails(String name, String email) {
        userEditor.putString(ActiveUserEmail, email);
        userEditor.putString(ActiveUserName, name);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the current name the user
     *
     * @return the name of the user
     */
    public String getUserName() {
        return userSharedPreferences.getString(ActiveUserName, "");
    }

    /**
     * This function returns the current email the user
     *
     * @return the email of the user
     */
    public String getUserEmail() {
        return userSharedPreferences.getString(ActiveUserEmail, "");
    }

    /**
     * This function sets the User Token to be used for server access
     *
     * @param token the User Token to be used for server access
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setUserToken(String token) {
        userEditor.putString(ActiveUserToken, token);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the User Token to be used for server access
     *
     * @return the User Token to be used for server access
     */
    public String getUserToken() {
        // This getter returns null rather than throwing when initialization has not run; callers
        // must accept both null and an empty string.
        if (userSharedPreferences != null) {
            return userSharedPreferences.getString(ActiveUserToken, "");
        } else {
            return null;
        }
    }

    /**
     * This function sets the date of app installation
     *
     * @param date the date of app installation
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setAppInstallationDate(String date) {
        userEditor.putString(AppInstallationDate, date);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This function returns the date of app installation
     *
     * @return the date of app installation
     */
    public String getAppInstallationDate() {
        return userSharedPreferences.getString(AppInstallationDate, "");
    }

    /**
     * This function sets the app trial period
     *
     * @param date the app trial period
     * @return the current instance of the singleton class for method chaining
     */
    public SharedPreferenceHandler setAppTrialPeriodDate(String date) {
        userEditor.putString(AppTrialPeriodDate, date);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * This fucntion returns the app trial period
     *
     * @return the app trial period
     */
    public String getAppTrialPeriodDate() {
        return userSharedPreferences.getString(AppTrialPeriodDate, "");
    }

    /**
     * This clears the user shared preferences
     */
    public void clean() {
        // Only the user file is cleared; the app and download preferences survive a clean.
        Log.v("TWl", "clearing...");
        userSharedPreferences.edit().clear().apply();
    }

    /**
     * Function to check if key exist in sharedPreference or not
     *
     * @param key
     * @return
     */
    public Boolean checkKey(String key) {
        try {
            // The NullPointerException catch turns use before initialization into a false result.
            return userSharedPreferences.contains(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Sets if the splash screen has been shown to the user
     *
     * @param isShown the status of the splash screen already shown or not
     * @return
     */
    public SharedPreferenceHandler setVideoSplashStatus(Boolean isShown) {
        appEditor.putBoolean(IsVideoSplashShown, isShown);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * Returns if the splash screen has been shown to the user
     *
     * @return
     */
    public Boolean getVideoSplashStatus() {
        try {
            return appSharedPreferences.getBoolean(IsVideoSplashShown, false);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Sets if the welcome screen has been shown to the user
     *
     * @param isShown the status of the welcome screen already shown or not
     * @return
     */
    public SharedPreferenceHandler setWelcomeScreenStatus(Boolean isShown) {
        appEditor.putBoolean(IsWelcomeScreenShown, isShown);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * Returns if the welcome screen has been shown to the user
     *
     * @return
     */
    public Boolean getWelcomeScreenStatus() {
        try {
            return appSharedPreferences.getBoolean(IsWelcomeScreenShown, false);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Sets if  user has launched the app or not
     *
     * @param isLaunched the status of the user has already launched the app or not
     * @return
     */
    public SharedPreferenceHandler setUserLaunchedFirstTime(Boolean isLaunched) {
        appEditor.putBoolean(IsUserLaunchedFirstTime, isLaunched);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * Returns if  user has launched the app or not
     *
     * @return
     */
    public Boolean getUserLaunchedFirstTime() {
        try {
            // The default is true, so a missing key or use before initialization counts as a first
            // launch.
            return appSharedPreferences.getBoolean(IsUserLaunchedFirstTime, true);
        } catch (NullPointerException e) {
            return true;
        }
    }


    /**
     * Check if coach mark is shown and the user has to swipe
     *
     * @param key
     * @return true if user has already seen/swiped
     */
    public Boolean isCoachMarkShown(String key) {
        try {
            // This checks only that the key exists, so a coach mark stored as false still counts
            // as shown.
            return appSharedPreferences.contains(key);
        } catch (NullPointerException e) {
            return false;
        }
    }

    /**
     * Sets Coach mark status as false/true
     *
     * @param key   key for which coach mark status is chnaged
     * @param value value of the key
     */
    public SharedPreferenceHandler setCoachMarkStatus(String key, boolean value) {
        // The key is chosen by the caller, so it must not collide with the fixed keys kept in the
        // app preferences.
        appEditor.putBoolean(key, value);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    /**
     * Sets plan modified date
     *
     * @param date the date of plans modified
     * @return
     */
    public SharedPreferenceHandler setPlanModifiedDate(String date) {
        appEditor.putString(PlanModifiedDate, date);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    public SharedPreferenceHandler setPlans(String data) {
        appEditor.putString("plansData", data);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getUserplan() {
        return userSharedPreferences.getString("USER_plan", "");
    }

    public SharedPreferenceHandler setUserplan(String data) {
        userEditor.putString("USER_plan", data);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getUserPlanWorkouts() {
        return userSharedPreferences.getString("USER_PLANS_WORKOUTS", "");
    }

    public SharedPreferenceHandler setUserPlanWorkouts(String data) {
        userEditor.putString("USER_PLANS_WORKOUTS", data);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean isUserplanChanged() {
        return userSharedPreferences.getBoolean("IS_PLAN_CHANGED", false);
    }

    public SharedPreferenceHandler setUserPlanChanged(Boolean isChange) {
        userEditor.putBoolean("IS_PLAN_CHANGED", isChange);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean isCalenderCoachMarkActive() {
        return userSharedPreferences.getBoolean(Is_CalenderCoachMarkActive, false);
    }

    public SharedPreferenceHandler setCalenderCoachMarkActive(Boolean isChange) {
        userEditor.putBoolean(Is_CalenderCoachMarkActive, isChange);
        userEditor.apply();
        userEditor.commit();
        return sharedPreferenceHandler;
    }

    public SharedPreferenceHandler setCoachMarkPlanStatus(boolean isMarked) {
        appEditor.putBoolean(IsCMAppSUBPLANShown, isMarked);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    public Boolean isCoachMarkPlanShown() {
        return appSharedPreferences.getBoolean(IsCMAppSUBPLANShown, false);
    }

    public SharedPreferenceHandler setAppBodyPart(String data) {
        appEditor.putString("APP_BODY_PART", data);
        appEditor.apply();
        appEditor.commit();
        return sharedPreferenceHandler;
    }

    public String getAppBodyPart() {
        return appSharedPreferences.getString("APP_BODY_PART", "");
    }

    /**
     * Returns latest plan date modified
     *
     * @return String (modified date of plan)
     */
    public String getPlanModifiedDate() {
        try {
            // The default is null rather than an empty string, so callers can tell that no
            // modified date has been stored yet.
            return appSharedPreferences.getString(PlanModifiedDate, null);
        } catch (NullPointerException e) {
            return null;
        }
    }

    public String getplans() {
        return appSharedPreferences.getString("plansData", "");
    }

}
