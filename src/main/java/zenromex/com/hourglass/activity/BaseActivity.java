/*
 * Adds Google Play subscription handling, through the anjlab BillingProcessor, to activities that
 * extend this class. A subclass calls initialSubscription, which builds the processor. The library
 * then calls back onBillingInitialized, which refreshes owned purchases from Google, logs their
 * state, posts the best active plan as a TickSubscribedPlanEvent from a background thread and,
 * unless told otherwise, checks the owned subscription list. A later purchase posts the same event
 * through onProductPurchased. Activity results are routed to the processor, and the processor is
 * released when the activity is destroyed.
 */
package zenromex.com.hourglass.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import zenromex.com.hourglass.ApplicationHandler;
import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.TickSubscribedPlanEvent;

public class BaseActivity extends AppCompatActivity implements BillingProcessor.IBillingHandler {
    public static final String TAG = BaseActivity.class.getSimpleName();
    private BillingProcessor billingProcessor;
    /**
     * When true, billing initialization skips checkSubscription; it is set only through
     * initialSubscription.
     */
    private boolean isNotSubscriptionActivity = false;
    /**
     * Only decides whether checkSubscription writes its home-screen log lines.
     */
    private boolean isHomeActivity = false;
    /**
     * Static, so it is shared by every activity in the process; checkSubscription sets it to true
     * when a known subscription id is owned, and this class never sets it back to false.
     */
    public static boolean isAlreadySubscibed = false;
    /**
     * True only when an owned, known subscription is also reported active by the processor; each
     * non-empty check recomputes it starting from false.
     */
    boolean isSubscribed;

    /*
     * Creates the billing processor; the subscription check runs once billing is initialized
     * */
    public void initialSubscription(boolean isNotSubscriptionActivity, boolean isHomeActivity) {
        this.isNotSubscriptionActivity = isNotSubscriptionActivity;
        this.isHomeActivity = isHomeActivity;
        // The processor gets this activity as its handler, so its callbacks land in the methods
        // below; the methods that use the processor without a null check assume this has already
        // run.
        billingProcessor = new BillingProcessor(this, this.getResources().getString(R.string.google_purchase_key), this);

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        try {
            if (billingProcessor != null) {
                // Re-reads all three plans instead of using productId, so the event shows the best
                // active plan rather than the one just bought.
                setPurchasedPlan(billingProcessor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks yearly, then quarterly, then monthly, and posts only the first active one: a user
     * with both yearly and monthly gets a single event with 3, and with none active nothing is
     * posted.
     */
    private void setPurchasedPlan(BillingProcessor billingProcessor) {
        if (billingProcessor.isSubscribed(getResources().getString(R.string.yearly_product))) {
            EventBus.getDefault().post(new TickSubscribedPlanEvent(3));
        } else if (billingProcessor.isSubscribed(getResources().getString(R.string.quaterly_product))) {
            EventBus.getDefault().post(new TickSubscribedPlanEvent(2));
        } else if (billingProcessor.isSubscribed(getResources().getString(R.string.monthly_product))) {
            EventBus.getDefault().post(new TickSubscribedPlanEvent(1));

        }
    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        // For this error code the store is opened, first through the market: URI and then, if no
        // installed app can handle that, through the web store page.
        if (errorCode == 101) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market:")));
            } catch (android.content.ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps")));
            }
        }
    }

    @Override
    public void  onBillingInitialized() {
        initializedBilling();
    }

    private void initializedBilling() {
        // Refreshes the processor's cached purchases before the isSubscribed and list calls below
        // read them.
        billingProcessor.loadOwnedPurchasesFromGoogle();
        showLogForResponse();
        // The plan lookup and event post run on AsyncTask's shared background executor, so
        // subscribers may get the event off the main thread and after checkSubscription has
        // already run.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if (billingProcessor != null) {
                        setPurchasedPlan(billingProcessor);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        if (!isNotSubscriptionActivity)
            checkSubscription();
    }

    private void checkSubscription() {
        // Owned ids are compared against three string resources; an owned id that matches none of
        // them is ignored.
        List<String> list = billingProcessor.listOwnedSubscriptions();
        if (list.size() > 0) {

            int size = list.size();
            isSubscribed = false;
            for (String subscription : list) {
                Log.e("base", "1" + isAlreadySubscibed);
                // Owning the id is enough to set the static flag, while isSubscribed also needs
                // the processor to report that id as active.
                if (subscription.equals(getResources().getString(R.string.subscribe_yearly))) {
                    if (billingProcessor.isSubscribed(subscription))
                        isSubscribed = true;
                    isAlreadySubscibed = true;
                } else if (subscription.equals(getResources().getString(R.string.subscribe_quarterly))) {
                    if (billingProcessor.isSubscribed(subscription))
                        isSubscribed = true;
                    isAlreadySubscibed = true;
                } else if (subscription.equals(getResources().getString(R.string.subs_monthly))) {
                    if (billingProcessor.isSubscribed(subscription))
                        isSubscribed = true;
                    isAlreadySubscibed = true;
                }
                Log.e("base", "2" + isAlreadySubscibed);
            }
            if (isHomeActivity) {
                if (!isSubscribed) {
                    Log.e("base", "3");
                }
            }
        } else {
            if (isHomeActivity) {
                    Log.e("base", "4");

            }
        }
    }

    /*
     * Show the  necessary log for the response
     * */
    private void showLogForResponse() {
        // Everything here only writes to the log, and the catch keeps a failing lookup from
        // interrupting initializedBilling.
        try {
            Log.e(TAG, "initilaized in app billing");
            Log.e(TAG, "initilaized====================subscribtion status===============================");
            Log.e(TAG, "initilaized quaterly status" + billingProcessor.isSubscribed(getResources().getString(R.string.quaterly_product)));
            Log.e(TAG, "initilaized monthly status" + billingProcessor.isSubscribed(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized yearly status" + billingProcessor.isSubscribed(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized==================subscribtion details=================================");
            Log.e(TAG, "initilaized yearly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.quaterly_product)));
            Log.e(TAG, "initilaized monthly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized quaterly details" + billingProcessor.getSubscriptionListingDetails(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized====================tranx details===============================");
            Log.e(TAG, "initilaized yearly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.quaterly_product)));
            Log.e(TAG, "initilaized monthly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.monthly_product)));
            Log.e(TAG, "initilaized quaterly tranx" + billingProcessor.getSubscriptionTransactionDetails(getResources().getString(R.string.yearly_product)));
            Log.e(TAG, "initilaized===================================================");
            Log.e(TAG, "initilaized list owned subscribtion" + billingProcessor.listOwnedSubscriptions());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (billingProcessor != null) {
            // Results that the processor recognizes as part of its purchase flow are consumed
            // there; other results go on to the superclass.
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data))
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        if (billingProcessor != null) {
            // The processor is released before super.onDestroy, while the activity still exists.
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to ApplicationHandler, and onPause reports the matching pause.
        ApplicationHandler.activityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        ApplicationHandler.activityPaused();
    }
}
