/*
 * On creation it binds the toolbar, menu and coach mark views, points FragmentHelper at its
 * container, and adds HomeFragment without a back-stack entry. It then acts on the launch extras,
 * starts a version check, and registers a receiver for profile saves. Menu screens go onto the
 * back stack over home, and a back-stack listener resets the toolbar whenever that stack becomes
 * empty. The back key passes through a fixed order: menu, back stack, repeat screen, the
 * NotifyHomeInteractor, then the default. Coach marks asked for while one is showing wait in a
 * queue. The static fields let other classes reach the toolbar, the challenge view and the workout
 * flag.
 */
package zenromex.com.hourglass.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.ViewPagerAdapter;
import zenromex.com.hourglass.fragments.afterlogin.ContactUsFragment;
import zenromex.com.hourglass.fragments.afterlogin.HomeFragment;
import zenromex.com.hourglass.fragments.afterlogin.HourglassBasicsFragment;
import zenromex.com.hourglass.fragments.afterlogin.InviteFragment;
import zenromex.com.hourglass.fragments.afterlogin.PicGalleryFragment;
import zenromex.com.hourglass.fragments.afterlogin.UserProfileFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DeleteImageCallback;
import zenromex.com.hourglass.helper.Enable;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.GetVersionCode;
import zenromex.com.hourglass.helper.GalleryPicWebHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The logged-in home: hosts HomeFragment and the screens of its menu, with the toolbar they share.
 */
public class LoggedInActivity extends BaseActivity implements View.OnClickListener, Enable, InviteFragment.onDestroyNotified {

    /**
     * Static, so other classes reach the views of the current instance; each onCreate overwrites
     * them.
     */
    public static View mToolbar;
    public static RelativeLayout challenge_Rl;
    /**
     * Set from each launching intent in handleExtras, and false when the extra is absent.
     */
    public static boolean isWorkoutCompleted;

    /**
     * Kept so popProgressFavoriteChild can reach the home screen's child fragments.
     */
    public HomeFragment homeFragmentInstance;
    /**
     * Whoever sets this gets the back key before the default handling, but only when the back
     * stack is empty and no repeat screen is flagged.
     */
    public NotifyHomeInteractor myNotifyInteractor;
    public boolean isBackPressed;
    /**
     * When true and the back stack is empty, back removes the repeat screen instead of leaving;
     * popProgressFavoriteChild clears it again.
     */
    public boolean isBackPressedFromRepeatWorkout;
    public boolean isBackPressedFromRepeatWorkoutForFavourite;
    public boolean isBackPressedFromRepeatWorkoutForProgress;

    private TextView headerText;
    private ImageView backButton, deleteButton, menuButton;
    private LinearLayout menuLayout;
    private RelativeLayout coachmarkLayout;
    private ViewPager coachmarkPager;
    /**
     * Non-null only between showDeleteBtn and hideDeleteBtn; while it is null, a tap on the delete
     * button does nothing.
     */
    private DeleteImageCallback deleteImageCallback;
    /**
     * Coach marks asked for while another one is showing; each is shown after the one before it.
     */
    private final ArrayList<int[]> pendingCoachmarks = new ArrayList<>();

    /**
     * Lets HomeFragment handle the back key first.
     */
    public interface NotifyHomeInteractor {
        void onBackNotified();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logged_in);
        mToolbar = findViewById(R.id.toolbar);
        challenge_Rl = (RelativeLayout) findViewById(R.id.challenge_Rl);
        headerText = (TextView) findViewById(R.id.toolbar_header);
        backButton = (ImageView) findViewById(R.id.toolbar_back);
        deleteButton = (ImageView) findViewById(R.id.toolbar_delete);
        menuButton = (ImageView) findViewById(R.id.toolbar_menu);
        menuLayout = (LinearLayout) findViewById(R.id.menu_layout);
        coachmarkLayout = (RelativeLayout) findViewById(R.id.coachmark_layout);
        coachmarkPager = (ViewPager) findViewById(R.id.coachmark_pager);
        // The helper is pointed at this activity's container and manager before the home fragment
        // is added through it below.
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.logged_in_fragment_container, getSupportFragmentManager());

        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        // Every menu entry goes to onClick, which tells them apart by id; an entry whose id
        // matches no branch there only closes the menu.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            menuLayout.getChildAt(i).setOnClickListener(this);
        }
        // Back on the home screen: its own title, and no back or delete button.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // Other stack sizes leave the toolbar as the shown screen set it.
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    setToolbarHeader(getString(R.string.home_header));
                    backButton.setVisibility(View.GONE);
                    hideDeleteBtn();
                }
            }
        });

        // Added without a back-stack entry, so emptying the stack (menu_home, openMenuScreen)
        // never removes it.
        homeFragmentInstance = new HomeFragment();
        try {
            FragmentHelper.getInstance().addFragmentNoBackStack(this, homeFragmentInstance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // Runs after home is added, so an invite or gallery screen opened from the extras lands
        // over home.
        handleExtras(getIntent());
        new GetVersionCode(this).execute();
        // Listens for the package name as the action; onDestroy unregisters it, so registration
        // and removal must stay paired.
        registerReceiver(profileSavedReceiver, new IntentFilter(getPackageName()));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(profileSavedReceiver);
        super.onDestroy();
    }

    /**
     * A profile save broadcasts under the package name: the PROFILE screen reads the new name.
     */
    private final BroadcastReceiver profileSavedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only profile fragments that have a view are updated; when none is shown, the
            // broadcast has no effect.
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                if (fragment instanceof UserProfileFragment && fragment.getView() != null) {
                    ((UserProfileFragment) fragment).updateProfileName();
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The workout and nutrition screens take FragmentHelper over; it is ours again from here.
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.logged_in_fragment_container, getSupportFragmentManager());
    }

    /**
     * The extras of a return from a finished workout: the calendar page, the invite screen, or the
     * progress pictures with the camera opened.
     */
    private void handleExtras(Intent intent) {
        // Read on every launch, so an intent without the extra resets the flag to false.
        isWorkoutCompleted = intent.getBooleanExtra("isWorkoutCompleted", false);
        // When both extras are set, the invite screen wins; the picture branch is checked only
        // otherwise.
        if (intent.getBooleanExtra("isInviteCalled", false)) {
            openMenuScreen(new InviteFragment());
        } else if (intent.getBooleanExtra("isTakePicCalled", false)) {
            PicGalleryFragment picGalleryFragment = new PicGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("openCameraCalled", true);
            picGalleryFragment.setArguments(bundle);
            openMenuScreen(picGalleryFragment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.toolbar_menu) {
            // Returns early so the tap on the menu button does not also close the menu below.
            menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            return;
        }
        if (id == R.id.toolbar_back) {
            onBackPressed();
            return;
        }
        if (id == R.id.toolbar_delete) {
            // Without a selection callback, that is before showDeleteBtn or after hideDeleteBtn,
            // the tap sends nothing.
            if (deleteImageCallback != null) {
                new GalleryPicWebHelper().deleteProgressPicOnServer(deleteImageCallback);
            }
            return;
        }
        // Any other tap closes the menu first, including one on an entry whose id matches none of
        // the branches below.
        menuLayout.setVisibility(View.GONE);
        if (id == R.id.menu_home) {
            // A null name with the inclusive flag empties the whole back stack, leaving only home,
            // and the back-stack listener then restores the home toolbar.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.menu_progress_pics) {
            openMenuScreen(new PicGalleryFragment());
        } else if (id == R.id.menu_profile) {
            openMenuScreen(new UserProfileFragment());
        } else if (id == R.id.menu_invite) {
            openMenuScreen(new InviteFragment());
        } else if (id == R.id.menu_tips) {
            openMenuScreen(new HourglassBasicsFragment());
        } else if (id == R.id.menu_contact_us) {
            openMenuScreen(new ContactUsFragment());
        } else if (id == R.id.menu_nutrition) {
            // Nutrition and the three web pages open as separate activities, so the fragment stack
            // here stays underneath unchanged.
            startActivity(new Intent(this, NutritionActivity.class));
        } else if (id == R.id.menu_recipes) {
            openWebPage(WebPagesActivity.NUTRITION_RECIPE);
        } else if (id == R.id.menu_nutrition_plans) {
            openWebPage(WebPagesActivity.NUTRITION_SUB);
        } else if (id == R.id.menu_macros) {
            openWebPage(WebPagesActivity.NUTRITION_MACRO);
        }
    }

    /**
     * A menu screen goes over the home screen, in place of any other menu screen; back returns home.
     */
    public void openMenuScreen(Fragment fragment) {
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        try {
            // An IllegalAccessException is only printed; the stack has already been emptied, so
            // the user is left on home.
            FragmentHelper.getInstance().addFragment(this, fragment);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void openWebPage(int page) {
        Intent intent = new Intent(this, WebPagesActivity.class);
        // WebPagesActivity picks the page from this int extra.
        intent.putExtra("page", page);
        startActivity(intent);
    }

    public void isAlreadysubscribed() {
        super.initialSubscription(false, true);
    }

    public void setToolbarHeader(String header) {
        headerText.setText(header);
    }

    public void showActionBar() {
        mToolbar.setVisibility(View.VISIBLE);
    }

    public void hideActionBar() {
        mToolbar.setVisibility(View.GONE);
    }

    public void showbackbutton() {
        backButton.setVisibility(View.VISIBLE);
    }

    public void showDeleteBtn(final PicGalleryFragment gallery) {
        // One request goes per selected picture; once all have answered, the selection is cleared
        // and the gallery shows the last answer and reloads.
        deleteImageCallback = new DeleteImageCallback() {
            // Counts the answers received since the last full round; one callback instance serves
            // the whole deletion.
            private int answers;

            @Override
            public void onImageDeletedFromServer() {
                onAnswer("Selected pictures are deleted.");
            }

            @Override
            public void onImageDeletedFromServerFailed() {
                onAnswer("Failed to delete the selected pictures. Please try again.");
            }

            @Override
            public void onImageDeletedFromServerFailed(String s) {
                onAnswer(s);
            }

            private void onAnswer(String message) {
                // With 3 pictures selected, the first two answers only count up, and the third
                // reaches the size 3, resets the count, clears the selection and reports its own
                // message, so a later answer's message replaces an earlier one. With an empty
                // selection, the first answer already meets the size 0.
                if (++answers >= AppConstant.deleteItems.size()) {
                    answers = 0;
                    AppConstant.deleteItems.clear();
                    gallery.dataDeleted(message);
                }
            }
        };
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void hideDeleteBtn() {
        // Dropping the callback makes taps on the hidden button do nothing and stops any pending
        // count.
        deleteImageCallback = null;
        deleteButton.setVisibility(View.GONE);
    }

    /**
     * The invite screen, which shows the back button, is gone.
     */
    @Override
    public void destroyCalled(String className) {
        // The button is hidden whatever className holds.
        backButton.setVisibility(View.GONE);
    }

    /**
     * Sends a picture just taken to the server (progress pictures).
     */
    public void uploadImageToServer() {
        // The gallery already lists the picture from its local file; it is sent once.
        AppConstant.isImageCapture = false;
        // The file path is read from AppConstant; success needs no action, and a failure shows a
        // message over the content view.
        new GalleryPicWebHelper().uploadProgressPicOnServer(AppConstant.CAPTURED_IMAGE_PATH, new zenromex.com.hourglass.helper.PicUploadCallback() {
            @Override
            public void onImageUploadedToServer() {
            }

            @Override
            public void onImageUploadedToServerFailed() {
                zenromex.com.hourglass.helper.MessageHelper.show(findViewById(android.R.id.content), LoggedInActivity.this, "Failed to upload the picture. Please try again.");
            }
        });
    }

    /**
     * Opens the program chooser (the calendar's "view calendar").
     */
    public void openViewProgram() {
        openMenuScreen(new zenromex.com.hourglass.fragments.afterlogin.ChooseProgramFragment());
    }

    /**
     * Takes the repeat screen off the calendar or favourites page.
     */
    public void popProgressFavoriteChild() {
        // Both flags go false so the next back press moves on to the interactor or the default,
        // instead of popping again.
        isBackPressed = false;
        isBackPressedFromRepeatWorkout = false;
        // When the home reference is null, the flags are still cleared but no child is popped.
        if (homeFragmentInstance != null) {
            homeFragmentInstance.popChildFragment();
        }
    }

    /**
     * Shows a coach mark's pages and records it as shown; the callers show each one once.
     */
    public void manageCoachmarks(AppConstant.COACHMARK coachmark) {
        int[] pages;
        // Each case records the mark as shown before it is displayed or queued, so a queued mark
        // that is never reached still counts as shown. The three plan cases share one flag, and
        // any other value returns without showing or recording anything.
        switch (coachmark) {
            case CM_APP_HOME:
                pages = new int[]{R.drawable.coachwrkpager, R.drawable.coachworkoutplay};
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkStatus(AppConstant.IsCMAppHomeShown, true);
                break;
            case CM_SUB_PLAN_1:
                pages = new int[]{R.drawable.program_1};
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkPlanStatus(true);
                break;
            case CM_SUB_PLAN_2:
                pages = new int[]{R.drawable.program_2};
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkPlanStatus(true);
                break;
            case CM_SUB_PLAN_3:
                pages = new int[]{R.drawable.program_3};
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkPlanStatus(true);
                break;
            default:
                return;
        }
        // A mark requested while another is on screen waits in pendingCoachmarks; they are shown
        // first in, first out.
        if (coachmarkLayout.getVisibility() == View.VISIBLE) {
            pendingCoachmarks.add(pages);
        } else {
            showCoachmark(pages);
        }
    }

    private void showCoachmark(int[] pages) {
        // A fresh adapter for each mark, with this activity as its Enable listener, so page taps
        // come back to isEnable.
        coachmarkPager.setAdapter(new ViewPagerAdapter(this, pages, coachmarkLayout, this));
        coachmarkPager.setCurrentItem(0);
        coachmarkLayout.setVisibility(View.VISIBLE);
    }

    /**
     * A tap on a coach mark page: the next page, or after the last one the next coach mark or none.
     */
    @Override
    public void isEnable(Boolean isEnable, int mposition) {
        // isEnable false means move to page mposition; true means the last page has been passed.
        if (!isEnable) {
            coachmarkPager.setCurrentItem(mposition);
        } else if (!pendingCoachmarks.isEmpty()) {
            // Takes the oldest waiting mark, so the layout stays visible from one mark to the
            // next.
            showCoachmark(pendingCoachmarks.remove(0));
        } else {
            coachmarkLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        // The order below matters: an open menu closes first, then a menu screen pops, then the
        // repeat screen, then the interactor, and only then does the activity leave.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
            return;
        }
        // Reached only with an empty back stack, so a menu screen is always popped before the
        // repeat screen.
        if (isBackPressedFromRepeatWorkout) {
            popProgressFavoriteChild();
            return;
        }
        if (myNotifyInteractor != null) {
            myNotifyInteractor.onBackNotified();
            // If the handler cleared the interactor, it had nothing left to close and the default
            // back runs; if it is still set, the press is used up.
            if (myNotifyInteractor != null) {
                return;
            }
        }
        super.onBackPressed();
    }
}
