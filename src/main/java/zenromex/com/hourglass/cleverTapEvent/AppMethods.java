/*
 * Sends analytics to CleverTap. Each method packs its arguments into a HashMap keyed by fixed
 * property names and pushes it as an event with a fixed name. Three methods differ: userProfile
 * updates the user profile instead, and skipWorkout and completeStartWorkout take the event name
 * from the caller. All methods share one static CleverTapAPI reference, read from
 * ApplicationHandler when the class is first used.
 */
package zenromex.com.hourglass.cleverTapEvent;

import android.app.ProgressDialog;

import com.clevertap.android.sdk.CleverTapAPI;

import java.util.Date;
import java.util.HashMap;

import zenromex.com.hourglass.ApplicationHandler;

public class AppMethods {
    /**
     * Set once when AppMethods is first initialized. If
     * ApplicationHandler.clevertapDefaultInstance is still null at that moment, every method here
     * throws NullPointerException, and later reassignments of that field are not seen here.
     */
    static CleverTapAPI cleverTapAPI = ApplicationHandler.clevertapDefaultInstance;
    public static ProgressDialog pd;

    /**
     * For example, viewHomeScreen("Active") pushes the event Viewed Home Screen with the single
     * property Status=Active.
     */
    public static void viewHomeScreen(String Status){
        HashMap<String, Object> viewHomeScreen = new HashMap<String, Object>();
        viewHomeScreen.put("Status", Status);
        cleverTapAPI.pushEvent("Viewed Home Screen", viewHomeScreen);
    }


    /**
     * Uses pushProfile rather than pushEvent, so these values update the stored user profile
     * instead of logging an occurrence. The Integer counts are boxed, so a null argument is put
     * into the map as null.
     */
    public static void userProfile(String name, String email, String Subscription_plan_name, String nutrition_plan, String Type, Integer workouts_completed, String last_completed_work_out_date, Integer Progress_pictures_taken) {
        HashMap<String, Object> userProfile = new HashMap<String, Object>();
        userProfile.put("Name", name);
        userProfile.put("Email", email);
        userProfile.put("Subscription Plan Name", Subscription_plan_name);
        userProfile.put("Nutrition Plan", nutrition_plan);
        userProfile.put("Type",Type );
        userProfile.put("Workouts Completed", workouts_completed );
        userProfile.put("Last Completed Workout Date", last_completed_work_out_date);
        userProfile.put("Progress Pictures Taken", Progress_pictures_taken);
        userProfile.put("MSG-email", true);
        userProfile.put("MSG-email", false); // Overrides the value above: email notifications disabled
        userProfile.put("MSG-push", true);    // Enable push notifications
        userProfile.put("MSG-sms", false);   // Disable SMS notifications
        cleverTapAPI.pushProfile(userProfile);

    }

    /**
     * Date goes in as a java.util.Date object, not a formatted string. The keys name and email are
     * lowercase here, and string keys are matched exactly, so they are distinct from the
     * capitalised Name and Email sent by userProfile.
     */
    public static void signup(String Status, Date Date, String Device, String name, String email) {
        HashMap<String, Object> signup = new HashMap<String, Object>();
        signup.put("Status", Status);
        signup.put("Date", Date);
        signup.put("name", name );
        signup.put("email", email);
        signup.put("Device", Device);
        cleverTapAPI.pushEvent("Signed Up", signup);

    }

    public static void signin(String Status, String Type, Date Date, String Device){
        HashMap<String, Object> signin = new HashMap<String, Object>();
        signin.put("Status", Status);
        signin.put("Type", Type);
        signin.put("Date", Date);
        signin.put("Device", Device);
         cleverTapAPI.pushEvent("Signed In", signin);

    }

    /**
     * Pushes the event Canceled with the chosen reason, status, length, date and type as five
     * properties.
     */
    public static void cancelSubscription(String selected_cancel, String Status, String subscription_length, Date Date, String Subscription_Type){
        HashMap<String, Object> cancelSubscription = new HashMap<String, Object>();
        cancelSubscription.put("Selected Cancel", selected_cancel);
        cancelSubscription.put("Status", Status);
        cancelSubscription.put("Subscription Length", subscription_length);
        cancelSubscription.put("Date", Date);
        cancelSubscription.put("Subscription Type", Subscription_Type);
        cleverTapAPI.pushEvent("Canceled", cancelSubscription);
    }

    public static void selectedFitnessPlan(String plan_name, Integer workouts_completed, String last_completed_workout) {
        HashMap<String, Object> selectedFitnessPlan = new HashMap<String, Object>();
        selectedFitnessPlan.put("Plan Name", plan_name);
        selectedFitnessPlan.put("Workouts Completed",workouts_completed );
        selectedFitnessPlan.put("Last Completed Workout", last_completed_workout);
        cleverTapAPI.pushEvent("Selected Fitness Plan", selectedFitnessPlan);
    }

    /**
     * event_name only picks the event pushed and is not added as a property. For example,
     * skipWorkout("Skipped Workout", "Plan A", "2", "3", "None") pushes Skipped Workout with
     * exactly four properties.
     */
    public static void skipWorkout(String event_name, String Plan_name, String weekno, String dayno, String equipment){
        HashMap<String, Object> skipWorkout = new HashMap<String, Object>();
        skipWorkout.put("Plan Name", Plan_name);
        skipWorkout.put("Week Number", weekno );
        skipWorkout.put("Day Number", dayno);
        skipWorkout.put("Equipment", equipment);

        cleverTapAPI.pushEvent(event_name, skipWorkout);
    }

    /**
     * Every argument is a String, including the button and downloaded flags, so they reach
     * CleverTap as whatever text the caller passes.
     */
    public static void startWorkoutHome(String plan_name, String week_number, String day_number, String workout_name, String Start_workout_button, String Workout_overview_button,
                                        String equipment, String future_workout, String downloaded) {
        HashMap<String, Object> startWorkoutHome = new HashMap<String, Object>();
        startWorkoutHome.put("Plan Name",plan_name );
        startWorkoutHome.put("Week Number", week_number);
        startWorkoutHome.put("Day Number", day_number);
        startWorkoutHome.put("Workout Name", workout_name);
        startWorkoutHome.put("Start Workout Button", Start_workout_button);
        startWorkoutHome.put("Workout Overview Button", Workout_overview_button );
        startWorkoutHome.put("Equipment", equipment);
        startWorkoutHome.put("Future Workout", future_workout);
        startWorkoutHome.put("Downloaded", downloaded);
        cleverTapAPI.pushEvent("Start Workout (Home)", startWorkoutHome);
    }

    /**
     * Shares the Plan Name, Week Number, Day Number and Workout Name keys with startWorkoutHome,
     * but pushes the event Start Workout (Overview) instead of Start Workout (Home). Equipment
     * goes under Equipment Name here rather than Equipment.
     */
    public static void WorkoutOverview(String video_viewed, Integer total_videos_viewed, String alternate_viewed, Integer total_alternate_viewed, String plan_name, String week_no, String day_no,
                                       String workout_name, String equipment_name, String Future_workout, String started_timer) {
        HashMap<String, Object> workoutOverview = new HashMap<String, Object>();
        workoutOverview.put("Video viewed",video_viewed );
        workoutOverview.put("Total Videos Viewed", total_videos_viewed);
        workoutOverview.put("Alternate Video Viewed", alternate_viewed);
        workoutOverview.put("Total Alternate Videos Viewed", total_alternate_viewed);
        workoutOverview.put("Plan Name", plan_name );
        workoutOverview.put("Week Number", week_no);
        workoutOverview.put("Day Number", day_no);
        workoutOverview.put("Workout Name", workout_name);
        workoutOverview.put("Equipment Name", equipment_name);
        workoutOverview.put("Future Workout", Future_workout);
        workoutOverview.put("Started Timer", started_timer);
        cleverTapAPI.pushEvent("Start Workout (Overview)", workoutOverview);
    }

    /**
     * Pushes the Quit Workout event. totalexercise is stored under Total Exercises Completed and
     * timebinworkout under Time in workout.
     */
    public static void QuitWorkoutSkipCircuit(String completed_exercise, String completed_all_sets, String viewed_overview_screen, Integer totalexercise, String timebinworkout){
        HashMap<String, Object> quitWorkoutSkipCircuit = new HashMap<String, Object>();
        quitWorkoutSkipCircuit.put("Completed Exercise",completed_exercise );
        quitWorkoutSkipCircuit.put("Completed All Sets", completed_all_sets);
        quitWorkoutSkipCircuit.put("Viewed Overview Screen", viewed_overview_screen);
        quitWorkoutSkipCircuit.put("Total Exercises Completed", totalexercise);
        quitWorkoutSkipCircuit.put("Time in workout", timebinworkout);
        cleverTapAPI.pushEvent("Quit Workout", quitWorkoutSkipCircuit);
    }

    public static void favouriteWorkout(String screen, Integer user_workout_total, String plan_name, String Workout_name){
        HashMap<String, Object> favouriteWorkout = new HashMap<String, Object>();
        favouriteWorkout.put("Screen",screen );
        favouriteWorkout.put("User Workout Total", user_workout_total);
        favouriteWorkout.put("Plan Name", plan_name);
        favouriteWorkout.put("Workout Name", Workout_name);
        cleverTapAPI.pushEvent("Favorite Workout", favouriteWorkout);
    }

    /**
     * Pushes Circuit Overview with skip under Skip Circuit and workoutoverview under Viewed
     * Workout Overview.
     */
    public static void circuitOverview(String skip, String workoutoverview){
        HashMap<String, Object> circuitOverview = new HashMap<String, Object>();
        circuitOverview.put("Skip Circuit",skip );
        circuitOverview.put("Viewed Workout Overview",workoutoverview );
        cleverTapAPI.pushEvent("Circuit Overview", circuitOverview);
    }

    public static void  sharewithFriends(String screen, String sharetype, String Workout_name,String planname){
        HashMap<String, Object> sharewithfriends = new HashMap<String, Object>();
        sharewithfriends.put("Screen",screen );
        sharewithfriends.put("Share type", sharetype);
        sharewithfriends.put("Workout Name",Workout_name );
        sharewithfriends.put("Plan Name", planname);
        cleverTapAPI.pushEvent("Shared with Friends", sharewithfriends);
    }

    /**
     * Event supplies the event name. Weekno is stored under the key WeekNoAndDay, so any week and
     * day value travels as one string.
     */
    public static void completeStartWorkout(String Event,String Plan, String Weekno) {
        HashMap<String, Object> receipes = new HashMap<String, Object>();
        receipes.put("Plan",Plan );
        receipes.put("WeekNoAndDay",Weekno );
        cleverTapAPI.pushEvent(Event, receipes);
    }

    /**
     * Status is always Y here. The subscription method below instead takes Status from the caller
     * and pushes Main Subscription rather than Subscribed.
     */
    public static void subscriptionEvent(String Type, String SubscriptionPlanName){
        HashMap<String, Object> subscriptionEvent = new HashMap<String, Object>();
        subscriptionEvent.put("Status","Y" );
        subscriptionEvent.put("Type",Type );
        subscriptionEvent.put("Subscription Plan Name", SubscriptionPlanName);
        cleverTapAPI.pushEvent("Subscribed", subscriptionEvent);
    }

    public static void subscription(String Status, String Type, String Length, Date Date ){
        HashMap<String, Object> subscription = new HashMap<String, Object>();
        subscription.put("Status",Status );
        subscription.put("Type",Type );
        subscription.put("Length", Length);
        subscription.put("Date",Date );
        cleverTapAPI.pushEvent("Main Subscription", subscription);
    }

    /**
     * Pushes the event Started Meal Plan with four String properties.
     */
    public static void MealPlanName(String meal_plan_name, String viewed_overview, String viewed_week, String viewed_day) {
        HashMap<String, Object> mealPlanName = new HashMap<String, Object>();
        mealPlanName.put("Meal Plan Name", meal_plan_name);
        mealPlanName.put("Viewed Overview", viewed_overview);
        mealPlanName.put("Viewed Week", viewed_week);
        mealPlanName.put("Viewed Day", viewed_day);
        cleverTapAPI.pushEvent("Started Meal Plan", mealPlanName);
    }


    /**
     * Pics_Taken and Community_Shared are Integer counts, while Shared_type is free text.
     */
    public static void progressPics(Integer Pics_Taken, String Shared_type, Integer Community_Shared){
        HashMap<String, Object> progress_pics = new HashMap<String, Object>();
        progress_pics.put("Pics Taken", Pics_Taken);
        progress_pics.put("Shared Type", Shared_type);
        progress_pics.put("Community Shared", Community_Shared);
        cleverTapAPI.pushEvent("Progress Pics", progress_pics);
    }

    public static void TWLTIPS( String PlayedVideo, String VideoName){
        HashMap<String, Object> twltips = new HashMap<String, Object>();
        twltips.put("Played Video", PlayedVideo);
        twltips.put("Video Name", VideoName);
        cleverTapAPI.pushEvent("TWL Tips", twltips);
    }

    /**
     * Meal_Plan, Week_Number and Day_Number use underscores. Keys are matched as exact strings, so
     * these are separate properties from the Week Number and Day Number keys sent by the workout
     * events.
     */
    public static void receipes(String ViewedRecipe, String RecipeName, String MealPlan, String WeekNumber, String DayNumber) {
        HashMap<String, Object> receipes = new HashMap<String, Object>();
        receipes.put("Viewed Recipe", ViewedRecipe);
        receipes.put("Recipe Name", RecipeName);
        receipes.put("Meal_Plan", MealPlan);
        receipes.put("Week_Number",WeekNumber );
        receipes.put("Day_Number", DayNumber);
        cleverTapAPI.pushEvent("Recipes", receipes);
    }

    /**
     * All four values are Integers, including WorkoutName, and they are stored as given under the
     * Filter and Workout Name keys.
     */
    public static void  searchWorkouts(Integer FilterTime, Integer FilterType, Integer FilterBodyPart, Integer WorkoutName){
        HashMap<String, Object>  searchWorkouts = new HashMap<String, Object>();
        searchWorkouts.put("Filter Time", FilterTime);
        searchWorkouts.put("Filter Type", FilterType);
        searchWorkouts.put("Filter Body Part", FilterBodyPart);
        searchWorkouts.put("Workout Name", WorkoutName);
        cleverTapAPI.pushEvent("Search Workouts", searchWorkouts);

    }

    /**
     * The event name is sent exactly as the string Excercise screen, with Completed and the
     * alternate-view flag as String properties.
     */
    public static void excerciseScreen(String viewedWorkoutOverview,String expandedVideo,String completed, String ExerciseName,String viewed_alternate) {
        HashMap<String, Object> excerciseScreen = new HashMap<String, Object>();
        excerciseScreen.put("Viewed Workout Overview", viewedWorkoutOverview);
        excerciseScreen.put("Expanded Video", expandedVideo);
        excerciseScreen.put("Completed", completed);
        excerciseScreen.put("Exercise Name", ExerciseName);
        excerciseScreen.put("Viewed Alternate Exercise", viewed_alternate);
        cleverTapAPI.pushEvent("Excercise screen", excerciseScreen);
    }
    /**
     * plan_id is stored under the key PlainId alongside Plan and email, in the event Challenge
     * Purchased In-App.
     */
    public static void challengePlan(String plan_name, String user_email, String plan_id){
        HashMap<String, Object> identifyMap = new HashMap<String, Object>();
        identifyMap.put("Plan", plan_name);
        identifyMap.put("email", user_email);
        identifyMap.put("PlainId", plan_id);
        cleverTapAPI.pushEvent("Challenge Purchased In-App", identifyMap);
    }



}
