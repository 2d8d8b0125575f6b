/*
 * Collects a first-time profile and, if the user buys one, a store subscription, then sends both
 * to the server through SubscribeProfileFragmentPresenter. The BillingProcessor lives from
 * onCreate to onDestroy. A plan button records the chosen SKU and type before the store flow
 * opens, and a successful purchase sets isPurchased and submits the form at once; the submit
 * button sends the form with or without a purchase. A picked picture is copied to a private file
 * whose path goes with the form. The presenter answers through userProfileSuccessfullyUpdated or
 * userProfileUpdateFailed, which close the progress dialog and then either navigate or show the
 * message.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import me.relex.circleindicator.CircleIndicator;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.PreparingDatabaseActivity;
import zenromex.com.hourglass.adapters.SubscribtionPagerAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.HeightPickerDialog;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.PickerDialogInteractor;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

/**
 * First-time profile and subscription screen, opened by WelcomeFragment for a user who is not subscribed.
 * The form (name, gender, weight, height, fitness level, optional picture) goes to the server through
 * SubscribeProfileFragmentPresenter, together with the subscription bought here, if any; then the user goes
 * on to the home screen or to database preparation.
 */
public class SubscribeProfileFragment extends Fragment implements View.OnClickListener, SubscribeProfileFragmentInteractor,
        PickerDialogInteractor, BillingProcessor.IBillingHandler {

    /**
     * Request code matched in onActivityResult to recognise the gallery pick.
     */
    private static final int SELECT_PICTURE = 100;
    /**
     * Flag passed to HeightPickerDialog and checked in onValueSelected to tell its answer apart.
     */
    private static final int HEIGHT_PICKER = 0;
    private View root;
    private EditText nameEditText, weightEditText, heightEditText;
    private RadioGroup genderGroup, fitnessLevelGroup;
    private ImageView profileImage;
    private ProgressDialogHelper progressDialog;
    private BillingProcessor billingProcessor;
    private String userEmail;
    /**
     * Absolute path of the copied picture; it stays null until a pick succeeds and is sent
     * alongside isProfilePicChanged.
     */
    private String selectedImagePath = null;
    private Boolean isProfilePicChanged = false;
    /**
     * Set only by onProductPurchased; it decides whether updateProfile sends "1" with planSelected
     * and planType, or "0" with empty strings.
     */
    private boolean isPurchased = false;
    /**
     * Written by purchaseProduct before the store flow opens, so onProductPurchased can save and
     * report which plan was bought.
     */
    private String planSelected = "";
    private String planType = "";

    public SubscribeProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The billing processor reports back to this fragment through the IBillingHandler methods
        // and is released in onDestroy.
        billingProcessor = new BillingProcessor(getContext(), getResources().getString(R.string.google_purchase_key), this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_subscribe_profile, container, false);
        // Consumes taps so they do not reach the welcome pages underneath.
        root.setOnClickListener(this);

        ViewPager pager = root.findViewById(R.id.subscription_view_pager);
        pager.setAdapter(new SubscribtionPagerAdapter(getContext(), getResources().getStringArray(R.array.subscription_quotes),
                getResources().getStringArray(R.array.subscription_quotes_by)));
        ((CircleIndicator) root.findViewById(R.id.subscription_pager_indicator)).setViewPager(pager);

        nameEditText = root.findViewById(R.id.profile_name);
        weightEditText = root.findViewById(R.id.profile_weight);
        heightEditText = root.findViewById(R.id.profile_height);
        genderGroup = root.findViewById(R.id.profile_gender_group);
        fitnessLevelGroup = root.findViewById(R.id.profile_fitness_level_group);
        profileImage = root.findViewById(R.id.profile_pic_imageview);

        // Arguments come from WelcomeFragment: its own (sign-up) or WelcomeActivity's extras (log-in).
        Bundle args = getArguments();
        // With no arguments, userEmail stays null and the name and picture start empty.
        if (args != null) {
            userEmail = args.getString("userEmail");
            nameEditText.setText(args.getString("userName"));
            // isEmpty treats null and "" alike, so the image loader is called only with a
            // non-empty URL.
            if (!TextUtils.isEmpty(args.getString("profilePicUrl"))) {
                AppConstant.getImageLoader(getActivity()).displayImage(args.getString("profilePicUrl"), profileImage);
            }
        }

        heightEditText.setOnClickListener(this);
        root.findViewById(R.id.change_profile_picture_layout).setOnClickListener(this);
        root.findViewById(R.id.subscribe_yearly_btn).setOnClickListener(this);
        root.findViewById(R.id.subscribe_quarterly_btn).setOnClickListener(this);
        root.findViewById(R.id.subscribe_monthly_btn).setOnClickListener(this);
        root.findViewById(R.id.profile_submit_btn).setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.profile_height:
                // The dialog answers through onValueSelected, with HEIGHT_PICKER as its flag.
                new HeightPickerDialog(getActivity(), this, HEIGHT_PICKER).show();
                break;
            case R.id.change_profile_picture_layout:
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, SELECT_PICTURE);
                break;
            case R.id.subscribe_yearly_btn:
                // Each plan button passes its SKU from resources and the plan-type word that the
                // presenter sends along with it.
                purchaseProduct(getResources().getString(R.string.subscribe_yearly), "annually");
                break;
            case R.id.subscribe_quarterly_btn:
                purchaseProduct(getResources().getString(R.string.subscribe_quarterly), "quarterly");
                break;
            case R.id.subscribe_monthly_btn:
                purchaseProduct(getResources().getString(R.string.subs_monthly), "monthly");
                break;
            case R.id.profile_submit_btn:
                updateProfile();
                break;
            default:
                break;
        }
    }

    /**
     * Starts the store's subscription flow; the outcome arrives in onProductPurchased or onBillingError.
     */
    private void purchaseProduct(String sku, String type) {
        // planSelected and planType must be set before subscribe, because the purchase callback
        // reads them afterwards.
        planSelected = sku;
        planType = type;
        billingProcessor.subscribe(getActivity(), sku);
    }

    /**
     * Sends the form, and the subscription when one was bought, through the presenter.
     */
    private void updateProfile() {
        // Without a network connection the request is not built and no progress dialog opens.
        if (AppConstant.isNetworkAvailable(getActivity())) {
            // Kept in a field so that whichever presenter callback arrives can dismiss it.
            progressDialog = new ProgressDialogHelper(getActivity(), "Please wait! Updating profile...").show();
            ProfileBean profileBean = new ProfileBean();
            profileBean.setName(nameEditText.getText().toString().trim());
            profileBean.setGender(checkedText(genderGroup));
            profileBean.setWeight(weightEditText.getText().toString().trim());
            // Height is not trimmed, because it is filled in by the picker rather than typed.
            profileBean.setHeight(heightEditText.getText().toString());
            profileBean.setFitnessLevel(checkedText(fitnessLevelGroup));
            // The last three arguments follow isPurchased. For example, after a yearly purchase
            // they are "1", the yearly SKU and "annually"; otherwise they are "0", "" and "".
            new SubscribeProfileFragmentPresenter().updateProfile(profileBean, userEmail, this, getActivity(), isProfilePicChanged,
                    selectedImagePath, isPurchased ? "1" : "0", isPurchased ? planSelected : "", isPurchased ? planType : "");
        } else {
            MessageHelper.show(root, getActivity(), "Please check your internet connection and try again.");
        }
    }

    private String checkedText(RadioGroup group) {
        // With nothing checked, getCheckedRadioButtonId returns -1, findViewById finds no view,
        // and the empty string is sent.
        RadioButton checked = root.findViewById(group.getCheckedRadioButtonId());
        return checked == null ? "" : checked.getText().toString();
    }

    @Override
    public void userProfileSuccessfullyUpdated() {
        final Activity activity = getActivity();
        // A detached fragment has no activity, so the result is dropped.
        if (activity == null) {
            return;
        }
        // Runs on the UI thread so that the dialog and the navigation work whichever thread the
        // presenter calls from.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // As WelcomeFragment routes: a filled DB on a later launch goes home, otherwise the DB is prepared.
                if (!SharedPreferenceHandler.getInstance().getUserLaunchedFirstTime() && AppConstant.checkDataBaseExist(activity)
                        && AppConstant.isDataBaseFilled(activity)) {
                    activity.startActivity(new Intent(activity, LoggedInActivity.class));
                    // Only the home route finishes the host activity; database preparation is
                    // started on top of it.
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, PreparingDatabaseActivity.class));
                }
            }
        });
    }

    @Override
    public void userProfileUpdateFailed(final String message) {
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                    progressDialog = null;
                }
                // The presenter's message is shown as it is.
                MessageHelper.show(root, activity, message);
            }
        });
    }

    @Override
    public void onValueSelected(int flag, String value) {
        if (flag == HEIGHT_PICKER) {
            heightEditText.setText(value);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves the previous picture and flags untouched.
        if (requestCode == SELECT_PICTURE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            File file = copyToTempImage(data.getData());
            if (file != null) {
                selectedImagePath = file.getAbsolutePath();
                isProfilePicChanged = true;
                // The preview is decoded from the copy, so what is shown is the file that will be
                // uploaded.
                profileImage.setImageBitmap(BitmapFactory.decodeFile(selectedImagePath));
            } else {
                MessageHelper.show(root, getActivity(), "Selected file does not exist.");
            }
        }
    }

    /**
     * Copies the picked image into filesDir/temp_image, the file the presenter uploads; null when it cannot be read.
     */
    private File copyToTempImage(Uri uri) {
        // Because the name is fixed, each new pick overwrites the previous copy.
        File file = new File(getActivity().getFilesDir(), "temp_image");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1 KB chunks until read returns -1 at the end of the stream.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            return file;
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        // Set before updateProfile so that the form goes out with the purchase fields.
        isPurchased = true;
        // Stored under "subs_plan_name" so the plan bought can be read back later.
        PreferenceConnector.writeString("subs_plan_name", planSelected, getActivity());
        AppMethods.subscriptionEvent("Google", planSelected);
        MessageHelper.show(root, getActivity(), "You have bought the " + productId + ". Excellent choice, adventurer!");
        // Submits the form right away, so buying saves the profile without a press of submit; the
        // name, weight and other fields go as they stand at that moment.
        updateProfile();
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // The purchase was not paid: the user stays unsubscribed and may still save the profile.
        MessageHelper.show(root, getActivity(), "Not purchased!");
    }

    @Override
    public void onBillingInitialized() {
        // Once billing is ready, asks the store for the purchases this account already owns.
        billingProcessor.loadOwnedPurchasesFromGoogle();
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onDestroy() {
        // Releases the billing connection before the fragment is destroyed.
        billingProcessor.release();
        super.onDestroy();
    }
}
