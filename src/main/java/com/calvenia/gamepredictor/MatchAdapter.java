/*
 * Shows a list of matches as rows and lets the current user predict each match's winner and score.
 * For each row, getView inflates a fresh view and looks up the user's prediction in the static
 * MainActivity.usersPredictionsList; that lookup also sets the match's team-selection flags. It
 * then finds the child views and sets their listeners, draws the row according to the match
 * status, and only then attaches the score text watchers. A team-button tap, a score keystroke or
 * an IME back press all follow the same path. Each looks up the prediction again by list position,
 * creates one with both scores set to INVALID_SCORE_VALUE if none exists, stamps it with the
 * match, the current Parse user and the league, and hands it to addPredictionToTheLists. That
 * method writes it into the shared static prediction lists held by MainActivity.
 */
package com.calvenia.gamepredictor;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvenia.gamepredictor.data.League;
import com.calvenia.gamepredictor.data.Match;
import com.calvenia.gamepredictor.data.Sport;
import com.calvenia.gamepredictor.data.Team;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.parse.ParseUser;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * Implements EditTextImeBackListener so that each score field can report its text to onImeBack,
 * along with the row position and which team it belongs to.
 */
public class MatchAdapter extends BaseAdapter implements
		EditTextImeBackListener {

	/**
	 * The adapter keeps the caller's list as given, so every position-based lookup reads the
	 * current contents of that list.
	 */
	private List<Match> matchList;
	private Context mContext;
	/**
	 * Formats match schedules as the weekday name, 24-hour time, day of month, full month name and
	 * year, in the device's default locale.
	 */
	private SimpleDateFormat matchTimeDateFormat;

	/**
	 * Match status codes checked in populateViews; any status other than 0, 1 or 3 is drawn as a
	 * finished match with results.
	 */
	private static int MATCH_YET_TO_START = 0;
	private static int MATCH_IN_PROGRESS = 1;
	private static int MATCH_DRAW = 3;
	/**
	 * Score value meaning "not entered": isScoreValid rejects it, and new predictions start with
	 * both scores set to it.
	 */
	private static int INVALID_SCORE_VALUE = -1;

	/**
	 * Background for a team button that is not picked; userPredictionBtnImageRscID is the
	 * background for a picked one.
	 */
	private static int blueBtnImageRscID = R.drawable.team_bluecircle;
	private static int userPredictionBtnImageRscID = R.drawable.team_predicted_circle;

	public MatchAdapter(Context mContext, List<Match> matchlist) {
		this.mContext = mContext;
		this.matchList = matchlist;
		matchTimeDateFormat = new SimpleDateFormat(
				"EEEE HH:mm - dd MMMM yyyy", Locale.getDefault());
	}

	@Override
	public int getCount() {
		return matchList.size();
	}

	@Override
	public Object getItem(int position) {
		return matchList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The list position doubles as the row id.
		return position;
	}

	/**
	 * Holds the child views of one inflated row; the click listeners and text watchers capture it,
	 * so they update the row they were built for.
	 */
	static class ViewHolder {
		ImageView imageViewSportType;
		TextView textViewSportName;
		TextView textViewleagueName;
		TextView matchTimeTextView;
		TextView matchVenueTextView;
		TextView team1ScoreTextView;
		TextView team2ScoreTextView;
		TextView tapToSelectTextView;
		TextView predictTextView;
		Button team1Button;
		Button team2Button;
		EditText predictedScore1EditText;
		EditText predictedScore2EditText;
		ImageView predictionResultImageView;
		ImageView team1WinImageView;
		ImageView team2WinImageView;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;

		LayoutInflater layoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is ignored, so no row is reused with
		// listeners or watchers left over from another position.
		convertView = layoutInflater.inflate(R.layout.fragment_match, parent,
				false);
		holder = new ViewHolder();
		convertView.setTag(holder);

		Match curMatch = matchList.get(position);

		// Must run before populateViews, because it sets the match's team-selection flags that
		// setDetailsForMatch reads to highlight the buttons.
		UserPrediction prediction = fetchPredictionForMatch(curMatch);

		initializeViewHolderItems(holder, convertView, position,
				(League) curMatch.getLeague());

		populateViews(holder, matchList.get(position), prediction);

		// Watchers are attached after populateViews, so the setText calls that pre-fill saved
		// scores do not fire setScore1ForPrediction or setScore2ForPrediction and write the same
		// prediction back.
		setTextWatchersToEditText(holder, position);
		return convertView;
	}

	private void setTextWatchersToEditText(final ViewHolder holder,
			final int position) {

		// onTextChanged runs on every edit, including deletions, so the stored score follows the
		// field character by character.
		holder.predictedScore1EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setScore1ForPrediction(holder.predictedScore1EditText, position);
				
			}
		});

		holder.predictedScore2EditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setScore2ForPrediction(holder.predictedScore2EditText, position);
				
		
			}
		});
	}

	/**
	 * Scans MainActivity.usersPredictionsList linearly and returns the first prediction whose
	 * match objectId equals this match's, or null if there is none. As a side effect, it marks the
	 * match's team flags to agree with the prediction's winner, or marks both for a draw. If the
	 * winner is null or matches neither team, and it is no draw, the flags are left as they were.
	 */
	private UserPrediction fetchPredictionForMatch(Match curMatch) {
		UserPrediction prediction = null;
		for (int i = 0; i < MainActivity.usersPredictionsList.size(); i++) {
			prediction = MainActivity.usersPredictionsList.get(i);
			if (prediction.getMatch().getObjectId()
					.equals(curMatch.getObjectId())) {
				if (prediction.getWinner() != null) {
					if (curMatch.getFirstTeam().getObjectId()
							.equals(prediction.getWinner().getObjectId())) {
						curMatch.setTeam1Selected(true);
						curMatch.setTeam2Selected(false);
					}
					if (curMatch.getSecondTeam().getObjectId()
							.equals(prediction.getWinner().getObjectId())) {
						curMatch.setTeam2Selected(true);
						curMatch.setTeam1Selected(false);
					}
				} else if (prediction.getIsMatchDraw()) {
					curMatch.setTeam1Selected(true);
					curMatch.setTeam2Selected(true);
				}
				return prediction;
			}
		}
		return null;
	}

	/**
	 * Chooses a layout state from the match status, but only when both teams are present; the
	 * league and sport labels at the end are set in every case.
	 */
	private void populateViews(ViewHolder holder, Match match,
			UserPrediction prediction) {
		

		if (match.getFirstTeam() != null && match.getSecondTeam() != null) {
			// Not-yet-started matches are the only ones whose buttons and score fields stay
			// enabled for input.
			if (match.getStatus() == MATCH_YET_TO_START) {
				setDetailsForMatch(match, true, prediction, holder);
				holder.predictTextView.setText("predict the score");
				holder.predictionResultImageView.setVisibility(View.INVISIBLE);
				holder.team1WinImageView.setVisibility(View.INVISIBLE);
				holder.team2WinImageView.setVisibility(View.INVISIBLE);
				holder.team1ScoreTextView.setVisibility(View.INVISIBLE);
				holder.team2ScoreTextView.setVisibility(View.INVISIBLE);

			} else if (match.getStatus() == MATCH_IN_PROGRESS) {
				setDetailsForMatch(match, false, prediction, holder);
				holder.predictionResultImageView.setVisibility(View.INVISIBLE);
				holder.team1WinImageView.setVisibility(View.INVISIBLE);
				holder.team2WinImageView.setVisibility(View.INVISIBLE);
				holder.tapToSelectTextView.setVisibility(View.INVISIBLE);
				holder.predictTextView.setVisibility(View.INVISIBLE);
				holder.team1ScoreTextView.setVisibility(View.INVISIBLE);
				holder.team2ScoreTextView.setVisibility(View.INVISIBLE);
			} else if(match.getStatus() == MATCH_DRAW){
				setDetailsForMatch(match, false, prediction, holder);
				holder.tapToSelectTextView.setVisibility(View.INVISIBLE);
				holder.predictTextView.setText("predicted score");
				holder.team1ScoreTextView.setText(String.valueOf(match
						.getFirstTeamScore()));
				holder.team2ScoreTextView.setText(String.valueOf(match
						.getSecondTeamScore()));
				holder.team1ScoreTextView.setVisibility(View.VISIBLE);
				holder.team2ScoreTextView.setVisibility(View.VISIBLE);
				holder.predictionResultImageView.setVisibility(View.INVISIBLE);
				holder.team1WinImageView.setVisibility(View.VISIBLE);
				holder.team2WinImageView.setVisibility(View.VISIBLE);
				
				// The result image is shown only when a prediction exists; it shows correct only
				// for a predicted draw, and any other prediction shows incorrect.
				if(prediction != null){
					holder.predictionResultImageView.setVisibility(View.VISIBLE);
					if(prediction.getIsMatchDraw()){
						holder.predictionResultImageView
						.setImageResource(R.drawable.prediction_correct);
					}else {
						if(prediction.getWinner() != null){
							holder.predictionResultImageView
							.setImageResource(R.drawable.prediction_incorrect);
						}else{
							holder.predictionResultImageView
							.setImageResource(R.drawable.prediction_incorrect);
						}
						
					}
				}
			}else{
				setDetailsForMatch(match, false, prediction, holder);
				holder.tapToSelectTextView.setVisibility(View.INVISIBLE);
				holder.predictTextView.setText("predicted score");
				holder.team1ScoreTextView.setText(String.valueOf(match
						.getFirstTeamScore()));
				holder.team2ScoreTextView.setText(String.valueOf(match
						.getSecondTeamScore()));
				holder.team1ScoreTextView.setVisibility(View.VISIBLE);
				holder.team2ScoreTextView.setVisibility(View.VISIBLE);
				holder.predictionResultImageView.setVisibility(View.INVISIBLE);
				// Winner markers are matched by objectId; any winner that is not the first team
				// marks the second team.
				if (match.getWinner() != null) {
					if (match.getWinner().getObjectId()
							.equals(match.getFirstTeam().getObjectId())) {
						holder.team1WinImageView.setVisibility(View.VISIBLE);
						holder.team2WinImageView.setVisibility(View.INVISIBLE);
					} else {
						holder.team1WinImageView.setVisibility(View.INVISIBLE);
						holder.team2WinImageView.setVisibility(View.VISIBLE);
					}
					// A prediction without a winner, such as one holding only scores, is marked
					// incorrect when the match has a winner.
					if (prediction != null){
						if(prediction.getWinner() != null){
							holder.predictionResultImageView.setVisibility(View.VISIBLE);
							if (prediction.getWinner().getObjectId()
									.equals(match.getWinner().getObjectId())) {
								holder.predictionResultImageView
										.setImageResource(R.drawable.prediction_correct);
							} else {
								holder.predictionResultImageView
										.setImageResource(R.drawable.prediction_incorrect);
							}
						}else{
							holder.predictionResultImageView.setVisibility(View.VISIBLE);
							holder.predictionResultImageView
							.setImageResource(R.drawable.prediction_incorrect);
						}
					}
				} else{
					//reset the default value to UI elements
					holder.team1WinImageView.setVisibility(View.INVISIBLE);
					holder.team2WinImageView.setVisibility(View.INVISIBLE);
					// With no match winner, this clears any pick highlight that setDetailsForMatch
					// applied, so both buttons show the unpicked background.
					holder.team1Button.setBackgroundResource(blueBtnImageRscID);
					holder.team2Button.setBackgroundResource(blueBtnImageRscID);

				}
			}
		} else {
			// Without both teams, only the time and venue are shown and all inputs are disabled.
			disableControls(holder);
			String dateToBeDisplayed = matchTimeDateFormat.format(match
					.getSchedule());
			holder.matchTimeTextView.setText(dateToBeDisplayed);
			holder.matchVenueTextView.setText(match.getVenue());
		}
		
		League league = (League) match.getLeague();
        Log.i("LEAGE_ERROR_VALUE", "League = "+league);
        Sport sport = (Sport) league.getSport();
        holder.textViewleagueName.setText(league.getName());
        String sportsName = sport.getName();

		String firstSportsWord;
		// Takes the text before the first space, so a sport name "Football League" yields
		// "Football" for both the label and the icon check.
		if(sportsName.contains(" ")){
			
			firstSportsWord = sportsName.substring(0,sportsName.indexOf(" "));
		}else{
			firstSportsWord = sportsName;
		}
		
		holder.textViewSportName.setText(firstSportsWord);
        // Any other first word leaves the icon defined in the layout unchanged.
        if(firstSportsWord.equals("Cricket")){
            holder.imageViewSportType.setImageResource(R.drawable.icon_cricket);
        }else if(firstSportsWord.equals("Football")){
            holder.imageViewSportType.setImageResource(R.drawable.icon_football);
        }
	}

	/**
	 * Hides every prediction and result view and disables all inputs; the time and venue are left
	 * for the caller to set.
	 */
	private void disableControls(ViewHolder holder) {
		holder.predictTextView.setVisibility(View.INVISIBLE);
		holder.predictionResultImageView.setVisibility(View.INVISIBLE);
		holder.team1WinImageView.setVisibility(View.INVISIBLE);
		holder.team2WinImageView.setVisibility(View.INVISIBLE);
		holder.team1ScoreTextView.setVisibility(View.INVISIBLE);
		holder.team2ScoreTextView.setVisibility(View.INVISIBLE);
		holder.tapToSelectTextView.setVisibility(View.INVISIBLE);
		holder.team1Button.setEnabled(false);
		holder.team2Button.setEnabled(false);
		holder.predictedScore1EditText.setEnabled(false);
		holder.predictedScore2EditText.setEnabled(false);
	}

	/**
	 * Works in two passes: first it colours each button from the match's selection flags, then it
	 * adds highlights from the stored prediction. The second pass can only add a highlight, never
	 * remove one.
	 */
	private void setDetailsForMatch(Match match, boolean shouldButtonBeEnabled,
			UserPrediction prediction, ViewHolder holder) {
		holder.team1Button.setEnabled(shouldButtonBeEnabled);
		holder.team2Button.setEnabled(shouldButtonBeEnabled);
		
		if(match.isTeam1Selected()){
			holder.team1Button.setBackgroundResource(userPredictionBtnImageRscID);
			holder.team1Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
		}else{
			holder.team1Button.setBackgroundResource(blueBtnImageRscID);
			holder.team1Button.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
		}
		
		
		if(match.isTeam2Selected()){
			holder.team2Button.setBackgroundResource(userPredictionBtnImageRscID);
			holder.team2Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
		}else{
			holder.team2Button.setBackgroundResource(blueBtnImageRscID);
			holder.team2Button.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
		}

		// The score fields are enabled under the same condition as the team buttons.
		holder.predictedScore1EditText.setEnabled(shouldButtonBeEnabled);
		holder.predictedScore2EditText.setEnabled(shouldButtonBeEnabled);
		if (match.getFirstTeam() != null)
			holder.team1Button.setText(((Team) match.getFirstTeam()).getName());
		if (match.getSecondTeam() != null)
			holder.team2Button
					.setText(((Team) match.getSecondTeam()).getName());
		String dateToBeDisplayed = matchTimeDateFormat
				.format(match.getSchedule());
		holder.matchTimeTextView.setText(dateToBeDisplayed);
		holder.matchVenueTextView.setText(match.getVenue());

		// A winner highlights that team's button, and a prediction with no winner but marked as a
		// draw highlights both.
		if (prediction != null) {
			if (prediction.getWinner() != null) {
				if (prediction.getWinner().getObjectId()
						.equals(match.getFirstTeam().getObjectId())) {
					holder.team1Button.setBackgroundResource(userPredictionBtnImageRscID);
					holder.team1Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
				} else if (prediction.getWinner().getObjectId()
						.equals(match.getSecondTeam().getObjectId())) {
					holder.team2Button.setBackgroundResource(userPredictionBtnImageRscID);
					holder.team2Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
				}
			}else{
				//this is to handle draw case
				if(prediction.getIsMatchDraw()){
					holder.team1Button.setBackgroundResource(userPredictionBtnImageRscID);
					holder.team1Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
					
					holder.team2Button.setBackgroundResource(userPredictionBtnImageRscID);
					holder.team2Button.setTextColor(mContext.getResources().getColor(R.color.global_background));
				}
			}
			// Saved scores at or below INVALID_SCORE_VALUE are not written, so those fields keep
			// the text they were inflated with.
			if (isScoreValid(prediction.getFirstTeamScore())) {
				holder.predictedScore1EditText.setText(String
						.valueOf(prediction.getFirstTeamScore()));
			}
			if (isScoreValid(prediction.getSecondTeamScore())) {
				holder.predictedScore2EditText.setText(String
						.valueOf(prediction.getSecondTeamScore()));
			}
		}

	}

	/**
	 * validate the score predicted by the user
	 * @param predictedScore score of a team provided as prediction by the user
	 * @return true if the score falls into valid range and false otherwise.
	 */
	private boolean isScoreValid(int predictedScore) {
		// For example, a stored 0 is valid and shown, while -1 is treated as not entered.
		if(predictedScore > INVALID_SCORE_VALUE){
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * to initialized all the view elements available for a match and set the required listeners for them.
	 * @param holder to have all the view references needed for a match
	 * @param converView used to get the references to various views associated with individual match
	 * @param listPosition value to be used for all listener methods to operate on right data
	 * @param league league of the match, used by the click listeners
	 */
	private void initializeViewHolderItems(final ViewHolder holder, final View converView,
			final int listPosition, final League league) {
		holder.imageViewSportType = (ImageView) converView
				.findViewById(R.id.match_details_sport_type_imageview);
		holder.textViewSportName = (TextView) converView
				.findViewById(R.id.match_details_sport_type_texview);
		holder.textViewleagueName = (TextView) converView
				.findViewById(R.id.match_details_league_texview);
		holder.matchTimeTextView = (TextView) converView
				.findViewById(R.id.time_textView);
		holder.matchVenueTextView = (TextView) converView
				.findViewById(R.id.venue_textView);
		holder.team1ScoreTextView = (TextView) converView
				.findViewById(R.id.score1_label);
		holder.team2ScoreTextView = (TextView) converView
				.findViewById(R.id.score2_label);
		holder.tapToSelectTextView = (TextView) converView
				.findViewById(R.id.instruct_textView);
		holder.predictTextView = (TextView) converView
				.findViewById(R.id.predict_textView);
		holder.team1Button = (Button) converView.findViewById(R.id.team1_button);
		holder.team2Button = (Button) converView.findViewById(R.id.team2_button);
		holder.predictedScore1EditText = (EditTextBackEvent) converView
				.findViewById(R.id.predict_score1_editText);
		holder.predictedScore2EditText = (EditTextBackEvent) converView
				.findViewById(R.id.predict_score2_editText);
		((EditTextBackEvent) holder.predictedScore1EditText)
				.setOnEditTextImeBackListener(this, listPosition, true);
		((EditTextBackEvent) holder.predictedScore2EditText)
				.setOnEditTextImeBackListener(this, listPosition, false);
		holder.team1WinImageView = (ImageView) converView
				.findViewById(R.id.team1_win_imageview);
		holder.team2WinImageView = (ImageView) converView
				.findViewById(R.id.team2_win_imageview);
		holder.predictionResultImageView = (ImageView) converView
				.findViewById(R.id.correct_incorrect_image);

		// Default maximum number of characters in each score field, used when the sport does not
		// supply its own.
		int textViewLength = 3;
		// Any exception while reading the sport's length, including a missing sport, is printed
		// and the default of 3 is kept.
		try {
			textViewLength = ((Sport) league.getSport())
					.getSCORE_TEXTVIEW_LENGTH();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// LengthFilter limits the number of characters, not the value, so a length of 3 allows
		// scores up to 999.
		holder.predictedScore1EditText.setFilters(new InputFilter[] { 
				new InputFilter.LengthFilter(textViewLength)
        	});
		holder.predictedScore2EditText.setFilters(new InputFilter[] {
				new InputFilter.LengthFilter(textViewLength)
		});

		// Toggles the first team's pick and rebuilds the prediction's winner and draw fields from
		// the new pair of flags.
		holder.team1Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				Match match = matchList.get(listPosition);

				// This lookup also resets the match flags from the stored prediction before they
				// are toggled below.
				UserPrediction prediction = fetchPredictionForMatch(match);
				
				if(match.isTeam1Selected()){
					view.setBackgroundResource(blueBtnImageRscID);
					((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_text_color));
				}else{
					// When draws are not allowed, picking team 1 clears a team 2 pick, so at most
					// one team is picked.
					if(match.isTeam2Selected() && !league.isDrawAllowed()){
						holder.team2Button.setBackgroundResource(blueBtnImageRscID);
						holder.team2Button.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
						match.setTeam2Selected(!match.isTeam2Selected());
						view.setBackgroundResource(userPredictionBtnImageRscID);
						((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_background));
						
					}else{
						view.setBackgroundResource(userPredictionBtnImageRscID);
						((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_background));
					}
				}
				// The flag is toggled after the styling above, which tested the old value.
				// Example: in a league that allows draws, with team 2 already picked, tapping team
				// 1 highlights it and sets its flag, so both flags are true and the prediction
				// becomes a draw.
				match.setTeam1Selected(!match.isTeam1Selected());
				
				// A new prediction starts with both scores not entered, so scores typed later are
				// not mixed with zeroes.
				if (prediction == null) {
					prediction = new UserPrediction();
					prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
					prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
				}
				prediction.setMatch(match);
				prediction.setUser(ParseUser.getCurrentUser());
				prediction.setLeague((League) match.getLeague());
				if (match.isTeam1Selected()) {
					prediction.setWinner(match.getFirstTeam());
				}else{
					// Deleting the key clears any previously saved winner on the prediction
					// object.
					prediction.remove("winner");
				}
				
				//both teams picked in a league allowing draws means a draw; otherwise a picked team2 is the winner
				if(league.isDrawAllowed() && match.isTeam1Selected() && match.isTeam2Selected()){
					prediction.remove("winner");
					prediction.setIsMatchDraw(true);
				}else if(match.isTeam2Selected()){
					prediction.setWinner(match.getSecondTeam());
					prediction.setIsMatchDraw(false);
				}
				addPredictionToTheLists(prediction);
			}
		});
		// Mirrors the team 1 handler with the roles of the two teams swapped.
		holder.team2Button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View view) {
				
				Match match = matchList.get(listPosition);

				UserPrediction prediction = fetchPredictionForMatch(match);
				
				if(match.isTeam2Selected()){
					view.setBackgroundResource(blueBtnImageRscID);
					((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_text_color));
				}else{
					// In leagues without draws, picking team 2 clears a team 1 pick, so at most
					// one team stays picked.
					if(match.isTeam1Selected() && !league.isDrawAllowed()){
						holder.team1Button.setBackgroundResource(blueBtnImageRscID);
						holder.team1Button.setTextColor(mContext.getResources().getColor(R.color.global_text_color));
						match.setTeam1Selected(!match.isTeam1Selected());
						view.setBackgroundResource(userPredictionBtnImageRscID);
						((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_background));
						
					}else{
						view.setBackgroundResource(userPredictionBtnImageRscID);
						((Button)view).setTextColor(mContext.getResources().getColor(R.color.global_background));
					}
				}
				// Toggled after the styling for the same reason as in the team 1 handler; team 2
				// already picked and tapped again ends unpicked, with no winner unless team 1 is
				// picked.
				match.setTeam2Selected(!match.isTeam2Selected());
				
				
				if (prediction == null) {
					prediction = new UserPrediction();
					prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
					prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
				}
				prediction.setMatch(match);
				prediction.setUser(ParseUser.getCurrentUser());
				prediction.setLeague((League) match.getLeague());
				if (match.isTeam2Selected()) {
					prediction.setWinner(match.getSecondTeam());
				}else{
					prediction.remove("winner");
				}
				
				//both teams picked in a league allowing draws means a draw; otherwise a picked team1 is the winner
				if(league.isDrawAllowed() && match.isTeam1Selected() && match.isTeam2Selected()){
					prediction.remove("winner");
					prediction.setIsMatchDraw(true);
				}else if(match.isTeam1Selected()){
					prediction.setWinner(match.getFirstTeam());
					prediction.setIsMatchDraw(false);
				}
				addPredictionToTheLists(prediction);
			}
		});
		
	}

	
	/**
	 * Called on every change to the first score field. Example: typing "2" with no saved
	 * prediction creates one with first score 2 and second score -1. Clearing the field of an
	 * existing prediction sets its first score back to -1.
	 */
	private void setScore1ForPrediction(EditText editText, int position) {
		Match match = matchList.get(position);
		UserPrediction prediction = fetchPredictionForMatch(match);
		String valueToCheck = editText.getText().toString().trim();
		if (prediction == null) {
			// An empty field with no saved prediction records nothing, so deleting text never
			// creates an empty prediction.
			if (valueToCheck.length() > 0) {
				prediction = new UserPrediction();
				prediction.setFirstTeamScore(Integer.parseInt(valueToCheck));
				prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
			}

		} else {
			if (valueToCheck.length() > 0) {
				prediction.setFirstTeamScore(Integer.parseInt(valueToCheck));
			} else {
				prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
			}
		}
		if (prediction != null) {
			prediction.setMatch(match);
			prediction.setUser(ParseUser.getCurrentUser());
			prediction.setLeague((League) match.getLeague());
			addPredictionToTheLists(prediction);
		}
	}
	
	/**
	 * Same as setScore1ForPrediction but for the second score. A newly created prediction gets -1
	 * as its first score.
	 */
	private void setScore2ForPrediction(EditText editText, int position) {
		Match match = matchList.get(position);
		UserPrediction prediction = fetchPredictionForMatch(match);
		String valueToCheck = editText.getText().toString().trim();
		if (prediction == null) {
			if (valueToCheck.length() > 0) {
				prediction = new UserPrediction();
				prediction.setSecondTeamScore(Integer.parseInt(valueToCheck));
				prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
			}

		} else {
			if (valueToCheck.length() > 0) {
				prediction.setSecondTeamScore(Integer.parseInt(valueToCheck));
			} else {
				prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
			}
		}
		if (prediction != null) {
			prediction.setMatch(match);
			prediction.setUser(ParseUser.getCurrentUser());
			prediction.setLeague((League) match.getLeague());
			addPredictionToTheLists(prediction);
		}
		
	}

	/**
	 * Replaces the prediction in place if the list's equality test finds it, otherwise appends it,
	 * so each of these two lists holds it at most once by that test. It is added to the two group
	 * lists only when groupPredictionExist finds no match there.
	 */
	protected void addPredictionToTheLists(UserPrediction prediction) {
		if (MainActivity.usersPredictionsList.contains(prediction)) {
			int index = MainActivity.usersPredictionsList.indexOf(prediction);
			MainActivity.usersPredictionsList.set(index, prediction);
		} else {
			MainActivity.usersPredictionsList.add(prediction);
		}

		if(MainActivity.userPredictionsListToPost.contains(prediction)){
			int index = MainActivity.userPredictionsListToPost.indexOf(prediction);
			MainActivity.userPredictionsListToPost.set(index, prediction);
		}else{
			MainActivity.userPredictionsListToPost.add(prediction);
		}
		
			if (!groupPredictionExist(prediction)) {
				MainActivity.groupPredictionsToPost.add(prediction);
				MainActivity.existinGroupPredictions.add(prediction);
			}

	}
	
	/**
	 * Returns true when an existing group prediction has a non-null objectId equal to this
	 * prediction's objectId, or when the list already contains this prediction. An empty list
	 * always gives false, because the loop body never runs.
	 */
	private boolean groupPredictionExist(UserPrediction prediction){
		boolean result = false;
		for(UserPrediction predictionToCompare : MainActivity.existinGroupPredictions){
			if(predictionToCompare.getObjectId() != null)
			{
				if(predictionToCompare.getObjectId().equals(prediction.getObjectId())){
					result = true;
					break;
				}
			}
			if(MainActivity.existinGroupPredictions.contains(prediction)){
				result = true;
				break;
			}
		}
		return result;
	}

	/**
	 * Called when the back key closes the keyboard on a score field; position and firsTeam come
	 * from setOnEditTextImeBackListener in initializeViewHolderItems.
	 */
	@Override
	public void onImeBack(EditTextBackEvent ctrl, String text, int position, boolean firsTeam) {
		Match match = matchList.get(position);
		UserPrediction prediction = fetchPredictionForMatch(match);
		if (prediction == null) {
			// A new prediction gets both scores set to -1 first, then only the reporting field's
			// score is set from the text.
			if (text.trim().length() > 0) {
				prediction = new UserPrediction();
				prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
				prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
				if(firsTeam){
					prediction.setFirstTeamScore(Integer.parseInt(text));
				}else{
					prediction.setSecondTeamScore(Integer.parseInt(text));
				}
			}
		} else {
			// For an existing prediction, non-empty text updates only the reporting field's score,
			// and empty text sets it back to -1.
			if (text.trim().length() > 0) {
				if(firsTeam){
					prediction.setFirstTeamScore(Integer.parseInt(text));
				}else{
					prediction.setSecondTeamScore(Integer.parseInt(text));
				}
			} else {
				if(firsTeam){
					prediction.setFirstTeamScore(INVALID_SCORE_VALUE);
				}else{
					prediction.setSecondTeamScore(INVALID_SCORE_VALUE);
				}
			}
		}
		if (prediction != null) {
			prediction.setMatch(match);
			prediction.setUser(ParseUser.getCurrentUser());
			prediction.setLeague((League) match.getLeague());
			addPredictionToTheLists(prediction);
		}
	}
}
