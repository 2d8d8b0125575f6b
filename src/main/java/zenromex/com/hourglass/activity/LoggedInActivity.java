package zenromex.com.hourglass.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.afterlogin.HomeFragment;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.DeleteImageCallback;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.GalleryPicWebHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

/**
 * The logged-in home: hosts HomeFragment and the screens of its menu, with the toolbar they share.
 */
public class LoggedInActivity extends BaseActivity {

    public static View mToolbar;
    public static RelativeLayout challenge_Rl;
    public static boolean isWorkoutCompleted;

    public HomeFragment homeFragmentInstance;
    public NotifyHomeInteractor myNotifyInteractor;
    public boolean isBackPressed;
    public boolean isBackPressedFromRepeatWorkout;
    public boolean isBackPressedFromRepeatWorkoutForFavourite;
    public boolean isBackPressedFromRepeatWorkoutForProgress;

    private TextView headerText;
    private ImageView backButton, deleteButton, menuButton, coachmarkImageView;
    private LinearLayout menuLayout;
    private DeleteImageCallback deleteImageCallback;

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
        coachmarkImageView = (ImageView) findViewById(R.id.coachmark_imageview);
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id.logged_in_fragment_container, getSupportFragmentManager());

        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(menuLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deleteImageCallback != null && AppConstant.deleteItems.size() > 0) {
                    new GalleryPicWebHelper().deleteProgressPicOnServer(deleteImageCallback);
                }
            }
        });
        coachmarkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                coachmarkImageView.setVisibility(View.GONE);
            }
        });

        homeFragmentInstance = new HomeFragment();
        try {
            FragmentHelper.getInstance().addFragmentNoBackStack(this, homeFragmentInstance);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        isWorkoutCompleted = getIntent().getBooleanExtra("isWorkoutCompleted", false);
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

    public void showDeleteBtn(DeleteImageCallback callback) {
        deleteImageCallback = callback;
        deleteButton.setVisibility(View.VISIBLE);
    }

    public void hideDeleteBtn() {
        deleteImageCallback = null;
        deleteButton.setVisibility(View.GONE);
    }

    public void uploadImageToServer() {
    }

    public void openViewProgram() {
    }

    public void popProgressFavoriteChild() {
        if (homeFragmentInstance != null) {
            homeFragmentInstance.popChildFragment();
        }
    }

    /**
     * Shows a coach mark once and records it as shown.
     */
    public void manageCoachmarks(AppConstant.COACHMARK coachmark) {
        switch (coachmark) {
            case CM_APP_HOME:
                coachmarkImageView.setImageResource(R.drawable.coachwrkouthead);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkStatus(AppConstant.IsCMAppHomeShown, true);
                break;
            case CM_SUB_PLAN_1:
            case CM_SUB_PLAN_2:
            case CM_SUB_PLAN_3:
                coachmarkImageView.setImageResource(R.drawable.coachmarks_circuit_1);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkStatus(AppConstant.IsCMAppSUBPLANShown, true);
                break;
            default:
                return;
        }
        coachmarkImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        if (myNotifyInteractor != null && getSupportFragmentManager().getBackStackEntryCount() == 0) {
            myNotifyInteractor.onBackNotified();
            if (myNotifyInteractor != null) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        isWorkoutCompleted = intent.getBooleanExtra("isWorkoutCompleted", false);
    }
}
