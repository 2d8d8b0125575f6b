/*
 * Shows a nutrition web app inside a WebView, opened at the section chosen by the launching
 * intent's "page" extra. When a token is already saved under "nut_token", the page loads at once.
 * Otherwise a Volley POST sends the saved user email to a signup endpoint, stores the returned
 * access token id, and passes it through onToken to updateProfile. That profile update runs
 * through SetupProfileFragmentPresenter with this activity as the interactor. Each of the
 * interactor callbacks dismisses the progress dialog and then builds the WebView, whose URL is
 * read from the stored token.
 */
package zenromex.com.hourglass.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.fragments.afterlogin.SetupProfileFragmentInteractor;
import zenromex.com.hourglass.fragments.afterlogin.SetupProfileFragmentPresenter;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.helper.MessageHelper;
import zenromex.com.hourglass.helper.ProgressDialogHelper;
import zenromex.com.hourglass.interactor.NutritionTokenCallBack;
import zenromex.com.hourglass.model.Nutrition.NutritionTokenResponse;
import zenromex.com.hourglass.pojo.ProfileBean;
import zenromex.com.hourglass.pojo.UserBean;
import zenromex.com.hourglass.preferences.PreferenceConnector;

public class WebPagesActivity extends AppCompatActivity implements NutritionTokenCallBack, SetupProfileFragmentInteractor {
    WebView mWebView;
    TextView headerText;
    ProgressBar mProgressbar;
    ImageView backBtn;
   /**
    * Rebuilt on each initializeViews call from the stored token; the per-page deep link parameter
    * is appended to it when loading.
    */
   String NUTRITION_URL="";
    /**
     * Points at this activity; the listeners in callVolleyService report through it, so it has to
     * be set before that request is sent.
     */
    NutritionTokenCallBack nutritionTokenCallBack;

    /**
     * Values expected in the intent's "page" extra. initializeViews loads a page only for these
     * three, so any other value, including the default 0, leaves the WebView empty and the header
     * unchanged.
     */
    public static final int NUTRITION_RECIPE=11;
    public static final int NUTRITION_SUB=12;
    public static final int NUTRITION_MACRO=13;
    /**
     * Created only in updateProfile when the network is available; the profile callbacks dismiss
     * it, so they rely on updateProfile having run first.
     */
    private ProgressDialogHelper progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before content is added, which is why this comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_static_refrences);

        mWebView = findViewById(R.id.mWebView);
        headerText = findViewById(R.id.headerText);
        mProgressbar = findViewById(R.id.mprogressbar);
        backBtn=findViewById(R.id.backBtn);
        backBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        nutritionTokenCallBack=this;
        // A saved token skips the signup request. An empty one, the default when nothing is
        // stored, goes through callVolleyService, and the page then loads only after the token and
        // profile update round trip.
        if (!TextUtils.isEmpty(PreferenceConnector.readString("nut_token", "", this))){
            initializeViews(getIntent().getIntExtra("page",0));
        }else {
            callVolleyService();
        }


    }

    /**
     * Applies the WebView settings and loads the section for page. Example: page 13 loads the base
     * URL plus "&deepLink=macros", 11 adds "&deepLink=favorites", and 12 loads the base URL alone.
     */
    private void initializeViews(int page) {

        NUTRITION_URL="https://embed.fitness-app.example/?authToken="+ PreferenceConnector.readString("nut_token", "", this);

        // MyBrowser keeps link navigation inside this WebView and drives the progress bar.
        mWebView.setWebViewClient(new MyBrowser());
        mWebView.getSettings().setLoadsImagesAutomatically(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setDisplayZoomControls(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setAllowFileAccess(true);

        switch (page){
            case NUTRITION_RECIPE:{
                headerText.setText(R.string.nutrition_plans);
                mWebView.loadUrl(NUTRITION_URL+"&deepLink=favorites");
                Log.e("nutrition_url","page "+page);
                break;
            }
            case NUTRITION_SUB:{
                headerText.setText(R.string.nutrition_plans);
                mWebView.loadUrl(NUTRITION_URL);
                Log.e("nutrition_url","page "+page);
                break;
            }
            case NUTRITION_MACRO:{
                headerText.setText(R.string.nutrition_plans);
                mWebView.loadUrl(NUTRITION_URL+"&deepLink=macros");
                Log.e("nutrition_url","page "+page);
                break;
            }
        }

    }

    @Override
    public void onToken(String token) {
        Log.e("ontoken","onsuccess");
        updateProfile(token,PreferenceConnector.readString("user_email","",this));

    }

    @Override
    public void onTokenError(String message) {
        Log.e("ontoken",message);


    }

    /**
     * All four interactor callbacks end the same way: close the dialog and load the page. A failed
     * profile update therefore still shows the web content, using the token saved earlier.
     */
    @Override
    public void profileSuccessfullyUpdtedOnServer(ProfileBean profileBean, String filePath) {
        Log.e("nutrition_profile", "updated_profilebean");
        progressDialog.dismiss();
        initializeViews(getIntent().getIntExtra("page",0));
    }

    @Override
    public void profileSuccessfullyUpdtedOnServer(String filePath) {
        Log.e("nutrition_profile", "updated_filepath");
        progressDialog.dismiss();
        initializeViews(getIntent().getIntExtra("page",0));
    }

    @Override
    public void profileSuccessfullyUpdtedOnServer(UserBean userBean) {

        Log.e("nutrition_profile", "updated_userbean");
        progressDialog.dismiss();
        initializeViews(getIntent().getIntExtra("page",0));
    }

    @Override
    public void profileUpdtedOnServerFailed(String message) {
        Log.e("nutrition_profile", "updated_error");
        progressDialog.dismiss();
        initializeViews(getIntent().getIntExtra("page",0));
    }

    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The progress bar stays visible from each page start until onPageFinished hides it.
            mProgressbar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressbar.setVisibility(View.GONE);
            super.onPageFinished(view, url);
        }
    }


    private void callVolleyService() {
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        HashMap<String, String> hashMapdata = new HashMap<>();
        hashMapdata.put("email", PreferenceConnector.readString("user_email", "", this));
        // POSTs the stored email as a JSON body; when no email is stored, the empty default is
        // sent.
        JsonObjectRequest jsonRequest = new JsonObjectRequest
                (Request.Method.POST, "https://api.fitness-app.example/signup", new JSONObject(hashMapdata), new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("volley", "response received");
                        // The whole response is parsed with Gson first, but the token is read only
                        // when the raw JSON has an accessToken key.
                        NutritionTokenResponse tokenResponse = new Gson().fromJson(response.toString(), NutritionTokenResponse.class);
                        if (response.has("accessToken")) {
                            Log.e("ntoken", "received");
                            // Saving before onToken lets later launches skip this request and lets
                            // initializeViews build the URL from preferences.
                            PreferenceConnector.writeString("nut_token", tokenResponse.getAccessToken().getId(), getApplicationContext());
                            nutritionTokenCallBack.onToken(tokenResponse.getAccessToken().getId());
                        } else {
                            nutritionTokenCallBack.onTokenError("error");
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        VolleyLog.e("Error: ", error.getMessage());
                        nutritionTokenCallBack.onTokenError("error");
                        Log.e("ntoken", "error");
                    }
                });
        // 60000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(60000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(jsonRequest);
    }

    /**
     * The first argument is the token passed in by onToken. Without a network connection it shows
     * a message and returns, so no dialog is shown and the page stays unloaded.
     */
    public void updateProfile(String facebookToken, String email)
    {
        // check for internet connection
        if (AppConstant.isNetworkAvailable(this)) {
            progressDialog = new ProgressDialogHelper(this, "Please wait!").show();

            ProfileBean profile = new ProfileBean();
            profile.setToken(facebookToken);
            // Passes this activity as the SetupProfileFragmentInteractor, whose callbacks above
            // close the dialog and load the page.
            new SetupProfileFragmentPresenter().updateProfile(profile, email, this, false);
        }
        else {
            MessageHelper.show(findViewById(R.id.mWebView),
                    this, "Please check your internet connection and try again.");
        }

    }
}
