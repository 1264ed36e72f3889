/*
 * Fetches League records with their sport pointer included on a background thread, passes the list
 * to a delegate, and then returns true.
 */
package com.calvenia.gamepredictor.tasks;

import android.os.AsyncTask;

import com.calvenia.gamepredictor.data.League;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FetchLeagueTask extends AsyncTask<FetchLeagueTask.FetchLeagueDelegate, Void, Boolean> {

    private FetchLeagueDelegate fetchLeagueDelegate;

    @Override
    protected Boolean doInBackground(FetchLeagueDelegate... params) {
        // The delegate comes from the first execute argument.
        fetchLeagueDelegate = params[0];

        ParseQuery<League> leagueQuery = ParseQuery.getQuery(League.class);
        leagueQuery.include("sport");

        List<League> listOfLeagues = new ArrayList<League>();
        try {
            listOfLeagues = leagueQuery.find();
        } catch (ParseException exception) {
            exception.printStackTrace();
        }
        // Called on the worker thread. If the query threw, the delegate gets the empty list made
        // above.
        fetchLeagueDelegate.leaguesFetched(listOfLeagues);
        return true;
    }

    public static interface FetchLeagueDelegate {
        public void leaguesFetched(List<League> leagues);
    }
}
