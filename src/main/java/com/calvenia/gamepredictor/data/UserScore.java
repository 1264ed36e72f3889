package com.calvenia.gamepredictor.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Stored in Parse as class "UserScore": a user's score and count of correct winners in a league,
 * for one group or, with no group, league-wide.
 */
@ParseClassName("UserScore")
public class UserScore extends ParseObject {
    private static final String USER = "user";
    private static final String SCORE = "score";
    private static final String WINNER_COUNT = "winnerCount";

    public ParseUser getUser() {
        return getParseUser(USER);
    }

    public double getScore() {
        return getDouble(SCORE);
    }

    public int getWinnerCount() {
        return getInt(WINNER_COUNT);
    }
}
