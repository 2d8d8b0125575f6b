/*
 * Hosts child fragments stacked in progress_frag_container and forwards refresh requests to the
 * first of them. addFragment adds each fragment on top with slide animations and pushes it onto
 * the back stack, so pressing back pops it again. fm is set in onCreateView, but both public
 * methods fetch the child fragment manager themselves if they run before the view exists.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.RefreshListInteractor;

public class HomeCalenderHolderFragment extends Fragment implements RefreshListInteractor {

    private View root;
    private FragmentManager fm = null;

    public HomeCalenderHolderFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            root = inflater.inflate(R.layout.fragment_home_calender_holder, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        // An empty listener makes the root clickable so taps do not pass through to views beneath.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        fm = getChildFragmentManager();

        return root;
    }

    public void addFragment(Fragment fragment) {

        if (fm == null)
            fm = getChildFragmentManager();

        // add rather than replace keeps earlier children alive under the new one; the same enter
        // and exit animations play when the entry is popped.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right_long_anim,
                        R.anim.exit_to_right_long_anim,
                        R.anim.enter_from_right_long_anim,
                        R.anim.exit_to_right_long_anim)
                .add(R.id.progress_frag_container, fragment)
                .addToBackStack("home_calender_list")
                .commit();
    }

    @Override
    public void onRefreshCalled() {
        if (fm == null)
            fm = getChildFragmentManager();

        // Relies on the first child fragment being a ProgressFragment; a child of another type
        // makes the cast throw.
        ProgressFragment progress = (ProgressFragment) fm.getFragments().get(0);
        progress.onRefreshList();
    }


}
