/*
 * Plays level 136 until its moves run out and checks the out-of-moves popup. The tests cover its
 * target progress, the continue button that sells five moves for coins, the rewarded video panel,
 * back leading to game over, and retry restoring the full move count. A second test paints the
 * board so no swap exists at zero moves and checks that the popup still appears. outOfMoves()
 * builds the shared start of the chain, popup() finds the popup by name on the shared stage, and
 * the @After hook resets RewardedVideo between tests.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;
import com.game.data.ElementTarget;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.libgdxscene.GameOverScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyImage;
import com.game.myui.MyVGWatchGroup;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.RewardedVideo;
import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class OutOfMovesTest {
	// 18 moves for two large targets
	private static final int LEVEL = 136;

	/**
	 * The filter passes only attributes the level does not collect, so the targets stay unmet
	 * until the "toolTipsPop" actor appears; the chain then pauses 0.6 s before the caller's
	 * steps.
	 */
	private static GameDriver outOfMoves() {
		GameDriver driver = new GameDriver();
		return driver.playLevel(LEVEL)
				.playUntil("out of moves", attr -> !NormalGameScreen.getInstance().isCollectElement(attr),
						() -> BaseScreen.stage.getRoot().findActor("toolTipsPop") != null)
				.pause(0.6f);
	}

	private static Group popup() {
		return BaseScreen.stage.getRoot().findActor("toolTipsPop");
	}

	@Test
	public void thePopupShowsProgressAndContinueBuysFiveMovesOnce() throws Throwable {
		GameDriver driver = outOfMoves();
		driver.then(() -> {
			List<String> texts = new ArrayList<>();
			for (Actor actor : ((Group) popup().findActor("target")).getChildren()) {
				if (actor instanceof MyBitmapFontActor) {
					texts.add(((MyBitmapFontActor) actor).getText());
				}
			}
			// Each target's progress must appear in the popup as count/total; 3 of 40 collected
			// reads "3/40".
			for (ElementTarget target : NormalGameScreen.getInstance().getMoveAndTarget().targets) {
				assertTrue(texts.contains(target.count + "/" + target.total));
			}
			// With the starting coins the first continue tap shows the not-enough image; with 500
			// coins the second tap spends 200, leaving 300.
			GameDriver.tap(GameDriver.find(popup(), MyImage.class, Assets.Trcontinue));
			assertNotNull(GameDriver.find(popup(), MyImage.class, Assets.Trnotenough));
			MyLevelPre.getIntanse().setCoinsCount(500);
			GameDriver.tap(GameDriver.find(popup(), MyImage.class, Assets.Trcontinue));
			assertEquals(300, MyLevelPre.getIntanse().getCoinsCount());
		})
				.step("5 moves", () -> NormalGameScreen.getInstance().getMoveCount() == 5, () -> {
					// the red frame blinks at 0 moves; let these moves arrive while it is shown
					if (BaseScreen.stage.getRoot().findActor("rect") == null) {
						// Runs while waiting for the count to reach 5, and calls timeoutWarn only
						// while no "rect" actor is on the stage.
						NormalGameScreen.getInstance().timeoutWarn();
					}
				})
				.pause(0.6f)
				.then(() -> assertNull(BaseScreen.stage.getRoot().findActor("rect")))
				.playUntil("game over", attr -> !NormalGameScreen.getInstance().isCollectElement(attr),
						() -> GameDriver.game().getScreen() instanceof GameOverScreen)
				.pause(1)
				.then(() -> GameDriver.tap(GameDriver.button(Assets.Trretry)))
				.then(() -> {
					assertTrue(GameDriver.game().getScreen() instanceof NormalGameScreen);
					// Retry restarts the level at its full 18 moves, not the 5 that were bought.
					assertEquals(18, NormalGameScreen.getInstance().getMoveCount());
				});
		driver.run();
	}

	@Test
	public void aLastMoveThatLeavesNoSwapStillEndsTheMoves() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.playLevel(LEVEL).waitFor("board at rest", GameDriver::boardIdle).then(() -> {
			// stripes of three colours leave no swap that lines up three
			BoardElm board = BoardElm.getInstance();
			for (int r = 0; r < BoardElm.Row; r++) {
				for (int c = 0; c < BoardElm.Column; c++) {
					// values()[1 + (r + c) % 3] cycles through attributes 1, 2 and 3, shifted by
					// one on each row: row 0 starts 1,2,3 and row 1 starts 2,3,1, so no two
					// neighbours in a row or column match.
					board.getElementByRowCol(r, c).refresh(eElementAttr.values()[1 + (r + c) % 3]);
				}
			}
			// With zero moves left, calling the fall-down response directly reaches the point
			// where the popup must be raised without a real swap.
			NormalGameScreen.getInstance().setMoveCount(0);
			// as when the pieces of the last move have fallen
			board.doElesFallDownFnsResponse(System.currentTimeMillis());
		})
				.pause(0.5f)
				.then(() -> assertNotNull(popup()));
		driver.run();
	}

	@After
	public void noVideo() {
		// Runs after every test, so a test that set RewardedVideo to answer true does not carry
		// that into the next one.
		RewardedVideo.answer(false, true);
	}

	@Test
	public void backClosesThePopupAndEndsTheLevelOnGameOverAndItsVideoPanelPays() throws Throwable {
		// RewardedVideo answers true from the start of this test until the watch tap sets it back
		// to false.
		RewardedVideo.answer(true, true);
		GameDriver driver = outOfMoves();
		driver.then(() -> {
			MyVGWatchGroup video = GameDriver.find(popup(), MyVGWatchGroup.class, null);
			GameDriver.tap(GameDriver.find(video, MyImage.class, Assets.Trwatch));
			RewardedVideo.answer(false, true);
		})
				.pause(0.5f)
				.then(() -> {
					// Watching pays 100 coins on top of the starting 100, and the panel then shows
					// the unwatch image.
					assertEquals(200, MyLevelPre.getIntanse().getCoinsCount());
					MyVGWatchGroup video = GameDriver.find(popup(), MyVGWatchGroup.class, null);
					assertNotNull(GameDriver.find(video, MyImage.class, Assets.Trunwatch));
					// back closes the popup as its X does
					GameDriver.back();
				})
				.waitFor("game over", () -> GameDriver.game().getScreen() instanceof GameOverScreen)
				.pause(1)
				.then(() -> {
					// The first "MobclickAgent" line records the failure with the level number,
					// here "onEvent levelfailure 136".
					assertEquals("onEvent levelfailure " + LEVEL, ShadowLog.getLogsForTag("MobclickAgent").get(0).msg);
					// one interstitial a game over, at show or once retry has popped in
					assertEquals("showInterstitial failed", ShadowLog.getLogsForTag("SDKAgent").get(0).msg);
					// Exactly one "SDKAgent" line is logged across the game over, and it is the
					// failed interstitial.
					assertEquals(1, ShadowLog.getLogsForTag("SDKAgent").size());
				})
				.then(() -> GameDriver.tap(GameDriver.button(Assets.Trmenu)))
				.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen);
		driver.run();
	}
}
