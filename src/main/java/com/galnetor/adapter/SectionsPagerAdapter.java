/*
 * Supplies the five main tabs. Page 0 is the saved-files fragment, and pages 1 to 4 are
 * BaseFragment pages that receive the shared RemoteModel list and a zero-based index, so page 3
 * gets index 2. getPageTitle reads TAB_TITLES by the same position, so the array, getCount and
 * getItem must stay in step.
 */
package com.galnetor.adapter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnetor.R;
import com.galnetor.fragment.BaseFragment;
import com.galnetor.fragment.MySaveFragment;
import com.galnetor.models.RemoteModel;

import java.util.List;

/**
 * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
public class SectionsPagerAdapter extends FragmentPagerAdapter {

    /**
     * Holds one string resource per tab in page order, and its length must match the count of five
     * returned by getCount.
     */
    @StringRes
    private static final int[] TAB_TITLES = new int[]{R.string.mytap, R.string.tab_text_1, R.string.tab_text_new, R.string.tab_text_2, R.string.tab_text_3};
    private final Context mContext;
    private final List<RemoteModel> list;

    public SectionsPagerAdapter(Context context, FragmentManager fm, List<RemoteModel> list) {
        super(fm);

        mContext = context;
        this.list = list;
    }

    public Fragment getItem(int position) {
        // getItem is called to instantiate the fragment for the given page.
        if (position == 0)
            return MySaveFragment.newInstance();
        return BaseFragment.newInstance(position - 1, list);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every fragment as gone forces notifyDataSetChanged to recreate all tabs, so
        // each BaseFragment is rebuilt with the current list.
        return POSITION_NONE;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return 5;
    }
}
