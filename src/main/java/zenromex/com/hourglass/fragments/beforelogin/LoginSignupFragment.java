/*
 * Entry screen offering log in or sign up. Each button adds the matching fragment, LoginFragment
 * or RegisterNewUserFragment, to the host LoginActivity through FragmentHelper, using a left or
 * right long animation.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.activity.LoginActivity;
import zenromex.com.hourglass.helper.FragmentHelper;

public class LoginSignupFragment extends Fragment implements View.OnClickListener
{
    private View root;
    private LoginActivity activity;
    private Button logInBtn;
    private Button signUpBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The cast requires the host to be a LoginActivity; isAlreadySubscribed is called on it as
        // soon as the fragment is created.
        super.onCreate(savedInstanceState);
        ((LoginActivity)getActivity()).isAlreadySubscribed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Cached here because onClick passes this activity to FragmentHelper for its transactions.
        activity = (LoginActivity) getActivity();
        root = inflater.inflate(R.layout.fragment_login_signup, container, false);
        // A listener on the root makes it clickable, so background taps are consumed here; the
        // switch in onClick has no case for the root's id.
        root.setOnClickListener(this);
        logInBtn = (Button) root.findViewById(R.id.log_in_btn);
        signUpBtn = (Button) root.findViewById(R.id.sign_up_btn);
        logInBtn.setOnClickListener(this);
        signUpBtn.setOnClickListener(this);
        return root;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()) {
            case R.id.sign_up_btn:
                // FragmentHelper can throw IllegalAccessException; it is only printed, so the
                // current screen stays as it is.
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitRight(activity, new RegisterNewUserFragment());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.log_in_btn:
                try {
                    FragmentHelper.getInstance().addFragmentLongAnimEnterExitLeft(activity, new LoginFragment());
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
