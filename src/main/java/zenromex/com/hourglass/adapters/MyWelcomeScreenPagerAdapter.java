package zenromex.com.hourglass.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the welcome tour: one fragment per page, in the order of the given list.
 */
public class MyWelcomeScreenPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public MyWelcomeScreenPagerAdapter(FragmentManager fragmentManager, List<Fragment> fragmentList) {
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
