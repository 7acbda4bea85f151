/*
 * Plays level 0 of the NormalGameScreen singleton through a GameDriver, whose chained playLevel,
 * then, playUntil, waitFor and pause steps are queued and then performed in order by run(). The
 * first test swaps pieces until the first target (the red count) has risen, lets the board and
 * flying pieces settle, and then checks moves, score, target and star bar before trying one more
 * swap and a drag that starts off the board. The second test finds a swap that makes no match and
 * checks that both pieces return to their cells and that no move is spent.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.game.data.ElementTarget;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.Element;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.libgdxscene.NormalGameScreen;
import com.game.myui.MyProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class PlayTest {

	private static NormalGameScreen screen() {
		return NormalGameScreen.getInstance();
	}

	@Test
	public void aMatchingSwapClearsScoresCollectsAndSpendsAMove() throws Throwable {
		GameDriver driver = new GameDriver();
		// A one-slot holder, because lambdas can only capture effectively final locals; a later
		// step reads the swap that an earlier step stored here.
		int[][] last = {null};
		driver.playLevel(0)
				.then(() -> assertEquals(12, screen().getMoveCount()))
				.playUntil("red collected", attr -> attr == eElementAttr.RED_TRI,
						() -> screen().getMoveAndTarget().targets.get(0).count > 0)
				.waitFor("board at rest", () -> GameDriver.boardIdle() && screen().getFlyElementCount() == 0)
				.then(() -> {
					// Level 0 opens with 12 moves and each swap made by playUntil spends one, so
					// after 3 swaps 9 moves are left.
					assertEquals(12 - driver.swaps, screen().getMoveCount());
					assertTrue(screen().getScore() > 0);
					ElementTarget red = screen().getMoveAndTarget().targets.get(0);
					// A single match clears at least three pieces, so a risen red count is at
					// least 3.
					assertTrue(red.count >= 3);
					MyProgressBar stars = GameDriver.find(BaseScreen.stage.getRoot(), MyProgressBar.class, null);
					assertTrue(stars.getPercent() > 1);
					// The found swap is kept as the four drag arguments, the press cell and then
					// the release cell, so the next step can reuse its last three.
					last[0] = GameDriver.findSwap();
					GameDriver.drag(last[0][0], last[0][1], last[0][2], last[0][3]);
				})
				.waitFor("board at rest again", () -> GameDriver.boardIdle() && screen().getFlyElementCount() == 0)
				.then(() -> {
					// a press below the board, then a drag beside the last piece picked, swaps nothing
					GameDriver.drag(-1, last[0][1], last[0][2], last[0][3]);
					// This is checked right after the drag with no wait, so a swap that had
					// started would already show as a busy board.
					assertTrue(GameDriver.boardIdle());
				});
		driver.run();
	}

	@Test
	public void aSwapThatMatchesNothingSwapsBackAndKeepsTheMove() throws Throwable {
		GameDriver driver = new GameDriver();
		int[][] swap = {null};
		// These are held so the same piece objects can be compared once the swap has come back.
		Element[] pieces = new Element[2];
		driver.playLevel(0)
				.then(() -> {
					swap[0] = GameDriver.findDeadSwap();
					pieces[0] = BoardElm.getInstance().getElementByRowCol(swap[0][0], swap[0][1]);
					pieces[1] = BoardElm.getInstance().getElementByRowCol(swap[0][2], swap[0][3]);
					GameDriver.drag(swap[0][0], swap[0][1], swap[0][2], swap[0][3]);
				})
				.pause(1)
				.waitFor("board at rest", GameDriver::boardIdle)
				.then(() -> {
					assertSame(pieces[0], BoardElm.getInstance().getElementByRowCol(swap[0][0], swap[0][1]));
					assertSame(pieces[1], BoardElm.getInstance().getElementByRowCol(swap[0][2], swap[0][3]));
					// Pieces sit 50 units apart per column, so a piece back in column 3 is at x
					// 150, within the 0.5 tolerance.
					assertEquals(swap[0][1] * 50f, pieces[0].getX(), 0.5f);
					assertEquals(swap[0][3] * 50f, pieces[1].getX(), 0.5f);
					// The swap came back, so the move count is still the level's starting 12.
					assertEquals(12, screen().getMoveCount());
				});
		driver.run();
	}
}
