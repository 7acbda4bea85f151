/*
 * Creates the Billing, RewardedVideo and GamesClient helpers, then hands itself and a main-looper
 * Handler to StartGame. After that it serves the screens through static and instance methods.
 * Billing and video callbacks arrive outside the game's render thread. Changes to stored progress
 * and the coin display are therefore posted with Gdx.app.postRunnable, while dialogs and the video
 * are shown with runOnUiThread. The static instance and helpers are set only in onCreate, so the
 * static methods depend on it having run.
 */
package com.game.io;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.game.data.Constants;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.libgdxscene.NormalGameScreen;

import stubs.Billing;
import stubs.GamesClient;
import stubs.RewardedVideo;

/**
 * The launcher activity: it starts the game and serves the screens' calls for the shop, free
 * coins, rating, leaderboards and ads.
 */
public class StartActivity extends AndroidApplication implements Billing.PurchaseListener,
		RewardedVideo.VideoListener {

	private static final String TAG = "StartActivity";
	private static final String LEADERBOARD = "top_level";
	private static final String TWITTER_URL = "https://twitter.com/";
	private static final String FACEBOOK_URL = "https://www.facebook.com/";
	private static final int REWARD_COINS = 100;
	private static final String REWARD_TEXT = "Congratulation, you had get 100 Coins";

	/**
	 * Set in onCreate; rateByGooglePlay and isNetworkAvailable read it without a null check.
	 */
	private static StartActivity instance;
	public static Billing _billing;
	private static RewardedVideo video;
	private GamesClient games;

	public static StartActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		_billing = new Billing(this);
		video = new RewardedVideo();
		games = new GamesClient();
		// The Handler is bound to the main looper, so the game can post work to the Android UI
		// thread through it.
		initialize(new StartGame(new Handler(Looper.getMainLooper()), this), new AndroidApplicationConfiguration());
	}

	/**
	 * Credits a paid purchase on the game's thread: coins for a key of row 0, doubled on the first
	 * purchase while that offer stands, or one tool for a key of row 1.
	 */
	@Override
	public void onPurchaseFinished(final String itemKey, boolean paid) {
		Log.i(TAG, "onPurchaseFinished " + itemKey + " paid=" + paid);
		// An unpaid result credits nothing and posts nothing.
		if (!paid) {
			return;
		}
		Gdx.app.postRunnable(new Runnable() {
			@Override
			public void run() {
				// A key's row and column give its value at the same place in buyItemValueArray.
				// For example, a key at [0][2] credits the coins in buyItemValueArray[0][2]. The
				// first match ends the search, and an unknown key credits nothing.
				for (int row = 0; row < Constants.buyItemKeyArray.length; row++) {
					for (int i = 0; i < Constants.buyItemKeyArray[row].length; i++) {
						if (Constants.buyItemKeyArray[row][i].equals(itemKey)) {
							creditItem(row, Integer.valueOf(Constants.buyItemValueArray[row][i]));
							return;
						}
					}
				}
			}
		});
	}

	private void creditItem(int row, int value) {
		MyLevelPre pre = MyLevelPre.getIntanse();
		if (row == 0) {
			// Only a coin purchase clears the first-purchase flag. A 100-coin purchase credits 200
			// the first time and 100 after that; tool purchases leave the flag set.
			if (pre.getFirstBilling()) {
				value *= 2;
				pre.setFirstBilling(false);
			}
			addCoins(value);
		} else {
			// In row 1 the value is a tool number, not an amount: that tool's stored count rises
			// by one. The in-level display is refreshed only while a NormalGameScreen is the
			// current screen.
			pre.setStageProperty(value, pre.getStageProperty(value) + 1);
			if (StartGame.getGameInstance().getScreen() instanceof NormalGameScreen) {
				NormalGameScreen.getInstance().updateAllStagePropertyNum(value);
			}
		}
	}

	private static void addCoins(int value) {
		MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount() + value);
		// The map's coin font may not exist yet; the stored count is updated either way.
		if (MapSeletorScreen.coinNumFont != null) {
			MapSeletorScreen.coinNumFont.setNumber(MyLevelPre.getIntanse().getCoinsCount());
		}
	}

	public static boolean isVideoAvailable() {
		// False before onCreate has built the helper.
		return video != null && video.isReady();
	}

	public void showVideoAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Run on the UI thread, since callers may be on the game thread.
				video.show(StartActivity.this);
			}
		});
	}

	/**
	 * A video watched to the end rewards like the other free-coin offers.
	 */
	@Override
	public void onVideoFinished(boolean watchedToEnd) {
		Log.i(TAG, "onVideoFinished " + watchedToEnd);
		if (watchedToEnd) {
			// The dialog goes to the UI thread and the coins to the game thread, so the two happen
			// in no fixed order.
			createRewardDialog(REWARD_TEXT);
			Gdx.app.postRunnable(new Runnable() {
				@Override
				public void run() {
					addCoins(REWARD_COINS);
				}
			});
		}
	}

	public void createRewardDialog(final String message) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(StartActivity.this).setMessage(message).setPositiveButton("OK", null).show();
			}
		});
	}

	public boolean openTwitter() {
		return openPage(TWITTER_URL);
	}

	public boolean openFacebook() {
		return openPage(FACEBOOK_URL);
	}

	private boolean openPage(String url) {
		try {
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			return true;
		} catch (ActivityNotFoundException e) {
			Log.i(TAG, "no viewer for " + url);
			// Returning false lets the caller try another address, as rateByGooglePlay does.
			return false;
		}
	}

	public static void rateByGooglePlay() {
		String pkg = instance.getPackageName();
		// The store app's link is tried first; the web page is the fallback when nothing handles
		// that link.
		if (!instance.openPage("market://details?id=" + pkg)) {
			instance.openPage("https://play.google.com/store/apps/details?id=" + pkg);
		}
	}

	/**
	 * The highest level number completed in the stored progress, 0 before any.
	 */
	public int getTopLevel() {
		int top = 0;
		// Every stored level is scanned, with no stop at the first level without stars. With stars
		// on levels 0 and 4 only, the result is 5.
		for (int i = 0; i < Constants.listSize; i++) {
			if (MyLevelPre.getIntanse().getLevelItem(i).starNum > 0) {
				top = i + 1;
			}
		}
		return top;
	}

	public void pushAccomplishments() {
		// Submits the value getTopLevel computes at the moment of the call.
		games.submitScore(LEADERBOARD, getTopLevel());
	}

	public void onShowLeaderboardsRequested(int board) {
		games.showLeaderboard(this, LEADERBOARD);
	}

	public static boolean isNetworkAvailable() {
		// Reads the static instance, so this needs onCreate to have run.
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Whether this device's model needs the lower board layout; no model does.
	 */
	public static boolean bFilterModel() {
		return false;
	}
}
