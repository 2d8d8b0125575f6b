package zenromex.com.hourglass;

import android.app.Application;
import android.content.Context;

import com.clevertap.android.sdk.CleverTapAPI;
import com.danikula.videocache.HttpProxyCacheServer;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The application: keeps the app-wide instances (analytics, video cache) and state shared by screens.
 */
public class ApplicationHandler extends Application {

    private static ApplicationHandler instance;
    /**
     * One flag for the whole app, so whichever of activityResumed or activityPaused ran last
     * decides it.
     */
    private static boolean activityVisible;
    public static CleverTapAPI clevertapDefaultInstance;
    private HttpProxyCacheServer proxy;
    private boolean cameFromPlanChooser;
    private HashMap<String, ArrayList<Integer>> queryMap = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until the application's onCreate has run and set this.
        instance = this;
        clevertapDefaultInstance = CleverTapAPI.getDefaultInstance(getApplicationContext());
    }

    public static ApplicationHandler getInstance() {
        return instance;
    }

    /**
     * The video cache that streams workout and meal videos.
     */
    public static HttpProxyCacheServer getProxy(Context context) {
        // The cast holds only while the application object is an ApplicationHandler; any other
        // Application class makes it throw ClassCastException.
        ApplicationHandler app = (ApplicationHandler) context.getApplicationContext();
        // Created on first use and then shared by every caller for the life of the process.
        if (app.proxy == null) {
            app.proxy = new HttpProxyCacheServer(app);
        }
        return app.proxy;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public boolean isCameFromPlanChooser() {
        return cameFromPlanChooser;
    }

    public void setCameFromPlanChooser(boolean cameFromPlanChooser) {
        this.cameFromPlanChooser = cameFromPlanChooser;
    }

    /**
     * The workout search filters: the chosen option positions of each search list.
     */
    public HashMap<String, ArrayList<Integer>> getQueryMap() {
        return queryMap;
    }

    /**
     * Clears the workout search filters.
     */
    public void initQueryMap() {
        // This replaces the map rather than clearing it, so a map a caller got earlier from
        // getQueryMap keeps its old filters.
        queryMap = new HashMap<>();
    }
}
