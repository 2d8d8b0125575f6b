/*
 * Hosts the favourites area as a container whose screens are stacked by a child fragment manager.
 * addFragment slides a new fragment into favourite_frag_container and records it on the back
 * stack, so the back action returns to the previous one. On resume, the holder also calls onResume
 * on the newest fragment in that container, so a child such as FavouriteFragment reloads its data.
 */
package zenromex.com.hourglass.fragments.afterlogin;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import zenromex.com.hourglass.R;

/**
 * A simple {@link Fragment} subclass.
 */
public class FavouriteHolderFragment extends Fragment {

    private View root;
    /**
     * Child fragment manager, set in onCreateView or lazily by addFragment.
     */
    private FragmentManager fm=null;

    public FavouriteHolderFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (root != null) {
            // A root kept from an earlier view is detached from its old parent before a newly
            // inflated layout replaces it.
            ViewGroup parent = (ViewGroup) root.getParent();
            if (parent != null)
                parent.removeView(root);
        }
        try {
            // If inflation fails, root keeps its earlier value and that value is returned.
            root = inflater.inflate(R.layout.fragment_favourite_holder, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }

        try {
            // A clickable root keeps taps on empty space from passing through to views beneath.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
        fm = getChildFragmentManager();
        return root;
    }

    public void addFragment(Fragment fragment){
        // addFragment can run before onCreateView has set fm.
        if(fm == null){
            fm = getChildFragmentManager();
        }
        // The four animations cover enter, exit, pop enter and pop exit. add keeps earlier
        // fragments beneath the new one, and the back stack entry lets the back action remove it.
        fm.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right_long_anim,R.anim.exit_to_right_long_anim,R.anim.enter_from_right_long_anim,R.anim.exit_to_right_long_anim)
                .add(R.id.favourite_frag_container,fragment)
                .addToBackStack("progress_list")
                .commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("Tag","FavouriteHolder Fragment");
        Fragment f = null;
        try {
            // findFragmentById returns the most recently added fragment in the container, and
            // calling its onResume reruns its resume logic. When no fragment is found, the
            // exception is logged and skipped.
            f = fm.findFragmentById(R.id.favourite_frag_container);
            f.onResume();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


}
