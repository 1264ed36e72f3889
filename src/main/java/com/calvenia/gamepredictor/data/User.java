/*
 * Maps Parse's built-in user class to the app's user, adding the screen name and verified-email
 * flag. The user can be put in a Parcel as its id and screen name only, so a user rebuilt from a
 * parcel carries no other field.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseUser;

/**
 * The app's _User. The parcel carries its id and screen name.
 */
@ParseClassName("_User")
public class User extends ParseUser implements Parcelable {
    private static final String SCREEN_NAME = "screenName";
    private static final String EMAIL_VERIFIED = "emailVerified";

    public String getScreenName() {
        return getString(SCREEN_NAME);
    }

    public boolean getEmailVerified() {
        // Reads false when the server sent no emailVerified value.
        return getBoolean(EMAIL_VERIFIED);
    }

    public User() { }

    public User(Parcel parcel) {
        super();
        setObjectId(parcel.readString());
        String screenName = parcel.readString();
        // A null screen name is not put, so the key stays absent instead of being set to null.
        if (screenName != null) {
            put(SCREEN_NAME, screenName);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getObjectId());
        parcel.writeString(getScreenName());
    }

    /**
     * Android finds this field by name to rebuild users from parcels.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel parcel) {
            return new User(parcel);
        }
        @Override
        public User[] newArray(int i) {
            return new User[i];
        }
    };
}
