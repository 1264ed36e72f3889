/*
 * Shows a pager of match days, one page for each calendar day that has matches, after a version
 * check has passed. Startup then runs FetchScheduleTask for user and group predictions, and its
 * callback queries Parse for every match. The matches are grouped by "yyyy-MM-dd" day into a
 * sorted map, and the pager opens at the day of the pushed match, today, the next later day or the
 * last day. The static lists and map are shared state: the callback and fetchMatchSchedule fill
 * them, and the static lookup helpers read them. fetchMatchSchedule must run before dateOfMatch,
 * because the date lookup reads listOfMatches.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.GroupPrediction;
import com.calvenia.gamepredictor.data.Match;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.calvenia.gamepredictor.tasks.FetchScheduleTask;
import com.calvenia.gamepredictor.util.Utility;
import com.calvenia.gamepredictor.util.VersionCheck;
import com.calvenia.gamepredictor.util.VersionCheckDelegate;
import com.parse.ParseAnalytics;
import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements VersionCheckDelegate {
	/**
	 * Set once the launch intent's extras have been acted on, so onResume does not move the pager
	 * again for the same intent.
	 */
	private static boolean NOTIFICATION_HANDLED = false;
	public static List<UserPrediction> usersPredictionsList = new ArrayList<UserPrediction>();
	public static List<UserPrediction> userPredictionsListToPost = new ArrayList<UserPrediction>();
	public static List<GroupPrediction> groupPredictions = new ArrayList<GroupPrediction>();
	public static List<UserPrediction> existinGroupPredictions = new ArrayList<UserPrediction>();
	public static List<UserPrediction> groupPredictionsToPost = new ArrayList<UserPrediction>();
	public static boolean versionCheckDone;

	/**
	 * Filled only by fetchMatchSchedule, and read by the notification and object-id lookups.
	 */
	private static List<Match> listOfMatches = new ArrayList<Match>();
	/**
	 * Keyed by "yyyy-MM-dd" day; after a fetch it is a TreeMap, so the keys come in chronological
	 * order.
	 */
	private static Map<String, List<Match>> mapMatchDates = new HashMap<String, List<Match>>();

	private ViewPager viewPager;
	private MatchDetailsPagerAdapter matchDetailsPagerAdapter;
	private DrawerLayout mainDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private FetchScheduleTask fetchScheduleTask;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		getActionBar().setTitle("");
		getActionBar().setIcon(R.drawable.ic_launcher);
		mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close);

		// When the check is still pending, the view is built later, in versionUpdated.
		if (versionCheckDone) {
			// the version check has already passed
			if (checkIfNotificationIsReceived()) {
				NOTIFICATION_HANDLED = true;
			}

			initializeView();
			showHelp();
		}
		else {
			VersionCheck versionCheck = new VersionCheck();		
			versionCheck.setListener(this);
			// The result comes back through versionUpdated, versionUpdateRequired or
			// versionCheckValidationError on this activity.
			versionCheck.versionCodesMatch(MainActivity.this, null);
		}
	}

	private void showHelp(){
		// Access the device's key-value storage
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.com_creativecapsuleprojects_iplpredictor_preferences), Context.MODE_PRIVATE);
		// A missing flag reads as false, so a fresh install shows the help screen.
		boolean hasVisited = sharedPreferences
				.getBoolean(getString(R.string.preference_help_shown), false);

		// If this is our first time loading the app, show the help screen
		if(!hasVisited){
			startActivity(new Intent(this, HelpActivity.class));

			// The flag is written after the help activity is launched, so the help screen appears
			// only once.
			sharedPreferences.edit()
			.putBoolean(getString(R.string.preference_help_shown), true)
			.commit();
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing the flag makes a newly created activity run the version check again.
		versionCheckDone = false;
		super.onDestroy();
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the drawer's restored open or closed state.
		mDrawerToggle.syncState();
	}

	// initialize the main activity view
	protected void initializeView() {
		// The dialog stays up until fetchScheduleDone hides it.
		Utility.showProgressDialog(this, "Fetching Matches...", false);
		fetchScheduleTask = new FetchScheduleTask(this);
		fetchScheduleTask.execute(fetchScheduleDelegateForUpdatedRecords);

		// Push related update
		ParseAnalytics.trackAppOpenedInBackground(getIntent());
	}

	//callback when the schedule is fetched
	FetchScheduleTask.FetchScheduleDelegate fetchScheduleDelegateForUpdatedRecords = new FetchScheduleTask.FetchScheduleDelegate() {		
		@Override
		public void fetchScheduleDone(
				List<UserPrediction> listOfUserPredictions,
				List<GroupPrediction> listOfGroupPredictions) {
			// A list the task could not fetch comes as null, and the previous one stays.
			if (listOfUserPredictions != null) {
				usersPredictionsList = listOfUserPredictions;
			}
			if (listOfGroupPredictions != null) {
				groupPredictions = listOfGroupPredictions;
			}
			// Appends to the existing list without clearing it first.
			for (GroupPrediction groupPrediction : groupPredictions) {
				existinGroupPredictions.add(groupPrediction.getUserPrediction());
			}

			// Runs before dateOfMatch because the notification lookup needs listOfMatches and
			// mapMatchDates to be filled.
			fetchMatchSchedule();

			String dateString = dateOfMatch();	
			populateViewPager(dateString);

			Utility.hideProgressDialog();
		}
	};

	//date of match for which to set the viewpager
	private String dateOfMatch() {
		String dateString = null;		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		if (checkIfNotificationIsReceived()) {						
			dateString = findMatchDateFromMatchID(mapMatchDates, listOfMatches);
		}

		// no match date from the notification, use today's date
		if (dateString == null) {
			Date todaysDate = new Date();
			dateString = simpleDateFormat.format(todaysDate);
		}

		return dateString;
	}

	//populate main viewpager with matches for each date
	private void populateViewPager(String dateString) {
		// A new adapter over the current day map, so a refresh replaces every page.
		matchDetailsPagerAdapter = new MatchDetailsPagerAdapter(getSupportFragmentManager(), mapMatchDates);		
		viewPager = (ViewPager) findViewById(R.id.pager);
		viewPager.setAdapter(matchDetailsPagerAdapter);

		Set<String> keySet = mapMatchDates.keySet(); 
		List<String> keyList = new ArrayList<String>(keySet);
		// scroll to the page of the given date
		for (int i = 0; i < keyList.size(); i++) {
			String pagerDateString = keyList.get(i);
			if (pagerDateString.equals(dateString)) {	
				viewPager.setCurrentItem(i);
				return;
			}
		}

		//set the pager to the next closest date
		setViewPagerToTheNextClosestDate(dateString, keyList);

		// The early return on an exact date match skips this line.
		NOTIFICATION_HANDLED = false;
	}

	//set the pager to the next closest date
	private void setViewPagerToTheNextClosestDate(String dateString,
			List<String> keyList) {
		SimpleDateFormat simpleDateFormat;
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {								
			// With keys D1 < D2 < D3 and a target day between D2 and D3, no key equals it, D3 at
			// index 2 is the first later day, and page 2 is shown.
			Date matchDate = simpleDateFormat.parse(dateString);
			for (int i = 0; i < keyList.size(); i++) {
				if (simpleDateFormat.parse(keyList.get(i)).after(matchDate)) {
					viewPager.setCurrentItem(i);
					return;
				}		
			}
		} catch (ParseException e) {				
			// A parse failure falls through to the last page.
			e.printStackTrace();
		}	

		//set the pager to the last date		
		setViewPagerToTheLastDate(keyList.size() - 1);
	}

	//set the pager to the last date
	private void setViewPagerToTheLastDate(int lastRecordCount) {
		// With no days the index is -1.
		viewPager.setCurrentItem(lastRecordCount);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.main_page_menu, menu);
		return true;
	};

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled;

		switch (item.getItemId()) {
		case R.id.action_refresh:
			// Reruns the whole fetch, progress dialog included.
			MainActivity.this.initializeView();
			handled = true;
			break;

		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}

		return handled;
	}

	//check if notification was received
	private Boolean checkIfNotificationIsReceived() {
		// Any extras count, not only those from a push notification.
		return getIntent().getExtras() != null;
	}

	//find the date from matchId received from notification
	private String findMatchDateFromMatchID(Map<String, List<Match>> mapMatchDates, List<Match> listOfMatches) {
		String matchDate = null;		
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		try {			
			// The push payload is JSON in the "com.parse.Data" extra. A missing extra or "matchId"
			// throws JSONException, leaving the result null so the caller falls back to today.
			JSONObject json = new JSONObject(getIntent().getExtras().getString("com.parse.Data", "{}")); 

			if (json != null) {							
				// Throws JSONException when the payload has no "matchId" key.
				String matchId = json.getString("matchId");
				for (int i = 0; i < listOfMatches.size(); i++) {
					// The loop does not stop at a hit, so if several matches share the id, the
					// last one's day is used.
					if ((listOfMatches.get(i).getObjectId()).equals(matchId)) {	
						Match match = listOfMatches.get(i);						
						matchDate = simpleDateFormat.format(match.getSchedule());
					}
				}
			}
		} catch (JSONException e) {			
			e.printStackTrace();
		}
		return matchDate;
	}

	//find the match corresponding to a particular matchId
	protected Match getMatchForObjectID(String matchID) {		
		// Returns null when no cached match has the id, or before the first fetch.
		Match matchForId = null;

		for (Match match : listOfMatches) {
			if (match.getObjectId().equals(matchID)) {
				matchForId = match;
				break;
			}
		}
		return matchForId;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// While the version check is pending, versionUpdated loads the schedule and positions it.
		if (versionCheckDone && checkIfNotificationIsReceived() && !NOTIFICATION_HANDLED) {
			// An empty cache means no fetch has finished yet, so the schedule is loaded and the
			// fetch callback positions the pager.
			if (listOfMatches.size() == 0) {
				fetchScheduleTask = new FetchScheduleTask(this);
				fetchScheduleTask.execute(fetchScheduleDelegateForUpdatedRecords);
			}
			else {
				String dateString = dateOfMatch();
				populateViewPager(dateString);
			}
		}
	}

	//fetch the full match schedule
	protected void fetchMatchSchedule() {
		// String keys in "yyyy-MM-dd" sort the same way as the days they name, so the TreeMap
		// gives pages in date order.
		Map<String, List<Match>> datesToMatchMap = new TreeMap<String, List<Match>>();
		List<Match> matchForDayList = null;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

		ParseQuery<Match> query = ParseQuery.getQuery(Match.class);
		// The ascending order puts each day's matches next to each other, which the grouping loop
		// depends on.
		query.orderByAscending("schedule");
		query.include("team1");
		query.include("team2");
		query.include("league");
		query.include("league.sport");
		query.include("winner");
		// At most 1000 matches are returned, so later ones get no page.
		query.setLimit(1000);
		try {
			// The query runs synchronously on the calling thread.
			listOfMatches = query.find();			
			String currentDate;
			// With no matches the loop below does not run and the map stays empty.
			String tempDate = listOfMatches.isEmpty() ? null : simpleDateFormat.format(listOfMatches.get(0).getSchedule()); 			

			// For matches on days A, A, B: the first two go into one list, and at B the A list is
			// stored and a new list starts; the last list is stored after the loop.
			for (Match match : listOfMatches) {				
				currentDate = simpleDateFormat.format(match.getSchedule());
				if (tempDate.equals(currentDate)) {
					if (matchForDayList == null) {
						matchForDayList = new ArrayList<Match>();
					}

					matchForDayList.add(match);
				}
				else {
					// The day that just ended is stored under its key before the new day's list
					// starts.
					datesToMatchMap.put(tempDate, matchForDayList);
					matchForDayList = null;

					if (matchForDayList == null) {
						matchForDayList = new ArrayList<Match>();
					}

					matchForDayList.add(match);
				}
				tempDate = currentDate; 				
			}

			// Stores the final day, which the loop never flushes.
			if (matchForDayList != null) {
				datesToMatchMap.put(tempDate, matchForDayList);
			}

			// Replaced only on success; a failed query keeps the previous map.
			mapMatchDates = datesToMatchMap;
		} catch (com.parse.ParseException e) {				
			e.printStackTrace();
		}
	}

	public static void fetchUpdatedPredictions() {

	}

	//find the corresponding group prediction for a particular match
	public static GroupPrediction getGroupPredictionForGroupAndMatch(Group group, Match match) {		
		GroupPrediction prediction = null;

		for (GroupPrediction gp : MainActivity.groupPredictions) {
			// Compares by reference, so it matches only the same Group and Match instances held in
			// the loaded lists.
			if (gp.getGroup() == group && gp.getUserPrediction().getMatch() == match) {
				prediction = gp;
				break;
			}
		}

		return prediction;
	}

	@Override
	public void versionUpdated() {
		// Called once the version check passes, and starts the same loading path as an already
		// checked launch.
		initializeView();
		showHelp();
	}

	@Override
	public void versionUpdateRequired(ParseObject appSettings) {
		// Shows the upgrade prompt with the fetched app settings instead of loading matches.
		VersionCheck.showUpdradeAppAlertDialog(this, appSettings);
	}

	@Override
	public void versionCheckValidationError(String error) {
		// Shows the error text to the user; no schedule is loaded.
		Utility.showValidationAlertToUser(this, error);
	}
}
