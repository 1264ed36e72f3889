/*
 * Maps the Parse "Sport" class: its name, an integer for the score field length and a message
 * template, with keys in capitals as they appear here. It can be written to and read from a Parcel
 * in the fixed order id, name, length, message, which lets a League carry its sport.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Stored in Parse as class "Sport": its name, the length of the score fields and the template of
 * the message shared on social media.
 */
@ParseClassName("Sport")
public class Sport extends ParseObject implements Parcelable {
    private static final String NAME = "name";
    private static final String SCORE_TEXTVIEW_LENGTH = "SCORE_TEXTVIEW_LENGTH";
    private static final String SOCIAL_MEDIA_MESSAGE = "SOCIAL_MEDIA_MESSAGE";

    public String getName() {
        return getString(NAME);
    }

    /**
     * Parse gives 0 when the key is missing, and that 0 is written to the parcel as is.
     */
    public int getSCORE_TEXTVIEW_LENGTH() {
        return getInt(SCORE_TEXTVIEW_LENGTH);
    }

    public String getSOCIAL_MEDIA_MESSAGE() {
        return getString(SOCIAL_MEDIA_MESSAGE);
    }

    public Sport() { }

    /**
     * Reads back in exactly the order writeToParcel writes; changing one order without the other
     * swaps fields.
     */
    public Sport(Parcel parcel) {
        super();
        setObjectId(parcel.readString());
        put(NAME, parcel.readString());
        put(SCORE_TEXTVIEW_LENGTH, parcel.readInt());
        put(SOCIAL_MEDIA_MESSAGE, parcel.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getObjectId());
        parcel.writeString(getName());
        parcel.writeInt(getSCORE_TEXTVIEW_LENGTH());
        parcel.writeString(getSOCIAL_MEDIA_MESSAGE());
    }

    /**
     * Android finds this field by name to rebuild sports from parcels.
     */
    public static final Creator<Sport> CREATOR = new Creator<Sport>() {
        @Override
        public Sport createFromParcel(Parcel parcel) {
            return new Sport(parcel);
        }
        @Override
        public Sport[] newArray(int i) {
            return new Sport[i];
        }
    };
}
