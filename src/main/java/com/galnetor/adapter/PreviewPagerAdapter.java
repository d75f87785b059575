/*
 * Pages through preview fragments, building each one from the RemoteModel at the same index of the
 * shared list.
 */
package com.galnetor.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.galnetor.fragment.PreviewFragment;
import com.galnetor.models.RemoteModel;

import java.util.List;

public class PreviewPagerAdapter extends FragmentPagerAdapter {
    private final List<RemoteModel> list;

    public PreviewPagerAdapter(FragmentManager fm, List<RemoteModel> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return PreviewFragment.newInstance(list.get(position));
    }

    @Override
    public int getCount() {
        // The page count is fixed at three, so getItem reads list indexes 0 to 2 and the list must
        // hold at least three models.
        return 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all fragments from the
        // current list contents.
        return POSITION_NONE;
    }
}
