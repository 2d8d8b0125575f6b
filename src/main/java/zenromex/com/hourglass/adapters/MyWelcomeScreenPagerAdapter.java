package zenromex.com.hourglass.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Pages of the welcome tour: one fragment per page, in the order of the given list, as the home's pager has them.
 */
public class MyWelcomeScreenPagerAdapter extends MyHomeViewPagerAdapter {

    /**
     * Behaves exactly as MyHomeViewPagerAdapter: the list is held as given and page i shows
     * fragment i.
     */
    public MyWelcomeScreenPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager, fragmentList);
    }
}
