/*
 * Maps the Parse "League" class and lets a league travel in a Parcel. The parcel holds the object
 * id, name, draw flag as a byte and the sport as a nested parcelable. The Parcel constructor reads
 * those fields in the same order writeToParcel writes them, so a field added to one must be added
 * to the other at the same place.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Stored in Parse as class "League". The parcel carries its id, name, draw flag and sport, since
 * the leaderboard gets its league as an intent extra and matches carry theirs in a parcel.
 */
@ParseClassName("League")
public class League extends ParseObject implements Parcelable {
    private static final String NAME = "name";
    private static final String SPORT = "sport";
    private static final String IS_DRAW_ALLOWED = "isDrawAllowed";

    public String getName() {
        return getString(NAME);
    }

    public ParseObject getSport() {
        return getParseObject(SPORT);
    }

    public boolean isDrawAllowed() {
        // A league with no isDrawAllowed value reads as false.
        return getBoolean(IS_DRAW_ALLOWED);
    }

    public League() { }

    public League(Parcel parcel) {
        super();
        setObjectId(parcel.readString());
        put(NAME, parcel.readString());
        // Any nonzero byte reads as true; writeToParcel writes 1 or 0.
        put(IS_DRAW_ALLOWED, parcel.readByte() != 0);
        // The sport is read with Sport's class loader so its CREATOR can be found when the parcel
        // is unpacked.
        put(SPORT, parcel.<Sport>readParcelable(Sport.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getObjectId());
        parcel.writeString(getName());
        parcel.writeByte((byte) (isDrawAllowed() ? 1 : 0));
        parcel.writeParcelable((Parcelable) getSport(), PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Android finds this field by name to rebuild leagues from parcels.
     */
    public static final Creator<League> CREATOR = new Creator<League>() {
        @Override
        public League createFromParcel(Parcel parcel) {
            return new League(parcel);
        }
        @Override
        public League[] newArray(int i) {
            return new League[i];
        }
    };
}
