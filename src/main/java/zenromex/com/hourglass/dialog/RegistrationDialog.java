/*
 * Collects an email address in a title-less dialog and passes it, with the profile details given
 * to the constructor, to a RegistationDialogInteractor. The constructor runs init, findViews and
 * setListeners in that order: the views exist only after init sets the content, and the submit
 * listener needs the button that findViews finds. Submitting trims both fields and validates the
 * email. A failure marks the field red, vibrates and reports the message through onError while the
 * dialog stays open. Success resets the styling, calls onClickSubmit and dismisses the dialog.
 */
package zenromex.com.hourglass.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Vibrator;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.AppConstant;
import zenromex.com.hourglass.interactor.RegistationDialogInteractor;
import zenromex.com.hourglass.pojo.RegisterResponseBean;

public class RegistrationDialog extends Dialog implements View.OnClickListener {

    private Button submitBtn;
    private Context context;
    private EditText nameEditTxt, emailEditTxt;
    private RegistationDialogInteractor registationDialogInteractor;
    /**
     * Profile details from the constructor; this userName, not the typed name, is what
     * onClickSubmit receives.
     */
    private String userName, emailAddress, profilePic, loginType;
    private RegisterResponseBean registerResponse;

    public RegistrationDialog(Context context, RegistationDialogInteractor registationDialogInteractor, String emailAddress, String userName, String profilePic, String loginType) {
        super(context);
        this.context = context;
        this.emailAddress = emailAddress;
        this.userName = userName;
        this.profilePic = profilePic;
        this.loginType = loginType;
        this.registationDialogInteractor = registationDialogInteractor;
        init();
        findViews();
        setListeners();
        setOperations();

    }

    public void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_registration);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
    }

    public void findViews() {
        nameEditTxt = findViewById(R.id.user_Name_regis);
        emailEditTxt = findViewById(R.id.user_email_regis);
        submitBtn = findViewById(R.id.dialog_submit_regis);

    }

    public void setListeners() {
        submitBtn.setOnClickListener(RegistrationDialog.this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_submit_regis:
                // Surrounding spaces are removed before validation, so an entry of only spaces
                // fails the empty check.
                validateFields(nameEditTxt.getText().toString().trim(), emailEditTxt.getText().toString().trim());
                break;
        }
    }

    public void validateFields(String name, String email) {
        // The empty check comes first, so a blank field gets its own message instead of the
        // invalid-format one.
        if (email.length() == 0) {
            emailEditTxt.setHintTextColor(context.getResources().getColor(R.color.googleRed));
            emailEditTxt.setBackground(context.getDrawable(R.drawable.text_field_background_red));
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 50 milliseconds alongside the red styling.
            vibrator.vibrate(50);
            registationDialogInteractor.onError("Please enter email address");
        } else if (!AppConstant.isValidEmailAddress(email)) {
            emailEditTxt.setHintTextColor(context.getResources().getColor(R.color.googleRed));
            emailEditTxt.setBackground(context.getDrawable(R.drawable.text_field_background_red));
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(50);
            registationDialogInteractor.onError("Please enter a valid email address");

        } else {
            // Restores the normal hint color and background on both fields, undoing any red
            // marking from an earlier failed attempt.
            nameEditTxt.setHintTextColor(context.getResources().getColor(R.color.hintTextColor));
            nameEditTxt.setBackground(context.getDrawable(R.drawable.text_field_background));
            emailEditTxt.setHintTextColor(context.getResources().getColor(R.color.hintTextColor));
            emailEditTxt.setBackground(context.getDrawable(R.drawable.text_field_background));
            // Only the trimmed email is taken from the form; the typed name is not passed on.
            registationDialogInteractor.onClickSubmit(email, userName, profilePic, loginType);
            this.dismiss();
        }
    }

    public void setOperations() {
    }

}
