package com.calvenia.gamepredictor;

import android.app.Application;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.GroupPrediction;
import com.calvenia.gamepredictor.data.League;
import com.calvenia.gamepredictor.data.Match;
import com.calvenia.gamepredictor.data.Sport;
import com.calvenia.gamepredictor.data.Team;
import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.calvenia.gamepredictor.data.UserScore;
import com.parse.Parse;
import com.parse.ParseObject;

/**
 * Registers the Parse classes and connects to the server named in the string resources.
 */
public class GamePredictorApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		// Registration comes before Parse.initialize, so objects the client reads back are built
		// as these subclasses; a cast such as (Group) getParseObject(...) elsewhere relies on it.
		ParseObject.registerSubclass(User.class);
		ParseObject.registerSubclass(Group.class);
		ParseObject.registerSubclass(GroupPrediction.class);
		ParseObject.registerSubclass(League.class);
		ParseObject.registerSubclass(Match.class);
		ParseObject.registerSubclass(Sport.class);
		ParseObject.registerSubclass(Team.class);
		ParseObject.registerSubclass(UserGroupMapping.class);
		ParseObject.registerSubclass(UserPrediction.class);
		ParseObject.registerSubclass(UserScore.class);
		Parse.initialize(new Parse.Configuration.Builder(this)
				.applicationId(getString(R.string.parse_application_id))
				.clientKey(getString(R.string.parse_client_key))
				.server(getString(R.string.parse_server_url))
				.build());
	}
}
