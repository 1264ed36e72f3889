/*
 * Provides one page per match date: each page is a new MatchDetailsFragment whose arguments hold
 * the match list stored under one map key. Page order follows the map's key iteration order.
 */
package com.calvenia.gamepredictor;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.calvenia.gamepredictor.data.Match;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This represents paging adapter which contains match details. {@link MatchAdapter}
 * 
 */
public class MatchDetailsPagerAdapter extends FragmentStatePagerAdapter {
	private Map<String, List<Match>> matchDatesMap;
	
	public MatchDetailsPagerAdapter(FragmentManager fm,
			Map<String, List<Match>> matchDatesList) {
		super(fm);
		matchDatesMap = matchDatesList;
	}

	@Override
	public Fragment getItem(int position) {
		// Instantiate a new fragment.
		MatchDetailsFragment matchDetailsFragment = new MatchDetailsFragment();
		// Save the appropriate fragment for given position
		Bundle arguments = new Bundle();
		Set<String> keySet = matchDatesMap.keySet();
		List<String> keyList = new ArrayList<String>(keySet);
		// The position indexes the map's keys in iteration order, so pages keep their order only
		// if the map iterates in a stable order.
		String keyAtIndex = keyList.get(position);
		// The stored list must be an ArrayList of Parcelable matches, or this cast throws
		// ClassCastException.
		arguments.putParcelableArrayList("matches", (ArrayList<? extends Parcelable>) matchDatesMap.get(keyAtIndex));
		matchDetailsFragment.setArguments(arguments);
		return matchDetailsFragment;
	}

	@Override
	public int getCount() {
		return matchDatesMap.size();
	}
}
