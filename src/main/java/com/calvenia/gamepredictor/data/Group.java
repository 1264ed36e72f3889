/*
 * Wraps a backend record of class "Group" with typed accessors over the keys name, league, owner
 * and groupCode. It is also Parcelable, so it can travel between Android components. writeToParcel
 * and the Parcel constructor must keep one field order: id, owner, name, code. Every setter only
 * changes the local object through put.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("Group")
public class Group extends ParseObject implements Parcelable {
    private static final String GROUP_NAME = "name";
    private static final String LEAGUE = "league";
    private static final String OWNER = "owner";
    private static final String GROUP_CODE = "groupCode";
    /**
     * The cast expects the stored owner pointer to be a User instance; any other ParseUser type
     * throws ClassCastException here.
     */
    public User getOwner() {
        return (User)getParseUser(OWNER);
    }
    public void setOwner(ParseUser owner) {
    	put(OWNER, owner);
    }
    public String getGroupName() {
	    System.out.println("LOG NAME"+getString(GROUP_NAME));
        return getString(GROUP_NAME);
    }
    public void setGroupName(String groupName) {
    	 put(GROUP_NAME, groupName);
    }
    
    public String getGroupCode() {
        return getString(GROUP_CODE);
    }
    public void setGroupCode(String groupCode) {
    	 put(GROUP_CODE, groupCode);
    }
    public League getLeague() {
    	return (League)getParseObject(LEAGUE);
    }
    
    public void setLeague(League league) {
   	 	put(LEAGUE, league);
    }
    /**
     * The backend library creates registered subclasses through this no-argument constructor, so
     * it must stay public.
     */
    public Group(){
    	// default constructor required.
    	
    }
    public String getId(){
    	return getObjectId();
    }
    public void setId(String id) {
        setObjectId(id);
    }
    /**
     * Reads in exactly the order writeToParcel writes. The owner is rebuilt with User's class
     * loader, so it must have been written as a User.
     */
    public Group(Parcel parcel) {
        super();
        setId(parcel.readString());
        setOwner(parcel.<User>readParcelable(User.class.getClassLoader()));
        setGroupName(parcel.readString());
        setGroupCode(parcel.readString());
    }
    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getId());
        parcel.writeParcelable(getOwner(), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeString(getGroupName());
        parcel.writeString(getGroupCode());
    }
    /**
     * Android looks up this static field to rebuild Group objects from a parcel and to size arrays
     * of them.
     */
    public static final Creator<Group> CREATOR = new Creator<Group>() {
        @Override
        public Group createFromParcel(Parcel parcel) {
            return new Group(parcel);
        }
        @Override
        public Group[] newArray(int i) {
            return new Group[i];
        }
    };
}
