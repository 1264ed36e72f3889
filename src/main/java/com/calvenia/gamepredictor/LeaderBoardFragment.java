/*
 * Shows a ranked leaderboard for the group and league passed in the fragment arguments.
 * onCreateView reads those arguments, inflates the list and starts a FetchLeaderBoardTask, handing
 * it fetchLeadersDelegate. When the task reports back, the delegate turns each result entry into a
 * LeaderBoardData, sorts the rows by score from highest to lowest and either refreshes the
 * existing LeaderBoardListAdapter or creates one. The "isScorePrdicationLeaderBoard" argument is
 * read in two places: once when the task is built and again when rows are built. A value of 0
 * selects winner counts instead of scores. The fragment instance is retained, so the adapter field
 * carries over when the view is recreated.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.LeaderBoardData;
import com.calvenia.gamepredictor.data.League;
import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.data.UserScore;
import com.calvenia.gamepredictor.tasks.FetchLeaderBoardTask;
import com.calvenia.gamepredictor.tasks.LeaderBoardTaskData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class LeaderBoardFragment extends Fragment {
    public static final String ARG_SECTION_NUMBER = "section_number";
    public static final int ARG_SECTION_TYPE = 0;
    /**
     * Created on the first delegate result and refreshed on later ones; the retained instance
     * keeps it alive across view recreation.
     */
    LeaderBoardListAdapter adapter;
    ListView list;
    Context mContext;
    private League league;
    private Group group;
    private FetchLeaderBoardTask fetchLeadersTask;

    public LeaderBoardFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Retaining the instance keeps adapter alive, while list and mContext are reassigned below
        // for the new view.
        setRetainInstance(true);
        group = getArguments().getParcelable("group");
        league = getArguments().getParcelable("league");
        mContext = getActivity();
        View view = inflater.inflate(R.layout.leaderboardfragment, null);
        list = (ListView) view.findViewById(R.id.leader_board_list);
        // After a rotation the retained adapter is handed to the newly inflated list.
        if (adapter != null) {
            list.setAdapter(adapter);
        }
        // A new fetch starts every time the view is created, including after a rotation, so the
        // delegate may refresh an adapter that is already showing data.
        fetchLeaders(group, league, mContext);
        return view;
    }

    /**
     * The delegate reads mContext and list from the fragment rather than from these parameters, so
     * the fields are refreshed here before the task starts.
     */
    void fetchLeaders(Group group, League league, Context context) {
        mContext = context;
        this.group = group;
        this.league = league;
        Boolean isScorePrdicationLeaderBoard = true;

        // Bundle.getInt returns 0 for a missing key, so an absent flag also selects the
        // winner-count board.
        if (this.getArguments().getInt("isScorePrdicationLeaderBoard") == 0) {
            isScorePrdicationLeaderBoard = false;
        }
        fetchLeadersTask = new FetchLeaderBoardTask(context, group, league, isScorePrdicationLeaderBoard);
        fetchLeadersTask.execute(fetchLeadersDelegate);
    }


    //Fetch LeaderBoard Delegate Methods
    FetchLeaderBoardTask.FetchLeaderBoardDelegate fetchLeadersDelegate = new FetchLeaderBoardTask.FetchLeaderBoardDelegate() {


        @Override
        public void fetchLeaderBoardDataComplete(Map<String, List<LeaderBoardTaskData>> userList) {

            List<LeaderBoardData> leaderBoard = new ArrayList<LeaderBoardData>();
            // Only the "userScore" entry of the map is used, and it must be present because its
            // size is read unguarded below.
            List<LeaderBoardTaskData> leaderBoardTaskDataList = userList.get("userScore");
            User user;
            LeaderBoardData data;
            Boolean isScorePrdicationLeaderBoard = true;
            /* Logic to identify which type(game winner,Correct prediction) of leaderboard has to be shown to user, based on the value set to isScorePrdicationLeaderBoard variable**/
            if (LeaderBoardFragment.this.getArguments().getInt("isScorePrdicationLeaderBoard") == 0) {
                isScorePrdicationLeaderBoard = false;
            }

            for (int i = 0; i < leaderBoardTaskDataList.size(); i++) {
                UserScore score = leaderBoardTaskDataList.get(i).getUs();
                UserGroupMapping usergrp = leaderBoardTaskDataList.get(i).getUgm();
                data = new LeaderBoardData();
                // With no UserScore, the name comes from the group mapping and no score is set, so
                // such a member still gets a row.
                if (score != null) {
                    user = (User) score.getUser();
                    if (isScorePrdicationLeaderBoard)
                        data.setScore(score.getScore());
                    else
                        data.setScore(score.getWinnerCount());
                } else {
                    user = (User) usergrp.getUser();
                }

                // A missing user still produces a row, with an empty name, so the row count always
                // equals the fetched entry count.
                if (user != null) {
                    data.setUserName(user.getScreenName());
                } else {
                    data.setUserName("");
                }
                leaderBoard.add(data);
            }
            // Collections.sort is stable, so tied scores keep their fetch order. For example,
            // scores 3.0, 7.0 and 5.0 come out as 7.0, 5.0, 3.0.
            Collections.sort(leaderBoard, new Comparator<LeaderBoardData>() {
                @Override
                public int compare(LeaderBoardData p1, LeaderBoardData p2) {
                    return Double.valueOf(p2.getScore()).compareTo(Double.valueOf(p1.getScore())); // Descending
                }
            });

            // A later result replaces the adapter's list and mode in place. Only the first result
            // creates the adapter, using the application context.
            if (adapter != null) {
                adapter.refreshData(leaderBoard, isScorePrdicationLeaderBoard);
                adapter.notifyDataSetChanged();
            } else {
                adapter = new LeaderBoardListAdapter(mContext.getApplicationContext(), leaderBoard, isScorePrdicationLeaderBoard);
                list.setAdapter(adapter);
            }

        }
    };
}
