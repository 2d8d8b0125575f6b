/*
 * Shows a title-less dialog with a transparent background, built from the change-plan layout, and
 * reports the user's choice to a DialogInteractor. The constructor inflates and binds the views at
 * once, so the dialog is ready before show(). ButterKnife sends taps on the done button and the
 * cross image to onViewClicked, which dismisses the dialog and calls onSuccess or onError.
 */
package zenromex.com.hourglass.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.customwidgets.ButtonMonserrat;

public class ChangeProgramDialog extends Dialog {

    private final Context context;
    private final ChangeProgramDialog.DialogInteractor dialogInteractor;

    public ChangeProgramDialog(Context context, DialogInteractor dialogInteractor) {
        super(context);
        this.context = context;
        this.dialogInteractor = dialogInteractor;
        init();
    }

    private void init() {
        // Must run before setContentView, or the window rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams")
        View view = inflater.inflate(R.layout.dialog_change_plan, null);
        setContentView(view);
        // Binds against the inflated view, so doneBtn and both click handlers are wired before the
        // dialog is shown.
        ButterKnife.bind(this, view);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getAttributes().windowAnimations = R.style.dialogTheme;
        // A back press cancels the dialog without calling either interactor method.
        setCancelable(true);
    }

    @SuppressWarnings("unused")
    @BindView(R.id.done_btn)
    ButtonMonserrat doneBtn;

    @SuppressWarnings("unused")
    @OnClick({R.id.done_btn,R.id.cross_image})
    public void onViewClicked(View view) {
        // Done dismisses before calling onSuccess, while the cross calls onError first and then
        // dismisses.
        switch (view.getId()) {
            case R.id.done_btn:
                dismiss();
                dialogInteractor.onSuccess();

                break;
            case R.id.cross_image:
                dialogInteractor.onError();
                dismiss();
                break;
        }
    }

    public interface DialogInteractor {
        void onSuccess();

        void onError();
    }
}
