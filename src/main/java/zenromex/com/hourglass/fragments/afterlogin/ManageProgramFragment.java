/*
 * Shows the subscription management screen after login: it lists subscription products fetched
 * through the Play BillingClient, starts purchases through a BillingProcessor, and reports a
 * finished purchase to the backend profile endpoint. onCreate builds the product id list and opens
 * both billing connections. A successful BillingClient setup leads to getDetails, which fills the
 * RecyclerView adapter, and the adapter calls back into purchaseProductsClick, which records
 * planSelected and planType before calling purchaseProduct. A completed purchase arrives through
 * onProductPurchased or onActivityResult; both relaunch LoggedInActivity and call
 * updatePurchaseStatus, whose response updates the web-plan flags in shared preferences that
 * onCreateView reads the next time the screen opens.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoggedInActivity;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.adapters.ProductAdapter;
import zenromex.com.hourglass.cleverTapEvent.AppMethods;
import zenromex.com.hourglass.database.DatabaseAccessTables;
import zenromex.com.hourglass.fcm.PurchaseProductsInteractor;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.CancelSubsriptionDialog;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.SharedPreferenceHandler;
import zenromex.com.hourglass.helper.WebHelper;
import zenromex.com.hourglass.preferences.PreferenceConnector;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements four callback roles: its own click listener (empty body), the BillingProcessor
 * handler used for buying and ownership checks, the BillingClient purchase listener (empty body),
 * and the adapter's purchase-click interactor.
 */
public class ManageProgramFragment extends Fragment implements View.OnClickListener, BillingProcessor.IBillingHandler, PurchasesUpdatedListener, PurchaseProductsInteractor {

    private static final String TAG = "Tag ManageProgramFragment";
    private View root;
    private TextView privacyPolicyTextView, update_profile_header_text;
    private SpannableString styledString, styledStringYearly, styledStringQuaterly, styledStringMonthly;
    private Button yearlyBtn, quaterlyBtn, monthlyBtn;
    private RecyclerView subscription_mrv;
    String dateAsISOString;
    /**
     * Holds string resource ids, not the product strings themselves, in the order yearly,
     * quarterly, subscription_monthly, subs_monthly.
     */
    private ArrayList<Integer> planId;
    private RelativeLayout relative_SubscribeBtn;
    /**
     * Check-mark image ids in yearly, quarterly, monthly order; setActivePlan uses a plan index of
     * 0 to 2 to pick one of them.
     */
    private int[] activePlanView = {R.id.yearly_check, R.id.quaterly_check, R.id.monthly_check};
    BillingProcessor billingProcessor;
    /**
     * Set by purchaseProductsClick to "yearly", "quarterly" or "monthly" and sent to the backend
     * as subscription_plan_type; it stays "" until a known product is clicked.
     */
    private String planType = "";
    /**
     * Compared with the setup response code; 0 is the value of BillingResponseCode.OK in Play
     * Billing.
     */
    private static final int BILLING_RESPONSE_RESULT_OK = 0;
    BillingClient billingClient;

    /**
     * Product ids queried from Play, filled in onCreate; their order does not decide the display
     * order, because getDetails sorts the results.
     */
    List<String> skuList = new ArrayList<>();
    /**
     * SkuDetails returned by the query, handed to ProductAdapter as its backing list.
     */
    ArrayList<SkuDetails> stringArrayList = new ArrayList<>();

    /**
     * Product id of the plan last chosen in purchaseProductsClick; onProductPurchased stores it
     * under "subs_plan_name".
     */
    String planSelected;
    ProductAdapter productsAdapter;

    /**
     * Orders products by plain string comparison of their SKU; getDetails applies it reversed, so
     * the list shows in descending SKU order.
     */
    public static final Comparator<SkuDetails> BY_ID =
            new Comparator<SkuDetails>() {
                @Override public int compare(SkuDetails one, SkuDetails other) {
                    return one.getSku().compareTo(other.getSku());
                }
            };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LoggedInActivity) getActivity()).hideActionBar();
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default locale and produces year, month and day separated by " / "
        // with a trailing space.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy / MM / dd ");
        dateAsISOString = dateFormat.format(calendar.getTime()) + "";
        skuList.add(getResources().getString(R.string.subs_monthly));
        skuList.add(getResources().getString(R.string.subscribe_yearly));
        skuList.add(getResources().getString(R.string.subscribe_quarterly));
        // The processor is built with the licence key from resources and this fragment as handler;
        // onBillingInitialized runs once it is ready.
        billingProcessor = new BillingProcessor(getContext(), getResources().getString(R.string.google_purchase_key), this);
        Log.e("subscription", "-----> 1");
        // Opens the second billing connection, the Play BillingClient, which is used only to fetch
        // product details.
        startConnection();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_manage_program, container, false);
        // A listener, even an empty one, makes the root clickable, so touches on empty areas are
        // consumed here instead of reaching views underneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        update_profile_header_text = root.findViewById(R.id.update_profile_header_text);

        root.findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is compared case-insensitively; when it matches, it is reset to "" and
                // the screen is simply popped, otherwise the back button logs the user out.
                if (PreferenceConnector.readString("ShowManagePRogram", "", getActivity()).equalsIgnoreCase("showMangePrograAgain")) {
                    PreferenceConnector.writeString("ShowManagePRogram", "", getActivity());
                    getActivity().onBackPressed();
                } else {
                    // clean() wipes the stored preferences first, so the welcome, splash and
                    // first-launch flags set on the next lines survive the logout.
                    SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).clean();
                    SharedPreferenceHandler.getInstance().setWelcomeScreenStatus(true);
                    SharedPreferenceHandler.getInstance().setVideoSplashStatus(true);
                    SharedPreferenceHandler.getInstance().setUserLaunchedFirstTime(false);
                    SharedPreferenceHandler.getInstance().setInAppOnWebActive(false);
                    SharedPreferenceHandler.getInstance().setInAppWebPlanDate("");
                    // Removes cached media images from external storage; deleteRecursive deletes
                    // children before their folder.
                    File dir = new File(Environment.getExternalStorageDirectory() + "/HourGlass/media/images/");
                    deleteRecursive(dir);
                    DatabaseAccessTables.getInstance(getActivity()).resetUser();
                    DatabaseAccessTables.getInstance(getActivity()).cleanUser();
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    // The scale-up starts at an offset equal to the display's width and height
                    // from the root view's origin, with the root's current size as the starting
                    // size.
                    ActivityOptions options =
                            ActivityOptions.makeScaleUpAnimation(root,
                                    getActivity().getWindowManager().getDefaultDisplay().getWidth(),
                                    getActivity().getWindowManager().getDefaultDisplay().getHeight(),
                                    root.getWidth(), root.getHeight());
                    startActivity(intent, options.toBundle());
                    // Finishes every activity in this task, so pressing back from the login screen
                    // cannot return to logged-in screens.
                    ActivityCompat.finishAffinity(getActivity());
                }
            }
        });

        root.findViewById(R.id.cancel_subscription_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CancelSubsriptionDialog cancelSubsriptionDialog = new CancelSubsriptionDialog(getActivity());
                cancelSubsriptionDialog.show();
            }
        });
        planId = new ArrayList<>();
        planId.add(R.string.subscribe_yearly);
        planId.add(R.string.subscribe_quarterly);
        planId.add(R.string.subscription_monthly);
        planId.add(R.string.subs_monthly);
        // Must run before setSpannableString and the web-plan check below, because it assigns the
        // buttons and relative_SubscribeBtn that they use.
        setMultipleSubscribtion();

        //check if the in-app plan bought on web has expired or not
        if (SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppOnWebActive()) {
            if (!TextUtils.isEmpty(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppWebPlanDate())) {
                if (AppConstant.compareCurrentDate(SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppWebPlanDate())) {
                    //still active
                    relative_SubscribeBtn.setVisibility(View.GONE);
                }
            }
        }

        setSpannableString();
        // PLAN_INDEX 0 to 2 marks one plan as active; any value of 3 or more hides every check
        // mark.
        setActivePlan(AppConstant.PLAN_INDEX);

        setPrivacyPolicy();
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void setPrivacyPolicy() {
        privacyPolicyTextView = (TextView) root.findViewById(R.id.privacy_policy_text);
        privacyPolicyTextView.setText(getSpannableString());
        // LinkMovementMethod is what delivers taps to the ClickableSpans; without it their onClick
        // never runs.
        privacyPolicyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyPolicyTextView.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Builds "Privacy Policy", twelve tabs, then "Terms of Use": the first span covers offsets 0
     * to 14, and the second runs from 26 (14 + 12 tabs) to the end at 38, so the tab gap is not
     * clickable.
     */
    private SpannableString getSpannableString() {

        SpannableString spannableStringPrivacy = new SpannableString("Privacy Policy\t\t\t\t\t\t\t\t\t\t\t\tTerms of Use");// main string all spans participate

        MySpannableStringHelper clickableSpanPrivacy = new MySpannableStringHelper(0);  //first span properties

        spannableStringPrivacy.setSpan(clickableSpanPrivacy, 0, "Privacy Policy".length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        MySpannableStringHelper clickableSpan2 = new MySpannableStringHelper(1);     //second span properties

        spannableStringPrivacy.setSpan(clickableSpan2, "Privacy Policy\t\t\t\t\t\t\t\t\t\t\t\t".length(), spannableStringPrivacy.length(),
                SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableStringPrivacy;

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Inner rather than static so that onClick and updateDrawState can reach the fragment's
     * getActivity and getResources; position 0 opens the privacy policy page and 1 opens the terms
     * page.
     */
    public class MySpannableStringHelper extends ClickableSpan {

        int position;
        public MySpannableStringHelper(int position){
            this.position = position;
        }

        @Override
        public void onClick(@NonNull View widget) {


            String website = "";
            switch (position){
                case 0 :
                    website = "http://www.workout-app.example/privacy-policy.html";

                    break;
                case 1 :
                    website = "http://www.workout-app.example/terms-of-use.html";

                    break;
                default:
            }

            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(website));//the url of the site to visit

            // Starts the browser only when some installed app resolves the VIEW intent, which
            // avoids ActivityNotFoundException.
            if (browserIntent.resolveActivityInfo(getActivity().getPackageManager(), 0) != null) {
                startActivity(browserIntent);
            }
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            super.updateDrawState(ds);

            ds.setUnderlineText(false);
            ds.setFakeBoldText(true);
            ds.setColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((LoggedInActivity)getActivity()).showActionBar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.e(TAG, "onactivtyresult");
        // handleActivityResult returns true when the result belongs to the processor's purchase
        // flow; only in that case is the "billingerror" line logged.
        if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        else
            Log.e("billingerror","billingerror");
        // Any OK result, whatever its request code, sends a subscription analytics event with the
        // stored plan name and the current time.
        if (resultCode == Activity.RESULT_OK) {

            Calendar c = Calendar.getInstance();
            Date date = c.getTime();

            AppMethods.subscription("Y", "Google", PreferenceConnector.readString("subs_plan_name", "", getActivity()), date);

            // Request code 1001 carries purchase JSON in the INAPP_PURCHASE_DATA extra; its
            // productId is shown to the user and sent to the backend.
            if (requestCode == 1001) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                if (resultCode == Activity.RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        Log.e(TAG, "purchased id:" + sku);
                        MessageHelper.show(root, getActivity(), "You have bought the " + sku + "Excellent choice, adventurer!");
                        AppConstant.MANAGE_PROGRAM_SHOWING = false;
                        Intent intent = new Intent(getActivity(), LoggedInActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        // planType comes from the last purchaseProductsClick call, not from the
                        // parsed purchase data.
                        updatePurchaseStatus(true, sku, planType);

                    } catch (JSONException e) {
                        // If the purchase JSON cannot be parsed, the backend is told
                        // subscribed_plan "0".
                        updatePurchaseStatus(false, "", "");
                        Log.e(TAG, "failed to parse purchase data");
                        MessageHelper.show(root, getActivity(), "Failed to parse purchase data.");
                        e.printStackTrace();
                    }

                } else {
                    MessageHelper.show(root, getActivity(), "Not purchased!");

                }

            }


        }
    }


    /**
     * Binds the plan buttons and the product list; the fragment's onClick below has no body, so
     * purchases start only through purchaseProductsClick from the adapter.
     */
    public void setMultipleSubscribtion() {
        yearlyBtn = (Button) root.findViewById(R.id.activate_subscription_yearly);
        quaterlyBtn = (Button) root.findViewById(R.id.activate_subscription_quaterly);
        monthlyBtn = (Button) root.findViewById(R.id.activate_subscription_btn);
        subscription_mrv = root.findViewById(R.id.subscription_mrv);
        relative_SubscribeBtn = root.findViewById(R.id.relative_Subscibe_Btn);
        yearlyBtn.setOnClickListener(this);
        quaterlyBtn.setOnClickListener(this);
        monthlyBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {

    }


    private void startConnection() {
        Log.e("subscription", "-----> 2");

        // Registers this fragment as the purchase listener; Play Billing requires
        // enablePendingPurchases before build() succeeds.
        billingClient = BillingClient.newBuilder(getContext())
                .setListener(this)
                .enablePendingPurchases()
                .build();
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                Log.e("subscription", "-----> 4");

                // The product query runs only after a successful setup; a disconnect is only
                // logged and the connection is not retried.
                if (billingResult.getResponseCode() == BILLING_RESPONSE_RESULT_OK) {
                    getDetails();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                Log.e("subscription", "-----> 3");

            }
        });
    }

    private void getDetails() {

        Log.e("subscription", "-----> 5");

        SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
        // Queries the ids in skuList as subscription products, not one-time in-app products.
        params.setSkusList(skuList).setType(BillingClient.SkuType.SUBS);
        billingClient.querySkuDetailsAsync(params.build(),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
                        Log.e("subscription", "-----> 6" + (skuDetailsList == null ? "null" : skuDetailsList.size()));

                        // A failed query or a null list leaves the RecyclerView without an
                        // adapter.
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && skuDetailsList != null) {

                            for (SkuDetails skuDetails : skuDetailsList) {
                                stringArrayList.add(skuDetails);
                            }

                            // Reverse SKU order, for example ids starting "y", "q", "m" would
                            // display in that order.
                            Collections.sort(stringArrayList, Collections.reverseOrder(BY_ID));

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                            subscription_mrv.setLayoutManager(linearLayoutManager);
                            // Passing this fragment as the interactor is what routes item taps
                            // back to purchaseProductsClick.
                            productsAdapter = new ProductAdapter(stringArrayList, ManageProgramFragment.this, getContext());
                            subscription_mrv.setAdapter(productsAdapter);

                        }
                    }
                });
    }


    /**
     * Matches the tapped id case-insensitively against the three product ids; an unmatched id does
     * nothing and leaves planSelected and planType as before. For example, the yearly id sets
     * planType "yearly" and calls purchaseProduct with that id.
     */
    @Override
    public void purchaseProductsClick(String sku) {
        if (sku.equalsIgnoreCase(getResources().getString(R.string.subscribe_yearly))) {
//            Annual
            planSelected = getResources().getString(R.string.subscribe_yearly);
            planType = "yearly";
            purchaseProduct(getResources().getString(R.string.subscribe_yearly));

        } else if (sku.equalsIgnoreCase(getResources().getString(R.string.subscribe_quarterly))) {
//            Quarterly
            planSelected = getResources().getString(R.string.subscribe_quarterly);
            planType = "quarterly";
            purchaseProduct(getResources().getString(R.string.subscribe_quarterly));

        } else if (sku.equalsIgnoreCase(getResources().getString(R.string.subs_monthly))) {
//            Monthly
            planSelected = getResources().getString(R.string.subs_monthly);
            planType = "monthly";
            purchaseProduct(getResources().getString(R.string.subs_monthly));


        }

    }

    @Override
    public void onBillingInitialized() {
        Log.e("setupprofile", "onBillingInitialized");
        // Refreshes the library's cache of owned purchases, which isSubscribed and
        // listOwnedSubscriptions in purchaseProduct read.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        // The status, listing and transaction lookups below only feed log lines; any exception
        // they raise is caught and printed.
        try {

            Log.e(TAG, "initilaized in app billing");
            Log.e(TAG, "initilaized====================subscribtion status===============================");

            //check whether it's subscribed or not
            Log.e(TAG, "initilaized quaterly status" + billingProcessor.isSubscribed((getResources().getString(R.string.quaterly_product))));
            Log.e(TAG, "initilaized monthly status" + billingProcessor.isSubscribed(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized yearly status" + billingProcessor.isSubscribed(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized==================subscribtion details=================================");

            Log.e(TAG, "initilaized yearly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized monthly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized quaterly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.quaterly_product)));
            Log.e(TAG, "initilaized====================tranx details===============================");
            Log.e(TAG, "initilaized yearly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized monthly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized quaterly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.quaterly_product)));
            Log.e(TAG, "initilaized===================================================");
            Log.e(TAG, "initilaized list owned subscribtion" + billingProcessor.listOwnedSubscriptions());


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        Log.e(TAG, "purchased id:" + productId);
        MessageHelper.show(root, getActivity(), "You have bought the " + productId + "Excellent choice, adventurer!");
        AppConstant.MANAGE_PROGRAM_SHOWING = false;
        PreferenceConnector.writeString("subs_plan_name", planSelected, getActivity());
        AppMethods.subscriptionEvent("Google", PreferenceConnector.readString("subs_plan_name", "", getActivity()));

        Intent intent = new Intent(getActivity(), LoggedInActivity.class);
        // CLEAR_TOP removes any activities above an existing LoggedInActivity instance in the
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        updatePurchaseStatus(true, productId, planType);
    }

    /**
     * With owned subscriptions, it scans for the three known product ids; subscribedTillNow
     * becomes true if any of them is active, and productIdToUpdate ends as the last known id in
     * list order. For example, an owned and active monthly id leads to updateSubscription from
     * monthly to sku. An owned list with no active known plan starts nothing.
     */
    public void purchaseProduct(String sku) {
        List<String> skuList = billingProcessor.listOwnedSubscriptions();

        if (skuList.size() > 0) {
            boolean subscribedTillNow = false;
            String productIdToUpdate = "";

            for (String id : skuList) {
                if (id.equals(getResources().getString(R.string.yearly_product))) {
                    //if has subscribed to any plan
                    if (billingProcessor.isSubscribed(id)) {
                        subscribedTillNow = true;
                    }
                    productIdToUpdate = getResources().getString(R.string.yearly_product);

                } else if (id.equals(getResources().getString(R.string.quaterly_product))) {
                    //if has subscribed to any plan
                    if (billingProcessor.isSubscribed(id)) {
                        subscribedTillNow = true;
                    }
                    productIdToUpdate = getResources().getString(R.string.quaterly_product);

                } else if (id.equals(getResources().getString(R.string.monthly_product))) {
                    //if has subscribed to any plan
                    if (billingProcessor.isSubscribed(id)) {
                        subscribedTillNow = true;
                    }
                    productIdToUpdate = getResources().getString(R.string.monthly_product);

                }
            }

            if (subscribedTillNow) {
                //has a active subscription
                billingProcessor.updateSubscription(getActivity(), productIdToUpdate, sku);
            }

        } else {
            //not subscribed
            if (BillingProcessor.isIabServiceAvailable(getContext())) {
                if (billingProcessor != null) {
                    if (billingProcessor.isSubscriptionUpdateSupported()) {
                        billingProcessor.subscribe(getActivity(), sku);

                    } else {
                        Log.e("Subscription", "play service error");
                    }
                } else {
                    Log.e("Subscription", "play service error");
                }
            } else {
                Log.e("Subscription", "play service error");
            }
        }


    }

    @Override
    public void onPurchaseHistoryRestored() {

    }

    /**
     * Recurses depth-first because File.delete fails on a non-empty folder; listFiles returns null
     * for an unreadable folder, and the delete result is ignored, so a missing path has no effect.
     */
    void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            File[] children = fileOrDirectory.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursive(child);
                }
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Enlarges the plan heading (1.1x) and shrinks the price line (0.9x) on each button; the span
     * offsets are fixed character counts and must be recounted whenever the text changes.
     */
    public void setSpannableString() {

        styledStringYearly = new SpannableString("Annual - 40% Off\n$89.99 / Year");
        styledStringYearly.setSpan(new RelativeSizeSpan(1.1f), 0, 15, 0);
        styledStringYearly.setSpan(new RelativeSizeSpan(.9f), 16, 29, 0);
        yearlyBtn.setText(styledStringYearly);

        styledStringQuaterly = new SpannableString("Quarterly - 30% Off\n$29.99 / 3 Months");
        styledStringQuaterly.setSpan(new RelativeSizeSpan(1.1f), 0, 18, 0);
        styledStringQuaterly.setSpan(new RelativeSizeSpan(.9f), 19, 36, 0);
        quaterlyBtn.setText(styledStringQuaterly);

        styledStringMonthly = new SpannableString("Monthly Subscription\n $12.99 / Month");
        styledStringMonthly.setSpan(new RelativeSizeSpan(1.1f), 0, 19, 0);
        styledStringMonthly.setSpan(new RelativeSizeSpan(.9f), 20, 33, 0);
        monthlyBtn.setText(styledStringMonthly);

    }

    /**
     * A position below 3 is used as an index into activePlanView, so it must be 0 to 2; for
     * example, 1 shows only the quarterly check and hides the other two.
     */
    public void setActivePlan(int position) {
        Log.e(TAG, "index:" + position);
        if (position < 3) {
            for (int i = 0; i < activePlanView.length; i++) {
                ImageView imageTo = (ImageView) root.findViewById(activePlanView[i]);
                // Comparing view ids gives the same result as comparing i with position, since
                // each id appears once in activePlanView.
                if (imageTo.getId() == activePlanView[position]) {
                    imageTo.setVisibility(View.VISIBLE);
                } else {
                    imageTo.setVisibility(View.GONE);
                }

            }

        } else {
            // Any position of 3 or more hides all three check marks, meaning no plan is shown as
            // active.
            for (int i = 0; i < activePlanView.length; i++) {
                ImageView imageTo = (ImageView) root.findViewById(activePlanView[i]);
                imageTo.setVisibility(View.GONE);
            }
        }
    }

    public void checkActivePlan() {
    }

    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {

    }

    public void subscribePlan(String planId) {
    }

    /**
     * Sends {"profile": {...}, "token": ...}; when plan is true, the profile holds subscribed_plan
     * "1", a start date, an empty end date, plan name and type, and device_type "Android",
     * otherwise it holds only subscribed_plan "0". A null plan argument would throw when unboxed.
     */
    public void updatePurchaseStatus(Boolean plan, String planName, String planType) {
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();

        try {
            if (plan) {
                jsonObject2.put("subscribed_plan", "1");
                String startdate = AppConstant.getDateString();
                jsonObject2.put("startPlan_date", startdate);
                Log.e(getClass().getSimpleName(), "startPlan_date: " + startdate);
                jsonObject2.put("endPlan_date", "");
            } else {
                jsonObject2.put("subscribed_plan", "0");
            }
            if (plan) {
                //adding plan id
                jsonObject2.put("subscription_plan_name", planName);
                jsonObject2.put("subscription_plan_type", planType);

                jsonObject2.put("device_type", "Android");
            }
            boolean webActivePlan = SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).getInAppOnWebActive();

            //adding profile object
            jsonObject.put("profile", jsonObject2);
            jsonObject.put("token", SharedPreferenceHandler.getInstance().getUserToken());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e("Purchase Request: ", jsonObject.toString());

        // A new Retrofit instance is built on every call, using the shared OkHttp client builder
        // from AppConstant.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("https://api.fitness-backend.example/api/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(AppConstant.httpClient.build())
                .build();

        WebHelper apiService =
                retrofit.create(WebHelper.class);


        RequestBody request = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
        Call<ResponseBody> call = apiService.updateUserProfile(request);
        // Runs asynchronously; Retrofit on Android delivers onResponse and onFailure on the main
        // thread.
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // The body can be read only once, so it is kept in a string for both logging
                    // and parsing; a null body becomes "", which then fails JSON parsing and is
                    // caught below.
                    String responesString = response.body() != null ? response.body().string() : "";
                    Log.e("Purchase Response: ", responesString);

                    if (response.isSuccessful()) {
                        Log.e("profile_updated", "" + responesString);

                        JSONObject jsonObject = new JSONObject(responesString);

                        // A missing "success", "user" or "profile" key throws JSONException, which
                        // the catch below only prints.
                        if (jsonObject.getBoolean("success")) {
                            JSONObject jsonObject1 = jsonObject.getJSONObject("user");
                            JSONObject jsonObject2 = jsonObject1.getJSONObject("profile");

                            if (jsonObject2.has("device_type")) {
                                String deviceType = jsonObject2.getString("device_type");

                                if (deviceType != null && deviceType.trim().length() != 0) {

                                    // device_type "web" sets the web-plan flag and stores
                                    // endPlan_date (or "" when absent); any other non-empty type
                                    // clears the flag; an empty or missing type leaves the flag
                                    // unchanged. onCreateView reads these values to decide whether
                                    // to hide the subscribe buttons.
                                    if (deviceType.equalsIgnoreCase("web")) {

                                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(true);

                                        if (jsonObject2.has("subscribed_plan")) {
                                        }

                                        if (jsonObject2.has("endPlan_date")) {
                                            //date time
                                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppWebPlanDate(jsonObject2.getString("endPlan_date"));
                                        } else {
                                            SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppWebPlanDate("");

                                        }
                                    } else {
                                        SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getContext()).setInAppOnWebActive(false);

                                    }
                                }
                            }

                            // Stores the plan name the server returns as the local subscription
                            // id.
                            if (jsonObject2.has("subscription_plan_name")) {
                                SharedPreferenceHandler.getInstance().initializeAppSharedPreference(getActivity()).setSubscriptionId(jsonObject2.getString("subscription_plan_name"));
                            } else {
                                Log.e(TAG, "don't have planId");

                            }

                        } else {
                            Log.e(TAG, "last seen response error");

                        }
                    } else {
                        Log.e(TAG, "manage program update error");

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
}
