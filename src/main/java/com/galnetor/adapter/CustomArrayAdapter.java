/*
 * Spinner adapter for playback speeds, in which the closed view and the dropdown both go through
 * getCustomView. Each element is read as a Float and labelled "Normal" when it equals 1, or else
 * "Speed <value>x", so 1.5f shows "Speed 1.5x".
 */
package com.galnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galnetor.R;

import java.util.List;

public class CustomArrayAdapter extends ArrayAdapter<String> {
    private List objects;
    private Context context;

    public CustomArrayAdapter(Context context, int textViewResourceId, List objects) {
        super(context, textViewResourceId, objects);
        this.objects = objects;
        this.context = context;
    }

    public View getCustomView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates a new view on every call and ignores convertView.
        convertView = inflater.inflate(R.layout.simple_spinner_item, parent, false);

        TextView tv_item = (TextView) convertView.findViewById(R.id.tv_item);
        // Elements must be Float objects; any other type fails this cast with a
        // ClassCastException.
        float value = (float) objects.get(position);
        String text = (value == 1) ? "Normal": "Speed "+value+"x";
        tv_item.setText(text);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
