/*
 * Checks the main menu and the level map. The tests cover the sound switch toggling music and
 * sound together, the map listing every level with its number and stars and opening near the top,
 * the status bar texts, and the level data loaded for the game. Each test chains steps on a
 * GameDriver, reaches the map through toMap() and reads the shared stage through BaseScreen.stage.
 * The helper text() is also used by LevelStartTest to read lives, countdown and coins.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyImage;
import com.game.myui.MyListView;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class MenuAndMapTest {

	@Test
	public void soundSwitchTurnsAudioOffAndOnAndPlayOpensTheMap() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen).pause(0.5f)
				.then(() -> GameDriver.tap(GameDriver.game().mMainMenuScreen.btnSound))
				.then(() -> {
					assertFalse(AudioMng.getInstance().getbMusic());
					assertFalse(AudioMng.getInstance().getbSound());
					assertFalse(GameDriver.game().mMainMenuScreen.btnSound.getValue());
					GameDriver.tap(GameDriver.game().mMainMenuScreen.btnSound);
					assertTrue(AudioMng.getInstance().getbMusic());
					assertTrue(AudioMng.getInstance().getbSound());
				})
				.toMap();
		driver.run();
	}

	@Test
	public void mapShowsEveryLevelWithItsStarsLivesAndCoinsAtTheLatestOpenLevel() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.then(() -> {
					// Gives level index 3 two stars through changeLevelItem before the map is
					// built, so the map must show them while every other level shows 0.
					LevelItem item = MyLevelPre.getIntanse().getLevelItem(3);
					item.starNum = 2;
					MyLevelPre.getIntanse().changeLevelItem(item);
				})
				.toMap()
				.then(() -> {
					// The first ScrollPane under the stage root holds a MyListView, whose items
					// are the map pages.
					ScrollPane scroll = GameDriver.find(BaseScreen.stage.getRoot(), ScrollPane.class, null);
					Actor[] pages = ((MyListView) scroll.getActor()).getItems();
					int levels = 0;
					for (Actor page : pages) {
						for (Actor child : ((Group) page).getChildren()) {
							if (child.getName() != null && child.getName().startsWith("level")) {
								// Level buttons are named "level" plus a 0-based index, and
								// substring(5) drops those five letters; "level3" gives 3, and its
								// number label must read "4".
								int level = Integer.parseInt(child.getName().substring(5));
								MyBitmapFontActor number = GameDriver.find((Group) child, MyBitmapFontActor.class, null);
								assertEquals("" + (level + 1), number.getText());
								assertEquals(level == 3 ? 2 : 0, stars((Group) child));
								levels++;
							}
						}
					}
					// The count over all pages must equal Constants.listSize, the same size as the
					// level data list checked below.
					assertEquals(Constants.listSize, levels);
					// every level is open, so the view shows the top page, where the last level is
					float pageShare = 1f / pages.length;
					assertTrue(scroll.getScrollPercentY() < 2 * pageShare);
					// With fresh data the bar shows full lives, "00:00" because no life is
					// pending, and 100 coins.
					assertEquals("" + Constants.MAX_LIFE_COUNT, text(0));
					assertEquals("00:00", text(1));
					assertEquals("100", text(2));
					// The status bar is the parent of the shop actor and sits directly on the
					// stage root.
					assertTrue(BaseScreen.stage.getActors().contains(MapSeletorScreen.shop.getParent(), true));
				});
		driver.run();
	}

	@Test
	public void levelDataGivesMovesTargetsSeedlingsAndRabbits() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen).then(() -> {
			ArrayList<ElementMoveAndTarget> levels = MyLevelPre.getIntanse().getElementMoveAndTarget();
			assertEquals(Constants.listSize, levels.size());
			// The list is 0-based, so index 0 is level 1, which has 12 moves.
			assertEquals(12, levels.get(0).move);
			assertEquals(eElementAttr.RED_TRI, levels.get(0).targets.get(0).attr);
			// level 8 grows seedlings once its j3 target is met
			ElementTarget seedling = levels.get(7).targets.get(2);
			assertEquals(eElementAttr.SEEDLING, seedling.attr);
			assertEquals(eElementAttr.YELLOW_RECT, seedling.getBeforeTarget().attr);
			assertEquals(levels.get(7).targets.get(0).total, seedling.getBeforeTarget().total);
			// level 4 has two rabbits on its bottom row, and a target to free them
			ElementTarget rabbits = levels.get(3).targets.get(1);
			assertEquals(eElementAttr.RABBIT, rabbits.attr);
			assertEquals(2, rabbits.total);
			assertTrue(MyLevelPre.animData[3][0][3] > 0);
			assertEquals(0, MyLevelPre.tileData[139][8][8]);
		});
		driver.run();
	}

	/**
	 * Counts lit stars as direct MyImage children whose region is the very Assets.Trstaract
	 * object, compared by reference, not by content.
	 */
	private static int stars(Group level) {
		int lit = 0;
		for (Actor actor : level.getChildren()) {
			if (actor instanceof MyImage && ((MyImage) actor).getTextureRegion() == Assets.Trstaract) {
				lit++;
			}
		}
		return lit;
	}

	// The status bar's texts in order: lives, time to the next life, coins.
	static String text(int index) {
		int i = 0;
		for (Actor actor : MapSeletorScreen.shop.getParent().getChildren()) {
			// Only MyBitmapFontActor children are counted, and the post-increment compares before
			// counting, so index 0 returns the first text; null comes back when there are fewer
			// than index + 1 texts.
			if (actor instanceof MyBitmapFontActor && i++ == index) {
				return ((MyBitmapFontActor) actor).getText();
			}
		}
		return null;
	}
}
