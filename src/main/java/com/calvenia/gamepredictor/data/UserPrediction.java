/*
 * Stores one user's forecast for a match as a backend record of class "UserPrediction": the
 * predicting user, two predicted scores, the predicted winner, a draw flag, and pointers to the
 * match and league. Each accessor reads or writes one key through the ParseObject getters and put,
 * so changes stay local until the object is saved.
 */
package com.calvenia.gamepredictor.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

@ParseClassName("UserPrediction")
public class UserPrediction extends ParseObject {

    private static final String USER = "user";
    private static final String SCORE_1 = "score1";
    private static final String SCORE_2 = "score2";
    private static final String WINNER = "winner";
    private static final String MATCH = "match";
    private static final String LEAGUE = "league";
    private static final String IS_MATCH_DRAW = "isMatchDraw";

    public ParseUser getUser() {
        return getParseUser(USER);
    }
    public void setUser(ParseUser user) {
       put(USER, user);
    }

    /**
     * getInt returns 0 for an unset score, so a prediction without scores reads as 0 to 0.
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
        put(SCORE_2, score );
    }

    public ParseObject getWinner() {
        return getParseObject(WINNER);
    }
    public void setWinner(ParseObject winner) {
        put(WINNER, winner);
    }
    public ParseObject getMatch() {
    	return getParseObject(MATCH);
    }
    public void setMatch(ParseObject match) {
    	put(MATCH, match);
    }
    /**
     * The cast expects the league pointer to hold a League instance, otherwise ClassCastException
     * is thrown.
     */
    public League getLeague(){
    	return (League)(getParseObject(LEAGUE));
    }

    public void setLeague(League league){
        put(LEAGUE, league);
    }
    /**
     * getBoolean returns false when the flag was never set.
     */
    public boolean  getIsMatchDraw(){
    	return getBoolean(IS_MATCH_DRAW);
    }
    public void setIsMatchDraw(boolean isMatchDraw){
    	put(IS_MATCH_DRAW,isMatchDraw);
    }

    public boolean isEqualToPrediction(UserPrediction userPrediction) {
        return true;
    }
}
