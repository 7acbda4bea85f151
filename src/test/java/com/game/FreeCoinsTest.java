/*
 * Checks the free-coins popup opened from the map. Follow and like each open a page and pay 100
 * coins only once. A rewarded video pays 100 only when it plays to the end. RewardedVideo.answer
 * sets what the stub video reports. A badge from Trfreecoinstips shows how many offers remain, and
 * it is checked after each trip to the background and back.
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.badlogic.gdx.Gdx;
import com.game.assets.Assets;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.myui.MyImage;
import com.game.myui.MyVGGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.RewardedVideo;
import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class FreeCoinsTest {

	@After
	public void noVideo() {
		// Resets the stub to no video after each test, so one test's answer does not carry into
		// the next.
		RewardedVideo.answer(false, true);
	}

	private static MyImage inPopup(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
		return GameDriver.find(MapSeletorScreen.freeCoinsPop, MyImage.class, region);
	}

	private static GameDriver background(GameDriver driver) {
		return driver.then(() -> {
			Gdx.app.getApplicationListener().pause();
			Gdx.app.getApplicationListener().resume();
		}).waitFor("map again", () -> GameDriver.game().getScreen() instanceof MapSeletorScreen);
	}

	private static MyImage badge(int offers) {
		// Trfreecoinstips[n - 1] is the badge for n open offers, so badge(2) looks for the
		// two-offer image.
		return GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Trfreecoinstips[offers - 1]);
	}

	private static GameDriver openFreeCoins(GameDriver driver) {
		return driver.then(() -> GameDriver.tap(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Tradd)))
				.pause(0.7f);
	}

	@Test
	public void followAndLikeOpenTheirPagesAndPayOnceAndAWatchedVideoPays() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.then(() -> assertNotNull(badge(2)))
				.toMap();
		openFreeCoins(driver)
				.then(() -> {
					GameDriver.tap(inPopup(Assets.Trfollow));
					Intent page = Shadows.shadowOf(driver.activity).getNextStartedActivity();
					assertEquals(Intent.ACTION_VIEW, page.getAction());
					assertEquals("Congratulation, you had get 100 Coins",
							Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
					// The follow reward takes coins from 100 to 200.
					assertEquals(200, MyLevelPre.getIntanse().getCoinsCount());
					GameDriver.tap(inPopup(Assets.Trfollow));
					assertNotNull(Shadows.shadowOf(driver.activity).getNextStartedActivity());
					// A second follow still opens the page but pays nothing.
					assertEquals(200, MyLevelPre.getIntanse().getCoinsCount());
					GameDriver.tap(inPopup(Assets.Trlike));
					assertEquals(300, MyLevelPre.getIntanse().getCoinsCount());
					assertTrue(MyLevelPre.getIntanse().getRewardFacebook());
					// no video is ready, so the video row is shaded
					MyVGGroup video = GameDriver.find(MapSeletorScreen.freeCoinsPop, MyVGGroup.class, null);
					assertNotNull(GameDriver.find(video, MyImage.class, Assets.Trshadow));
					GameDriver.back();
				});
		background(driver)
				.then(() -> {
					// With follow and like paid and no video ready, no one-offer badge shows.
					assertNull(badge(1));
					// From here the stub offers a video that ends unwatched.
					RewardedVideo.answer(true, false);
				});
		// a video offer puts the badge back
		background(driver).then(() -> assertNotNull(badge(1)));
		openFreeCoins(driver)
				.then(() -> GameDriver.tap(inPopup(Assets.Trwatch)))
				.pause(0.2f)
				.then(() -> {
					// The unwatched video pays nothing, so coins stay at 300.
					assertEquals(300, MyLevelPre.getIntanse().getCoinsCount());
					RewardedVideo.answer(true, true);
					GameDriver.tap(inPopup(Assets.Trwatch));
				})
				.pause(0.2f)
				.then(() -> {
					assertEquals(400, MyLevelPre.getIntanse().getCoinsCount());
					// The map's coin font must follow the stored count through addCoins.
					assertEquals(400, MapSeletorScreen.coinNumFont.getNumber());
				});
		driver.run();
	}
}
