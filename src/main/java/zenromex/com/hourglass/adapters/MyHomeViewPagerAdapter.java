package zenromex.com.hourglass.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the home screen (workout, calendar, favourites): one fragment per page, in list order.
 */
public class MyHomeViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied; the pager's page count and page order follow this list.
     */
    private List<Fragment> fragmentList;

    public MyHomeViewPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
        super(fragmentManager);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
