package com.calvenia.gamepredictor.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;

/**
 * Stored in Parse as class "GroupPrediction": links a user's prediction to one of the user's
 * groups.
 */
@ParseClassName("GroupPrediction")
public class GroupPrediction extends ParseObject {
    private static final String GROUP = "group";
    private static final String PREDICTION = "prediction";

    public Group getGroup() {
        return (Group) getParseObject(GROUP);
    }

    public void setGroup(Group group) {
        put(GROUP, group);
    }

    public UserPrediction getUserPrediction() {
        return (UserPrediction) getParseObject(PREDICTION);
    }

    public void setPrediction(UserPrediction prediction) {
        put(PREDICTION, prediction);
    }
}
