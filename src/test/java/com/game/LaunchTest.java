/*
 * Starts the game and checks that it goes through the loading screen to the main menu, which holds
 * exactly one image button, the shop actor and ready audio. It then starts the game a second time
 * in the same process. Each check is a step chained on a GameDriver, and the chain runs in order
 * when run() is called.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.LoadingScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.myui.MyImageButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class LaunchTest {
	@Test
	public void startsThroughLoadingToMainMenuWithItsButtonsAndMusic() throws Throwable {
		GameDriver driver = new GameDriver();
		// The one-element array lets the lambda record what it sees, since a lambda cannot assign
		// a local; the value is asserted only after run() returns.
		boolean[] loading = {false};
		driver.then(() -> loading[0] = GameDriver.game().getScreen() instanceof LoadingScreen)
				.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.pause(0.5f)
				.then(() -> {
					int buttons = 0;
					// getActors() gives only the direct children of the stage root, so buttons
					// nested inside groups are not counted.
					for (Actor actor : BaseScreen.stage.getActors()) {
						if (actor instanceof MyImageButton) {
							buttons++;
						}
					}
					assertEquals("play button", 1, buttons);
					assertTrue(BaseScreen.stage.getActors().contains(MainMenuScreen.shop, true));
					assertTrue(AudioMng.getInstance().getbReady());
				});
		driver.run();
		assertTrue(loading[0]);
		// a second start in the same process draws with font textures loaded anew
		new GameDriver().waitFor("main menu again", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.then(() -> assertNotEquals(0, Assets.Trfnt_collect_move.getTextureObjectHandle())).run();
	}
}
