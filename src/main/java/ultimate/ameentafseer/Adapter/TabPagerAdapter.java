/*
 * Backs a FragmentPagerAdapter with the caller's list: page i shows fragments.get(i), and the page
 * count tracks the list's size. The list is held, not copied, so later changes to it show through.
 */
package ultimate.ameentafseer.Adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Serves the tab fragments in the order they are given.
 */
public class TabPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> fragments;

    public TabPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
