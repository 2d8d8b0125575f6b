/*
 * Shows a dialog that asks the user to confirm resetting their program and, on confirm, sends an
 * emptied profile with the stored user token to the server through Retrofit. The dialog then waits
 * for the asynchronous reply while the image spins. A reply whose JSON has a true "success" flag
 * leads to updateDB, which resets the local user data and reports success. Every other path
 * reports a message to the interactor and dismisses the dialog. onCreate must run before a click
 * or dismiss, because it creates the views and the animation they use.
 */
package zenromex.com.hourglass.helper;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.database.DatabaseAccessTables;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * @Class : ResetProgramDialog
 */
public class ResetProgramDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button resetBtn;
    private Button denyBtn;
    private ImageView resetProgramImage;
    /**
     * Rotation loaded in onCreate; it repeats until dismiss cancels it, so it runs for as long as
     * the request is pending.
     */
    private Animation animator;
    /**
     * Receives the outcome of the reset; each path in resetUserProgress ends by calling it and
     * then dismissing.
     */
    private ResetProgramDialogInteractor interactor;


    public ResetProgramDialog(Context context, ResetProgramDialogInteractor interactor) {
        super(context);
        this.mContext = context;
        this.interactor = interactor;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Custom Dialog has no title
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The content view is set only after the no-title request, because window features cannot
        // be requested once content has been added.
        setContentView(R.layout.reset_program_dialog);
        // Back press and outside taps close the dialog only until a reset starts; onClick turns
        // this off.
        setCancelable(true);

        resetBtn = findViewById(R.id.reset_btn);
        denyBtn = findViewById(R.id.reset_deny_btn);
        resetProgramImage = findViewById(R.id.reset_program_image);

        resetBtn.setOnClickListener(this);
        denyBtn.setOnClickListener(this);

        animator = AnimationUtils.loadAnimation(mContext, R.anim.rotate_clockwise);
        animator.setRepeatCount(Animation.INFINITE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset_btn:
                // Disabling both buttons and cancelling stops a second request from being sent,
                // and stops the dialog being closed while one is in flight; from here only a
                // callback closes it.
                resetBtn.setClickable(false);
                denyBtn.setClickable(false);
                resetProgramImage.startAnimation(animator);
                setCancelable(false);
                resetUserProgress();
                break;
            case R.id.reset_deny_btn:
                dismiss();
                break;
        }
    }

    /**
     * Builds the request body, for example {"profile":{four save_data keys, each set to
     * ""},"token":"<stored token>"}, and enqueues it when a network is present. Otherwise it fails
     * at once with a connectivity message.
     */
    private void resetUserProgress() {
        try {
            ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo returns null when there is no default network. Only that null
            // case is rejected here; a network that exists but is not connected still goes on to
            // the request.
            if (activeNetwork != null) {

                Log.e("RESET PROFILE", "####### RESETTING #######");

                JSONObject saveDataJSON = new JSONObject();
                JSONObject profileDataJSON = new JSONObject();

                saveDataJSON.put("save_data_58b5ced403e7e079550d2b22", "");
                saveDataJSON.put("save_data_5a6f9ba6b00f4a1acb5065a9", "");
                saveDataJSON.put("save_data_5a6f9aaab00f4a1acb5065a8", "");
                saveDataJSON.put("save_data_5a6f9bbeb00f4a1acb5065aa", "");

                profileDataJSON.put("profile", saveDataJSON);
                // getUserToken returns null when the preferences were never initialized, and
                // org.json's put with a null value removes the key, so the body would then carry
                // no "token" field.
                profileDataJSON.put("token", SharedPreferenceHandler.getInstance().getUserToken());

                Retrofit retrofit = new Retrofit.Builder()
                        .baseUrl("https://api.fitness-app.example/api/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(AppConstant.httpClient.build())
                        .build();
                // A new Retrofit instance and WebHelper proxy are built for each reset, on the
                // shared AppConstant.httpClient builder.
                WebHelper service = retrofit.create(WebHelper.class);
                Call<ResponseBody> processRequestCall = service.updateUserProfile(RequestBody.create(
                        MediaType.parse("application/json"), profileDataJSON.toString()
                ));

                // enqueue returns at once; Retrofit on Android delivers these callbacks on the
                // main thread, which is why they can touch the dialog and dismiss it.
                processRequestCall.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {


                        try {

                            // When the body is absent or success is missing or false, the failure
                            // callback runs and the dialog is dismissed.
                            ResponseBody body = response.body();
                            // body.string() consumes the body in one read; a read failure lands in
                            // the IOException branch below.
                            JSONObject jsonObject = body != null ? new JSONObject(body.string()) : new JSONObject();
                            // has() is checked first so that a missing key counts as failure
                            // without getBoolean throwing.
                            if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                                updateDB();
                            } else {
                                interactor.onResetProfileFailed("Failed to reset program. Please try again later.");
                                dismiss();
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                            interactor.onResetProfileFailed("Failed to reset program. Please try again later.");
                            dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            interactor.onResetProfileFailed("Failed to reset program. Please try again later.");
                            dismiss();
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        // A timeout gets a message about a slow connection; any other transport
                        // error gets a generic connection message.
                        if (t instanceof SocketTimeoutException) {
                            interactor.onResetProfileFailed("Internet is taking more time then usual. Please check your internet connection and try again.");

                        } else {
                            interactor.onResetProfileFailed("Something went wrong with the connection. Please try again.");
                        }

                        // After the cause-specific message, the generic failure message is also
                        // sent, so the interactor is called twice on this path.
                        interactor.onResetProfileFailed("Failed to reset program. Please try again later.");
                        dismiss();

                    }
                });
            } else {
                interactor.onResetProfileFailed("Please check your internet connection and try again.");
                dismiss();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            interactor.onResetProfileFailed("Failed to reset program. Please try again later.");
            dismiss();

        }
    }

    /**
     * Runs only after the server confirms the reset: it clears the local user data, then notifies
     * success, then closes the dialog.
     */
    public void updateDB() {

        DatabaseAccessTables databaseAccessTables = DatabaseAccessTables.getInstance(mContext);
        databaseAccessTables.resetUser();
        interactor.onResetProfileSuccess();
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every outcome funnels through here, so the spinning animation is always stopped when the
        // dialog closes.
        super.dismiss();
        animator.cancel();
    }
}
