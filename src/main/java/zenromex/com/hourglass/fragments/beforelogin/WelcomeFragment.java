/*
 * Shows a five-page onboarding pager with a dot indicator and records in shared preferences that
 * the welcome screen was seen. When the user taps Done on the last page or taps Skip, it routes to
 * one of three places: the database-preparation activity, the logged-in activity, or a
 * subscription profile fragment added over the host activity. The route depends on whether
 * arguments were passed and their "isSignup" flag, the static BaseActivity.isAlreadySubscibed
 * flag, the shared-preference first-time and first-launch flags, and whether the local database
 * exists and is filled. onPageSelected keeps currentPosition in step with the pager so the Next
 * button knows when it has reached the last page.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.BaseActivity;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.activity.WelcomeActivity;
import zenromex.com.hourglass.adapters.MyWelcomeScreenPagerAdapter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

public class WelcomeFragment extends Fragment implements ViewPager.OnPageChangeListener {

    private View root;

    private ViewPager welcomeViewPager;

    /**
     * Pages in display order; their list index is the pager position that currentPosition and the
     * hard-coded last index 4 refer to.
     */
    private ArrayList<Fragment> fragmentList = new ArrayList<>();
    private MyWelcomeScreenPagerAdapter mAdapter = null;

    private CircleIndicator welcomeViewPagerIndicator;

    private TextView nextTextBtn, skipTextBtn;

    /**
     * Index of the visible page, 0 to 4. It is set by the Next click and by onPageSelected, so it
     * also follows swipes.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be LoginActivity or WelcomeActivity. Any other host falls into the else
        // cast and throws ClassCastException. The subscription check is requested here, before the
        // view is built.
        if(getActivity() instanceof LoginActivity){
            ((LoginActivity)getActivity()).isAlreadySubscribed();
        }else {
            ((WelcomeActivity)getActivity()).isAlreadySubscribed();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_welcome,container,false);

        // initializeAppSharedPreference is called before the flag is written. The later bare
        // getInstance().getFirstTimeStatus() calls in the click handlers rely on that
        // initialisation having run here.
        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setWelcomeScreenStatus(true);

        welcomeViewPager = root.findViewById(R.id.welcome_view_pager);
        welcomeViewPagerIndicator = root.findViewById(R.id.view_pager_indicator);

        nextTextBtn = root.findViewById(R.id.next_btn);
        skipTextBtn = root.findViewById(R.id.skip_btn);

        // The order of these five adds fixes positions 0 to 4. Adding or removing a page means
        // changing the literal 4 in the Next handler and in onPageSelected.
        fragmentList.add(new WelcomeVideosFragment());
        fragmentList.add(new WelcomeCircuitTrainingFragment());
        fragmentList.add(new WelcomeNutritionFragment());
        fragmentList.add(new WelcomeProgressFragment());
        fragmentList.add(new WelcomeShareFragment());

        // The child fragment manager is used because the pages are nested inside this fragment
        // rather than owned by the activity.
        mAdapter = new MyWelcomeScreenPagerAdapter(getChildFragmentManager(),fragmentList);
        welcomeViewPager.setAdapter(mAdapter);
        // Without this listener, swipes would not update currentPosition or the Next and Skip
        // buttons.
        welcomeViewPager.addOnPageChangeListener(this);

        welcomeViewPagerIndicator.setViewPager(welcomeViewPager);
        // The indicator's observer is registered on the adapter so the number of dots follows any
        // change to the adapter's data.
        mAdapter.registerDataSetObserver(welcomeViewPagerIndicator.getDataSetObserver());
        nextTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Before the last page, the pre-increment moves currentPosition to the new index
                // before scrolling. For example, from position 2 it becomes 3 and page 3 is shown.
                // onPageSelected then stores the same value again.
                if(currentPosition < 4) {
                    welcomeViewPager.setCurrentItem(++currentPosition, true);
                }else if(currentPosition == 4){

                    // With arguments present, Done acts only when "isSignup" is true. If the
                    // arguments carry isSignup false, tapping Done does nothing.
                    if(getArguments() != null) {

                        if(getArguments().getBoolean("isSignup")) {


                            // The database counts as ready only if this is not the user's first
                            // launch and the database both exists and is filled. The &&
                            // short-circuits, so the database checks run only after the preference
                            // check passes. In this signup path, the else branch below repeats the
                            // same routing.
                            if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(getContext()) && AppConstant.isDataBaseFilled(getContext())){
                                //DB is exist and filled with packages. Either it is signup or login we don't need to download DB again.

                                if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getFirstTimeStatus()) {

                                    if (BaseActivity.isAlreadySubscibed) {
                                        Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                                        // This is a scale-up transition that starts offset by the
                                        // display width and height relative to root, at root's
                                        // current size. The host activity is not finished here, so
                                        // Back returns to the pager.
                                        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                                getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                                root.getWidth(), root.getHeight());
                                        startActivity(i, options.toBundle());
                                    } else {

                                        SubscribeProfileFragment profileFragment = new SubscribeProfileFragment();
                                        if (getArguments() != null) {
                                            // The profile fragment gets this fragment's own
                                            // argument bundle, including the isSignup flag.
                                            profileFragment.setArguments(getArguments());
                                        } else {
                                            profileFragment.setArguments(((WelcomeActivity) getActivity()).userDataBundle);
                                        }
                                        try {
                                            // If the helper throws IllegalAccessException, it is
                                            // only printed. No navigation happens and the user
                                            // stays on the last pager page.
                                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), profileFragment);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    //Not the first login: go to the preparing DB screen.
                                    Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                            getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                            root.getWidth(), root.getHeight());
                                    startActivity(i, options.toBundle());
                                }

                            } else {

                                // This repeats the first-time and subscription routing used in the
                                // database-ready branch above.
                                if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getFirstTimeStatus()) {

                                    if (BaseActivity.isAlreadySubscibed) {
                                        Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                                        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                                getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                                root.getWidth(), root.getHeight());
                                        startActivity(i, options.toBundle());
                                    } else {

                                        SubscribeProfileFragment profileFragment = new SubscribeProfileFragment();
                                        if (getArguments() != null) {
                                            profileFragment.setArguments(getArguments());
                                        } else {
                                            profileFragment.setArguments(((WelcomeActivity) getActivity()).userDataBundle);
                                        }
                                        try {
                                            FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), profileFragment);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else {
                                    //Not the first login: go to the preparing DB screen.
                                    Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                                    ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                            getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                            root.getWidth(), root.getHeight());
                                    startActivity(i, options.toBundle());
                                }

                            }
                        }

                    }else{


                        // This branch runs when no arguments were passed. If the database is
                        // ready, it goes straight to the logged-in screen, ahead of the first-time
                        // and subscription checks.
                        if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(getContext()) && AppConstant.isDataBaseFilled(getContext())) {
                            //Not the first launch and the DB exists and is filled: go straight to the logged-in screen without downloading the DB again.

                            Intent i = new Intent(getActivity(), LoggedInActivity.class);
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                    root.getWidth(), root.getHeight());
                            startActivity(i, options.toBundle());
                            // Finishing the host removes the onboarding from the back stack once
                            // the user is in the logged-in screen.
                            getActivity().finish();
                        } else if (SharedPreferenceHandler.getInstance().getFirstTimeStatus()) {

                            if (BaseActivity.isAlreadySubscibed) {
                                Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                        getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                        root.getWidth(), root.getHeight());
                                startActivity(i, options.toBundle());
                            } else {

                                SubscribeProfileFragment profileFragment = new SubscribeProfileFragment();
                                if (getArguments() != null) {
                                    profileFragment.setArguments(getArguments());
                                } else {
                                    // With no arguments, the profile fragment takes the host's
                                    // userDataBundle. That cast requires a WelcomeActivity host.
                                    profileFragment.setArguments(((WelcomeActivity) getActivity()).userDataBundle);
                                }
                                try {
                                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), profileFragment);
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            //Not the first login: go to the preparing DB screen.
                            Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                    root.getWidth(), root.getHeight());
                            startActivity(i, options.toBundle());
                        }
                    }
                }
            }
        });
        // Skip routes from any page without paging to the end. In the signup path it ignores
        // database state entirely, and only the subscription flag decides the destination.
        skipTextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(getArguments() != null)
                {

                    // If isSignup is false, or the key is absent and reads as false, Skip does
                    // nothing.
                    if(getArguments().getBoolean("isSignup")) {

                        if (BaseActivity.isAlreadySubscibed){
                            Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                    root.getWidth(), root.getHeight());
                            startActivity(i, options.toBundle());
                        }else {

                            SubscribeProfileFragment profileFragment = new SubscribeProfileFragment();
                            profileFragment.setArguments(getArguments());
                            try {
                                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), profileFragment);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                }else {

                    // Here the first-time flag is checked before database readiness, which is the
                    // reverse of Done. For example, with first-time status true, not the first
                    // launch and the database filled, Done opens LoggedInActivity but Skip goes to
                    // preparation or the profile fragment.
                    if (SharedPreferenceHandler.getInstance().getFirstTimeStatus()) {

                        if (BaseActivity.isAlreadySubscibed) {
                            Intent i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                    root.getWidth(), root.getHeight());
                            startActivity(i, options.toBundle());
                        } else {

                            SubscribeProfileFragment profileFragment = new SubscribeProfileFragment();
                            if (getArguments() != null) {
                                profileFragment.setArguments(getArguments());
                            } else {
                                profileFragment.setArguments(((WelcomeActivity) getActivity()).userDataBundle);
                            }
                            try {
                                FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(getActivity(), profileFragment);
                            } catch (IllegalAccessException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {

                        // Only the target activity depends on database readiness. Both choices
                        // share the same animation and then finish the host.
                        Intent i;
                        if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(getContext()) && AppConstant.isDataBaseFilled(getContext())) {
                            i = new Intent(getActivity(), LoggedInActivity.class);
                        } else {
                            i = new Intent(getActivity(), PreparingDatabaseActivity.class);
                        }
                        ActivityOptions options = ActivityOptions.makeScaleUpAnimation(root, getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                root.getWidth(), root.getHeight());
                        startActivity(i, options.toBundle());
                        getActivity().finish();
                    }
                }

            }
        });
        return root;
    }

    /**
     * This is a no-op required by OnPageChangeListener. Only the selected page matters here.
     */
    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Position 4 is the last of the five pages. There Next becomes "Done" and Skip is removed
        // from the layout with GONE. Any other position shows "Next" and makes Skip visible again.
        currentPosition = position;
        if(position != 4) {
            nextTextBtn.setText("Next");
            skipTextBtn.setVisibility(View.VISIBLE);
        }else{
            nextTextBtn.setText("Done");
            skipTextBtn.setVisibility(View.GONE);
        }
    }

    /**
     * This is a no-op required by the listener interface.
     */
    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
