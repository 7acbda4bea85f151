/*
 * Wins levels by letting GameDriver swap pieces until the complete screen shows, favouring colours
 * whose collect target is still unmet. It then checks stars, coins, log lines, the rating dialog
 * and the retry and next buttons. The first test keeps preferences in one temp folder across two
 * runs, so stored stars and coins can be checked after a fresh start.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.game.assets.Assets;
import com.game.data.ElementTarget;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.GameCompleteScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.myui.MyImage;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class CompleteTest {

	/**
	 * True while some target of this colour is short of its total; playUntil then prefers swaps of
	 * that colour.
	 */
	private static boolean unmet(eElementAttr attr) {
		for (ElementTarget target : NormalGameScreen.getInstance().getMoveAndTarget().targets) {
			if (target.attr == attr && target.count < target.total) {
				return true;
			}
		}
		return false;
	}

	private static GameDriver win(int level) {
		return new GameDriver().playLevel(level)
				.playUntil("level complete", CompleteTest::unmet, () -> GameDriver.game().getScreen() instanceof GameCompleteScreen);
	}

	@Test
	public void winningCreditsStarsAndCoinsThatStayAfterARestart() throws Throwable {
		// One folder serves both runs below, so the second run reads what the first saved.
		String prefs = Files.createTempDirectory("prefs").toString() + "/";
		int[] stars = {0};
		GameDriver driver = win(0);
		driver.then(() -> {
			stars[0] = MyLevelPre.getIntanse().getLevelItem(0).starNum;
			assertTrue(stars[0] >= 1 && stars[0] <= 3);
			// Coins start at 100 and each star adds 12, so 2 stars give 124.
			assertEquals(100 + 12 * stars[0], MyLevelPre.getIntanse().getCoinsCount());
			assertEquals(stars[0], NormalGameScreen.getInstance().getCurrentLevel().starNum);
			assertEquals("onEvent levelcomplete 0", ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
			assertEquals("submitScore top_level 1", ShadowLog.getLogsForTag("GamesClient").get(0).msg);
		})
				.pause(1)
				.then(() -> {
					// one interstitial a completion, at show or once next has popped in
					assertEquals(1, ShadowLog.getLogsForTag("SDKAgent").size());
					GameDriver.tap(GameDriver.button(Assets.Trretry));
				})
				.then(() -> {
					assertTrue(GameDriver.game().getScreen() instanceof NormalGameScreen);
					assertEquals(0, NormalGameScreen.getInstance().getCurrentLevel().level);
					// Retry restarts level 0 with its full budget of 12 moves.
					assertEquals(12, NormalGameScreen.getInstance().getMoveCount());
				});
		driver.run(prefs);
		// A new driver starts the game again as a new process would, reading the same preferences.
		GameDriver again = new GameDriver();
		again.toMap().then(() -> {
			// The map's coin text must show the count saved by the first run.
			assertEquals("" + (100 + 12 * stars[0]), MenuAndMapTest.text(2));
			assertEquals(stars[0], MyLevelPre.getIntanse().getLevelItem(0).starNum);
		});
		again.run(prefs);
	}

	@Test
	public void aRateLevelAsksForARatingOnceAndNextPlaysTheNextLevel() throws Throwable {
		// level 6 is the first of Constants.rateTurnLevel
		GameDriver driver = win(5);
		// The rating dialog appears on its own after this win and is found by its actor name.
		driver.waitFor("rate dialog", () -> BaseScreen.stage.getRoot().findActor("ratesDialog") != null)
				.then(() -> {
					GameDriver.tap(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Trrate_now));
					assertNull(BaseScreen.stage.getRoot().findActor("ratesDialog"));
					// Rating now must record that the player rated and open the store link.
					assertTrue(MyLevelPre.getIntanse().getRate());
					Intent store = Shadows.shadowOf(driver.activity).getNextStartedActivity();
					assertEquals("market://details?id=com.game", store.getDataString());
				})
				.pause(1)
				.then(() -> GameDriver.tap(GameDriver.button(Assets.Trnext)))
				.then(() -> {
					assertTrue(GameDriver.game().getScreen() instanceof NormalGameScreen);
					// Next moves from level index 5 to 6, whose budget is 16 moves.
					assertEquals(6, NormalGameScreen.getInstance().getCurrentLevel().level);
					assertEquals(16, NormalGameScreen.getInstance().getMoveCount());
				});
		driver.run();
	}
}
