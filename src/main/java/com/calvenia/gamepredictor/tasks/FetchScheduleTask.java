/*
 * Loads the current user's match predictions, with the winner included, and then the group
 * predictions that point at them, all on a background thread. Both lists are kept in fields
 * between doInBackground and onPostExecute. They reach the delegate together on the UI thread.
 */
package com.calvenia.gamepredictor.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calvenia.gamepredictor.data.GroupPrediction;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.parse.ParseException;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class FetchScheduleTask extends AsyncTask<FetchScheduleTask.FetchScheduleDelegate, Void, Boolean> {

    private FetchScheduleDelegate fetchScheduleDelegate;
    private List<UserPrediction> listOfUserPredictions;
    private List<GroupPrediction> listOfGroupPredictions;
    private Context context;
    private ProgressDialog dialog;
    public FetchScheduleTask(Context context) {
    	this.context = context;
    }
    @Override
    protected void onPreExecute() {
    	dialog = new ProgressDialog(context);
    	dialog.setMessage("Fetching Matches...");
    	dialog.setCancelable(false);
    }

    @Override
    protected Boolean doInBackground(FetchScheduleDelegate... params) {
        fetchScheduleDelegate = params[0];
        // Order matters: the group query filters by the list the first query fills, and runs only
        // when that list was fetched.
        fetchPredictionsForUser();
        if (listOfUserPredictions != null) {
            fetchGroupPredictionsForUser();
        }
        return true;
        
    }

    /**
     * If the query throws, listOfUserPredictions stays null. That skips the group query and leaves
     * both lists null for the delegate.
     */
    private void fetchPredictionsForUser() {
        ParseQuery<UserPrediction> query = ParseQuery.getQuery(UserPrediction.class);
        query.whereEqualTo("user", ParseUser.getCurrentUser());
        query.include("winner");
        try {
            listOfUserPredictions = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Selects group predictions whose prediction pointer is any of the user's predictions,
     * including their group and prediction objects. On failure the field stays null.
     */
    private void fetchGroupPredictionsForUser() {
        ParseQuery<GroupPrediction> query = ParseQuery.getQuery(GroupPrediction.class);
        query.whereContainedIn("prediction", listOfUserPredictions);
        query.include("group");
        query.include("prediction");
        try {
            listOfGroupPredictions = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // Runs on the UI thread. Either list may be null when its query failed or was skipped.
        fetchScheduleDelegate.fetchScheduleDone(listOfUserPredictions,listOfGroupPredictions);
    }

    public static abstract class FetchScheduleDelegate {
        public abstract void fetchScheduleDone(List<UserPrediction> userPredictions,List<GroupPrediction> groupPredictions);
    }
}
