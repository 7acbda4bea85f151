/*
 * Drives the whole game under Robolectric through GameDriver to check the activity's outward
 * services. It covers the menu's rate, leaderboard and more-games buttons, the exit dialog on
 * back, and the network check. Results are read from Robolectric shadows: the next started intent,
 * the latest alert dialog, and log lines written under each stub service's tag.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

import com.game.assets.Assets;
import com.game.io.StartActivity;
import com.game.libgdxscene.MainMenuScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ActivityServicesTest {

	private static String dialogMessage() {
		// Reads the most recently shown dialog, so each check must come right after the tap that
		// opens it.
		return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void menuButtonsRateShowTheLeaderboardAndMoreGames() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen).pause(0.5f)
				.then(() -> {
					// The shadow activity records the store-app link as the next started activity,
					// so the first link in rateByGooglePlay is the one seen.
					GameDriver.tap(GameDriver.button(Assets.Trrate));
					assertEquals("market://details?id=com.game",
							Shadows.shadowOf(driver.activity).getNextStartedActivity().getDataString());
					GameDriver.tap(GameDriver.button(Assets.Trpaihang));
					assertEquals("Best: 0", dialogMessage());
					// With no level completed, the submitted top level is 0.
					assertEquals("submitScore top_level 0", ShadowLog.getLogsForTag("GamesClient").get(0).msg);
					GameDriver.tap(GameDriver.button(Assets.Trbtnmore));
					assertEquals("showMore", ShadowLog.getLogsForTag("SDKAgent").get(0).msg);
				});
		driver.run();
	}

	@Test
	public void backOnTheMenuAsksToExitNoStaysYesEndsTheGame() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen).pause(0.5f)
				.then(() -> {
					GameDriver.back();
					assertEquals("Exit the game?", dialogMessage());
					// After the negative button, the menu must still show and the activity must
					// not be finishing; this is checked one step later, after 0.2 s of play.
					ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				})
				.pause(0.2f)
				.then(() -> {
					assertTrue(GameDriver.game().getScreen() instanceof MainMenuScreen);
					assertFalse(driver.activity.isFinishing());
					GameDriver.back();
					ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
				})
				// the game ends on its own here; a step that never comes true would time out
				.waitFor("exit", () -> false);
		driver.run();
		// Checked after run returns, because the game's exit is what ends the frame loop.
		assertTrue(driver.activity.isFinishing());
	}

	@Test
	public void theNetworkIsAvailableOnlyWithAConnectedNetwork() {
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
		// Robolectric starts with a connected active network; removing it must change the answer
		// to false.
		assertTrue(StartActivity.isNetworkAvailable());
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		Shadows.shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(StartActivity.isNetworkAvailable());
	}
}
