/*
 * Shows the font list from DataStore in the RecyclerView with id rc_font inside the given view,
 * and marks which font is selected. init must run before setFontSelected or setmClickListener,
 * because both use the adapter that init creates. Selection is stored as a flag on each FontModel
 * and shown again by refreshing the adapter.
 */
package com.galnetor.helper;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnetor.R;
import com.galnetor.adapter.FontAdapter;
import com.galnetor.core.DataStore;
import com.galnetor.models.FontModel;

import java.util.ArrayList;
import java.util.List;

public class FontHelper {
    List<FontModel> datas = new ArrayList<>();
    RecyclerView rcFontView;
    FontAdapter adapter;
    final View view;
    final Context context;

    public FontHelper(View view, Context context) {
        this.view = view;
        this.context = context;
    }

    public void init() {
        datas = DataStore.getInstance().getFonts(context);
        rcFontView = view.findViewById(R.id.rc_font);
        rcFontView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new FontAdapter(context, datas);
        rcFontView.setAdapter(adapter);
    }

    /**
     * Matches by name, so every entry that shares the given model's name is flagged. A null model
     * clears every flag.
     */
    public void setFontSelected(FontModel model) {
        for (int i = 0; i < datas.size(); i++) {
            FontModel fontModel = datas.get(i);
            if (model != null) {
                fontModel.selected = fontModel.name.equals(model.name);
            } else {
                fontModel.selected = false;
            }
            adapter.notifyDataSetChanged();
        }
    }

    public void setmClickListener(FontAdapter.ItemClickListener mClickListener) {
        adapter.setClickListener(mClickListener);
    }

}
