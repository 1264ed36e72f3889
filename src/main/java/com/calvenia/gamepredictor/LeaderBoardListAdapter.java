/*
 * Adapts a list of LeaderBoardData to leaderboard rows. A flag chooses between two row styles:
 * prediction scores shown as decimals, or win counts shown as whole numbers. refreshData swaps the
 * list and the flag together, and the caller then calls notifyDataSetChanged. Each row's rank is
 * its position plus one, so the list must already be sorted.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calvenia.gamepredictor.data.LeaderBoardData;

import java.util.List;

public class LeaderBoardListAdapter extends BaseAdapter {
    private final Context context;
    private List<LeaderBoardData> values;
    private boolean isScorePrediction;

    public LeaderBoardListAdapter(Context context, List<LeaderBoardData> leaderBoard, boolean isScorePrediction) {
        this.context = context;
        values = leaderBoard;
        this.isScorePrediction = isScorePrediction;
    }

    /**
     * Only the references are replaced; nothing is redrawn until the caller calls
     * notifyDataSetChanged, as LeaderBoardFragment does right after.
     */
    public void refreshData(List<LeaderBoardData> leaderBoard, boolean isScorePrediction) {
        values = leaderBoard;
        this.isScorePrediction = isScorePrediction;
    }

    @Override
    public int getCount() {
        return values.size();
    }

    @Override
    public Object getItem(int position) {
        return values.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so a refreshed list reuses the same ids for different users.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        // A row is inflated only when there is no recycled view, so every field below must be set
        // on each call to clear values left by a previous row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi = inflater.inflate(R.layout.leaderboard_list_custom_row, null);
        }

        // Positions 0, 2, 4, which are the 1st, 3rd and 5th rows, get the alternate background; a
        // recycled row on an odd position loses it.
        if ((position % 2) != 1) {
            vi.setBackgroundColor(context.getResources().getColor(R.color.global_alternate_row));
        } else {
            vi.setBackgroundResource(0);
        }

        TextView rank = (TextView) vi.findViewById(R.id.rank);
        // Position 0 shows "1." and position 9 shows "10.".
        rank.setText(Integer.toString(position + 1) + ".");
        TextView title = (TextView) vi.findViewById(R.id.title);
        TextView score = (TextView) vi.findViewById(R.id.score);
        TextView rowTypeText = (TextView) vi.findViewById(R.id.rowtypetext);
        LeaderBoardData data = (LeaderBoardData) getItem(position);
        title.setText(data.getUserName());
        if (isScorePrediction) {
            rowTypeText.setText("correct\npredictions");
            // In prediction mode a score of 12.0 is shown as "12.0".
            score.setText(Double.toString(data.getScore()));
        } else {
            rowTypeText.setText("correct\nwins");
            // The cast truncates, so 12.0 is shown as "12" and 12.9 as "12".
            score.setText(Integer.toString((int) data.getScore()));
        }
        return vi;
    }
}
