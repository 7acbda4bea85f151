/*
 * Drives the map's target popup for the first level and the start of that level. The first test
 * buys a tool and returns it against the coin balance, closes the popup, reopens it and presses
 * play, then checks the life spent and the level that opens. The second test empties the lives and
 * checks that play leaves the map in place. Both tests read shared static state: the popup held in
 * MapSeletorScreen.targetPop and the saved values in MyLevelPre.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;
import com.game.data.Constants;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.ElementAttr;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.libgdxscene.LoadingScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LevelStartTest {

	/**
	 * Finds the tool by number, counting from 1, through the image drawn from
	 * Assets.TrStageProperty[number - 1] in the open popup, and returns that image's parent group;
	 * tool 1 uses index 0. The tests tap the group's first child, and a "gou" child is present
	 * while the tool is bought.
	 */
	private static Group tool(int number) {
		return (Group) GameDriver.find(MapSeletorScreen.targetPop, MyImage.class, Assets.TrStageProperty[number - 1]).getParent();
	}

	@Test
	public void targetPopupBuysToolsAheadAndPlaySpendsALifeToOpenTheLevel() throws Throwable {
		GameDriver driver = new GameDriver();
		boolean[] loaded = {false};
		driver.toMap().openTargetPop(0)
				.then(() -> {
					Group target = MapSeletorScreen.targetPop.findActor("target");
					assertEquals(1, MapSeletorScreen.getInstance().getNextLevelItem().level);
					assertEquals(eElementAttr.RED_TRI, GameDriver.find(target, ElementAttr.class, null).attr);
					assertNotNull(GameDriver.find(target, MyBitmapFontActor.class, null));
					// tools 2 and 3 open only on later levels
					assertNotNull(GameDriver.find(target, MyImage.class, Assets.Tritem_lock));
					// 100 coins do not buy a 200 coin tool
					GameDriver.tap(tool(1).getChildren().get(0));
					assertNotNull(GameDriver.find(tool(1), MyImage.class, Assets.Trnotenough));
					assertEquals(100, MyLevelPre.getIntanse().getCoinsCount());
					// A balance of 250 lets the 200 coin tool be bought, leaving 250 - 200 = 50.
					MyLevelPre.getIntanse().setCoinsCount(250);
					GameDriver.tap(tool(1).getChildren().get(0));
					assertNotNull(tool(1).findActor("gou"));
					assertEquals(50, MyLevelPre.getIntanse().getCoinsCount());
					assertEquals(1, MyLevelPre.getIntanse().getStageProperty(1));
					// taking it back refunds it, however few coins are left
					GameDriver.tap(tool(1).getChildren().get(0));
					assertNull(tool(1).findActor("gou"));
					assertEquals(250, MyLevelPre.getIntanse().getCoinsCount());
					assertEquals(0, MyLevelPre.getIntanse().getStageProperty(1));
					GameDriver.tap(GameDriver.find(MapSeletorScreen.targetPop, MyImage.class, Assets.Trclose));
					// Closing clears the static reference and also removes the "targetPop" actor
					// from the stage root, so both are checked.
					assertNull(MapSeletorScreen.targetPop);
					assertTrue(BaseScreen.stage.getRoot().findActor("targetPop") == null);
				})
				.openTargetPop(0)
				.then(() -> GameDriver.tap(GameDriver.find(MapSeletorScreen.targetPop, MyImage.class, Assets.Trplay)))
				.waitFor("loading", () -> GameDriver.game().getScreen() instanceof LoadingScreen)
				.then(() -> {
					// Records whether the loading screen is in phase 1 at the first step where it
					// is seen; this is asserted after run().
					loaded[0] = ((LoadingScreen) GameDriver.game().getScreen()).getPhase() == 1;
					// Milliseconds since the saved life time, divided into whole life gaps: with
					// one life spent from a full count, the saved time lies MAX_LIFE_COUNT - 1
					// gaps back, so the integer division gives MAX_LIFE_COUNT - 1.
					long spent = System.currentTimeMillis() - MyLevelPre.getIntanse().getLifeSystemTime();
					assertEquals(Constants.MAX_LIFE_COUNT - 1, spent / 1000 / Constants.LIFE_GAP);
				})
				.waitFor("level", () -> GameDriver.game().getScreen() instanceof NormalGameScreen)
				.then(() -> assertEquals(0, NormalGameScreen.getInstance().getCurrentLevel().level));
		driver.run();
		assertTrue(loaded[0]);
	}

	@Test
	public void withNoLifeLeftTheMapCountsDownToTheNextAndPlayStays() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				// every life was spent 100 s ago: the next one comes LIFE_GAP - 100 s from now
				.then(() -> MyLevelPre.getIntanse().putLifeSystemTime(System.currentTimeMillis() - 100 * 1000))
				.toMap()
				.then(() -> {
					assertEquals("0", MenuAndMapTest.text(0));
					// 02:20 is 140 s, which is LIFE_GAP - 100 as set above; the pattern also
					// accepts 02:19 and 02:18 for the seconds that pass before the text is read.
					assertTrue(MenuAndMapTest.text(1).matches("02:(20|19|18)"));
				})
				.openTargetPop(0)
				.then(() -> GameDriver.tap(GameDriver.find(MapSeletorScreen.targetPop, MyImage.class, Assets.Trplay)))
				.pause(1.5f)
				.then(() -> assertTrue(GameDriver.game().getScreen() instanceof MapSeletorScreen));
		driver.run();
	}
}
