/*
 * Wraps a Google Play Games client for sign-in, leaderboards and achievements. setup creates the
 * client the other methods use and registers this object for connection callbacks, so it must run
 * before them; connect then starts sign-in. Screens opened here and connection resolution report
 * back through the activity's onActivityResult with the request codes below. The client sits in a
 * static field, so the latest setup call on any instance replaces it for all instances.
 */
package com.fenrivel.utils.social;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;

public class PlayServices  implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    private Context mContext;
    private Activity mActivity;
    public static GoogleApiClient mGoogleApiClient;

    public final int REQUEST_LEADERBOARD = 8001;
    public final int REQUEST_ACHIEVEMENTS = 9001;
    public final int REQUEST_CONNECTION_RESOLUTION = 10001;

    public PlayServices(Context ctx) {
        mContext = ctx;
        // Throws if the context is not an Activity; the activity is needed to start screens that
        // return results.
        mActivity = (Activity)mContext;
    }

    public void setup() {
        mGoogleApiClient = new GoogleApiClient.Builder(mContext)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(Games.API).addScope(Games.SCOPE_GAMES)
                        .build();

    }

    public void connect() {
        try {
            // Connects only when a client exists and is neither connected nor connecting;
            // otherwise, including when setup never ran, it only logs.
            if (mGoogleApiClient != null
                    && !mGoogleApiClient.isConnected()
                    && !mGoogleApiClient.isConnecting()) {
                mGoogleApiClient.connect();
            } else {
                Log.d("PlayServices", "Already Connected");
            }
        } catch (Exception e){
            Log.d("Playservices: ", e.getLocalizedMessage());
        }
    }

    public void disconnect() {
        // Uses the client directly, so setup must have run first.
        if (mGoogleApiClient.isConnected()) {
            Log.d("PlayServices", "Disconnecting user..");
            mGoogleApiClient.disconnect();
        } else {
            Log.d("PlayServices", "Can't disconnect. User not connected!");
        }
    }

    public void reportToLeaderboard(String leaderboardID, final Integer value) {
        try {
            // When not connected, the score is dropped with no retry.
            if (mGoogleApiClient.isConnected()) {
                final String leaderboard = leaderboardID;
                // The stored all-time public score is loaded first, so the submit decision happens
                // later in the async callback.
                PendingResult<Leaderboards.LoadPlayerScoreResult> scorePendingResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore(mGoogleApiClient, leaderboard, LeaderboardVariant.TIME_SPAN_ALL_TIME, LeaderboardVariant.COLLECTION_PUBLIC);
                scorePendingResult.setResultCallback(new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
                    @Override
                    public void onResult(@NonNull Leaderboards.LoadPlayerScoreResult loadPlayerScoreResult) {
                        try {
                            // No stored score means a first entry, so the value is submitted as
                            // is.
                            if (loadPlayerScoreResult.getScore() == null) {
                                Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard, value);
                            } else {
                                long userScore = loadPlayerScoreResult.getScore().getRawScore();
                                // Only submit when the new value beats the stored score
                                if (value > userScore) {
                                    // Only a strictly higher value is tracked and submitted: with
                                    // 120 stored, 150 submits and 120 does nothing.
                                    Wizzo.sharedInstance.trackStandartAction(Wizzo.WizzoStandartAction.HIGHSCORE);
                                    Games.Leaderboards.submitScore(mGoogleApiClient, leaderboard, value);
                                }
                            }
                        } catch (Exception e){
                            Log.d("PlayServices:", e.getLocalizedMessage());
                        }
                    }
                });
            }
        } catch (Exception e) {
            Log.d("PlayServices", e.getLocalizedMessage());
        }
    }

    public void reportAchievementWithPrefix(String prefix, Integer level){
        // Unlocks every tier from 1 up to level, each named by a string resource prefix_i. Prefix
        // win with level 3 unlocks win_1, win_2 and win_3; level 0 unlocks nothing.
        for (int i = 1; i <= level; i++){
            try {
                String achievementToUnlock = prefix + "_" + i ;
                // An unknown name gives id 0 and makes getString throw; the per-tier catch skips
                // that tier and later tiers are still tried.
                Integer achievementResourceID = mActivity.getResources().getIdentifier(achievementToUnlock, "string", mActivity.getPackageName());
                String achievementID = mActivity.getResources().getString(achievementResourceID);
                if(achievementID != null) {
                    Games.Achievements.unlock(mGoogleApiClient, achievementID);
                }
            }
            catch (Exception e){
                Log.d("PlayServices", e.getLocalizedMessage());
            }
        }
    }

    public void showAchievements() {
        // Unlike showLeaderboard, this does not check the connection first.
        mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mGoogleApiClient), REQUEST_ACHIEVEMENTS);
    }

    public void showLeaderboard(String leaderboardID)
    {
        if (mGoogleApiClient.isConnected()) {
            mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mGoogleApiClient, leaderboardID), REQUEST_LEADERBOARD);
        }
        else{
            // When not connected, this starts a connection but does not show the board; the caller
            // must ask again.
            connect();
        }
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.d("PlayServices", "Connected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("PlayServices", "Connection Suspended");
        // Reconnects right away after any suspension.
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.d("PlayServices", "Connection Failed");
        if (connectionResult.hasResolution()) {
            try {
                // Hands the failure to the activity's resolution screen, whose outcome returns
                // through onActivityResult under REQUEST_CONNECTION_RESOLUTION; a failure with no
                // resolution is only logged.
                connectionResult.startResolutionForResult(mActivity, REQUEST_CONNECTION_RESOLUTION);
            } catch (IntentSender.SendIntentException e) {
                mGoogleApiClient.connect();
            }
        }
    }
}
