package com.calvenia.gamepredictor.data;

/**
 * One leaderboard row: the user's screen name and the ranked score.
 */
public class LeaderBoardData {
    private String userName;
    private double score;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }
}
