/*
 * Shows one tab of remote items in a grid, chosen by a section index. The full item list arrives
 * through the arguments and is restored in onCreate, and the index goes into a view model. The
 * observer set up in onCreateView then refills datas from a sorted copy of the list and redraws
 * the adapter. Both loaders use the adapter, so they can run only after onCreateView.
 */
package com.galnetor.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galnetor.MainActivity;
import com.galnetor.R;
import com.galnetor.adapter.CustomGridAdapter;
import com.galnetor.models.PageViewModel;
import com.galnetor.models.RemoteModel;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class BaseFragment extends Fragment {

    private static final String ARG_SECTION_NUMBER = "ARG_SECTION_NUMBER";
    private static final String ARG_SECTION_DATAS = "ARG_SECTION_DATAS";
    private PageViewModel pageViewModel;
    /**
     * list holds every item from the arguments and is never reordered. datas is the filtered,
     * sorted slice the adapter displays, and it is changed in place because the adapter keeps this
     * same list instance.
     */
    List<RemoteModel> list = new ArrayList<>();
    List<RemoteModel> datas = new ArrayList<>();
    int curentIndex = 0;
    CustomGridAdapter adapter;

    public BaseFragment() {

    }


    public static BaseFragment newInstance(int index, List<RemoteModel> listData) {
        BaseFragment fragment = new BaseFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        // The cast needs a Serializable list such as ArrayList; any other List type fails here
        // with ClassCastException.
        bundle.putSerializable(ARG_SECTION_DATAS, (Serializable) listData);
        fragment.setArguments(bundle);
        return fragment;
    }

    void loadData(String type) {
        datas.clear();
        List<RemoteModel> listClone = new ArrayList<>(list);

        // Sorts a copy so that list keeps its original order. Dates parse as day/month/year, so
        // "12/01/2021" sorts before "05/03/2021". A date that fails to parse compares as equal to
        // the other one.
        Collections.sort(listClone, new Comparator<RemoteModel>() {
            public int compare(RemoteModel s1,
                             RemoteModel s2) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    final Date date1 = sdf.parse(s1.date);
                    final Date date2 = sdf.parse(s2.date);
                    // ascending order
                    return date1.compareTo(date2);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        for (int i = 0; i < listClone.size(); i++) {
            RemoteModel model = listClone.get(i);
            // Keeps only items whose type matches exactly, case included, and the sorted order
            // carries over into datas.
            if (model.type.equals(type)) {
                datas.add(model);
            }
        }
        adapter.notifyDataSetChanged();
    }


    void loadDataNew() {
        datas.clear();
        List<RemoteModel> listClone = new ArrayList<>(list);
        Collections.sort(listClone, new Comparator<RemoteModel>() {
            public int compare(RemoteModel s1,
                             RemoteModel s2) {
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                try {
                    final Date date1 = sdf.parse(s1.date);
                    final Date date2 = sdf.parse(s2.date);
                    // descending order
                    return date2.compareTo(date1);
                } catch (ParseException e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        });

        // Takes the newest items only: with 120 items, datas gets the 50 latest; with 30 items, it
        // gets all 30.
        int limit = 50;
        limit = Math.min(listClone.size(), limit);
        for (int i = 0; i < limit; i++) {
            RemoteModel model = listClone.get(i);
            datas.add(model);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pageViewModel = new ViewModelProvider(this).get(PageViewModel.class);
        if (getArguments() != null) {
            // Without arguments, list stays empty and the index stays 0.
            curentIndex =  getArguments().getInt(ARG_SECTION_NUMBER);
            list = (List<RemoteModel>) getArguments().getSerializable(ARG_SECTION_DATAS);
        }
        pageViewModel.setIndex(curentIndex);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        GridView listView = view.findViewById(R.id.gridView);

        ProgressBar pr_loading = view.findViewById(R.id.pr_loading);

        // The loading indicator stays visible when no items arrived, since nothing here hides it
        // later.
        if (!list.isEmpty()) {
            pr_loading.setVisibility(View.GONE);
        }

        adapter = new CustomGridAdapter(datas, (MainActivity) getActivity());
        listView.setAdapter(adapter);
        // The observer is tied to the view lifecycle, so it is removed when this view is
        // destroyed.
        pageViewModel.getIndex().observe(getViewLifecycleOwner(), new Observer<Integer>() {
            @Override
            public void onChanged(Integer index) {
                Log.d("Fragmentcreate", index + "");
                if(index == 0){
                    loadData("Promotional");
                }else if(index == 1){
                    loadDataNew();
                } else if(index == 2){
                    loadData("2D");
                } else if(index == 3){
                    loadData("3D");
                }
           }
        });
        return view;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Removes everything written to outState, including what super saved, so none of it is
        // handed back when the fragment is recreated.
        outState.clear();
    }
}
