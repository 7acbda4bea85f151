package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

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
		RewardedVideo.answer(false, true);
	}

	private static MyImage inPopup(com.badlogic.gdx.graphics.g2d.TextureRegion region) {
		return GameDriver.find(MapSeletorScreen.freeCoinsPop, MyImage.class, region);
	}

	@Test
	public void followAndLikeOpenTheirPagesAndPayOnceAndAWatchedVideoPays() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.then(() -> assertNotNull(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Trfreecoinstips[1])))
				.toMap()
				.then(() -> GameDriver.tap(GameDriver.find(BaseScreen.stage.getRoot(), MyImage.class, Assets.Tradd)))
				.pause(0.7f)
				.then(() -> {
					GameDriver.tap(inPopup(Assets.Trfollow));
					Intent page = Shadows.shadowOf(driver.activity).getNextStartedActivity();
					assertEquals(Intent.ACTION_VIEW, page.getAction());
					assertEquals("Congratulation, you had get 100 Coins",
							Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
					assertEquals(200, MyLevelPre.getIntanse().getCoinsCount());
					GameDriver.tap(inPopup(Assets.Trfollow));
					assertNotNull(Shadows.shadowOf(driver.activity).getNextStartedActivity());
					assertEquals(200, MyLevelPre.getIntanse().getCoinsCount());
					GameDriver.tap(inPopup(Assets.Trlike));
					assertEquals(300, MyLevelPre.getIntanse().getCoinsCount());
					assertTrue(MyLevelPre.getIntanse().getRewardFacebook());
					assertEquals(0, MapSeletorScreen.getFreeCoinTipsNumber());
					// no video is ready, so the video row is shaded
					MyVGGroup video = GameDriver.find(MapSeletorScreen.freeCoinsPop, MyVGGroup.class, null);
					assertNotNull(GameDriver.find(video, MyImage.class, Assets.Trshadow));
					RewardedVideo.answer(true, false);
					GameDriver.tap(inPopup(Assets.Trwatch));
				})
				.pause(0.2f)
				.then(() -> {
					assertEquals(300, MyLevelPre.getIntanse().getCoinsCount());
					RewardedVideo.answer(true, true);
					assertEquals(1, MapSeletorScreen.getFreeCoinTipsNumber());
					GameDriver.tap(inPopup(Assets.Trwatch));
				})
				.pause(0.2f)
				.then(() -> {
					assertEquals(400, MyLevelPre.getIntanse().getCoinsCount());
					assertEquals(400, MapSeletorScreen.coinNumFont.getNumber());
				});
		driver.run();
	}
}
