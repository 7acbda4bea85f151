/*
 * Tests the coin shop and in-level tool buying, where stubs.Billing answers every store purchase
 * with the static flag that answerPaid sets. The first test buys the largest pack with a paid
 * answer, which is credited doubled the first time, then buys a small pack with no doubling and
 * reopens the shop to find the first-buy images gone. The second test buys from the main menu with
 * an unpaid answer, which changes nothing. The third test pays for a tool in level 20 and checks
 * its slot. The steps are queued on a GameDriver and performed by run().
 */
package com.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.assets.Assets;
import com.game.data.MyLevelPre;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyImage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.Billing;
import stubs.ShadowGdxDevice;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class ShopTest {

	@After
	public void unpaid() {
		// The paid flag is static and outlives each test, so it is reset here; otherwise a paid
		// answer would carry into the next test.
		Billing.answerPaid(false);
	}

	// The cart of a shop row; row 0 at the bottom sells the last, largest coin pack.
	private static MyImage cart(int row) {
		// Carts are found by their row number written as an actor name, "0" to "5".
		return (MyImage) MapSeletorScreen.buyDollarsScene.findActor("" + row);
	}

	private static GameDriver openShop(GameDriver driver) {
		// The fixed wait after the tap comes before any cart is touched.
		return driver.then(() -> GameDriver.tap(MapSeletorScreen.shop)).pause(0.7f);
	}

	@Test
	public void aPaidPurchaseCreditsCoinsDoubledOnlyTheFirstTime() throws Throwable {
		GameDriver driver = new GameDriver();
		openShop(driver.toMap())
				.then(() -> {
					// Before any purchase the shop shows the Tr2bei image; after the first paid
					// purchase the reopened shop no longer has it.
					assertNotNull(GameDriver.find(MapSeletorScreen.buyDollarsScene, MyImage.class, Assets.Tr2bei));
					Billing.answerPaid(true);
					GameDriver.tap(cart(0));
				})
				.pause(0.2f)
				.then(() -> {
					// 100 starting coins plus the 20000 pack doubled for a first purchase gives
					// 40100, and the map's coin label must show the same number.
					assertEquals(100 + 2 * 20000, MyLevelPre.getIntanse().getCoinsCount());
					assertEquals(100 + 2 * 20000, MapSeletorScreen.coinNumFont.getNumber());
					assertFalse(MyLevelPre.getIntanse().getFirstBilling());
					GameDriver.tap(cart(5));
				})
				.pause(0.2f)
				.then(() -> {
					// The first-billing flag is now off, so the 200 pack is added as is: 40100 +
					// 200 = 40300.
					assertEquals(100 + 2 * 20000 + 200, MyLevelPre.getIntanse().getCoinsCount());
					GameDriver.tap(GameDriver.find(MapSeletorScreen.buyDollarsScene, MyImage.class, Assets.Trclose));
				});
		// This appends to the same driver, so the shop reopens only after the close tap above.
		openShop(driver).then(() -> {
			assertNull(GameDriver.find(MapSeletorScreen.buyDollarsScene, MyImage.class, Assets.Tr2bei));
			assertNull(GameDriver.find(MapSeletorScreen.buyDollarsScene, MyImage.class, Assets.Trfirstbuytips));
		});
		driver.run();
	}

	@Test
	public void anUnpaidPurchaseFromTheMainMenuCreditsNothing() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.waitFor("main menu", () -> GameDriver.game().getScreen() instanceof MainMenuScreen)
				.then(() -> GameDriver.tap(MainMenuScreen.shop)).pause(0.7f)
				.then(() -> GameDriver.tap(cart(0)))
				.pause(0.2f)
				.then(() -> {
					// An unpaid answer leaves the starting 100 coins and keeps the first-purchase
					// offer for later.
					assertEquals(100, MyLevelPre.getIntanse().getCoinsCount());
					assertTrue(MyLevelPre.getIntanse().getFirstBilling());
				});
		driver.run();
	}

	@Test
	public void aPaidToolPurchaseInTheLevelAddsTheToolToItsSlot() throws Throwable {
		GameDriver driver = new GameDriver();
		driver.playLevel(20)
				.then(() -> {
					Billing.answerPaid(true);
					GameDriver.tap(ToolsTest.slot(3));
				})
				.pause(0.2f)
				.then(() -> {
					// The paid answer for slot 3 credits exactly one tool, which the stored stock,
					// the slot's count label and the closed buy popup all show.
					assertEquals(1, MyLevelPre.getIntanse().getStageProperty(3));
					Group slot = ToolsTest.slot(3).getParent();
					assertEquals("1", ((MyBitmapFontActor) slot.findActor("num")).getText());
					assertNull(BaseScreen.stage.getRoot().findActor("buyPop"));
				});
		driver.run();
	}
}
