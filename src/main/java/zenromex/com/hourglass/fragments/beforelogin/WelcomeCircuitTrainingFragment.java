/*
 * Inflates a static welcome screen for circuit training.
 */
package zenromex.com.hourglass.fragments.beforelogin;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import zenromex.com.hourglass.R;

public class WelcomeCircuitTrainingFragment extends Fragment
{
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_welcome_circuit_training, container, false);
        // An empty listener still makes the root clickable, so taps on this screen are consumed
        // here and do not reach the views beneath it.
        root.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

            }
        });


        return root;
    }
}
