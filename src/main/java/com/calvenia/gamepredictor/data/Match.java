/*
 * Holds one scheduled game as a backend record of class "Match": two team pointers, a league
 * pointer, the schedule date, venue, winner, two integer scores, a match number string and an
 * integer status. The two selection flags live only in Java fields and are never put into the
 * record, so they travel through a parcel but not to the backend. writeToParcel and the Parcel
 * constructor share one field order, and each nested team, winner and league object has to be
 * Parcelable for the casts in writeToParcel to succeed.
 */
package com.calvenia.gamepredictor.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.parse.ParseClassName;
import com.parse.ParseObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@ParseClassName("Match")
public class Match extends ParseObject implements Parcelable {

    private static final String TEAM_1 = "team1";
    private static final String TEAM_2 = "team2";
    private static final String SCHEDULE = "schedule";
    private static final String VENUE = "venue";
    private static final String WINNER = "winner";
    private static final String SCORE_1 = "score1";
    private static final String SCORE_2 = "score2";
    private static final String MATCH_NUMBER = "matchNo";
    private static final String STATUS = "status";
    private static final String LEAGUE = "league";

    public String getId() {
        return getObjectId();
    }

    public void setId(String id) {
        setObjectId(id);
    }

    public ParseObject getFirstTeam() {
       return getParseObject(TEAM_1);
    }

    public void setFirstTeam(ParseObject team1) {
        put(TEAM_1, team1);
    }

    public Date getSchedule() {
       return getDate(SCHEDULE);
    }

    public void setSchedule(Date schedule) {
        put(SCHEDULE, schedule);
    }

    public ParseObject getSecondTeam() {
       return getParseObject(TEAM_2);
    }

    public void setSecondTeam(ParseObject team2) {
        put(TEAM_2, team2);
    }

    public String getVenue() {
       return getString(VENUE);
    }

    public void setVenue(String venue) {
        put(VENUE, venue);
    }

    public ParseObject getWinner() {
        return getParseObject(WINNER);
    }
    public void setWinner(ParseObject winner) {
        put(WINNER, winner);
    }

    /**
     * getInt gives 0 for an unset key, so a match with no stored scores reads as 0 to 0.
     */
    public int getFirstTeamScore() {
        return getInt(SCORE_1);
    }
    public void setFirstTeamScore(int score) {
        put(SCORE_1, score);
    }

    public int getSecondTeamScore() {
        return getInt(SCORE_2);
    }
    public void setSecondTeamScore(int score) {
        put(SCORE_2, score);
    }

    public String getMatchNumber() {
        return getString(MATCH_NUMBER);
    }
    public void setMatchNumber(String matchNumber) {
        put(MATCH_NUMBER, matchNumber);
    }

    /**
     * Status is a plain integer whose meaning is defined by the callers.
     */
    public int getStatus() {
        return getInt(STATUS);
    }
    public void setStatus(int status) {
        put(STATUS, status);
    }
    
    public ParseObject getLeague(){
    	return getParseObject(LEAGUE);
    }
    
    public void setLeague(ParseObject league){
    	put(LEAGUE, league);
    }
    
    /**
     * Plain fields rather than record keys, so saving or fetching the record neither stores nor
     * restores them.
     */
    private boolean team1Selected;
    private boolean team2Selected;

    public boolean isTeam1Selected() {
        return team1Selected;
    }
    public void setTeam1Selected(boolean team1Selected) {
        this.team1Selected = team1Selected;
    }

    public boolean isTeam2Selected() {
        return team2Selected;
    }
    public void setTeam2Selected(boolean team2Selected) {
        this.team2Selected = team2Selected;
    }

    public Match() { }

    /**
     * Every read must match the position of the matching write in writeToParcel; one read out of
     * order shifts all later fields.
     */
    public Match(Parcel parcel) {
        super();
        setId(parcel.readString());
        setFirstTeam(parcel.<Team>readParcelable(Team.class.getClassLoader()));

        // The schedule travels as text with minute precision in the default locale, so 20:00:45 is
        // written as "20:00" and comes back as 20:00:00.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        try {
            // If the text cannot be parsed, the stack trace is printed, the schedule stays unset,
            // and the remaining reads still run.
            setSchedule(formatter.parse(parcel.readString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        setSecondTeam(parcel.<Team>readParcelable(Team.class.getClassLoader()));
        setVenue(parcel.readString());
        // An exception while reading the winner is printed and swallowed, and reading continues
        // with the scores.
        try {
            setWinner(parcel.<Team>readParcelable(Team.class.getClassLoader()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        setFirstTeamScore(parcel.readInt());
        setSecondTeamScore(parcel.readInt());
        setMatchNumber(parcel.readString());
        setStatus(parcel.readInt());

        // Each flag was written as a single byte, and any nonzero byte reads back as true.
        setTeam1Selected(parcel.readByte() != 0);
        setTeam2Selected(parcel.readByte() != 0);
        setLeague(parcel.<League>readParcelable(League.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getId());
        // The cast requires the team object to be Parcelable; a null pointer passes the cast and
        // is written as a null entry.
        parcel.writeParcelable((Parcelable) getFirstTeam(), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Formatting a null schedule throws, so a match must have a schedule before it is
        // parceled. The pattern must equal the one the constructor parses.
        parcel.writeString(formatter.format(getSchedule()));
        parcel.writeParcelable((Parcelable) getSecondTeam(), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeString(getVenue());
        parcel.writeParcelable((Parcelable) getWinner(), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        parcel.writeInt(getFirstTeamScore());
        parcel.writeInt(getSecondTeamScore());
        parcel.writeString(getMatchNumber());
        parcel.writeInt(getStatus());
        parcel.writeByte((byte) (team1Selected ? 1 : 0));
        parcel.writeByte((byte) (team2Selected ? 1 : 0));
        // League goes last, matching the final read in the constructor.
        parcel.writeParcelable((Parcelable) getLeague(), PARCELABLE_WRITE_RETURN_VALUE);
    }

    /**
     * Android looks up this static field to rebuild Match objects from a parcel and to create
     * arrays of them.
     */
    public static final Creator<Match> CREATOR = new Creator<Match>() {
        @Override
        public Match createFromParcel(Parcel parcel) {
            return new Match(parcel);
        }
        @Override
        public Match[] newArray(int i) {
            return new Match[i];
        }
    };
}
