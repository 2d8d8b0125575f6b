/*
 * Shows the nutrition screen with a slide-in transition and a fragment container set up through
 * FragmentHelper. On top of it sits a two-page coachmark ViewPager with a circle indicator. The
 * adapter receives this activity as its Enable callback, so its pages either advance the pager or
 * close the overlay through isEnable. manageCoachmarks hides the coachmark being dismissed and
 * records it in shared preferences as shown, so the flag persists between launches.
 */
package zenromex.com.hourglass.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import me.relex.circleindicator.CircleIndicator;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.adapters.ViewPagerAdapter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.Enable;
import zenromex.com.hourglass.helper.FragmentHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;

public class NutritionActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener, Enable {

    /**
     * Passed to the adapter as the coachmark pages, in this order.
     */
    public int[] mImageResources = {
            R.drawable.coachnutover,
            R.drawable.coachnutstart
    };
    RelativeLayout coachmarkLayout;
    private CircleIndicator welcomeViewPagerIndicator;
    private ViewPager intro_images;
    private LinearLayout pager_indicator;
    private int dotsCount;
    private ImageView[] dots;
    private ViewPagerAdapter mAdapter;
    private ImageButton btnNext, btnFinish;
    private ImageView mCoachmarkImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition);
        // Must follow setContentView so the slide-in animation applies to this activity's
        // entrance.
        overridePendingTransition(R.anim.enter_from_right_long_anim, R.anim.exit_to_left_long_duration);
        FragmentHelper.getInstance().setupFragmentHandler(this, R.id
                .nutrition_fragment_container, getSupportFragmentManager());
        mCoachmarkImageView = (ImageView) findViewById(R.id.coachmark_imageview);
        // Reaches into a static view held by LoggedInActivity, so that activity must already have
        // assigned it.
        LoggedInActivity.challenge_Rl.setVisibility(View.GONE);
        coachmarkLayout = (RelativeLayout) findViewById(R.id.coachmarkLayout);
        setReference();
        mCoachmarkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCoachmarkImageView.setVisibility(View.GONE);
            }
        });
    }

    public void manageCoachmarks(AppConstant.COACHMARK coachmark) {
        switch (coachmark) {
            case CM_NUTRITION_OVERVIEW:
                // The detail image is loaded but left hidden, so it appears only when something
                // later makes the view visible.
                mCoachmarkImageView.setImageDrawable(getDrawable(R.drawable.cm_nutrition_detail));
                mCoachmarkImageView.setVisibility(View.GONE);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkStatus(AppConstant.IsCMAppNutritionOverview, true);
                break;
            case CM_NUTRITION_HOME:
                coachmarkLayout.setVisibility(View.GONE);
                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(this).setCoachMarkStatus(AppConstant.IsCMAppNutritionHomeShown, true);
                break;
        }
        // The slide-in-from-left animation runs on the image view in both cases, even when that
        // view is hidden.
        Animation in = AnimationUtils.makeInAnimation(this, true);
        mCoachmarkImageView.startAnimation(in);
    }

    public void setReference() {
        intro_images = (ViewPager) findViewById(R.id.pager_introduction);
        btnNext = (ImageButton) findViewById(R.id.btn_next);
        btnFinish = (ImageButton) findViewById(R.id.btn_finish);
        welcomeViewPagerIndicator = (CircleIndicator) findViewById(R.id.view_pager_indicator2);

        // The adapter gets the overlay layout and this activity as its Enable callback, so a page
        // can close the overlay or move the pager.
        mAdapter = new ViewPagerAdapter(NutritionActivity.this, mImageResources,coachmarkLayout,NutritionActivity.this);
        intro_images.setAdapter(mAdapter);
        intro_images.setCurrentItem(0);
        intro_images.setOnPageChangeListener(NutritionActivity.this);
        welcomeViewPagerIndicator.setViewPager(intro_images);
        // Registering the indicator's observer makes the dots redraw if the adapter reports a data
        // change.
        mAdapter.registerDataSetObserver(welcomeViewPagerIndicator.getDataSetObserver());

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void setUiPageViewController() {

        // Builds one unselected dot per page with 4 px side margins, then marks the first dot as
        // selected.
        dotsCount = mAdapter.getCount();
        dots = new ImageView[dotsCount];

        for (int i = 0; i < dotsCount; i++) {
            dots[i] = new ImageView(this);
            dots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            params.setMargins(4, 0, 4, 0);

            pager_indicator.addView(dots[i], params);
        }

        dots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
    }

    @Override
    public void isEnable(Boolean isLast, int current) {
        // On the last page the whole overlay closes. Otherwise the pager jumps to the index the
        // adapter passed in.
        if (isLast) {
            coachmarkLayout.setVisibility(View.GONE);
        } else {
            intro_images.setCurrentItem(current);
        }
    }



}
