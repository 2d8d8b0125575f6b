/*
 * Hosts the progress screen and stacks detail fragments over it in the child container
 * R.id.progress_frag_container. addFragment pushes them onto the back stack, so Back returns to
 * the list. onRefreshCalled passes refresh requests to the first child fragment, which must be a
 * ProgressFragment.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import zenromex.com.hourglass.R;
import zenromex.com.hourglass.helper.RefreshListInteractor;

@Deprecated
public class ProgressHolderFragment extends Fragment implements RefreshListInteractor{

    private FragmentManager fm = null;
    /**
     * Static, so this view is shared by every instance and outlives any one fragment.
     */
    private static View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removes the earlier instance's view from its old parent before a new one is inflated.
        if (root != null) {
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null) {
                parent.removeView(root);
            }
        }
        // If InflateException is thrown, the stack trace is printed and root keeps its previous
        // value.
        try {
            root = inflater.inflate(R.layout.fragment_progress_holder, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        fm = getChildFragmentManager();
        return root;
    }

    /**
     * Uses add rather than replace, so the list stays underneath the new fragment. fm is fetched
     * lazily in case this runs before onCreateView.
     */
    public void addFragment(Fragment fragment){
        if(fm == null)
            fm = getChildFragmentManager();
        fm.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right_long_anim, R.anim.exit_to_right_long_anim
                        , R.anim.enter_from_right_long_anim, R.anim.exit_to_right_long_anim)
                .add(R.id.progress_frag_container, fragment)
                .addToBackStack("progress_list")
                .commit();
    }



    @Override
    public void onRefreshCalled() {
        if(fm == null)
            fm = getChildFragmentManager();

        // Index 0 must be the ProgressFragment, or the cast throws ClassCastException.
        List<Fragment> fragmentList = fm.getFragments();
        ((ProgressFragment)fragmentList.get(0)).onRefreshList();
    }
}
