/*
 * Builds leaderboard rows for one league, either league-wide or for one group, on a background
 * thread behind a non-cancellable progress dialog. fetchLeaders first reads ranked score records,
 * then, for a group, appends members that have no fetched score record. onPostExecute closes the
 * dialog and passes the result map to the delegate on the UI thread.
 */
package com.calvenia.gamepredictor.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.data.UserScore;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FetchLeaderBoardTask extends AsyncTask<FetchLeaderBoardTask.FetchLeaderBoardDelegate, Void, Map<String,List<LeaderBoardTaskData>>> {

	private FetchLeaderBoardDelegate fetchDelegate;
	private Context context;
	/**
	 * A null group selects the league-wide board, where only score rows with no group field match.
	 */
	private ParseObject group=null;
	private ParseObject league=null;
	private boolean isWinCount;
	private ProgressDialog dialog;
	public FetchLeaderBoardTask(Context context,ParseObject group,ParseObject league,boolean isWinCount) {
		this.context=context;
		this.group=group;
		this.league=league;
		this.isWinCount=isWinCount;
	}
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("Leaderboard Loading...");
		dialog.setCancelable(false);
		dialog.show();
	}
	@Override
	protected Map<String,List<LeaderBoardTaskData>> doInBackground(FetchLeaderBoardDelegate... params) {
		fetchDelegate = params[0];
		return fetchLeaders();
	}

	private Map<String,List<LeaderBoardTaskData>> fetchLeaders() 
	{
		Map<String,List<LeaderBoardTaskData>> result = new TreeMap<String,List<LeaderBoardTaskData>>();

		//fetch data from UserScore
		List<UserScore> rankedUserScores = new ArrayList<UserScore>();
		List<LeaderBoardTaskData> userScore = new ArrayList<LeaderBoardTaskData>();
		ParseQuery<UserScore> query = ParseQuery.getQuery(UserScore.class);
		// isWinCount picks the ranking key: winnerCount for win counts, score otherwise. Both sort
		// descending and stop at 100 rows.
		if(isWinCount)
			query.orderByDescending("winnerCount");
		else
			query.orderByDescending("score");

		query.include("user");
		query.setLimit(100);
		if(group != null)
			query.whereEqualTo("group", group);
		else
			query.whereDoesNotExist("group");
		query.whereEqualTo("league", league);
		// If the score query throws, rankedUserScores stays empty. For a group, every member then
		// lands in the unscored part below.
		try {
			rankedUserScores = query.find();    
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Ranked rows come first in query order, each wrapped with a null mapping.
		for(int i=0;i<rankedUserScores.size();i++)
		{
			LeaderBoardTaskData lbtd = new LeaderBoardTaskData(null, rankedUserScores.get(i));
			userScore.add(lbtd);
		}
		
		//fetch data from UserGroupMapping
		List<ParseUser> userlistInUserScoreTable = new ArrayList<ParseUser>();
		for(int i=0; i<rankedUserScores.size(); i++)
		{
			UserScore userScoreObj = rankedUserScores.get(i);
			userlistInUserScoreTable.add(userScoreObj.getUser());
		}
		// For a group, mappings whose user is not among the fetched score rows are appended after
		// the ranked ones, with a null score. Example: 5 members, 3 of them with score rows, give
		// 3 ranked entries followed by 2 unscored ones.
		if (group != null){
			List<UserGroupMapping> userGroupMappings = new ArrayList<UserGroupMapping>();
			ParseQuery<UserGroupMapping> queryUserGroup = ParseQuery.getQuery(UserGroupMapping.class);
			queryUserGroup.include("user");
			queryUserGroup.whereNotContainedIn("user", userlistInUserScoreTable);
			queryUserGroup.whereEqualTo("group", group);
			try {
				userGroupMappings = queryUserGroup.find();              
			} catch (ParseException e) {
				e.printStackTrace();
			}
			for(int i=0;i<userGroupMappings.size();i++)
			{
				LeaderBoardTaskData lbtd = new LeaderBoardTaskData(userGroupMappings.get(i), null);
				userScore.add(lbtd);
			}
		}

		// The returned map always holds the single key "userScore".
		result.put("userScore", userScore);

		return result;
	}

	@Override
	protected void onPostExecute(Map<String,List<LeaderBoardTaskData>> result) {
		dialog.dismiss();
		// Runs on the UI thread after the dialog from onPreExecute is dismissed.
		fetchDelegate.fetchLeaderBoardDataComplete(result);
	}

	public static abstract class FetchLeaderBoardDelegate {
		public abstract void fetchLeaderBoardDataComplete(Map<String,List<LeaderBoardTaskData>> result);
	}
}
