/*
 * On a background thread, loads the group-prediction records whose prediction pointer is one of
 * MainActivity.usersPredictionsList, with the group and prediction objects included. It then hands
 * the list to a delegate. That static list has to be filled before the task is executed.
 */
package com.calvenia.gamepredictor.tasks;

import android.os.AsyncTask;

import com.calvenia.gamepredictor.MainActivity;
import com.calvenia.gamepredictor.data.GroupPrediction;
import com.parse.ParseException;
import com.parse.ParseQuery;

import java.util.ArrayList;
import java.util.List;

public class FetchGroupPredictionTask extends AsyncTask<FetchGroupPredictionTask.FetchGroupPredictionDelegate, Void, Boolean> {

    private FetchGroupPredictionDelegate fetchGroupPredictionDelegate;

    @Override
    protected Boolean doInBackground(FetchGroupPredictionDelegate... params) {
        // The delegate arrives as the first argument to execute; further arguments are ignored.
        fetchGroupPredictionDelegate = params[0];
        ParseQuery<GroupPrediction> query = ParseQuery.getQuery(GroupPrediction.class);
        query.whereContainedIn("prediction", MainActivity.usersPredictionsList);
        query.include("group");
        query.include("prediction");
        List<GroupPrediction> listOfGroupPredictions = new ArrayList<GroupPrediction>();
        try {
            listOfGroupPredictions = query.find();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // The delegate is called from doInBackground, so it runs on the worker thread, not the UI
        // thread. After a ParseException it receives the empty list created above.
        fetchGroupPredictionDelegate.groupPredictionsFetched(listOfGroupPredictions);
        return true;
    }
    public interface FetchGroupPredictionDelegate {
        public void groupPredictionsFetched(List<GroupPrediction> listOfGroupPredictions);
    }
}
