/*
 * Maps the Parse "UserGroupMapping" class, one row tying a user to a group and to a league. Group
 * and user can be read and set; the league can only be set here.
 */
package com.calvenia.gamepredictor.data;

import com.parse.ParseClassName;
import com.parse.ParseObject;
import com.parse.ParseUser;

/**
 * Stored in Parse as class "UserGroupMapping": one user's membership of one group in a league.
 */
@ParseClassName("UserGroupMapping")
public class UserGroupMapping extends ParseObject {
    private static final String GROUP = "group";
    private static final String USER = "user";
    private static final String LEAGUE = "league";

    public Group getGroup() {
        return (Group) getParseObject(GROUP);
    }

    public void setGroup(Group group) {
        put(GROUP, group);
    }

    public ParseUser getUser() {
        return getParseUser(USER);
    }

    public void setUser(ParseUser user) {
        put(USER, user);
    }

    public void setLeague(League league) {
        put(LEAGUE, league);
    }
}
