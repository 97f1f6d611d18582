package com.zennorel.business.base;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over fragments that a subclass adds in initFragments. saveFragments and restoreFragments
 * keep the same fragments across recreation, stored under getTagPrefix() and the page index.
 */
public abstract class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    private final FragmentManager fragmentManager;
    protected List<Fragment> fragments = new ArrayList<>();

    public BaseFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
    }

    public abstract int getFragmentCount();

    public abstract void initFragments();

    public abstract String getTagPrefix();

    protected void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public int getCount() {
        return getFragmentCount();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void saveFragments(Bundle outState) {
        for (int index = 0; index < fragments.size(); index++) {
            Fragment fragment = fragments.get(index);
            if (fragment.isAdded()) {
                fragmentManager.putFragment(outState, getTagPrefix() + index, fragment);
            }
        }
    }

    /**
     * Takes back the saved fragments; when one of them is missing, the pages are built anew.
     */
    public void restoreFragments(Bundle savedInstanceState) {
        fragments.clear();
        for (int index = 0; index < getFragmentCount(); index++) {
            Fragment fragment = fragmentManager.getFragment(savedInstanceState, getTagPrefix() + index);
            if (fragment == null) {
                fragments.clear();
                initFragments();
                return;
            }
            fragments.add(fragment);
        }
    }
}
