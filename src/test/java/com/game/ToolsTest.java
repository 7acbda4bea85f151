/*
 * Tests the tool slots of level 20 after stocked() has set a tool's stock and the coins on the
 * main menu, before playLevel opens the level. slot() finds a tool's image by its 1-based number
 * and count() reads the "num" label beside it. The first test spends a +5 moves tool and a board
 * tool. The second test buys tool 2 with coins, sees the store asked for tool 3 when the coins
 * fall short, and uses tool 2 on a cell. The last test drives a MyAnimationActor by hand to check
 * that it removes itself after its last frame even when frames come late.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyAnimationActor;
import com.game.myui.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ToolsTest {
	// every tool is open from this level on
	private static final int LEVEL = 20;

	static MyImage slot(int tool) {
		// Tool numbers start at 1, so tool 1 uses entry 0 of the image array.
		return GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.TrStagePropertycount[tool - 1]);
	}

	private static String count(int tool) {
		// The count is a sibling actor named "num" in the slot image's parent group.
		return ((MyBitmapFontActor) slot(tool).getParent().findActor("num")).getText();
	}

	private static GameDriver stocked(int tool, int count, int coins) {
		GameDriver driver = new GameDriver();
		// Stock and coins are written on the main menu, before the level opens, so the level
		// starts with these values.
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen).then(() -> {
			MyLevelPre.getIntanse().setStageProperty(tool, count);
			MyLevelPre.getIntanse().setCoinsCount(coins);
		});
		return driver.playLevel(LEVEL);
	}

	@Test
	public void toolsInStockAddMovesAndClearTheBoard() throws Throwable {
		// A holder so the move count read in one step can be compared in later ones.
		int[] moves = {0};
		GameDriver driver = stocked(1, 2, 100);
		driver.then(() -> {
			MyLevelPre.getIntanse().setStageProperty(5, 1);
			moves[0] = NormalGameScreen.getInstance().getMoveCount();
			GameDriver.tap(slot(1));
			// The stock drops from 2 to 1 as soon as the slot is tapped, and the label follows at
			// once.
			assertEquals(1, MyLevelPre.getIntanse().getStageProperty(1));
			assertEquals("1", count(1));
		})
				.waitFor("5 more moves", () -> NormalGameScreen.getInstance().getMoveCount() == moves[0] + 5)
				.then(() -> {
					// the +5 tool is spent at its click; a later tap on the board spends no other
					GameDriver.drag(4, 4, 4, 4);
					// A press and release on the same cell acts as a tap on the board, and tool
					// 1's stock stays at 1.
					assertEquals(1, MyLevelPre.getIntanse().getStageProperty(1));
					GameDriver.tap(slot(5));
				})
				.then(() -> assertNotNull(BaseScreen.stage.getRoot().findActor("sharderGroup")))
				.then(() -> GameDriver.drag(4, 4, 4, 4))
				.pause(1)
				.waitFor("board at rest", () -> GameDriver.boardIdle() && NormalGameScreen.getInstance().getFlyElementCount() == 0)
				.then(() -> {
					// Tool 5 was spent on cell (4,4), so its stock went from 1 to 0. It cleared
					// pieces, so the first target rose. It spent no move, so the count is still
					// the earlier one plus 5.
					assertEquals(0, MyLevelPre.getIntanse().getStageProperty(5));
					assertTrue(NormalGameScreen.getInstance().getMoveAndTarget().targets.get(0).count > 0);
					assertEquals(moves[0] + 5, NormalGameScreen.getInstance().getMoveCount());
				});
		driver.run();
	}

	@Test
	public void withNoneInStockCoinsBuyOneOrTheStoreIsAsked() throws Throwable {
		// Tool 2 has no stock and costs 250 of the 500 coins, which leaves too few for tool 3
		// later.
		GameDriver driver = stocked(2, 0, 500);
		driver.then(() -> GameDriver.tap(slot(2)))
				.pause(0.6f)
				.then(() -> {
					Group buyPop = BaseScreen.stage.getRoot().findActor("buyPop");
					GameDriver.tap(GameDriver.find(buyPop, MyImage.class, Assets.Trbuy));
					// 500 - 250 = 250 coins left, and the stock of 1 is written before the label
					// updates.
					assertEquals(250, MyLevelPre.getIntanse().getCoinsCount());
					assertEquals(1, MyLevelPre.getIntanse().getStageProperty(2));
				})
				.pause(1.2f)
				.then(() -> {
					assertEquals("1", count(2));
					assertNull(BaseScreen.stage.getRoot().findActor("buyPop"));
					// 250 coins do not buy tool 3, so the store is asked for it
					GameDriver.tap(slot(3));
				})
				.pause(0.2f)
				.then(() -> {
					assertNull(BaseScreen.stage.getRoot().findActor("buyPop"));
					// The first Billing log line is the store request for tool 3, answered unpaid
					// because answerPaid was not called in this test.
					assertEquals("buyItem com.gameio.collect3 paid=false", ShadowLog.getLogsForTag("Billing").get(0).msg);
					assertEquals(0, MyLevelPre.getIntanse().getStageProperty(3));
					// the bought row and column tool clears through the tapped cell, with its lightning there
					GameDriver.tap(slot(2));
					GameDriver.drag(4, 4, 4, 4);
					assertEquals(0, MyLevelPre.getIntanse().getStageProperty(2));
					BoardElm board = BoardElm.getInstance();
					// The lightning is looked for at column 4's piece x, shifted by leftGap minus
					// 20; for example, a piece at 200 with leftGap 10 gives 190.
					float column = board.getElementByRowCol(0, 4).getX() + board.leftGap - 20;
					boolean lightning = false;
					for (Actor actor : board.getChildren()) {
						// The x is compared exactly, so any animation child at that x passes.
						lightning |= actor instanceof MyAnimationActor && actor.getX() == column;
					}
					assertTrue(lightning);
				});
		driver.run();
	}

	@Test
	public void anEffectShowsItsLastFrameThenLeavesItsParentThoughFramesWereMissed() throws Exception {
		TextureRegion[] frames = {new TextureRegion(), new TextureRegion(), new TextureRegion()};
		// The test hands act a delta of 0 and lets time pass by sleeping, so the actor must
		// measure elapsed time itself; taking 0.3 s per frame, the three frames end at 0.9 s.
		MyAnimationActor effect = new MyAnimationActor(0.3f, frames, 0, 0, false, false, true, 0);
		Group board = new Group();
		board.addActor(effect);
		effect.play();
		// frames come late, the first one well into the last key frame
		Thread.sleep(700);
		effect.act(0);
		// At 0.7 s the actor is in its last frame, so it still plays and keeps its parent.
		assertTrue(effect.isPlaying());
		assertSame(board, effect.getParent());
		// the next one past the end, where a loop would start over
		Thread.sleep(350);
		effect.act(0);
		// At about 1.05 s the animation is past its 0.9 s end, and the actor has left the group
		// rather than starting over.
		assertNull(effect.getParent());
	}
}
