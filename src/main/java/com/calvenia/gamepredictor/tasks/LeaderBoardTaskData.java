/*
 * Holds one leaderboard row as a group mapping plus a score record. FetchLeaderBoardTask fills
 * exactly one of the two and leaves the other null.
 */
package com.calvenia.gamepredictor.tasks;

import com.calvenia.gamepredictor.data.UserGroupMapping;
import com.calvenia.gamepredictor.data.UserScore;

public class LeaderBoardTaskData{
	private UserGroupMapping ugm;
	private UserScore us;
	
	public LeaderBoardTaskData(UserGroupMapping ugm,UserScore us){
		this.setUgm(ugm);
		this.setUs(us);
	}

	public UserGroupMapping getUgm() {
		return ugm;
	}

	public void setUgm(UserGroupMapping ugm) {
		this.ugm = ugm;
	}

	public UserScore getUs() {
		return us;
	}

	public void setUs(UserScore us) {
		this.us = us;
	}
}
