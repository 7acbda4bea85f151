/*
 * Checks that each back press closes the topmost popup first. Only when no popup is open does back
 * step to the previous screen, pause a level or resume it. Each test pauses for popup slide-in
 * animations before pressing back, and it detects a closed popup by a static field going null or a
 * named actor leaving the stage. The last test leaves for the background: on resume,
 * LoadingScreen's phase shows whether it came from the map or a level, and the same screen object
 * then returns.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.game.assets.Assets;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.LoadingScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.libgdxscene.PauseScreen;
import com.game.myui.MyImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class BackKeyTest {

	private static boolean on(Class<?> screen) {
		// Tested against StartGame's live screen, so a subclass of the given class also counts.
		return screen.isInstance(GameDriver.game().getScreen());
	}

	@Test
	public void onTheMenuBackClosesFreeCoinsThenTheShop() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> on(MainMenuScreen.class)).pause(0.5f)
				.then(() -> GameDriver.tap(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Trfreecoins)))
				.pause(0.7f)
				.then(() -> {
					GameDriver.back();
					// Closing a popup nulls its static field, which is how these tests see it
					// gone.
					assertNull(MapSeletorScreen.freeCoinsPop);
					GameDriver.tap(MainMenuScreen.shop);
				})
				.pause(0.7f)
				.then(() -> {
					GameDriver.back();
					assertNull(MapSeletorScreen.buyDollarsScene);
					// The shade behind the shop must close with it, not stay over the menu.
					assertNull(BaseScreen.stage.getRoot().findActor("shadeImg"));
					assertTrue(on(MainMenuScreen.class));
				});
		driver.run();
	}

	@Test
	public void onTheMapBackClosesEachPopupThenStepsBackToTheMenu() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.toMap()
				.then(() -> GameDriver.tap(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Tradd)))
				.pause(0.7f)
				.then(() -> {
					GameDriver.back();
					assertNull(MapSeletorScreen.freeCoinsPop);
				})
				.openTargetPop(0)
				.then(() -> {
					GameDriver.back();
					assertNull(MapSeletorScreen.targetPop);
					GameDriver.tap(MapSeletorScreen.shop);
				})
				.pause(0.7f)
				.then(() -> {
					GameDriver.back();
					assertNull(MapSeletorScreen.buyDollarsScene);
					// the shop icon pulses again, as when its popup's X closes it
					assertTrue(MapSeletorScreen.shop.getActions().size > 0);
					assertTrue(on(MapSeletorScreen.class));
					GameDriver.back();
					assertTrue(on(MainMenuScreen.class));
				});
		driver.run();
	}

	@Test
	public void inTheLevelBackClosesTheBuyPopupThenPausesAndBackResumes() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.playLevel(20)
				.then(() -> {
					MyLevelPre.getIntanse().setCoinsCount(500);
					// A coin balance is set before tool slot 2 is tapped, which opens the popup
					// named buyPop checked below.
					GameDriver.tap(ToolsTest.slot(2));
				})
				.pause(0.6f)
				.then(() -> {
					assertNotNull(BaseScreen.stage.getRoot().findActor("buyPop"));
					GameDriver.back();
					// a second back while the popup still slides out
					GameDriver.back();
				})
				.pause(0.6f)
				.then(() -> {
					// The two quick backs must leave no popup and keep the level in play, not
					// paused.
					assertNull(BaseScreen.stage.getRoot().findActor("buyPop"));
					assertTrue(on(NormalGameScreen.class));
					GameDriver.back();
					assertTrue(on(PauseScreen.class));
					GameDriver.back();
					assertTrue(on(NormalGameScreen.class));
					// Resuming restores START, the state the pause interrupted.
					assertEquals(GameStatus.START, NormalGameScreen.getInstance().getGameStatus());
				});
		driver.run();
	}

	@Test
	public void goingToTheBackgroundReturnsThroughLoadingToTheSameScreen() throws Throwable {
		GameDriver driver = new GameDriver();
		Object[] map = {null};
		driver.toMap().openTargetPop(0)
				.then(() -> {
					map[0] = GameDriver.game().getScreen();
					// Calling the listener's pause and resume directly acts as leaving the app and
					// coming back.
					Gdx.app.getApplicationListener().pause();
					Gdx.app.getApplicationListener().resume();
					assertTrue(on(LoadingScreen.class));
					// Phase 0 here, on leaving from the map; leaving from a level gives phase 1
					// below.
					assertEquals(0, ((LoadingScreen) GameDriver.game().getScreen()).getPhase());
					// back is ignored while loading
					GameDriver.back();
					assertTrue(on(LoadingScreen.class));
				})
				.waitFor("map again", () -> on(MapSeletorScreen.class))
				.then(() -> {
					// The same map instance must return, with its target popup still on the stage
					// and still working.
					assertSame(map[0], GameDriver.game().getScreen());
					assertTrue(BaseScreen.stage.getActors().contains(MapSeletorScreen.targetPop, true));
					GameDriver.tap(GameDriver.find(MapSeletorScreen.targetPop, MyImage.class, Assets.Trplay));
				})
				.waitFor("level", () -> on(NormalGameScreen.class)
						&& NormalGameScreen.getInstance().getGameStatus() == GameStatus.START)
				.then(() -> {
					Gdx.app.getApplicationListener().pause();
					// Pausing the app during play switches to the pause screen at once, before
					// resume.
					assertTrue(on(PauseScreen.class));
					Gdx.app.getApplicationListener().resume();
					assertEquals(1, ((LoadingScreen) GameDriver.game().getScreen()).getPhase());
				})
				.waitFor("pause screen again", () -> on(PauseScreen.class))
				.pause(1)
				.then(() -> {
					// Resume returns to the level with its status back at START.
					GameDriver.tap(GameDriver.button(Assets.Trresume));
					assertTrue(on(NormalGameScreen.class));
					assertEquals(GameStatus.START, NormalGameScreen.getInstance().getGameStatus());
				});
		driver.run();
	}
}
