/*
 * Removes one user from one group on a background thread behind a non-cancellable progress dialog.
 * It first deletes their score rows for that group, then their group mapping rows. After the
 * dialog is closed, the boolean outcome goes to the delegate on the UI thread.
 */
package com.calvenia.gamepredictor.tasks;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.List;

public class LeaveGroupTask extends AsyncTask<LeaveGroupTask.LeaveGroupDelegate, Void, Boolean> 
{

	private LeaveGroupDelegate leaveGrpDelegate;
	private ParseObject group;
	private ParseUser user;
	private ProgressDialog dialog;
	private Context context;
	
	public LeaveGroupTask(Context context,ParseObject group, ParseUser user) {
		this.context = context;
		this.group = group;
		this.user = user;
	}
	
	@Override
	protected void onPreExecute() {
		dialog = new ProgressDialog(context);
		dialog.setMessage("Deleting records...");
		dialog.setCancelable(false);
		dialog.show();
	}
	
	@Override
	protected Boolean doInBackground(LeaveGroupDelegate... params) {
		this.leaveGrpDelegate = params[0];
		return leaveGroup();
	}
	
	/**
	 * Returns false at the first ParseException. Because scores are deleted first, a failure in
	 * the mapping step leaves the score rows already gone while the membership remains.
	 */
	Boolean leaveGroup() {
		//delete records from UserScore table
		ParseQuery<ParseObject> queryUserScore = new ParseQuery<ParseObject>("UserScore");
		queryUserScore.whereEqualTo("group", group);
		queryUserScore.whereEqualTo("user", user);
		try {
			List<ParseObject> arr = queryUserScore.find();
			ParseObject.deleteAll(arr);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}

		//delete records from UserGroupMapping table
		ParseQuery<ParseObject> queryUserGroup = new ParseQuery<ParseObject>("UserGroupMapping");
		queryUserGroup.whereEqualTo("group", group);
		queryUserGroup.whereEqualTo("user", user);
		try {
			List<ParseObject> arrGrpMap = queryUserGroup.find();
			ParseObject.deleteAll(arrGrpMap);
		} catch (ParseException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
	@Override
	protected void onPostExecute(Boolean result) {
		// Dismisses only a dialog that still exists and is showing, then drops the reference
		// before notifying the delegate.
		if(dialog!=null && dialog.isShowing())
			dialog.dismiss();
		dialog = null;
		leaveGrpDelegate.didLeaveGroupComplete(result);
	}

	public static abstract class LeaveGroupDelegate {
		public abstract void didLeaveGroupComplete(Boolean result);
	}
}
