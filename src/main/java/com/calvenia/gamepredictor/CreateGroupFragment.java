/*
 * Fragment screen that creates a group from a typed name. The button checks the name, saves a new
 * Group with a random six-character code and the current user as owner, then saves a
 * UserGroupMapping that links that user to the group. The two saves run in sequence through Parse
 * callbacks, and a progress dialog stays open until the second save finishes or either save fails.
 * Neither the group nor the mapping is given a league here.
 */
package com.calvenia.gamepredictor;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.util.Utility;
import com.parse.ParseException;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.security.SecureRandom;

public class CreateGroupFragment extends Fragment {
  
    /**
     * Number of characters in a generated group code.
     */
    static int groupStringLength = 6;

    private static final SecureRandom secureRandom = new SecureRandom();
  
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_create_group, container, false); 
       
        view.findViewById(R.id.create_group_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addNewGroup();
            }
        });
        return view;
    }
    
    public void addNewGroup(){
        
        // The name field is looked up in the activity's view hierarchy, not in the view this
        // fragment inflated.
        EditText mGroupNameText = (EditText) getActivity().findViewById(R.id.edittext_group_name);
        String groupName = mGroupNameText.getText().toString();
        
        // Clears any earlier error so that only the current check decides what is shown.
        mGroupNameText.setError(null);
        
        // Only an empty string is rejected. The name is not trimmed, so a name made only of spaces
        // passes.
        if (TextUtils.isEmpty(groupName)) {
            mGroupNameText.requestFocus();
            mGroupNameText.setError(getString(R.string.group_name_empty));
        } else {
            Utility.showProgressDialog(getActivity(), "Creating new group...", false);
            final Group group = new Group();

            // Captured before the save so that the mapping refers to this user once the save
            // completes.
            final ParseUser user = ParseUser.getCurrentUser();
            
            group.setGroupCode(generateRandomString());
            group.setOwner(ParseUser.getCurrentUser());
            group.setGroupName(groupName);

            group.saveInBackground(new SaveCallback(){
                @Override
                public void done(ParseException e) {
                    if(e == null){
                        // Runs only after the group has saved, so the mapping can point at the
                        // stored group.
                        insertUserGroupMapping(group, user);
                    }
                    else {
                        Utility.hideProgressDialog();
                        Utility.showValidationAlertToUser(getActivity(), "Error while saving group");
                    }
                }
            });
        } 
    }
    
    public void insertUserGroupMapping(final Group group,ParseUser currentUser){
        UserGroupMapping userGroup = new UserGroupMapping();
        userGroup.setGroup(group);
        userGroup.setUser(currentUser);

        userGroup.saveInBackground(new SaveCallback(){
            @Override
            public void done(ParseException e) {
                if(e == null){
                    Utility.hideProgressDialog();
                    Toast.makeText(getActivity(), " Group created successfully", Toast.LENGTH_SHORT).show();
                }
                else {
                    Utility.hideProgressDialog();
                    Utility.showValidationAlertToUser(getActivity(), "Error while saving group");
                }
            }
        });
    }
    
    public String generateRandomString() {
        // Picks groupStringLength characters from these 36, each drawn independently with
        // SecureRandom.
        String characters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";
        StringBuffer randomSting = new StringBuffer();
        int charactersLength = characters.length();

        for (int i = 0; i < groupStringLength; i++) {
            randomSting.append(characters.charAt(secureRandom.nextInt(charactersLength)));
        }
        
        return randomSting.toString();
    }

}
