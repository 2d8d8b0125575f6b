/*
 * Runs the home screen of the logged-in area as a three-page ViewPager with a workout list, a
 * calendar and progress holder, and a favourites holder, switched by text tabs, with a search icon
 * for the workout page. Each resume registers the fragment with its LoggedInActivity host and
 * posts a last-seen timestamp to the profile endpoint. The reply decides the web-subscription
 * flags kept in shared preferences, which later resumes read to choose coachmarks or the program
 * screen. Purchase results with request code 1001 are turned into a profile update through
 * updatePurchaseStatus. Sort, search-reset and page calls from outside are forwarded to the pager
 * or to the workout page at index 0.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.adapters.MyHomeViewPagerAdapter;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.dialog.searchdialog.SearchWorkoutDialog;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.FragmentOnViewPagerInteractor;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.pojo.Plan;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Every lifecycle and callback path casts getActivity() to LoggedInActivity, so this fragment must
 * only be hosted by that activity. It listens to its own pager, handles its own tab clicks and
 * receives back-press notifications from the host.
 */
public class HomeFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener, LoggedInActivity.NotifyHomeInteractor {

    private static final String TAG = "Tag HomeFragment";
    private View root;
    private ViewPager viewPager;
    private TextView tabWorkout, tabFavourite, tabProgress;
    private ImageView searchWorkout;
    private TextView tabCanlenders;
    /**
     * Page order is fixed: index 0 is a WorkoutFragment, index 1 the calendar holder and index 2
     * the favourites holder. Several methods cast index 0 to WorkoutFragment or
     * FragmentOnViewPagerInteractor, so inserting a page before it breaks them.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyHomeViewPagerAdapter homeViewPagerAdapter;
    private HomeCalenderHolderFragment homeCalenderHolderFragment = null;
    public FavouriteHolderFragment favouriteHolderFragment = null;
    /**
     * Captured in onAttach and used as the preferences context in parts of the last-seen callback,
     * which runs after the request returns.
     */
    public Context mcon;
    /**
     * Holds the position last reported to onPageSelected.
     */
    int viewPagerCount = 0;
    ProgressDialogHelper progressDialog;
    /**
     * Product ids in the order yearly, quarterly, monthly, monthly; onActivityResult maps a bought
     * id to a plan type by its index in this list.
     */
    private ArrayList<String> planId;
    /**
     * Set from the purchase result just before it is sent in updatePurchaseStatus.
     */
    private String planType = "";
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    public List<Fragment> getFragmentList() {
        return fragmentList;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mcon = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LoggedInActivity) getActivity()).isAlreadysubscribed();
        // Requests the camera permission with request code 50 only when it is not yet granted; the
        // result goes to the host activity, not this fragment.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, 50);
        }
        // Adding in this order is what gives yearly index 0 and quarterly index 1 in the purchase
        // mapping.
        planId = new ArrayList<>();
        planId.add(getResources().getString(R.string.subscribe_yearly));
        planId.add(getResources().getString(R.string.subscribe_quarterly));
        planId.add(getResources().getString(R.string.subscription_monthly));
        planId.add(getResources().getString(R.string.subs_monthly));
    }

    @Override
    public void onResume() {
        super.onResume();

        // The toolbar is a static field of the activity, so it is shown again on every return to
        // this screen.
        LoggedInActivity.mToolbar.setVisibility(View.VISIBLE);
        ((LoggedInActivity) getActivity()).hideDeleteBtn();
        ((LoggedInActivity) getActivity()).homeFragmentInstance = this;
        ((LoggedInActivity) getActivity()).myNotifyInteractor = this;
        // The request is asynchronous, so the web-subscription preferences read a few lines below
        // still hold the values stored by an earlier reply, not this one.
        updateLastSeenStatus();
        // The home coachmark is shown until its flag is stored as shown.
        if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).isCoachMarkShown(AppConstant.IsCMAppHomeShown)) {
            ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_APP_HOME);
        }
        // Web-subscribed users skip the in-app subscription branch. When compareCurrentDate
        // returns true for the stored plan date, the method returns here, which also skips the
        // plan-chooser jump and the plan coachmarks further down.
        if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppOnWebActive()) {
            if (!TextUtils.isEmpty(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppWebPlanDate())) {

                if (AppConstant.compareCurrentDate(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppWebPlanDate())) {
                    return;
                }
                // After one second the program-screen flag is raised if it is still false.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!AppConstant.MANAGE_PROGRAM_SHOWING) {
                            AppConstant.MANAGE_PROGRAM_SHOWING = true;
                        }
                    }
                }, 1000);

            }
        } else {
            // The checks run one second after resume, so they read subscription state the host may
            // have updated in the meantime.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Keeps any exception thrown by the delayed checks from escaping the handler
                    // callback.
                    try {
                        if (!AppConstant.isSubscriptionDisabled) {
                            if (!PreferenceConnector.readString("devicetypee", "", getActivity()).equalsIgnoreCase("web")) {
                                if ((!BaseActivity.isAlreadySubscibed)) {
                                    if (!AppConstant.isSubscriptionDisabled) {
                                        if (!AppConstant.MANAGE_PROGRAM_SHOWING) {
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                }
                                            }, 1000);
                                        }
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }, 1000);

        }
        // The plan-chooser flag is consumed once: the pager jumps to the calendar page and the
        // flag is reset so later resumes stay on the current page.
        if (ApplicationHandler.getInstance().isCameFromPlanChooser()) {
            moveToCalender();
            ApplicationHandler.getInstance().setCameFromPlanChooser(false);
        }
        // This local shadows the planId field; it holds the id of the stored plan, not a product
        // id.
        String planId = "";
        // Plan coachmarks are shown only while not yet marked as shown and only when a plan JSON
        // is stored; Gson turns it into a Plan whose id picks one of three coachmarks, and any
        // other id shows none.
        if (!SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).isCoachMarkPlanShown()) {
            String s = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getUserplan();
            if (!TextUtils.isEmpty(s)) {
                Plan object = new Gson().fromJson(s, Plan.class);
                planId = object.get_id();
                // The guard is needed because a switch on a null String throws
                // NullPointerException.
                if (planId != null) {
                    switch (planId) {
                        case "5a6f9aaab00f4a1acb5065a8":
                            ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_1);
                            break;

                        case "5a6f9ba6b00f4a1acb5065a9":
                            ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_2);
                            break;

                        case "5a6f9bbeb00f4a1acb5065aa":
                            ((LoggedInActivity) getActivity()).manageCoachmarks(AppConstant.COACHMARK.CM_SUB_PLAN_3);
                            break;
                    }
                }
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.fragment_home, container, false);
        // The retained instance keeps fragmentList across configuration changes, which is why the
        // pages below are created only when the list is empty.
        setRetainInstance(true);

        viewPager = (ViewPager) root.findViewById(R.id.home_view_pager);
        tabWorkout = (TextView) root.findViewById(R.id.tab_workout);
        searchWorkout = (ImageView) root.findViewById(R.id.search_workout);
        tabProgress = (TextView) root.findViewById(R.id.tab_progress);

        tabCanlenders = (TextView) root.findViewById(R.id.tab_calendar);
        tabFavourite = (TextView) root.findViewById(R.id.tab_favourite);


        tabWorkout.setOnClickListener(this);
        searchWorkout.setOnClickListener(this);
        tabProgress.setOnClickListener(this);
        tabCanlenders.setOnClickListener(this);
        tabFavourite.setOnClickListener(this);

        // On a recreated view the same page fragments are reused and only the adapter is rebuilt
        // around them.
        if (fragmentList.isEmpty()) {
            homeCalenderHolderFragment = new HomeCalenderHolderFragment();

            favouriteHolderFragment = new FavouriteHolderFragment();
            fragmentList.add(new WorkoutFragment());
            fragmentList.add(homeCalenderHolderFragment);
            fragmentList.add(favouriteHolderFragment);
        }

        homeViewPagerAdapter = new MyHomeViewPagerAdapter(getChildFragmentManager(), fragmentList);
        // A limit of 3 covers both neighbours of any page, so none of the three pages is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(homeViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);

        // A value of -1 means no page was saved, so the pager keeps its default first page.
        if (AppConstant.HOME_PAGER_CURRENT_SCREEN != -1) {
            viewPager.setCurrentItem(AppConstant.HOME_PAGER_CURRENT_SCREEN);
        }

        // Returning from a repeated workout reopens the page the user came from, as recorded by
        // flags on the activity; both flags are reset once used.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.containsKey("onBackPressedFromRepeatWorkout")) {
                if (bundle.getBoolean("onBackPressedFromRepeatWorkout")) {
                    if (((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkoutForProgress) {
                        setCurrentItem(1);
                        ((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkout = false;
                        ((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkoutForProgress = false;
                    }
                    // This check runs after the progress one, so if both flags are set the
                    // favourites page wins.
                    if (((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkoutForFavourite) {
                        setCurrentItem(2);
                        ((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkout = false;
                        ((LoggedInActivity) getActivity()).isBackPressedFromRepeatWorkoutForFavourite = false;
                    }
                }
            }
        }

        // The profile picture is downloaded only when the profile has an image URL and no local
        // picture is stored; any exception, such as a null profile or image, is caught and printed
        // so the view is still returned.
        try {
            ProfileBean profileBean = DatabaseAccessTables.getInstance(getActivity()).openDB().getUserProfile();
            if (!profileBean.getImage().equals("")) {
                if (DatabaseAccessTables.getInstance(getActivity()).openDB().getUserProfilePic() == null) {
                    // The URL and context are packed in that order; SaveProfileImage unpacks them
                    // by position.
                    new SaveProfileImage().execute(new Object[]{profileBean.getImage(), getContext()});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return root;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("homefragment", "onactivtyresult");
        // Only a successful result for request code 1001 is handled; every other result is ignored
        // here.
        if (resultCode == Activity.RESULT_OK && requestCode == 1001) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The purchase data is a JSON string whose productId field names the bought
                    // product.
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    MessageHelper.show(root, getActivity(), "You have bought the " + sku + "Excellent choice, adventurer!");
                    // For example, a productId equal to the first listed id gives index 0 and
                    // "annually", the second gives "quarterly", and any other index, including 2,
                    // 3 and -1 for an unknown id, gives "monthly".
                    int plan_pos = planId.indexOf(sku);
                    if (plan_pos == 0) {
                        planType = "annually";
                    } else if (plan_pos == 1) {
                        planType = "quarterly";
                    } else {
                        planType = "monthly";
                    }
                    // The product id is sent as the plan name and the mapped period as the plan
                    // type.
                    updatePurchaseStatus(true, sku, planType);
                } catch (JSONException e) {
                    // When parsing fails the server is told the user is not subscribed, with empty
                    // plan fields.
                    updatePurchaseStatus(false, "", "");
                    MessageHelper.show(root, getActivity(), "Failed to parse purchase data.");
                    e.printStackTrace();
                }
            } else {
                MessageHelper.show(root, getActivity(), "Not purchased!");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The 500 ms delay lets the pager finish its setup; the OPEN_PROGRESS flag is consumed
        // once and opens the calendar and progress page.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (AppConstant.OPEN_PROGRESS) {
                    AppConstant.OPEN_PROGRESS = false;
                    setCurrentItem(1);
                }
            }
        }, 500);

        LoggedInActivity activity = (LoggedInActivity) getActivity();
        // The static workout-completed flag jumps straight to page 1 without animation and is then
        // reset so it acts only once.
        if (LoggedInActivity.isWorkoutCompleted) {
            viewPager.setCurrentItem(1);
            LoggedInActivity.isWorkoutCompleted = false;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Each case colours the selected tab black and the others with the border colour; page 1
        // highlights both the progress and calendar tabs because they share it.
        viewPagerCount = position;
        switch (position) {
            case 0:
                ((FragmentOnViewPagerInteractor) fragmentList.get(0)).onResumeFragment();
                tabWorkout.setTextColor(getResources().getColor(R.color.black));
                tabProgress.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabCanlenders.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabFavourite.setTextColor(getResources().getColor(R.color.fieldBorder));
                searchWorkout.setEnabled(true);
                break;

            case 1:

                ((FragmentOnViewPagerInteractor) fragmentList.get(0)).onPauseFragment();
                tabWorkout.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabProgress.setTextColor(getResources().getColor(R.color.black));
                tabCanlenders.setTextColor(getResources().getColor(R.color.black));
                tabFavourite.setTextColor(getResources().getColor(R.color.fieldBorder));
                searchWorkout.setEnabled(false);
                break;

            case 2:
                ((FragmentOnViewPagerInteractor) fragmentList.get(0)).onPauseFragment();
                // The favourites page stays resumed behind the other pages, so it is resumed by
                // hand to list the favourites set meanwhile.
                favouriteHolderFragment.onResume();
                tabWorkout.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabProgress.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabCanlenders.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabFavourite.setTextColor(getResources().getColor(R.color.black));
                searchWorkout.setEnabled(false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Logs every scroll state change.
        Log.e("SCROLL STATE : ", String.valueOf(state));
    }


    @Override
    public void onClick(View v) {
        // Progress and calendar both open page 1; the workout tab also restarts the host with
        // CLEAR_TOP and resets the workout list through initFragment.
        switch (v.getId()) {
            case R.id.tab_workout:
                startActivity(new Intent(getActivity(), LoggedInActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                viewPager.setCurrentItem(0, true);
                tabWorkout.setTextColor(getResources().getColor(R.color.black));
                tabProgress.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabCanlenders.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabFavourite.setTextColor(getResources().getColor(R.color.fieldBorder));

                WorkoutFragment fragment = (WorkoutFragment) fragmentList.get(0);
                fragment.initFragment();
                break;

            case R.id.tab_progress:
                viewPager.setCurrentItem(1);
                tabWorkout.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabProgress.setTextColor(getResources().getColor(R.color.black));
                tabCanlenders.setTextColor(getResources().getColor(R.color.black));
                tabFavourite.setTextColor(getResources().getColor(R.color.fieldBorder));
                break;
            case R.id.tab_calendar:
                viewPager.setCurrentItem(1);
                tabWorkout.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabProgress.setTextColor(getResources().getColor(R.color.black));
                tabCanlenders.setTextColor(getResources().getColor(R.color.black));
                tabFavourite.setTextColor(getResources().getColor(R.color.fieldBorder));
                break;
            case R.id.tab_favourite:
                viewPager.setCurrentItem(2);
                tabWorkout.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabProgress.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabCanlenders.setTextColor(getResources().getColor(R.color.fieldBorder));
                tabFavourite.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.search_workout:
                // Opens the search dialog, which is handed this fragment as its second argument.
                new SearchWorkoutDialog(getActivity(), this).show();
                break;
        }
        // Briefly disable the clicked view to ignore repeated taps
        root.findViewById(v.getId()).setEnabled(false);
        // After 500 ms the view is found again on root by id and re-enabled; exceptions, such as a
        // failed lookup after the view is gone, are caught and printed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    root.findViewById(v.getId()).setEnabled(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);

    }

    /**
     * Moves with a smooth scroll, unlike moveToCalender.
     */
    public void setCurrentItem(int i) {
        viewPager.setCurrentItem(i, true);
    }

    /**
     * Builds a fresh adapter over the same fragmentList so the pager queries its pages again.
     */
    public void updateFragments() {
        homeViewPagerAdapter = new MyHomeViewPagerAdapter(getChildFragmentManager(), fragmentList);
        viewPager.setAdapter(homeViewPagerAdapter);
        viewPager.addOnPageChangeListener(this);
    }


    /**
     * The second parameter carries the product id and the third the period; status sets
     * subscribed_plan to "1" or "0", and the plan fields are sent only when it is true. The reply
     * is only logged and a failed call is ignored.
     */
    public void updatePurchaseStatus(Boolean status, String planType, String subscriptionPlanPlanType) {
        JSONObject response = new JSONObject();
        JSONObject profile = new JSONObject();
        try {
            if (status) {
                profile.put("subscribed_plan", "1");
            } else {
                profile.put("subscribed_plan", "0");
            }
            if (status) {
                profile.put("subscription_plan_name", planType);
                profile.put("subscription_plan_type", subscriptionPlanPlanType);
            }

            profile.put("device_type", "Android");
            response.put("profile", profile);
            response.put("token", SharedPreferenceHandler.getInstance().getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Purchase Request: ", profile.toString());
        // A new Retrofit client is built on every call, using the shared OkHttp builder from
        // AppConstant.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.workout-service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper retrofitInterface = retrofit.create(WebHelper.class);
        // The JSON is sent as an application/json body to updateUserProfile.
        final Call<ResponseBody> loginCall = retrofitInterface.updateUserProfile(RequestBody.create(MediaType.parse("application/json"), response.toString()));
        loginCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    Log.e("Purchase Response: ", response.body().string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    /**
     * Posts the current time in epoch milliseconds as last_seen to the same profile endpoint, then
     * stores the subscription state found in the reply's user.profile object.
     */
    public void updateLastSeenStatus() {
        JSONObject response = new JSONObject();
        JSONObject profile = new JSONObject();
        try {
            profile.put("last_seen", System.currentTimeMillis());

            response.put("profile", profile);
            response.put("token", SharedPreferenceHandler.getInstance().getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("Last seen Request: ", profile.toString());
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.workout-service.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();
        WebHelper retrofitInterface = retrofit.create(WebHelper.class);
        final Call<ResponseBody> loginCall = retrofitInterface.updateUserProfile(RequestBody.create(MediaType.parse("application/json"), response.toString()));
        loginCall.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Only a successful response with a true success field updates anything; other
                    // replies are logged or ignored.
                    if (response.isSuccessful()) {
                        String responseBody = response.body().string();
                        Log.e("Lastseen Response: ", responseBody);
                        JSONObject jsonObject = new JSONObject(responseBody);
                        if (jsonObject.getBoolean("success")) {
                            JSONObject user = jsonObject.getJSONObject("user");
                            JSONObject profileObject = user.getJSONObject("profile");
                            // A profile with device_type "web" marks the user web-active; every
                            // other non-empty device type clears that flag.
                            if (profileObject.has("device_type")) {
                                if (profileObject.getString("device_type") != null && profileObject.getString("device_type").trim().length() != 0) {
                                    if (profileObject.getString("device_type").equalsIgnoreCase("web")) {
                                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setInAppOnWebActive(true);
                                        // getString turns a JSON null into the text "null", so
                                        // both the empty and the "null" end date count as missing.
                                        // If the key is absent, getString throws JSONException,
                                        // which the outer catch prints, skipping the rest
                                        // including the subscription id.
                                        if (!TextUtils.isEmpty(profileObject.getString("endPlan_date")) && !profileObject.getString("endPlan_date").equals("null")) {

                                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(true);

                                            if (profileObject.has("subscribed_plan")) {

                                                // With an end date present, the date is stored only
                                                // when compareCurrentDate returns true for it;
                                                // without a subscribed_plan key the web-active flag
                                                // is cleared again.
                                                if (profileObject.getString("device_type") != null && profileObject.getString("subscribed_plan") != null && profileObject.getString("endPlan_date") != null) {
                                                    if (profileObject.getString("device_type").equalsIgnoreCase("web") && AppConstant.compareCurrentDate(profileObject.getString("endPlan_date"))) {
                                                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(true).setInAppWebPlanDate(profileObject.getString("endPlan_date"));
                                                    }
                                                }
                                            } else {
                                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(false);
                                            }
                                        } else {
                                            // No web plan end date: show the program management screen
                                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(false);

                                            // The flag is raised before the program screen is
                                            // pushed from the right with a long animation.
                                            AppConstant.MANAGE_PROGRAM_SHOWING = true;
                                            try {
                                                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), new ManageProgramFragment());
                                            } catch (IllegalAccessException e) {
                                                e.printStackTrace();
                                            }

                                        }

                                    } else {
                                        // Any exception while clearing the flag through mcon is
                                        // swallowed.
                                        try {
                                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mcon).setInAppOnWebActive(false);
                                        } catch (Exception e) {
                                        }
                                    }
                                }
                            }
                            // The plan name from the reply is stored as the subscription id
                            // whenever present, whatever the device type.
                            if (profileObject.has("subscription_plan_name")) {
                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(mcon).setSubscriptionId(profileObject.getString("subscription_plan_name"));
                            } else {
                                Log.e(TAG, "don't have planId");
                            }
                        } else {
                            Log.e(TAG, "last seen response error");
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {

            }
        });
    }

    @Override
    public void onBackNotified() {
        // Back first returns to the workout page; only on that page does the fragment unregister
        // itself from the host's back notifications.
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
        } else {
            ((LoggedInActivity) getActivity()).myNotifyInteractor = null;
        }
    }

    /**
     * Pops the child back stack of the holder on the current page; the workout page has no holder,
     * so nothing is popped there.
     */
    public void popChildFragment() {
        switch (viewPager.getCurrentItem()) {
            case 1:
                homeCalenderHolderFragment.getChildFragmentManager().popBackStackImmediate();
                return;

            case 2:
                favouriteHolderFragment.getChildFragmentManager().popBackStackImmediate();
                return;
        }
    }

    /**
     * Sorting is forwarded to the workout page, which owns the list.
     */
    public void sortList(int id, String s) {
        WorkoutFragment fragment = (WorkoutFragment) fragmentList.get(0);
        fragment.sortList(id, s);
    }

    /**
     * Forwards a map of filter names to selected ids to the workout page.
     */
    public void sortListWithMultipleQuery(HashMap<String, ArrayList<Integer>> queryMap) {
        WorkoutFragment fragment = (WorkoutFragment) fragmentList.get(0);
        fragment.sortWithMultipleOptions(queryMap);
    }

    /**
     * Jumps to the calendar page without animation.
     */
    public void moveToCalender() {
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Resets the workout page through initFragment, clearing any search or sort applied through
     * this fragment.
     */
    public void clearSearch() {
        WorkoutFragment fragment = (WorkoutFragment) fragmentList.get(0);
        fragment.initFragment();
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * Downloads the profile image on a background thread, saves it as a JPEG under external
     * storage and stores the saved path in the database for the current user. It expects one
     * Object array holding the URL String first and a Context second.
     */
    class SaveProfileImage extends AsyncTask<Object[], Void, Void> {

        private String imagePath = null;
        private Context mContext = null;

        @Override
        protected Void doInBackground(Object[]... params) {
            Object[] data = params[0];
            imagePath = (String) data[0];
            mContext = (Context) data[1];

            saveImageToLocal(imagePath);
            return null;
        }

        public void saveImageToLocal(String imagePath) {
            // A null or empty URL does nothing.
            if (imagePath != null && !imagePath.equals("")) {

                InputStream in = null;
                URL url = null;
                Bitmap bitmap = null;
                try {
                    url = new URL(imagePath);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setDoInput(true);
                    connection.connect();
                    in = connection.getInputStream();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // RGB_565 uses 2 bytes per pixel instead of 4, halving the bitmap's memory.
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    // decodeStream returns null when the stream is not a decodable image.
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Writing is a separate step; any exception here, including one caused by a failed
                // download, is caught and printed.
                try {
                    String path = url.getPath();
                    // The file name is the last segment of the URL path, for example
                    // "/u/42/pic.jpg" gives "pic.jpg"; getPath leaves out any query string.
                    String fileName = path.substring(path.lastIndexOf('/') + 1);
                    // mkdirs creates the whole folder chain and does nothing when it already
                    // exists.
                    File folder = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/profile_image");
                    folder.mkdirs();
                    File imageFile = new File(folder, fileName);
                    FileOutputStream stream = new FileOutputStream(imageFile);
                    // Saved as JPEG at quality 75 on a 0 to 100 scale.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    stream.flush();
                    stream.close();
                    // The media scanner is told about the file so it appears to other apps.
                    MediaScannerConnection.scanFile(mContext, new String[]{imageFile.getPath()},
                            new String[]{"image/jpeg"}, null);
                    String filePath = folder.getPath() + "/" + fileName;
                    // The saved path is written to the row of the user id read from the same
                    // database.
                    String userId = DatabaseAccessTables.getInstance(mContext).openDB().getUserID();
                    DatabaseAccessTables.getInstance(mContext).openDB().updateProfileImage(filePath, userId);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // The network stream is closed in finally whether or not saving succeeded; a
                    // failure to close is ignored.
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        }
    }
}
