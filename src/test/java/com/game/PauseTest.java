/*
 * Plays one swap on level 0, then uses back to pause and walks through the pause screen. It checks
 * the sound button, that resume keeps the board and move count, that retry restarts at the full
 * count, and that menu goes through the loading screen to the main menu. The steps rely on state
 * shared through the NormalGameScreen and BoardElm singletons and on log lines under the
 * "SDKAgent" tag.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.GameStatus;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.Element;
import com.game.libgdxscene.LoadingScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.libgdxscene.PauseScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PauseTest {

	/**
	 * The pause screen held by the game; the test taps its btnSound.
	 */
	private static PauseScreen pauseScreen() {
		return GameDriver.game().mPauseScreen;
	}

	@Test
	public void backPausesResumeReturnsRetryRestartsAndMenuLeaves() throws Throwable {
		Element[] corner = {null};
		boolean[] loading = {false};
		GameDriver driver = new GameDriver();
		driver.playLevel(0)
				.then(() -> {
					int[] swap = GameDriver.findSwap();
					// One real swap spends a move, so the count drops from 12 to 11.
					GameDriver.drag(swap[0], swap[1], swap[2], swap[3]);
				})
				.pause(1)
				.waitFor("board at rest", GameDriver::boardIdle)
				.then(() -> {
					// Keeps the corner element so that after resume the same object must still be
					// there, which shows the board was not rebuilt.
					corner[0] = BoardElm.getInstance().getElementByRowCol(0, 0);
					GameDriver.back();
					assertTrue(GameDriver.game().getScreen() instanceof PauseScreen);
					assertEquals(GameStatus.PUASE, NormalGameScreen.getInstance().getGameStatus());
					// Pausing requests an interstitial, which is logged as "showInterstitial
					// pause".
					assertEquals("showInterstitial pause", ShadowLog.getLogsForTag("SDKAgent").get(0).msg);
				})
				.pause(1)
				.then(() -> {
					GameDriver.tap(pauseScreen().btnSound);
					assertFalse(AudioMng.getInstance().getbMusic());
					GameDriver.tap(pauseScreen().btnSound);
					assertTrue(AudioMng.getInstance().getbMusic());
					GameDriver.tap(GameDriver.button(Assets.Trresume));
					assertTrue(GameDriver.game().getScreen() instanceof NormalGameScreen);
					assertEquals(GameStatus.START, NormalGameScreen.getInstance().getGameStatus());
					// Level 0 starts with 12 moves; after one swap 11 remain, and resume keeps
					// that count.
					assertEquals(11, NormalGameScreen.getInstance().getMoveCount());
					assertSame(corner[0], BoardElm.getInstance().getElementByRowCol(0, 0));
					GameDriver.back();
				})
				.pause(1.5f)
				.then(() -> {
					GameDriver.tap(GameDriver.button(Assets.TrBtnRetry));
					assertTrue(GameDriver.game().getScreen() instanceof NormalGameScreen);
					// Retry resets the count to the full 12.
					assertEquals(12, NormalGameScreen.getInstance().getMoveCount());
				})
				.waitFor("level restarted", () -> NormalGameScreen.getInstance().getGameStatus() == GameStatus.START)
				.then(GameDriver::back)
				.pause(2)
				.then(() -> GameDriver.tap(GameDriver.button(Assets.TrBtnMenu)))
				.then(() -> loading[0] = GameDriver.game().getScreen() instanceof LoadingScreen)
				.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen);
		driver.run();
		// True only if the screen right after the menu tap was the loading screen.
		assertTrue(loading[0]);
	}
}
