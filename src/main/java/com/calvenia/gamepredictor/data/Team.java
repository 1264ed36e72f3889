/*
 * Maps the Parse "Team" class, which has only a name, and lets a team be passed in a Parcel as its
 * object id followed by its name.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Stored in Parse as class "Team". The parcel carries its id and name.
 */
@ParseClassName("Team")
public class Team extends ParseObject implements Parcelable {
    private static final String NAME = "name";

    public String getName() {
        return getString(NAME);
    }

    public Team() { }

    /**
     * Reads the id first, then the name, matching writeToParcel; the result has only those two
     * fields.
     */
    public Team(Parcel parcel) {
        super();
        setObjectId(parcel.readString());
        put(NAME, parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getObjectId());
        parcel.writeString(getName());
    }

    /**
     * Android finds this field by name to rebuild teams from parcels.
     */
    public static final Creator<Team> CREATOR = new Creator<Team>() {
        @Override
        public Team createFromParcel(Parcel parcel) {
            return new Team(parcel);
        }
        @Override
        public Team[] newArray(int i) {
            return new Team[i];
        }
    };
}
