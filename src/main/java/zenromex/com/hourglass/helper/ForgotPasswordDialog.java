/*
 * Sends a forgot-password request for the typed email and reports the outcome to the interactor. A
 * click first validates the field; only valid input shows the progress dialog and posts a JSON
 * body to the server with Retrofit. Retrofit delivers the callbacks on Android's main thread,
 * where they update both dialogs. On a server answer, or when there is no network, the dialog
 * closes before the result is reported. After a transport failure it stays open so the user can
 * retry.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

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

/**
 * Dialog that checks the email locally, then asks the server to recover the password of that
 * account and reports the result to the interactor.
 */
public class ForgotPasswordDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept for the progress dialog and the network check, which need a Context after construction.
     */
    private Context mContext;
    private Button sendBtn;
    private ProgressDialogHelper progressDialog;
    private EditText userEmailET;
    private ForgotPasswordDialogInteractor interactor;

    public ForgotPasswordDialog(@NonNull Context context, ForgotPasswordDialogInteractor interactor) {
        super(context);
        this.mContext = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.forgot_password_dialog);

        // Back press and outside taps close the dialog without calling the interactor.
        setCancelable(true);

        progressDialog = new ProgressDialogHelper(mContext, "Please wait. Sending...");

        userEmailET = findViewById(R.id.dialog_forgot_email);
        sendBtn = findViewById(R.id.dialog_send_btn);

        sendBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_send_btn) {
            // The progress dialog is shown before the request starts, and every path in
            // recoverPassword dismisses it again.
            if (validate()) {
                progressDialog.show();
                recoverPassword();
            }
        }
    }

    /**
     * The email must not be empty and must look like an email address; only the failing check's
     * message is shown.
     */
    private boolean validate() {
        String email = userEmailET.getText().toString().trim();
        findViewById(R.id.error_empty_email_message_text).setVisibility(email.isEmpty() ? View.VISIBLE : View.GONE);
        if (email.isEmpty()) {
            findViewById(R.id.error_invalid_email_message_text).setVisibility(View.GONE);
            return false;
        }
        boolean valid = AppConstant.isValidEmailAddress(email);
        findViewById(R.id.error_invalid_email_message_text).setVisibility(valid ? View.GONE : View.VISIBLE);
        return valid;
    }

    private void recoverPassword() {
        if (AppConstant.isNetworkAvailable(mContext)) {
            JSONObject object = new JSONObject();
            try {
                object.put("email", userEmailET.getText().toString().trim());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A new Retrofit and a new OkHttp client are built on each send, with the timeouts
            // from AppConstant's shared builder.
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.fitnessapp.example/api/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(AppConstant.httpClient.build())
                    .build();
            WebHelper webHelper = retrofit.create(WebHelper.class);
            // The body is the JSON object {"email": trimmed input}, sent with type
            // application/json.
            webHelper.forgotPassword(RequestBody.create(MediaType.parse("application/json"), object.toString()))
                    .enqueue(new Callback<ResponseBody>() {
                        @Override
                        public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                            // Any HTTP answer closes both dialogs before the result is reported.
                            dismiss();
                            progressDialog.dismiss();
                            try {
                                ResponseBody body = response.body();
                                // Retrofit gives a null body for answers that are not 2xx, so
                                // server error statuses end here with the generic message.
                                if (body == null) {
                                    interactor.recoverPasswordFailed("Error recovering password. Please try again later.");
                                    return;
                                }
                                // string() reads the whole body, and it can be read only once.
                                JSONObject jsonObject = new JSONObject(body.string());
                                // A missing "success" field, or a false one with no "error" text,
                                // throws JSONException and ends in the generic message below.
                                if (jsonObject.getBoolean("success")) {
                                    interactor.recoverPasswordSuccess();
                                } else {
                                    interactor.recoverPasswordFailed(jsonObject.getString("error"));
                                }
                            } catch (JSONException | IOException e) {
                                e.printStackTrace();
                                interactor.recoverPasswordFailed("Error recovering password. Please try again later.");
                            }
                        }

                        @Override
                        public void onFailure(Call<ResponseBody> call, Throwable t) {
                            // The dialog stays open so the user can try again.
                            progressDialog.dismiss();
                            // A timeout gets its own message; any other transport error gets the
                            // generic one.
                            if (t instanceof SocketTimeoutException) {
                                interactor.recoverPasswordFailed("Internet is taking more time then usual. Please check your internet connection and try again.");
                            } else {
                                interactor.recoverPasswordFailed("Error recovering password. Please try again later.");
                            }
                        }
                    });
        } else {
            // With no network, no request is made; both dialogs close and the interactor hears the
            // failure at once.
            dismiss();
            progressDialog.dismiss();
            interactor.recoverPasswordFailed("Please check your internet connection and try again.");
        }
    }
}
