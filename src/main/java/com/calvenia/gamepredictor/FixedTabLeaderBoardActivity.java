/*
 * Shows leaderboards for one league on two pages, winner prediction and score prediction, filtered
 * by a group the user picks from a spinner in the action bar. On create or on a new intent, the
 * league comes from the intent extras and a Parse query loads the user's group mappings for that
 * league. Its callback fills the static group list and the spinner names, restores the last choice
 * saved in shared preferences under the league id, and then builds the spinner. Picking a spinner
 * entry sets the group, saves the choice, enables or disables the first three menu items and makes
 * each page fragment fetch leaders again. Tabs and the pager mirror each other, and group create,
 * join and leave actions keep the lists and the spinner in step.
 */
package com.calvenia.gamepredictor;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.League;
import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.calvenia.gamepredictor.tasks.LeaveGroupTask;
import com.calvenia.gamepredictor.util.Constants;
import com.calvenia.gamepredictor.util.Utility;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

public class FixedTabLeaderBoardActivity extends BaseActivity implements TabHost.OnTabChangeListener{
	/**
	 * Static, so it is shared by every instance of this activity; it is cleared and refilled on
	 * each group fetch, and index i here matches spinner position i + 1.
	 */
	public static List<Group> listOfGroupsForLeague = new ArrayList<Group>();
	public static String LEAGUE_INTENT = "league";
	public static String GROUP_INTENT = "group";
	SectionsPagerAdapter mSectionsPagerAdapter;
	ViewPager mViewPager;
	private DrawerLayout mainDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;
	private ParseUser currentUser;
	private SharedPreferences sharePreferences;
	private Spinner groupsSpinner;
	/**
	 * Held statically so the spinner listener can clear and re-inflate the items outside
	 * onCreateOptionsMenu.
	 */
	private static Menu menu;
	private BroadcastReceiver broadcast_reciever;
	/**
	 * True only between onStart and onStop.
	 */
	static boolean active = false;
	private RelativeLayout groupCodeContainer;
	private TextView groupCodeTextView;
	/**
	 * Spinner entries: index 0 is always GLOBAL_GROUP, followed by group names in the same order
	 * as listOfGroupsForLeague.
	 */
	private ArrayList<String> groupSpinnerNames = new ArrayList<String>();
	Group group;
	League league;
	private Button leaveGroupBtn;
	private TabHost myTabHost;
	private final int CONSTANT_ZERO = 0;
	private final int CONSTANT_ONE = 1;
	private final int CONSTANT_TWO = 2;
	private final String GLOBAL_GROUP = "GLOBAL";
	protected LeaveGroupTask leaveGrpTask;
	private SocialAuthAdapter socialAuthAdapter;	

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void actionBarSetup(){
	    // Called from the group query callback and after leaving a group, so each call inflates a
	    // new spinner and adapter over the current groupSpinnerNames.
	    View spinnerContainer = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.leaderboard_action_bar_spinner, null);
 	    groupsSpinner = (Spinner) spinnerContainer.findViewById(R.id.spin);
		ArrayAdapter<String> spinneradapter = new ArrayAdapter<String>(this,R.layout.spinner_layout,groupSpinnerNames);
      	groupsSpinner.setAdapter(spinneradapter);
      	getActionBar().setCustomView(spinnerContainer);
      	// Restores the stored or current group by its name; without a group the spinner stays on
      	// GLOBAL at position 0.
      	if(group != null){
      		groupsSpinner.setSelection(groupSpinnerNames.indexOf(group.getGroupName()));
      	}else{
      		spinneradapter.notifyDataSetChanged();
      	}
		groupsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {
				// The menu is rebuilt on each selection so the enabled state below starts from the
				// inflated defaults.
				FixedTabLeaderBoardActivity.menu.clear();
	      		getMenuInflater().inflate(R.menu.fixed_tab_leader_board, FixedTabLeaderBoardActivity.menu);
	      		// Position 0 is GLOBAL, so group positions are shifted by one: position 2 maps to
	      		// listOfGroupsForLeague index 1.
	      		if(position > CONSTANT_ZERO){
	      			group = listOfGroupsForLeague.get(position - 1);
	      			FixedTabLeaderBoardActivity.menu.getItem(0).setEnabled(true);
					FixedTabLeaderBoardActivity.menu.getItem(1).setEnabled(true);
					FixedTabLeaderBoardActivity.menu.getItem(2).setEnabled(true);
		      		// Remembers the group code per league, keyed by the league's object id, so the
		      		// next fetch can select it again.
		      		sharePreferences.edit().putString(league.getObjectId(), group.getGroupCode()).commit();
	      		}else{
	      			FixedTabLeaderBoardActivity.menu.getItem(0).setEnabled(false);
					FixedTabLeaderBoardActivity.menu.getItem(1).setEnabled(false);
					FixedTabLeaderBoardActivity.menu.getItem(2).setEnabled(false);
	      			group = null;
	      			// Stores "0" for GLOBAL, which is also the default read back in the fetch
	      			// callback, so no group code is matched.
	      			sharePreferences.edit().putString(league.getObjectId(), String.valueOf(CONSTANT_ZERO)).commit();
	      		}
	      		setupViews();
		      	refreshActivty();
			}
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}
	
	/**
	 * Shows the group code bar only while a group is selected.
	 */
	void setupViews(){
		if(group !=null){
		groupCodeContainer.setVisibility(View.VISIBLE);
		groupCodeTextView.setText(group.getGroupCode());
		}else{
			groupCodeContainer.setVisibility(View.GONE);
		}
	}
	
	void refreshActivty(){
	    // Looks up each page by the tag FragmentPagerAdapter gives the fragments it adds, built
	    // from the pager id and the page index, and asks each page to fetch leaders for the
	    // current group and league.
	    for (int i = 0; i < mSectionsPagerAdapter.getCount(); i++) {
	         LeaderBoardFragment fragment = (LeaderBoardFragment) getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + Integer.toString(i));
	         fragment.fetchLeaders(group, league,this);  
	     }
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The intent carries a new league; the fetch resets group to null and starts an
		// asynchronous query, so setupViews and refreshActivty below run with no group, and the
		// callback rebuilds the spinner once the query returns.
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
		fetchGroupsForCurrentUserForLeague(intent);
		invalidateOptionsMenu();
		setupViews();
		refreshActivty();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setDisplayShowCustomEnabled(true);
        getActionBar().setDisplayShowTitleEnabled(false);
        // The same preferences hold the per-league group choices read and written by the spinner
        // and the group callbacks.
        sharePreferences = getSharedPreferences(Constants.SHARED_PREFERENCES,MODE_PRIVATE);
		broadcast_reciever = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// The receiver is registered only for this action, so any other broadcast sent to
				// it leaves the activity open.
				if (action.equals("finish_activity")) {
					finish();
				}
			}
		};
		
		registerReceiver(broadcast_reciever, new IntentFilter("finish_activity"));
		// Starts before the layout is set; the query callback needs the spinner views only through
		// actionBarSetup, which inflates its own.
		fetchGroupsForCurrentUserForLeague(getIntent());
		setContentView(R.layout.activity_fixed_tab_leader_board);
		getActionBar().setIcon(R.drawable.ic_launcher);
		mainDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerToggle = new ActionBarDrawerToggle(this, mainDrawerLayout, R.drawable.ic_drawer,R.string.drawer_open, R.string.drawer_close);
		groupCodeContainer = (RelativeLayout) findViewById(R.id.groupCodeContainer);
		myTabHost = (TabHost)findViewById(R.id.TabHost01);
		leaveGroupBtn = (Button)findViewById(R.id.leaveGroup);
    	groupCodeTextView = (TextView)findViewById(R.id.groupCode);
    	setupViews();
    	 leaveGroupBtn.setOnClickListener(new View.OnClickListener()  {
 	        @Override
 	        public void onClick(View v) {
 	        	// A locally verified user leaves at once; otherwise the user is fetched from the
 	        	// server and checked again, since the cached copy may be out of date.
 	        	if(emailVerified()){
 	    			leaveGrpTask = new LeaveGroupTask(FixedTabLeaderBoardActivity.this,group,ParseUser.getCurrentUser());
 	    			leaveGrpTask.execute(leaveGrpDelegate);
 	    			return;
 	         	}
 	        	final User currentUser = (User)ParseUser.getCurrentUser();
 	         	Utility.showProgressDialog(FixedTabLeaderBoardActivity.this,"Refreshing user...",false);
 	         	currentUser.fetchInBackground(new GetCallback<ParseObject>() {
 					@Override
 					public void done(ParseObject fetchedUser, ParseException exception) {
 						Utility.hideProgressDialog();
 			        	if(exception==null){
 			         		User currentUser = (User)fetchedUser;
 			         		if (currentUser.getEmailVerified()) {
 			         			// Uses the group selected when the callback runs, which may differ
 			         			// from the one at click time if the spinner changed meanwhile.
 			         			leaveGrpTask = new LeaveGroupTask(FixedTabLeaderBoardActivity.this,group,ParseUser.getCurrentUser());
 					         	leaveGrpTask.execute(leaveGrpDelegate);
 		         			}else{
 		         				Utility.showValidationAlertToUser(FixedTabLeaderBoardActivity.this,"Please verify your email and try again");
 		         			}
 			         	}else{
 			         		Utility.showValidationAlertToUser(FixedTabLeaderBoardActivity.this,"Error while refreshing user");
 			         	}
 					}
 	         	});
 	         }

 			});
	 			//Setup the tab host	       
			 myTabHost.setup();
		     myTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {

				@Override
				public void onTabChanged(String tabId) {
					// Moves the pager to the tab's index; the pager listener below does the
					// reverse, keeping both on the same page.
					mViewPager.setCurrentItem(myTabHost.getCurrentTab());
				}
			});
			mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
			mViewPager = (ViewPager) findViewById(R.id.pager);
			mViewPager.setAdapter(mSectionsPagerAdapter);
			mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					myTabHost.setCurrentTab(position);      	
				}
			});
						
			// One tab per pager page, titled with the page title, which also serves as the tab
			// tag.
			for (int i = CONSTANT_ZERO; i < mSectionsPagerAdapter.getCount(); i++) {
				TabHost.TabSpec tabSpec=myTabHost.newTabSpec((String) mSectionsPagerAdapter.getPageTitle(i));
				tabSpec.setIndicator(mSectionsPagerAdapter.getPageTitle(i));
				// Tabs only act as headers; their content is an empty view because the pager shows
				// the pages.
				tabSpec.setContent(new EmptyTabFactory(this));
				myTabHost.addTab(tabSpec);
				TextView tv = (TextView) myTabHost.getTabWidget().getChildAt(i)
						.findViewById(android.R.id.title);
				tv.setTextColor(Color.WHITE);
			}
			
			//Set styling
			TabWidget widget = myTabHost.getTabWidget();
	        for(int i = 0; i < widget.getChildCount(); i++) {
	            View v = widget.getChildAt(i);

	        // Look for the title view to ensure this is an indicator and not a divider.
	            TextView tv = (TextView)v.findViewById(android.R.id.title);
	            // Children without a title view are dividers and keep their default background.
	            if(tv == null) {
	                continue;
	            }
	            v.setBackgroundResource(R.drawable.tab_selector);
	    }

	}

	private boolean emailVerified(){
		User currentUser = (User)ParseUser.getCurrentUser();
		return currentUser.getEmailVerified();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		FixedTabLeaderBoardActivity.menu = menu;
		FixedTabLeaderBoardActivity.menu.clear();
		getMenuInflater().inflate(R.menu.fixed_tab_leader_board, menu);
		// Menu items 0 to 2 are enabled only while a group is selected, matching the spinner
		// listener's rule.
		if(group != null){
			FixedTabLeaderBoardActivity.menu.getItem(0).setEnabled(true);
			FixedTabLeaderBoardActivity.menu.getItem(1).setEnabled(true);
			FixedTabLeaderBoardActivity.menu.getItem(2).setEnabled(true);
		}else{
			FixedTabLeaderBoardActivity.menu.getItem(0).setEnabled(false);
			FixedTabLeaderBoardActivity.menu.getItem(1).setEnabled(false);
			FixedTabLeaderBoardActivity.menu.getItem(2).setEnabled(false);
		}
		return super.onCreateOptionsMenu(FixedTabLeaderBoardActivity.menu);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		mDrawerToggle.syncState();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		group = null;
		unregisterReceiver(broadcast_reciever);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Every case listed here reports the item as handled; only the default case defers to the
		// superclass.
		boolean handled = true;
		switch (item.getItemId()) {
		case R.id.league_create_group:
			// Creating and joining need a verified email; otherwise the user is refreshed in the
			// background, with false for create and true for join.
			if(emailVerified()){
				showCreateGroupDialog();		
			}else{
				refreshUserInBackground(false);
			}
			break;
		case R.id.league_join_group:
			if(emailVerified()){
			showJoinGroupDialog();
			}else{
				refreshUserInBackground(true);
				}
			break;
		case  R.id.action_emailshare:
			 sendEmail(createGroupCodeShareMessage());
			break;
		case R.id.action_whatsappshare:
			sendMessageOnWatsapp(createGroupCodeShareMessage());
			break;
		case  R.id.action_facebookshare:
			// Authorizes with Facebook first; the delegate posts the share message once
			// authentication succeeds.
			SocialMediaResponseListener socialMediaResponseListener = new SocialMediaResponseListener(this, "",authenticationDelegate);
		     socialAuthAdapter = new SocialAuthAdapter(socialMediaResponseListener);
		     socialAuthAdapter.authorize(FixedTabLeaderBoardActivity.this, SocialAuthAdapter.Provider.FACEBOOK);
			break;
		default:
			handled = super.onOptionsItemSelected(item);	
		}
		return handled;
	}
	private String createGroupCodeShareMessage(){
		String groupCode = null;
		if(group!=null){
			groupCode = group.getGroupCode();
		}
		SharedPreferences sp = getSharedPreferences("playStorePrefs",Context.MODE_PRIVATE);
		// The store link comes from a separate preferences file and is empty when never saved.
		String playStoreURL = sp.getString("playStoreURL","");	
		String message = "Take a look at " + "\"Sports Predictator\" - " + playStoreURL + ".\n Join my group with group code \n" + groupCode;
		return message;
	}

	private void sendEmail(String preFilledMessage){
		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
		emailIntent.setType("plain/text");
		emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, preFilledMessage);
		startActivity(emailIntent);
	}
	
	private void sendMessageOnWatsapp(String preFilledMessage){
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        waIntent.setPackage("com.whatsapp");
        if (waIntent != null)
        {
	        waIntent.putExtra(Intent.EXTRA_TEXT, preFilledMessage);
	        startActivity(Intent.createChooser(waIntent, "Share with"));
        }
	}
	@Override
	public void onStart() {
		super.onStart();
		active = true;
	}
	@Override
	public void onStop() {
		super.onStop();
		active = false;
	}
	/**
	 * Page 0 ranks winner predictions and page 1 score predictions; the count of 2 drives both the
	 * tab loop and refreshActivty.
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {
		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = new LeaderBoardFragment();
			Bundle args = new Bundle();
			// The page index is passed as the fragment's mode, and the group and league are those
			// current when the fragment is first created; FragmentPagerAdapter calls getItem only
			// for pages it has not yet added, so later group changes reach the pages through
			// refreshActivty.
			args.putInt("isScorePrdicationLeaderBoard",position);
			args.putParcelable(GROUP_INTENT, group);
			args.putParcelable(LEAGUE_INTENT, league);
			fragment.setArguments(args);
			return fragment;
		}
		@Override
		public int getCount() {
			return 2;
		}
		@Override
		public CharSequence getPageTitle(int position) {
			Locale l = Locale.getDefault();
			switch (position) {
			case 0:
				return  "Winner Prediction".toUpperCase(l);
			case 1:
				return "Score Prediction".toUpperCase(l);
			}
			// Unreachable for the two pages counted above.
			return null;
		}
	}

	@Override
	public void onTabChanged(String tabId) {
		
	}
	private class EmptyTabFactory implements TabHost.TabContentFactory {

	    Context mContext = null;

	    public EmptyTabFactory(Context context) {
	        mContext = context;
	    }
	    @Override
	    public View createTabContent(String tag) {   
	     return new View(mContext);
	    }
	}  
 @Override
 protected void didCreateGroup(Group group){
	 // The list is updated first, so indexOf finds the group; adding 1 skips the GLOBAL entry, and
	 // a changed spinner selection then runs the listener that refreshes the pages.
	 addGroupToListOfGroupsForLegue(group);
	 sharePreferences.edit().putString(league.getObjectId(), group.getGroupCode()).commit();
	 groupsSpinner.setSelection(listOfGroupsForLeague.indexOf(group) + 1);
 }
 
 @Override
 protected void didJoinGroup(Group group){
  	 addGroupToListOfGroupsForLegue(group);
	 // Same flow as didCreateGroup: record the group, store its code for this league, then select
	 // it in the spinner.
	 sharePreferences.edit().putString(league.getObjectId(), group.getGroupCode()).commit();
	 groupsSpinner.setSelection(listOfGroupsForLeague.indexOf(group) + 1);
 }
 
 private void addGroupToListOfGroupsForLegue(Group group){
	 // Guards against duplicates when a group already in the list is created or joined again. The
	 // name goes with its group, even when another group has the same name, to keep the
	 // position-minus-one mapping, and the spinner is told of the new entry.
	 if(!listOfGroupsForLeague.contains(group)){
		 listOfGroupsForLeague.add(group);
		 groupSpinnerNames.add(group.getGroupName());
	 }
	 ((ArrayAdapter<?>) groupsSpinner.getAdapter()).notifyDataSetChanged();
 }
 private void fetchGroupsForCurrentUserForLeague(Intent intent){
	 league = null;
	 // The previous league's group does not carry over; the stored choice is restored below.
	 group = null;
	 // Reads the league before the query, since both the query filter and the preference key
	 // depend on it.
	 league = (League) intent.getExtras().getParcelable(LEAGUE_INTENT);   
	 currentUser = ParseUser.getCurrentUser();	 
	 // Both lists are emptied together so the shifted-by-one mapping between them starts clean.
	 if(listOfGroupsForLeague!=null){listOfGroupsForLeague.clear();groupSpinnerNames.clear();}
	 groupSpinnerNames.add(GLOBAL_GROUP);
		ParseQuery<UserGroupMapping> query = ParseQuery.getQuery(UserGroupMapping.class);
		query.whereEqualTo("user", currentUser);
		query.whereEqualTo("league", league);
		// Includes the group object in the results so getGroup returns its data without a second
		// query.
		query.include("group");
		query.findInBackground(new FindCallback<UserGroupMapping>() {
		@Override
		public void done(List<UserGroupMapping> userGroupMappingsArray,ParseException e) {
			if(e==null){
				// With no mappings only GLOBAL remains, and group stays null.
				if( userGroupMappingsArray.size() !=0){
					for(UserGroupMapping userGroupMapping : userGroupMappingsArray){
						Group groupFromList = userGroupMapping.getGroup();
						listOfGroupsForLeague.add(groupFromList);
						// Groups with a null name are still added to the list but get no spinner
						// entry.
						if(groupFromList.getGroupName()!=null){
							System.out.println("GROUP NAME" +groupFromList.getGroupName());
							groupSpinnerNames.add(groupFromList.getGroupName());
						}
						// Matches the stored code for this league against each group's code; "0",
						// the GLOBAL marker and the default when nothing is stored, selects
						// nothing.
						if(sharePreferences.getString(league.getObjectId(), String.valueOf(CONSTANT_ZERO)).equals(groupFromList.getGroupCode())){

							group = groupFromList;
						}
					}
				}
			}else{
				Utility.showValidationAlertToUser(FixedTabLeaderBoardActivity.this,"Error while fetching groups");
			}
			// Runs on success and on error alike, so the spinner always exists, showing at least
			// GLOBAL.
			actionBarSetup();
			}
		});
	 } 
	//**************************LEAVE GROUP DELEGATE*********************//
	LeaveGroupTask.LeaveGroupDelegate leaveGrpDelegate = new LeaveGroupTask.LeaveGroupDelegate() {
		@Override
		public void didLeaveGroupComplete(Boolean groupLeft) {
			if(groupLeft){
				// Removes the first name equal to the group's name and then the group itself, and
				// rebuilds the spinner with no group selected.
				groupSpinnerNames.remove(group.getGroupName());
				listOfGroupsForLeague.remove(group);
				group = null;
				actionBarSetup();
			}
		}
		
	};
	
	SocialMediaResponseListener.AuthenticationDelegate authenticationDelegate = new SocialMediaResponseListener.AuthenticationDelegate() {
		
		@Override
		public void authenticated(List<UserPrediction> facebookPredictionList) {
			FixedTabLeaderBoardActivity.this.socialAuthAdapter.updateStatus(createGroupCodeShareMessage(), new SocialAuthListener<Integer>() {
			    @Override
			    public void onExecute(String provider, Integer status) {
			    		// HTTP 200, 201 and 204 count as a successful post; any other status shows
			    		// the network failure message.
			    		if (status.equals(STATUS_OK) || status.equals(STATUS_CREATED) || status.equals(STATUS_NO_CONTENT))
			    		{
			    			Toast.makeText(FixedTabLeaderBoardActivity.this, " Successfully posted on Facebook", Toast.LENGTH_SHORT).show();
			    		}
			    		else  Toast.makeText(FixedTabLeaderBoardActivity.this, "Post Failed with network failure", Toast.LENGTH_SHORT).show();
			    }
			    @Override
			    public void onError(SocialAuthError e) {
			    	Toast.makeText(FixedTabLeaderBoardActivity.this, "Post Failed with error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
			    }
			}, false);
		}
	};
	
	/**
	 * Standard HTTP status codes checked against the social post result above.
	 */
	private static final int STATUS_OK = 200;
	private static final int STATUS_CREATED = 201;
	private static final int STATUS_NO_CONTENT = 204;
	
}
