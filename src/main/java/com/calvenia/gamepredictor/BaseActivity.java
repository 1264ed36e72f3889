/*
 * Base activity that gives its subclasses a navigation drawer with a matches entry and the loaded
 * leagues, and lets a verified user create or join a group for the selected league. onCreate
 * builds the drawer adapter and starts the league fetch, onStart binds that adapter to the
 * layout's drawer views, and onResume reloads the user's groups. Creating and joining are chains
 * of Parse background calls: each callback starts the next step, a progress dialog stays up until
 * the chain ends, and the didCreateGroup or didJoinGroup hook runs last. The selected league and
 * the league and group lists are static, so every instance shares them.
 */
package com.calvenia.gamepredictor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.League;
import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.tasks.FetchLeagueTask;
import com.calvenia.gamepredictor.util.Utility;
import com.parse.FindCallback;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class BaseActivity extends FragmentActivity {
    
    /**
     * Set when a league row is tapped in the drawer. Group creation, joining and both group
     * lookups read whatever value it holds at call time.
     */
    public static League selectedLeague;
    
    DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    ActionBarDrawerToggle mDrawerToggle;
    
    private DrawerListViewAdapter drawerListViewAdapter;
    
    /**
     * The single row of the first drawer section; tapping it sends the finish_activity broadcast.
     */
    private static final String[] firstSection = {"MATCHES"};
    
    /**
     * Group labels: GLOBAL first, then one for each fetched group that has a name.
     */
    private ArrayList<String> groupSection = new ArrayList<String>();
    /**
     * League labels, kept in the same order as listOfLeagues so that a drawer row maps back to its
     * league by index.
     */
    private ArrayList<String> leagueSection = new ArrayList<String>();
    
    /**
     * Assigned by fetchGroupsForCurrentUser, which runs on every resume. The create and join paths
     * read it, so they depend on a resume having happened first.
     */
    private ParseUser currentUser;
    
    /**
     * Length of a group code. The generator produces this many characters and the join dialog
     * accepts only codes of exactly this length, which keeps the two in step.
     */
    private static final int groupIDLength = 6;

    private static final SecureRandom secureRandom = new SecureRandom();
    
    /**
     * Shared across instances. listOfGroups is refilled on each group refresh, and listOfLeagues
     * is replaced by the list the league task delivers.
     */
    public static List<Group> listOfGroups = new ArrayList<Group>();
    public static List<League> listOfLeagues = new ArrayList<League>();

    /**
     * Kept in fields so onPause can dismiss whichever dialog is showing and the text watchers can
     * reach its OK button.
     */
    private AlertDialog createGroupAlertDialog;
    private AlertDialog joinGroupAlertDialog;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Build the drawer sections and load the leagues
        createListViewDataSource();
        // League names arrive later through fetchLeagueDelegate. The drawer shows them once
        // notifyDataSetChanged runs, which happens each time the drawer opens.
        fetchLeagues();
    }    
    
    @Override
    protected void onStart() {
        super.onStart();
        // Views are looked up here, so a subclass must have set a content view containing
        // drawer_layout and left_drawer before onStart.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerLayout.setBackgroundColor(Color.WHITE);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        
        // The adapter was built in onCreate, which runs before onStart.
        mDrawerList.setAdapter(drawerListViewAdapter);
        
        // Set the list's click listener
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());
        
        // A new toggle is made on each start. It drives the drawer from the action bar icon, and
        // onOptionsItemSelected forwards taps to it.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {
            
            @Override
            public void onDrawerClosed(View view)
            {
                super.onDrawerClosed(view);
            }
        
            @Override
            public void onDrawerOpened(View drawerView)
            {
                super.onDrawerOpened(drawerView);
                // Refreshes the rows on every open, which is how league names added by the async
                // fetch become visible.
                drawerListViewAdapter.notifyDataSetChanged();
            }
        };
        
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
    }

    /* The click listener for ListView in the navigation drawer */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            
            // The adapter turns a flat list position into a section index and a row within that
            // section. Row 0 is not acted on, and the drawer stays open for it.
            int[] sectionRowIndex = drawerListViewAdapter.getSectionRowIndex(position);
            int section = sectionRowIndex[0];
            int row = sectionRowIndex[1];
            
            if (row > 0)
            {
                switch (section)
                {
                    case 0:
                    {
                        // Section 0 is the MATCHES entry. It sends a finish_activity broadcast to
                        // any receiver registered for that action.
                        Intent intent = new Intent("finish_activity");
                        sendBroadcast(intent);
                    }
                        break;
                    case 1:
                        selectedLeague = null;
                        // League rows start at row 1, so row - 1 indexes listOfLeagues: row 3
                        // opens listOfLeagues.get(2). This relies on leagueSection and
                        // listOfLeagues keeping the same order.
                        selectedLeague = listOfLeagues.get(row - 1);
                        showLeaderBoardPage(selectedLeague);
                        break;
                    default:
                        break;
                }
                
                mDrawerLayout.closeDrawer(mDrawerList);
            }
        }
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        // Each field may be null if its dialog was never opened, so it is checked before
        // dismissing.
        if(createGroupAlertDialog != null && createGroupAlertDialog.isShowing()) {
            createGroupAlertDialog.dismiss();
        }
        if(joinGroupAlertDialog != null && joinGroupAlertDialog.isShowing()) {
            joinGroupAlertDialog.dismiss();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Reloads group membership on each resume, which also refreshes currentUser.
        refreshGroupList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no menu items here.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (mDrawerToggle.onOptionsItemSelected(item)) {
          return true;
        }

        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Fetches the user again, so emailVerified reflects the server and not the cached object. Only
     * a verified user gets either dialog. If the fetch fails, the progress dialog closes and an
     * error alert is shown.
     */
    public void refreshUserInBackground(final boolean showJoinGroupDialog)
    {
        Utility.showProgressDialog(BaseActivity.this, "Refreshing user...", false);
        // The cast requires the current user to be the app's User subclass.
        final User currentUser = (User)ParseUser.getCurrentUser();
        currentUser.fetchInBackground(new GetCallback<ParseObject>(){
            @Override
            public void done(ParseObject object, ParseException e) {
                // The progress dialog is hidden first in the callback, so it closes on both
                // success and failure.
                Utility.hideProgressDialog();
                if(e == null){
                    boolean emailVerified = ((User)object).getEmailVerified();
                    if (emailVerified == true)
                    {
                        if (showJoinGroupDialog)
                        {
                            showJoinGroupDialog();
                        }
                        else
                        {
                            showCreateGroupDialog();
                        }
                    }
                    else
                    {
                        Utility.showValidationAlertToUser(BaseActivity.this, "Please verify your email and try again");
                    }
                }
                else
                {
                    Utility.showValidationAlertToUser(BaseActivity.this, "Error while refreshing user");
                }
            }
        });
    }
    
    private void showLeaderBoardPage(League league)
    {
        // The league travels as an intent extra under FixedTabLeaderBoardActivity.LEAGUE_INTENT,
        // so League must be a type that putExtra accepts, such as Serializable or Parcelable.
        Intent leaderActivityIntent = new Intent(BaseActivity.this, FixedTabLeaderBoardActivity.class);
        leaderActivityIntent.putExtra(FixedTabLeaderBoardActivity.LEAGUE_INTENT,league);
        startActivity(leaderActivityIntent);
    }
    
    private void createListViewDataSource() {
        
        // Sections are added in order: the untitled MATCHES section becomes section 0 and LEAGUES
        // becomes section 1, the indexes the click listener switches on.
        drawerListViewAdapter = new DrawerListViewAdapter(this);

        ArrayAdapter<String> listAdapterSection1 = new ArrayAdapter<String>(this, R.layout.drawer_list_item_matches_layout, firstSection);
        drawerListViewAdapter.addSection("", listAdapterSection1);
        
        // The adapter is given leagueSection itself, so names appended to that list later appear
        // after notifyDataSetChanged.
        ArrayAdapter<String> listAdapterSection2 = new ArrayAdapter<String>(this, R.layout.drawer_list_item_layout, leagueSection);
        drawerListViewAdapter.addSection("LEAGUES", listAdapterSection2);
       
    }
    
    private void fetchGroupsForCurrentUser()
    {
        currentUser = ParseUser.getCurrentUser();
        
        // Both lists are cleared before the query. Between this call and its callback,
        // listOfGroups is empty and groupSection holds only GLOBAL.
        if (listOfGroups != null)
        {
            listOfGroups.clear();
            groupSection.clear();
        }
    
        groupSection.add("GLOBAL");
        
        // Finds every mapping row for this user. include("group") loads each group's fields along
        // with its mapping, so getGroupName works without another fetch.
        ParseQuery<UserGroupMapping> query = ParseQuery.getQuery(UserGroupMapping.class);
        query.whereEqualTo("user", currentUser);
        query.include("group");

        query.findInBackground(new FindCallback<UserGroupMapping>() {
            @Override
            public void done(List<UserGroupMapping> userGroupMappingsArray, ParseException e) {
                if (e == null) {
                    UserGroupMapping userGoupMapping;
                    Group group;
                    if (userGroupMappingsArray.size() != 0)
                    {
                        for (int i=0; i<userGroupMappingsArray.size(); i++)
                        {
                            userGoupMapping = userGroupMappingsArray.get(i);
                            group = userGoupMapping.getGroup();
                            // Every group goes into listOfGroups, but only named groups get a
                            // label, so the two lists can differ in length and index.
                            listOfGroups.add(group);
                            
                            if(group.getGroupName() != null){
                                System.out.println("GROUP NAME" + group.getGroupName());
                                groupSection.add(group.getGroupName());
                            }

                        }
                    
                        drawerListViewAdapter.notifyDataSetChanged();
                    }
                    // Runs even when no mappings came back.
                    drawerListViewAdapter.notifyDataSetChanged();
                    
                } else {
                    // On failure the lists stay as cleared above, with only GLOBAL in
                    // groupSection.
                    Utility.showValidationAlertToUser(BaseActivity.this,"Error while fetching groups");
                }
            }
        });

    }
    
    /*
     Alert dialog for getting group code from user and joining group. The OK button is enabled only for a code of the group ID length.
     */
    public void showJoinGroupDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View joinGroupDialogView = layoutInflater.inflate(R.layout.alert_dialog_join_group, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        alertDialogBuilder.setView(joinGroupDialogView);
        alertDialogBuilder.setTitle("Join Group");
        final EditText groupCodeEditText = (EditText) joinGroupDialogView.findViewById(R.id.group_code_editText);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String groupCode = groupCodeEditText.getText().toString();
                        // The code is trimmed before the lookup, matching the trimmed length check
                        // that enabled OK.
                        fetchAndJoinGroupWithCode(groupCode.trim());
                        return;
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        joinGroupAlertDialog = alertDialogBuilder.create();
        joinGroupAlertDialog.show();
        
        // A dialog's buttons exist only after show(), so OK is disabled here. It starts disabled
        // because the field starts empty.
        joinGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        
        groupCodeEditText.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // OK is enabled only when the trimmed text has exactly groupIDLength characters: "
                // AB12CD " trims to 6 and enables it, while "AB12C" has 5 and disables it.
                if(groupCodeEditText.getText().toString().trim().length() == BaseActivity.groupIDLength) { 
                    joinGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else
                {
                    joinGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                
            }
        });
    }

    /*
    Alert dialog for getting group name as input and creating a new group.
    */
    public void showCreateGroupDialog() {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        View createGroupDialogView = layoutInflater.inflate(R.layout.alert_dialog_create_group, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, AlertDialog.THEME_HOLO_DARK);
        alertDialogBuilder.setView(createGroupDialogView);
        alertDialogBuilder.setTitle("Create Group");

        final EditText groupNameEditText = (EditText) createGroupDialogView.findViewById(R.id.group_name_editText);
        
        final TextView groupCodeTextView = (TextView) createGroupDialogView.findViewById(R.id.group_code_text_view);
        
        // The code is generated once, when the dialog is built. It is shown to the user, and the
        // same value is saved with the group.
        final String groupCode = generateRandomString();
        
        groupCodeTextView.setText(groupCode);

        alertDialogBuilder.setCancelable(false).setPositiveButton("OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        String groupName = groupNameEditText.getText().toString();
                        addNewGroup(groupName.trim(), groupCode);
                        return;
                    }
                }).setNegativeButton("Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        dialog.cancel();
                    }
                });

        createGroupAlertDialog = alertDialogBuilder.create();
        createGroupAlertDialog.show();
        
        createGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        
        groupNameEditText.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                    int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count)
            {
                // Any name that is not blank enables OK. A name of only spaces trims to length 0
                // and keeps OK disabled.
                if (groupNameEditText.getText().toString().trim().length() > 0)
                {
                    createGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else
                {
                    createGroupAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
                
            }
        });
    }

    /*
     Create the new group and proceed to UserGroupMapping
    */
    public void addNewGroup(final String groupName, final String groupCode) {
        // The progress dialog stays up through both saves. It is hidden here only if the group
        // save fails; otherwise insertUserGroupMapping hides it.
        Utility.showProgressDialog(BaseActivity.this, "Creating new group...", false);
        final Group group = new Group();
        group.setGroupCode(groupCode);
        // The group takes the league and owner held at this moment: selectedLeague from the drawer
        // and currentUser from the last group refresh.
        group.setLeague(selectedLeague);
        group.setOwner(currentUser);
        group.setGroupName(groupName);

        group.saveInBackground(new SaveCallback(){
            @Override
            public void done(ParseException e) {
                if(e == null){
                    // The membership row is written only after the group has saved, so it can
                    // point at the stored group.
                    insertUserGroupMapping(group, currentUser, selectedLeague);
                }
                else {
                    Utility.hideProgressDialog();
                    Utility.showValidationAlertToUser(BaseActivity.this,"Error while saving group");
                }
            }
        });
    }
    
    /*
     UserGroupMapping to insert entry in the join table for group and user with the league
     */
    public void insertUserGroupMapping(final Group group, ParseUser currentUser, League league){
        UserGroupMapping userGroup = new UserGroupMapping();
        userGroup.setGroup(group);
        // Uses the currentUser parameter, which shadows the field of the same name.
        userGroup.setUser(currentUser);
        userGroup.setLeague(league);

        userGroup.saveInBackground(new SaveCallback(){
            @Override
            public void done(ParseException e) {
                Utility.hideProgressDialog();
                if(e == null){
                    Toast.makeText(BaseActivity.this, "Group created successfully", Toast.LENGTH_SHORT).show();
                    // Runs only after both saves succeed. Unlike the join path, no group list
                    // refresh happens here.
                    didCreateGroup(group);
                }
                else {
                    Utility.showValidationAlertToUser(BaseActivity.this,"Error while saving group");
                }
            }
        });
    }
    
    /**
     * Empty hook that subclasses can override to react once a group and its membership row have
     * been saved.
     */
    protected void didCreateGroup(Group group) {
        
    }
    
    /**
     * Empty hook, called after a join's membership row has been saved and the group list refresh
     * has started.
     */
    protected void didJoinGroup(Group group) {
        
    }
    
    /*
     UserGroupMapping while joining the group to insert entry in the join table for group and user with the league
     */
    public void joinGroup(final Group joinGroup){
        // Last step of the join chain started by fetchAndJoinGroupWithCode. It writes the
        // membership row for the current user and selected league, then hides the progress dialog
        // whether the save succeeds or fails.
        final UserGroupMapping userGroup = new UserGroupMapping();
        userGroup.setGroup(joinGroup);
        userGroup.setLeague(selectedLeague);
        userGroup.setUser(currentUser);

        userGroup.saveInBackground(new SaveCallback(){

            @Override
            public void done(ParseException e) {
                Utility.hideProgressDialog();
                if(e == null){
                    // Reloads the user's groups so the joined group is added to listOfGroups.
                    refreshGroupList();
                    Toast.makeText(BaseActivity.this, "Group Joined successfully", Toast.LENGTH_SHORT).show();
                    didJoinGroup(joinGroup);
                }
                else {
                    Utility.showValidationAlertToUser(BaseActivity.this, "Error while joining group");
                }
                
            }
        });
    }
    
    /*
     Join group if user enters correct group id and has not joined group before.
     If the user is already a part of the group, a message is shown to the user.
     */
    public void fetchAndJoinGroupWithCode(String groupCode){
        Utility.showProgressDialog(BaseActivity.this, "Joining group...", false);
        // Looks up the code within the selected league only, so a group with the same code under
        // another league is not found.
        ParseQuery<Group> query = ParseQuery.getQuery(Group.class);
        query.whereEqualTo("groupCode", groupCode);
        query.whereEqualTo("league", selectedLeague);
        
        query.findInBackground(new FindCallback<Group>() {

            @Override
            public void done(List<Group> groupsArray, ParseException e) {
                if (e == null) {
                    Group group;
                    if (groupsArray.size() != 0)
                    {
                        // If several groups match, only the first one returned is used.
                        group = groupsArray.get(0);
                        System.out.println("GROUP NAME" + group.getGroupName());
                        // The progress dialog stays open here; isUserAddedForGroup or joinGroup
                        // closes it.
                        isUserAddedForGroup(group);
                    }
                    else
                    {
                        Utility.hideProgressDialog();
                        Toast.makeText(BaseActivity.this, "Group does not exist", Toast.LENGTH_SHORT).show();
                    }
                    
                } else {
                    Utility.hideProgressDialog();
                    Utility.showValidationAlertToUser(BaseActivity.this, "Error while joining group");
                }
            }
        });
    }
    
    /*
     Check is user has already joined the group. If they have not joined the group then the user is added to the group for the given league. If they have joined the group
     then a toast is shown to the user.
     */
    public boolean isUserAddedForGroup(Group joinGroup){
        // The check's outcome is handled in the callback below. The method returns before the
        // query completes, with isAdded still false.
        boolean isAdded = false;
        
        ParseQuery<UserGroupMapping> query = ParseQuery.getQuery(UserGroupMapping.class);
        // A match needs the same group, user and league, so membership of this group under another
        // league does not count.
        query.whereEqualTo("group", joinGroup);
        query.whereEqualTo("user", currentUser);
        query.whereEqualTo("league", selectedLeague);

        final Group group = joinGroup;
        
        query.findInBackground(new FindCallback<UserGroupMapping>() {
            @Override
            public void done(List<UserGroupMapping> userGroupMappings, ParseException e) {
                if (e == null) {
                    // An existing row ends the chain with a message. If no row is found, the chain
                    // goes on to joinGroup, which writes one.
                    if (userGroupMappings.size() != 0){
                        Utility.hideProgressDialog();
                        Toast.makeText(BaseActivity.this, "You are already a member of this group", Toast.LENGTH_SHORT).show();
                    }else{
                        joinGroup(group);
                    }
                } else {
                    Utility.hideProgressDialog();
                    Utility.showValidationAlertToUser(BaseActivity.this, "Error while adding a group");
                }
            }
        });
        
        return isAdded;
    }
    
    public String generateRandomString() {
        // Picks groupIDLength characters from these 36, each drawn independently with
        // SecureRandom, which gives 36^6 = 2,176,782,336 possible codes.
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuffer randomSting = new StringBuffer();
        int charactersLength = characters.length();

        for (int i = 0; i < BaseActivity.groupIDLength; i++) {
            randomSting.append(characters.charAt(secureRandom.nextInt(charactersLength)));
        }
        
        return randomSting.toString();
    }
    
    protected void refreshGroupList()
    {
        fetchGroupsForCurrentUser();
    }
    
    public void fetchLeagues()
    {
        // Clears the labels before the fetch. The delegate later replaces listOfLeagues with the
        // fetched list and appends one label per league.
        if (listOfLeagues != null)
        {
            listOfLeagues.clear();
            leagueSection.clear();
        }
        
        FetchLeagueTask fetchLeagueTask = new FetchLeagueTask();
        fetchLeagueTask.execute(fetchLeagueDelegate);
    }
    
    /**
     * Called by FetchLeagueTask with the fetched leagues. It assigns that list instead of filling
     * the cleared one, and adds names in list order, so leagueSection row i matches listOfLeagues
     * index i.
     */
    FetchLeagueTask.FetchLeagueDelegate fetchLeagueDelegate = new FetchLeagueTask.FetchLeagueDelegate(){

        @Override
        public void leaguesFetched(List<League> _listOfLeagues)
        {
          listOfLeagues = _listOfLeagues;
            
          for (League league : listOfLeagues)
          {
              leagueSection.add(league.getName());
          }
        }
    };
}
