/*
 * Shows one day's matches in a list and submits the user's pending predictions, which live in
 * static lists on MainActivity, to Parse, optionally sharing each saved one on Facebook. Submit
 * checks that the user's email is verified, refetching the user if the cached flag is false, then
 * drops blank entries and any prediction whose match no longer has status 0, and saves the rest in
 * one batch. Saved predictions move into facebookPredictionList; pending group predictions are
 * then linked to every group of the same league before sharing begins. Sharing posts the head of
 * that queue, and each successful post removes it and starts the next. The share toggle is kept in
 * default SharedPreferences, and showProgressDialog both opens the shared dialog and empties the
 * share queue, so it must run before the save that fills it.
 */
package com.calvenia.gamepredictor;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.Toast;

import com.calvenia.gamepredictor.data.Group;
import com.calvenia.gamepredictor.data.GroupPrediction;
import com.calvenia.gamepredictor.data.Match;
import com.calvenia.gamepredictor.data.Sport;
import com.calvenia.gamepredictor.data.Team;
import com.calvenia.gamepredictor.data.User;
import com.calvenia.gamepredictor.data.UserPrediction;
import com.calvenia.gamepredictor.util.Utility;
import com.parse.GetCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.parse.SaveCallback;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.brickred.socialauth.android.SocialAuthAdapter;
import org.brickred.socialauth.android.SocialAuthError;
import org.brickred.socialauth.android.SocialAuthListener;

/**
 * This represents fragment for match details.
 * 
 */
public class MatchDetailsFragment extends Fragment {

	private ListView matchListView;
	private MatchAdapter matchListViewAdapter;

	/**
	 * Whether saved predictions are shared; read from default preferences on create and on resume,
	 * where a missing key gives true, and flipped by the share menu item.
	 */
	private boolean isFacebookShareOn;
	private SharedPreferences preferences;
	/**
	 * Created on first use by showProgressDialog and reused for every later message;
	 * hideProgressDialog dismisses the same instance.
	 */
	ProgressDialog progressDialog;

	Boolean isTeam1SelectedForMatch1, isTeam1SelectedForMatch2,
			isTeam2SelectedForMatch1, isTeam2SelectedForMatch2;
	// SocialAuth Components
	private SocialAuthAdapter socialAuthAdapter;

	/**
	 * defaultSocialMediaMessage is the template used when the sport's own message can't be read;
	 * its placeholder words are replaced in buildPredictionObject.
	 */
	private String socialMediaMessage = "I have predicted that TeamName will win the match. Team1 will score Score1 Run1Text. Team2 will score Score2 Run2Text.", defaultSocialMediaMessage = "I have predicted that TeamName will win the match. Team1 will score Score1. Team2 will score Score2.";

	/**
	 * Removed as a whole when no winner was predicted, so it must match the template's first
	 * sentence exactly, spaces included, or the TeamName placeholder stays in the post.
	 */
	private String predictedTeamNameReplaceText = "I have predicted that TeamName will win the match. ";

	/**
	 * Placeholder tokens for String.replace, which swaps every occurrence; the Run/Goal tokens
	 * become singular or plural unit words depending on the predicted score.
	 */
	private String winningTeamNameReplaceText = "TeamName", team1NameReplaceText = "Team1", team2NameReplaceText = "Team2", score1ReplaceText = "Score1", score2ReplaceText = "Score2", cricketMediaMessage1ReplaceText = "Run1Text", cricketMediaMessage2ReplaceText = "Run2Text", footballMediaMessage1ReplaceText = "Goal1Text", footballMediaMessage2ReplaceText = "Goal2Text";

	/**
	 * HTTP success codes; any of them from the story update counts as a posted prediction.
	 */
	private static final int STATUS_OK = 200, STATUS_CREATED = 201,
			STATUS_NO_CONTENT = 204;

	/**
	 * Queue of predictions saved in the current submit and awaiting sharing; the head is shared
	 * first and removed after each successful post.
	 */
	private List<UserPrediction> facebookPredictionList = new ArrayList<UserPrediction>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Without this, onCreateOptionsMenu is never called for this fragment and Submit doesn't
		// appear.
		setHasOptionsMenu(true);
		View view = inflater.inflate(R.layout.fragment_match_details_view_1,
				container, false);
		matchListView = (ListView) view.findViewById(R.id.match_listView);
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		isFacebookShareOn = preferences.getBoolean(getResources().getString(
				R.string.is_facebook_share_on), true);
		populateListView(view);
		return view;
	}

	// Populate the list view for match centre
	private void populateListView(View view) {
		// The pager adapter stores this page's matches under "matches", so arguments must be set
		// before the view is created.
		List<Match> matchListForCurrentDate = getArguments()
				.getParcelableArrayList("matches");
		matchListViewAdapter = new MatchAdapter(getActivity(),
				matchListForCurrentDate);
		matchListView.setAdapter(matchListViewAdapter);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Ids 104 to 106 are the cases handled in onOptionsItemSelected; Submit is always shown in
		// the bar, Help and About only in the overflow.
		menu.add(Menu.FIRST, 104, 0, "Submit").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.FIRST, 105, 0, "Help").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_NEVER);
		menu.add(Menu.FIRST, 106, 0, "About").setShowAsAction(
				MenuItem.SHOW_AS_ACTION_NEVER);
		// The checkable share item is not added here, so it must already be in the menu; its check
		// state mirrors the stored setting.
		MenuItem item = menu.findItem(R.id.action_facebookshare);
		item.setChecked(isFacebookShareOn);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean isValidEmail;
		switch (item.getItemId()) {
		case 104:
			// The cached user's verification flag can be stale, so a false value triggers a fetch
			// from the server before the user is told to verify.
			final User currentUser = (User) ParseUser.getCurrentUser();
			isValidEmail = currentUser.getEmailVerified();
			if (isValidEmail) {
				checkIfDataAvailableToPost();
			} else {
				showProgressDialog("Refreshing user...");
				// The callback runs after the fetch ends; the dialog is hidden first so every
				// result, success or failure, leaves the screen usable.
				currentUser.fetchInBackground(new GetCallback<ParseObject>() {

					@Override
					public void done(ParseObject object, ParseException e) {
						hideProgressDialog();
						if (e == null) {
							boolean isValidEmail = ((User) object)
									.getEmailVerified();
							if (isValidEmail) {
								checkIfDataAvailableToPost();
							} else {
								Utility
										.showValidationAlertToUser(
												getActivity(),
												"Please verify your email and try again",
												"", "");
							}
						} else {
							Utility.showValidationAlertToUser(getActivity(),
									"Error while refreshing user", "", "");
						}
					}
				});
			}
			break;
		case 105:
			startActivity(new Intent(getActivity(), HelpActivity.class));
			break;
		case 106:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			break;
		case R.id.action_facebookshare:
			// The new state is the inverse of the item's current check, committed at once so
			// onResume and later submits read it.
			isFacebookShareOn = !item.isChecked();
			item.setChecked(isFacebookShareOn);
			preferences.edit().putBoolean(
					getResources().getString(R.string.is_facebook_share_on),
					isFacebookShareOn).commit();
			break;
		default:
			// Unhandled ids go to the superclass; handled ones fall through to return true.
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	private void checkIfDataAvailableToPost() {
		// Blank entries are removed before the size check, so a list holding only blank
		// predictions shows the "enter data" alert instead of saving.
		removeEmptyPredications();
		if (MainActivity.userPredictionsListToPost.size() != 0) {
			checkMatchStatusBeforePostingPredictions();
		} else {
			Utility.showValidationAlertToUser(getActivity(),
					"Please enter data to post", "Error", "");
		}
	}

	// Removes the item with empty prediction data from the userPredictionList
	// to post
	private void removeEmptyPredications() {
		UserPrediction userPrediction;
		for (int count = 0; count < MainActivity.userPredictionsListToPost
				.size(); count++) {
			userPrediction = MainActivity.userPredictionsListToPost.get(count);
			// An entry counts as blank only if it was never saved (no objectId), has no winner and
			// both scores hold the -1 sentinel; saved entries stay even when blank and are sent on
			// submit.
			if (null == userPrediction.getObjectId()
					&& userPrediction.getWinner() == null
					&& userPrediction.getFirstTeamScore() == -1
					&& userPrediction.getSecondTeamScore() == -1) {
				// If no data exists in database at all, remove from
				// userPredictionsListToPost
				MainActivity.userPredictionsListToPost.remove(count);
				// Stay on this index, the next item has moved into it
				count--;
			}
		}
	}

	/**
	 * Refetches the user, hides the dialog and warns only when the refreshed emailVerified flag is
	 * false; a fetch error is dropped without any message.
	 */
	protected void refreshCurrentUser() {
		ParseUser.getCurrentUser().fetchInBackground(
				new GetCallback<ParseObject>() {

					@Override
					public void done(ParseObject object, ParseException e) {
						hideProgressDialog();
						if (e == null) {
							boolean isEmailVerified = object
									.getBoolean("emailVerified");
							if (!isEmailVerified) {
								Utility
										.showValidationAlertToUser(
												getActivity(),
												"Please verify your email to post scores",
												"Email not verified",
												"Dismiss");
							}
						}
					}
				});

	}

	@Override
	public void onResume() {
		super.onResume();
		// Read again on resume so a change stored while the fragment was paused takes effect.
		preferences = PreferenceManager
				.getDefaultSharedPreferences(getActivity());
		isFacebookShareOn = preferences.getBoolean(getResources().getString(
				R.string.is_facebook_share_on), true);
	}

	// SAVE THE PREDICTIONS TO PARSE BACK
	private void sendPrediction() {

		final List<ParseObject> parseObjects = new ArrayList<ParseObject>();
		// Copied into a List<ParseObject> because Java generics do not let a List<UserPrediction>
		// be passed where saveAllInBackground expects that type.
		parseObjects.addAll(MainActivity.userPredictionsListToPost);
		ParseObject.saveAllInBackground(parseObjects, new SaveCallback() {

			@Override
			public void done(ParseException e) {
				// Hide soft keyboard if user enters points and hits
				// post, unless the schedule was rebuilt meanwhile.
				if (getActivity() != null) {
					InputMethodManager im = (InputMethodManager) getActivity()
							.getApplicationContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					im.hideSoftInputFromWindow(getActivity().getWindow()
							.getDecorView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				// On any save error the pending list is untouched, so the same predictions are
				// retried on the next Submit.
				if (e == null) {
					// Saved predictions are queued for sharing and leave the pending list. After a
					// failed save they stay pending for the next submit.
					for (UserPrediction userPrediction : MainActivity.userPredictionsListToPost) {
						facebookPredictionList.add(userPrediction);
						matchListView.requestFocus();
					}
					MainActivity.userPredictionsListToPost.clear();
					// When group predictions are pending, the success toast, sharing and hiding
					// the dialog are all left to addPredictionToGroup.
					if (MainActivity.groupPredictionsToPost.size() > 0) {
						addPredictionToGroup();
					} else {
						// The callback can arrive after the fragment is detached, when getActivity
						// is null; the catch keeps a failing toast from stopping the share step
						// below.
						try {
							Toast.makeText(getActivity(),
									"Prediction saved successfully",
									Toast.LENGTH_SHORT).show();
						} catch (Exception exception) {
							exception.printStackTrace();
						}
						authorizeFacebookUser(facebookPredictionList);
						hideProgressDialog();
					}
				} else {
					if (getActivity() != null) {
						Utility.showValidationAlertToUser(getActivity(),
								"Error while saving prediction", "", "");
					}
					hideProgressDialog();
				}

			}
		});
	}

	// Check the current status of the match and add those predictions to a
	// temporary prediction list which we can use to show an alert to user.
	private void checkMatchStatusBeforePostingPredictions() {
		boolean isMatchStatusStartedORFinished = false;
		showProgressDialog("Saving predictions...");
		((MainActivity) getActivity()).fetchMatchSchedule();
		List<UserPrediction> userPredictionsListToPostTemp = new ArrayList<UserPrediction>();

		for (UserPrediction aPrediction : MainActivity.userPredictionsListToPost) {
			Match predictionMatch = (Match) aPrediction.getMatch();

			Match latestMatchFromParse = ((MainActivity) getActivity())
					.getMatchForObjectID(predictionMatch.getObjectId());
			// Any non-zero status rejects the prediction; only status 0 lets it be posted.
			if (latestMatchFromParse.getStatus() != 0) {
				userPredictionsListToPostTemp.add(aPrediction);
				isMatchStatusStartedORFinished = true;
			}
		}

		// Removal happens in a second pass because removing from the list while a for-each loop
		// walks it throws ConcurrentModificationException.
		for (UserPrediction aTempPrediction : userPredictionsListToPostTemp) {
			MainActivity.userPredictionsListToPost.remove(aTempPrediction);
		}

		// The alert appears even when other predictions are still saved; if none remain, the
		// dialog is hidden and nothing is sent.
		if (isMatchStatusStartedORFinished) {
			showSomeRecordsNotSavedAlert();
		}
		if (MainActivity.userPredictionsListToPost.size() > 0) {
			sendPrediction();
		} else {
			hideProgressDialog();
		}
	}

	/**
	 * Does nothing when sharing is off; otherwise the listener receives the delegate below along
	 * with the queue, and authorize starts the Facebook login.
	 */
	protected void authorizeFacebookUser(List<UserPrediction> facebookPredictionList) {
		if (isFacebookShareOn) {
			SocialMediaResponseListener socialMediaResponseListener = new SocialMediaResponseListener(
					getActivity(), authenticationDelegate,
					facebookPredictionList);
			socialAuthAdapter = new SocialAuthAdapter(
					socialMediaResponseListener);
			socialAuthAdapter.authorize(getActivity(), SocialAuthAdapter.Provider.FACEBOOK);
		}
	}
	
	/**
	 * Starts the share chain with the queue's head only; later entries are posted one at a time
	 * from shareOnFacebook's success callback.
	 */
	SocialMediaResponseListener.AuthenticationDelegate authenticationDelegate = new SocialMediaResponseListener.AuthenticationDelegate() {

		@Override
		public void authenticated(List<UserPrediction> facebookPredictionList) {
			if (facebookPredictionList.size() > 0) {
				buildPredictionObject(facebookPredictionList.get(0));
			}
		}

	};

	/**
	 * Each pending group prediction is paired with every group whose league objectId equals the
	 * prediction's league objectId, e.g. two groups in league L and one prediction in L give two
	 * GroupPrediction objects.
	 */
	protected void addPredictionToGroup() {
		final List<ParseObject> groupPredictionParseObjectsList = new ArrayList<ParseObject>();
		int listSize = MainActivity.groupPredictionsToPost.size();
		for (int i = 0; i < BaseActivity.listOfGroups.size(); i++) {
			for (int j = 0; j < listSize; j++) {
				Group group = BaseActivity.listOfGroups.get(i);
				UserPrediction userPrediction = MainActivity.groupPredictionsToPost
						.get(j);
				if (group.getLeague().getObjectId()
						.equals(userPrediction.getLeague().getObjectId()))
				{
					GroupPrediction groupPrediction = new GroupPrediction();
					groupPrediction.setGroup(group);
					groupPrediction.setPrediction(userPrediction);
					groupPredictionParseObjectsList.add(groupPrediction);
				}
			}
		}
		// With no matching groups nothing is saved, the group list is kept as is, and sharing
		// starts at once.
		if (groupPredictionParseObjectsList.size() > 0) {
			ParseObject.saveAllInBackground(groupPredictionParseObjectsList,
					new SaveCallback() {

						@Override
						public void done(ParseException e) {
							if (e == null) {
								// Cleared only after a successful save; after a failure the
								// entries stay for the next submit and nothing is shared.
								MainActivity.groupPredictionsToPost.clear();
								try {
									Toast.makeText(getActivity(),
											"Prediction saved successfully",
											Toast.LENGTH_SHORT).show();
								} catch (Exception exception) {
									exception.printStackTrace();
								}
								authorizeFacebookUser(facebookPredictionList);
							} else {
								try {
									Toast.makeText(getActivity(),
											"Saving prediction failed",
											Toast.LENGTH_SHORT).show();
								} catch (Exception exception) {
									exception.printStackTrace();
								}
							}
							// Hidden after both outcomes, so the dialog opened on Submit is always
							// closed here.
							hideProgressDialog();
						}
					});
		} else {
			authorizeFacebookUser(facebookPredictionList);
			hideProgressDialog();
		}
	}

	// If some match is started or completed, we will not allow to save the
	// prediction and will ask user to predict for other match.
	private void showSomeRecordsNotSavedAlert() {
		((MainActivity) getActivity()).initializeView();
		// The OK button only closes the alert; the rejected predictions were already removed from
		// the pending list.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(
				"Predictions for one or more matches were not saved as the match has already started.")
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK button
					}
				});
		builder.create();
		builder.show();
	}

	/**
	 * Saves the list one entry at a time: each success removes index 0 and recurses, e.g. [a, b]
	 * saves a, then b, then hides the dialog. The first failure stops the chain and leaves that
	 * entry and the rest in the caller's list.
	 */
	protected void saveGroupPredictions(
			final List<GroupPrediction> groupPredictionList) {
		GroupPrediction prediction = null;
		if (groupPredictionList.size() > 0) {
			prediction = groupPredictionList.get(0);
		}
		if (prediction != null) {
			prediction.saveInBackground(new SaveCallback() {

				@Override
				public void done(ParseException e) {
					if (e == null) {
						groupPredictionList.remove(0);
						if (groupPredictionList.size() != 0) {
							saveGroupPredictions(groupPredictionList);
						} else {
							hideProgressDialog();
						}
					} else {
						Toast.makeText(getActivity(), "Saving prediction failed",
								Toast.LENGTH_SHORT).show();
						hideProgressDialog();
					}

				}
			});
		} else {
			hideProgressDialog();
		}
	}

	// Builds the social media message for a prediction and shares it on
	// Facebook
	private void buildPredictionObject(UserPrediction userPrediction) {
		String socialMediaMessageTemp;
		// If user has predicted for this match
		if (userPrediction.getWinner() != null
				|| userPrediction.getFirstTeamScore() != -1
				|| userPrediction.getSecondTeamScore() != -1) {
			Sport sport = (Sport) userPrediction.getLeague().getSport();
			try {
				// The sport's template is preferred; if its getter throws, the default template is
				// used.
				socialMediaMessageTemp = sport.getSOCIAL_MEDIA_MESSAGE();
			} catch (Exception e) {
				e.printStackTrace();
				socialMediaMessageTemp = defaultSocialMediaMessage;
			}
			// winningTeamNameTemp stays null when there is no winner; it is only used in the
			// branch that checks predictedTeam.
			Team predictedTeam = (Team) userPrediction.getWinner();
			String winningTeamNameTemp = null;
			if (predictedTeam != null) {
				winningTeamNameTemp = predictedTeam.getName();
			}
			User currentUser = (User) ParseUser.getCurrentUser();
			String screenName = currentUser.getScreenName();
			Match userPredictionMatch = (Match) userPrediction
					.getMatch();
			int team1ScoreTemp = userPrediction.getFirstTeamScore();
			int team2ScoreTemp = userPrediction.getSecondTeamScore();
			// If either team is missing, no message is built and nothing is shared for this
			// prediction.
			if (userPredictionMatch.getFirstTeam() != null
					&& userPredictionMatch.getSecondTeam() != null) {
				String captionTemp = screenName
						+ " predicted for "
						+ ((Team) userPredictionMatch.getFirstTeam())
								.getName()
						+ " vs "
						+ ((Team) userPredictionMatch.getSecondTeam())
								.getName();
				// if there is no winner is predicted, we will use different message
				if (predictedTeam != null) {
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							winningTeamNameReplaceText, winningTeamNameTemp);
				} else {
					// Without a winner the whole first sentence goes, leaving only the score
					// sentences.
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							predictedTeamNameReplaceText, "");
				}

				// A score of exactly 1 gives "run"/"goal"; any other value, 0 included, gives the
				// plural, e.g. 3 becomes "will score 3 runs". Both cricket and football tokens are
				// replaced, so either kind of template works.
				if (team1ScoreTemp != -1) {
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							team1NameReplaceText,
							((Team) userPredictionMatch.getFirstTeam())
									.getName());
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							score1ReplaceText, String.valueOf(team1ScoreTemp));
					if (team1ScoreTemp == 1) {
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(cricketMediaMessage1ReplaceText, "run");
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(footballMediaMessage1ReplaceText, "goal");
					} else {
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(cricketMediaMessage1ReplaceText, "runs");
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(footballMediaMessage1ReplaceText,
										"goals");
					}
				} else {// no score predicted, show 0.
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							team1NameReplaceText,
							((Team) userPredictionMatch.getFirstTeam())
									.getName());
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							score1ReplaceText, "0");
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							cricketMediaMessage1ReplaceText, "runs");
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							footballMediaMessage1ReplaceText, "goals");
				}

				// The second team follows the same rules, using its own tokens and score.
				if (team2ScoreTemp != -1) {
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							team2NameReplaceText,
							((Team) userPredictionMatch.getSecondTeam())
									.getName());
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							score2ReplaceText, String.valueOf(team2ScoreTemp));
					if (team2ScoreTemp == 1) {
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(cricketMediaMessage2ReplaceText, "run");
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(footballMediaMessage2ReplaceText, "goal");
					} else {
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(cricketMediaMessage2ReplaceText, "runs");
						socialMediaMessageTemp = socialMediaMessageTemp
								.replace(footballMediaMessage2ReplaceText,
										"goals");
					}

				} else {// no score predicted, show 0.
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							team2NameReplaceText,
							((Team) userPredictionMatch.getSecondTeam())
									.getName());
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							score2ReplaceText, "0");
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							cricketMediaMessage2ReplaceText, "runs");
					socialMediaMessageTemp = socialMediaMessageTemp.replace(
							footballMediaMessage2ReplaceText, "goals");
				}
				// The caption names both teams, e.g. "<screen name> predicted for A vs B".
				shareOnFacebook(socialMediaMessageTemp, captionTemp);
			}
		}

	}

	private void shareOnFacebook(String message, String caption) {
		if (getActivity() != null) {
			// The link comes from the private "playStorePrefs" preferences and is passed as the
			// post's link.
			String playStoreURLwithReferrer = getActivity()
					.getSharedPreferences("playStorePrefs", Context.MODE_PRIVATE).getString(
							"playStoreURL", "");
			// The adapter exists only after authorizeFacebookUser has run; without it, or without
			// a message or caption, nothing is posted.
			if (socialAuthAdapter != null && message != null && caption != null
					&& playStoreURLwithReferrer != null) {
				try {
					socialAuthAdapter.updateStory(message,// message
							"Sports Predictor",// name
							caption,// caption
							"Can you beat my prediction?", // description
							playStoreURLwithReferrer, // link
							// picture url
							"http://app-images.example/icon3.png", new SocialAuthListener<Integer>() {
								@Override
								public void onError(SocialAuthError e) {
									// On error the queue is unchanged and the chain stops; the
									// remaining entries are dropped when the next submit clears
									// the queue.
									Toast
											.makeText(getActivity(),
													"Post Error",
													Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onExecute(String providerName,
										Integer status) {
									// Any other status ends the chain without a message and leaves
									// the head in the queue.
									if ((status.intValue() == STATUS_OK)
											|| (status.intValue() == STATUS_CREATED)
											|| (status.intValue() == STATUS_NO_CONTENT)) {
										// The posted head is removed and the next entry is built
										// and posted, so each prediction becomes a separate post
										// in queue order.
										if (facebookPredictionList.size() > 0) {
											facebookPredictionList.remove(0);
										}
										if (facebookPredictionList.size() > 0) {
											buildPredictionObject(facebookPredictionList
													.get(0));
										} else {
											Toast
													.makeText(getActivity(),
															"Successfully posted on Facebook",
															Toast.LENGTH_SHORT)
													.show();
											// The queue is already empty here.
											facebookPredictionList.clear();
										}

									}
								}
							});
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

			}

		}
	}

	private void showProgressDialog(String message) {
		// The dialog is built once and reused. Each submit starts with an empty share queue, so
		// predictions left from an earlier submit are not posted again.
		if (null == progressDialog) {
			progressDialog = new ProgressDialog(getActivity());
		}
		facebookPredictionList.clear();
		// The dialog cannot be cancelled, so every save path must call hideProgressDialog to
		// release the screen.
		progressDialog.setMessage(message);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}

	private void hideProgressDialog() {
		progressDialog.dismiss();
	}
}
