/*
 * Builds one list for the drawer from sections added in order, each showing a header row followed
 * by its adapter's rows. Every list position is mapped to a section and a row by walking the
 * sections' sizes, so counts, items and views all go through that one mapping.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The drawer's list: sections one after the other, each a header row followed by its adapter's
 * rows.
 */
public class DrawerListViewAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Kept parallel to sections: index i of each list belongs to the same section.
     */
    private final List<String> headers = new ArrayList<String>();
    private final List<Adapter> sections = new ArrayList<Adapter>();

    public DrawerListViewAdapter(Context context) {
        this.context = context;
    }

    public void addSection(String header, Adapter adapter) {
        headers.add(header);
        sections.add(adapter);
    }

    /**
     * Returns {section, row} for a list position; row 0 is the section's header row.
     */
    public int[] getSectionRowIndex(int position) {
        // Each section takes its adapter's count plus one header row. With counts 2 and 3,
        // position 4 skips section 0 (size 3), leaves 1, and gives {1, 1}, row 0 of the second
        // adapter.
        for (int section = 0; section < sections.size(); section++) {
            int size = sections.get(section).getCount() + 1;
            if (position < size) {
                return new int[] {section, position};
            }
            position -= size;
        }
        // A position past the last section gives {-1, -1}.
        return new int[] {-1, -1};
    }

    @Override
    public int getCount() {
        int count = 0;
        for (Adapter adapter : sections) {
            // A section whose adapter is empty still counts its header row.
            count += adapter.getCount() + 1;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        int[] sectionRow = getSectionRowIndex(position);
        if (sectionRow[1] == 0) {
            return headers.get(sectionRow[0]);
        }
        return sections.get(sectionRow[0]).getItem(sectionRow[1] - 1);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so ids change when a section grows or shrinks.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int[] sectionRow = getSectionRowIndex(position);
        if (sectionRow[1] == 0) {
            TextView header = (TextView) LayoutInflater.from(context).inflate(R.layout.drawer_list_header_layout, parent, false);
            header.setText(headers.get(sectionRow[0]));
            return header;
        }
        // Row 1 of a section is its adapter's row 0. Passing null means the section adapter never
        // gets a view to reuse and builds a new one.
        return sections.get(sectionRow[0]).getView(sectionRow[1] - 1, null, parent);
    }
}
