/*
 * Dialog that collects the current password and a new one typed twice, checks them locally, then
 * posts them with the stored user token to the password endpoint. A submit tap runs validate,
 * which shows the message of the first rule that fails. Only when every rule passes is the
 * progress dialog shown and changePassword called. The server result becomes a success or failure
 * callback on the interactor, with a text reason for each failure. The progress indicator is
 * closed on every outcome, and the password dialog is closed on every outcome except a transport
 * failure.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

@SuppressWarnings("deprecation")
public class ChangePasswordDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    private Button submitBtn;
    private ProgressDialogHelper progressDialog;
    private EditText userOldPasswordET;
    private EditText userNewPasswordET;
    private EditText userNewRePasswordET;
    private ChangePasswordDialogInteractor interactor;

    public ChangePasswordDialog(@NonNull Context context, ChangePasswordDialogInteractor interactor) {
        super(context);
        this.mContext = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_password_dialog);

        setCancelable(true);

        // Created in each onCreate; it is shown on a valid submit and dismissed on every path
        // through changePassword.
        progressDialog = new ProgressDialogHelper(mContext, "Please wait. Updating password...");

        userOldPasswordET = findViewById(R.id.dialog_old_password);
        userNewPasswordET = findViewById(R.id.dialog_new_password);
        userNewRePasswordET = findViewById(R.id.dialog_new_repassword);
        submitBtn = findViewById(R.id.dialog_submit_btn);


        // Done on the keyboard for the repeat field only hides the keyboard and does not submit
        // the form.
        userNewRePasswordET.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true; // consume.
                }
                return false; // pass on to other listeners.
            }
        });

        submitBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.dialog_submit_btn) {
            // Nothing is sent while validation fails. The progress dialog is shown before the
            // asynchronous request starts.
            if(validate()){
                progressDialog.show();
                changePassword();
            }
        }
    }

    /**
     * Checks the rules in order and stops at the first failure: all three fields filled, new
     * password at least six characters, new password different from the old one, and both new
     * entries equal. For example, old abc123 with new abc123 passes the first two checks and fails
     * the third. Each rule that passes hides its own message again, but the empty-fields message
     * stays visible until every rule passes.
     */
    private boolean validate() {
        if (userNewPasswordET.getText().toString().isEmpty() ||
                userNewRePasswordET.getText().toString().isEmpty() ||
                userOldPasswordET.getText().toString().isEmpty()) {
            findViewById(R.id.error_empty_fields_message_text).setVisibility(View.VISIBLE);
            return false;
        } else if (userNewPasswordET.getText().toString().length() < 6) {
            findViewById(R.id.error_message_text).setVisibility(View.VISIBLE);
            return false;
        }
        findViewById(R.id.error_message_text).setVisibility(View.GONE);

        // String.equals is exact and case-sensitive, so Secret1 and secret1 count as different
        // passwords.
        if(userOldPasswordET.getText().toString().equals(userNewPasswordET.getText().toString())){
            findViewById(R.id.error_same_new_old_message_text).setVisibility(View.VISIBLE);
            return false;
        }
        findViewById(R.id.error_same_new_old_message_text).setVisibility(View.GONE);

        if (!userNewPasswordET.getText().toString()
                .equals(userNewRePasswordET.getText().toString())) {
            findViewById(R.id.error_matching_password_message_text).setVisibility(View.VISIBLE);
            return false;
        }
        findViewById(R.id.error_matching_password_message_text).setVisibility(View.GONE);
        // Hides every message, including the empty-fields one, which no earlier step clears.
        findViewById(R.id.error_same_new_old_message_text).setVisibility(View.GONE);
        findViewById(R.id.error_message_text).setVisibility(View.GONE);
        findViewById(R.id.error_empty_fields_message_text).setVisibility(View.GONE);
        return true;

    }

    /**
     * Checks connectivity first; without a connection, both dialogs close and the interactor gets
     * a connection message. Otherwise it builds a Retrofit client on each call, using a Gson
     * converter and the shared OkHttp builder, and enqueues the request so the result arrives
     * asynchronously.
     */
    private void changePassword(){
        if (AppConstant.isNetworkAvailable(mContext)) {
            JSONObject jsonObject = createJSON();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.fitness-app.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(AppConstant.httpClient.build())
                    .build();
            WebHelper webHelper = retrofit.create(WebHelper.class);
            // The JSON is sent as a raw application/json body built from its string form, so Gson
            // does not convert it.
            Call<ResponseBody> requestCall =
                    webHelper.updateUserPassword(RequestBody.create(MediaType.parse("application/json"), jsonObject.toString()));
            requestCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    // Any HTTP response closes both dialogs before the body is inspected.
                    dismiss();
                    progressDialog.dismiss();
                    // Retrofit leaves body null for non-2xx statuses, so those responses get the
                    // generic failure message below.
                    if (response != null && response.body() != null) {
                        try {
                            // string() reads and consumes the response stream, so the body can be
                            // read only once.
                            JSONObject jsonObject = new JSONObject(response.body().string());
                            // The reply must hold a boolean success field. When it is false, the
                            // reply's error string is passed on as the reason.
                            if (jsonObject.getBoolean("success")) {
                                interactor.successfullyUpdatedPassword();
                            } else {
                                interactor.failedUpdatingPassword(jsonObject.getString("error"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        interactor.failedUpdatingPassword("Error updating password. Please try again later.");
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // Transport failures close only the progress indicator and leave the password
                    // dialog open for another try.
                    progressDialog.dismiss();
                    // A timeout gets its own message, and every other failure gets the generic
                    // one.
                    if (t instanceof SocketTimeoutException) {
                        interactor.failedUpdatingPassword("Internet is taking more time then usual. Please check your internet connection and try again.");
                    } else {
                        interactor.failedUpdatingPassword("Error updating password. Please try again later.");
                    }
                }
            });
        } else {
            dismiss();
            progressDialog.dismiss();
            interactor.failedUpdatingPassword("Please check your internet connection and try again.");
        }
    }

    /**
     * Builds the request body with the keys current_pass, new_pass and token. The repeat field is
     * not sent, because validate already required it to equal the new password. The token is read
     * from the shared preference handler at the moment of submission.
     */
    private JSONObject createJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("current_pass", userOldPasswordET.getText().toString());
            object.put("new_pass", userNewPasswordET.getText().toString());
            object.put("token", SharedPreferenceHandler.getInstance().getUserToken());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

}
