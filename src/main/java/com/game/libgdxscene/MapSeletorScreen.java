/*
 * Builds and runs the level-selection map: a status bar with the life count, a life countdown, the
 * coin total and a shop button, above a vertical scroll list of map pages whose level markers sit
 * at fixed coordinates. The constructor lays everything out once. show() re-adds these pieces to a
 * cleared stage each time the screen appears, refreshes lives and coins, and puts back any popup
 * still held in a static field. Three popups (level target, free coins, coin purchase) come from
 * static factory methods and are tracked in static fields, so close listeners, back() and
 * bWithPopScreen() can find and remove them. Coins, stage properties and the life timestamp are
 * read from and written to the MyLevelPre singleton.
 */
package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.ui.List;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.io.StartActivity;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyListView;
import com.game.myui.MyMapItem;
import com.game.myui.MyNumberFontActor;
import com.game.myui.MyVGGroup;

import java.util.ArrayList;

public class MapSeletorScreen extends BaseScreen {
    private final static String TAG = "MapSeletorScreen";

    /**
     * Set in the constructor and returned by getInstance(), so it refers to the most recently
     * constructed screen.
     */
    private static MapSeletorScreen instance = null;

    /**
     * Each popup field is null while that popup is not open. The constructor, the close listeners
     * and back() all set them back to null, and show() re-adds any that are non-null.
     */
    public static MyGroup targetPop = null;
    public static MyGroup freeCoinsPop = null;
    public static MyGroup buyDollarsScene = null;
    public static MyNumberFontActor coinNumFont;
    /**
     * Static so that the static addShopAction() can reach it. addShopAction() checks it for null
     * because it can be called before any screen has built the button.
     */
    public static MyImage shop;

    /**
     * Four page layouts, each a list of {x, y} marker positions on one map page, holding 12, 11, 7
     * and 10 slots. Pages past the fourth reuse the layouts in turn through modulo points.length.
     */
    public static float[][][] points = {
            {{228, 13}, {135, 85}, {220, 168}, {345, 222},
                    {372, 313}, {236, 355}, {46, 415}, {154, 497},
                    {329, 510}, {340, 617}, {242, 666}, {130, 714}},

            {{62, 97}, {212, 210}, {316, 260}, {350, 326},
                    {411, 387}, {286, 459}, {120, 488}, {33, 611},
                    {157, 664}, {286, 633}, {402, 718}},

            {{220, 75}, {52, 176}, {168, 247}, {381, 326},
                    {108, 432}, {63, 533}, {172, 607}},

            {{213, 120}, {62, 186}, {167, 257}, {317, 335},
                    {210, 409}, {317, 472}, {181, 525}, {67, 582},
                    {179, 677}, {275, 739}}
    };


    /**
     * Map pages in list order. The page built for map index k is stored at items.length - 1 - k,
     * so the first levels are in the last slot. Slot 0 holds an extra page with no levels.
     */
    private MyMapItem items[] = null;

    private float listX = 0.0f;
    private float listY = 0.0f;
    /**
     * Height kept free at the top of the screen; the scroll pane's height is mScreenH - listY -
     * listTop.
     */
    private float listTop = 85.f;
    private float ItemW = 0.0f;
    /**
     * Row height passed to MyListView for each map page.
     */
    private float ItemH = 800.0f;

    private Actor clickedActor = null;
    private MyGroup statusBarGroup = null;
    private MyGroup bgGroup = null;
    private MyBitmapFontActor lifeNumFont;
    private MyBitmapFontActor timeNumFont;
    /**
     * Seconds left until lives are full. updateLifeSystem() sets it, and a repeating action on
     * timeNumFont counts it down by one each second.
     */
    private int remainTime = 0;
    /**
     * Full-screen shadow placed behind the purchase popup. It is created on a shop click and
     * removed by name in the popup's close listener, or directly in back().
     */
    private MyImage shadeImg = null;
    private StartGame game;
    private ScrollPane scroll;
    private InputMultiplexer multiplexer;

    public MapSeletorScreen(StartGame gameP) {
        StartGame.printGameHeap("1 MapSeletorScreen");
        this.instance = this;
        // Static fields outlive any one screen, so they are reset here; otherwise show() would
        // re-add popups that belong to another screen.
        targetPop = null;
        freeCoinsPop = null;
        buyDollarsScene = null;
        shop = null;
        this.game = gameP;
        bgGroup = new MyGroup();
        bgGroup.setSize(mScreenW, mScreenH);

        statusBarGroup = new MyGroup();


        MyImage statusBarImage = new MyImage(Assets.Trstatusbar);
        statusBarGroup.addActor(statusBarImage);
        statusBarGroup.setSize(statusBarImage.getWidth(), statusBarImage.getHeight());
        statusBarGroup.setPosition(0, mScreenH - statusBarGroup.getHeight());

        MyImage life = new MyImage(Assets.Trxin);
        life.setName("life");
        life.setPosition(17, 28);
        life.setScale(1.3f);

        statusBarGroup.addActor(life);


        MyImage coin = new MyImage(Assets.Trjinbibig);
        coin.setPosition(182, 24);
        statusBarGroup.addActor(coin);

        MyImage addCoin = new MyImage(Assets.Tradd);
        addCoin.setPosition(315, 24);
        // Builds a new free-coin popup on every tap. setScale(0) runs after the action is added,
        // and a ScaleToAction takes its start scale on its first act, so the popup grows from 0 to
        // 1.1 and settles at 1 around the screen centre.
        addCoin.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                freeCoinsPop = createGetFreeCoinScene(createCloseClickListener());
                stage.addActor(freeCoinsPop);
                freeCoinsPop.setOrigin(mScreenW / 2, mScreenH / 2);
                ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
                ScaleToAction s2 = Actions.scaleTo(1f, 1f, 0.3f);
                SequenceAction s = Actions.sequence(s1, s2);

                freeCoinsPop.addAction(s);
                freeCoinsPop.setPosition(0, 0);
                freeCoinsPop.setScale(0);
            }
        });

        statusBarGroup.addActor(addCoin);

        // Badge with the number of unclaimed free-coin offers (1 to 3). The texture index is count
        // - 1, so Trfreecoinstips needs at least three entries.
        if (getFreeCoinTipsNumber() > 0) {
            addCoinNum = new MyImage(Assets.Trfreecoinstips[getFreeCoinTipsNumber() - 1]);
            addCoinNum.setPosition(310, 51);
            addCoinNum.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    freeCoinsPop = createGetFreeCoinScene(createCloseClickListener());
                    stage.addActor(freeCoinsPop);
                    freeCoinsPop.setOrigin(mScreenW / 2, mScreenH / 2);
                    ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
                    ScaleToAction s2 = Actions.scaleTo(1f, 1f, 0.3f);
                    SequenceAction s = Actions.sequence(s1, s2);

                    freeCoinsPop.addAction(s);
                    freeCoinsPop.setPosition(0, 0);
                    freeCoinsPop.setScale(0);
                }
            });
            this.statusBarGroup.addActor(addCoinNum);
        }
        StartGame.printGameHeap("2 MapSeletorScreen");

        // The life count and the countdown text are overwritten by updateLifeSystem() when show()
        // runs.
        lifeNumFont = new MyBitmapFontActor("data/list/coins.fnt", Assets.Trfnt_coins, "0");
        lifeNumFont.setCenterPosition(45, 63);
        statusBarGroup.addActor(lifeNumFont);

        timeNumFont = new MyBitmapFontActor("data/list/coins.fnt", Assets.Trfnt_coins, "89:98");
        timeNumFont.setCenterPosition(115, 63);
        statusBarGroup.addActor(timeNumFont);


        // Static so the listeners inside the static popup factories can refresh the shown coin
        // total.
        coinNumFont = new MyNumberFontActor("data/list/coins.fnt", Assets.Trfnt_coins, MyLevelPre.getIntanse().getCoinsCount(), true);
        StartGame.printGameHeap("3 MapSeletorScreen");
        coinNumFont.setCenterPosition(275, 63);
        statusBarGroup.addActor(coinNumFont);

        shop = new MyImage(Assets.Trshangdian);
        shop.setOrigin(shop.getWidth() / 2, shop.getHeight() / 2);
        shop.setPosition(mScreenW - 10 - shop.getWidth(), 15);
        // Opens the purchase popup only when none is open. It adds the shadow, scaled to cover the
        // whole screen, before the popup so the shadow draws underneath. It also stops the shop
        // button's wobble until the popup is closed.
        shop.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (buyDollarsScene == null) {
                    shadeImg = new MyImage(Assets.Trshadow);
                    shadeImg.setScaleX(mScreenW * 1f / shadeImg.getWidth());
                    shadeImg.setScaleY(mScreenH * 1f / shadeImg.getHeight());
                    shadeImg.setName("shadeImg");
                    stage.addActor(shadeImg);
                    buyDollarsScene = createBuyDollarsScene();
                    stage.addActor(buyDollarsScene);
                    buyDollarsScene.setOrigin(mScreenW / 2, mScreenH / 2);
                    ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
                    ScaleToAction s2 = Actions.scaleTo(1f, 1f, 0.3f);
                    SequenceAction s = Actions.sequence(s1, s2);

                    buyDollarsScene.addAction(s);
                    buyDollarsScene.setPosition(0, 0);
                    buyDollarsScene.setScale(0);
                    removeShopAction();
                }
            }
        });

        statusBarGroup.addActor(shop);
        StartGame.printGameHeap("4 MapSeletorScreen");
        addShopAction();

        listX = 0;
        // With listX at 0, each page is as wide as the screen.
        ItemW = mScreenW - listX * 2;
        // Counts the pages needed by adding up layout capacities in turn until they reach
        // Constants.listSize. For example, with listSize 30 the totals run 12, 23, 30, giving 3
        // pages and an items array of 4, the extra slot being the empty page.
        int listItemNumber = 0;
        {
            int index = 0;
            do {
                for (int i = 0; i < points.length && index < Constants.listSize; i = i + 1) {
                    listItemNumber++;
                    index = index + points[i].length;
                }
            } while (index < Constants.listSize);

            items = new MyMapItem[listItemNumber + 1];
        }

        // Stays 0 if no level is unlocked; it is used below to pick the initial scroll position.
        int itemIdex = 0;// index of the last unlocked level
        {

            // Collects the levels for the page being built. It is cleared and reused after each
            // page is handed to MyMapItem.
            ArrayList<LevelItem> levelItems = new ArrayList<LevelItem>();
            int index = 0;
            int itemMapIndex = 0;
            for (int i = 0; i < Constants.listSize; i = i + 1) {
                LevelItem listItem = MyLevelPre.getIntanse().getLevelItem(i);
                levelItems.add(listItem);
                {
                    // The first page starts at slot 2 of its layout, so its first two marker
                    // positions are left empty.
                    if (i == 0) {
                        index = 2;
                    }
                    // Fills slots up to the second-last one. The page is closed either on its last
                    // slot or on the final level, even if slots remain. For example, levels 0 to 9
                    // take slots 2 to 11 of layout 0, and level 9 lands on the last slot, which
                    // closes page 0.
                    if (index < points[itemMapIndex % points.length].length - 1 && i != Constants.listSize - 1) {
                        listItem.x = points[itemMapIndex % points.length][index][0];
                        listItem.y = points[itemMapIndex % points.length][index][1];
                        index++;
                    } else {

                        listItem.x = points[itemMapIndex % points.length][index][0];
                        listItem.y = points[itemMapIndex % points.length][index][1];
                        // Stored in reverse order so that the earliest levels end up at the end of
                        // the list.
                        items[items.length - 1 - itemMapIndex] = new MyMapItem(itemMapIndex, levelItems, listItemNumber);
                        itemMapIndex++;
                        levelItems.clear();
                        index = 0;
                    }
                }
                if (!listItem.lock) {
                    itemIdex = i;
                }
            }
            // Slot 0 gets a page with no level items, built with the count of pages made so far.
            items[0] = new MyMapItem(itemMapIndex, null, 0);
            // The tree image decorates the page holding the first levels.
            MyMapItem item = items[items.length - 1];
            MyImage tree = new MyImage(Assets.Trtree);
            tree.setPosition(0, 0);
            item.addActor(tree);
        }
        {
            TextureRegionDrawable drawable = new TextureRegionDrawable(new TextureRegion(Assets.Trmainbg));
            Color color = new Color();
            // List style with no font and a default-constructed Color for both text colours; the
            // main background image is passed as the selection drawable.
            List.ListStyle listStyle = new List.ListStyle(null, color, color, drawable);
            MyListView list = new MyListView(items, listStyle, ItemH);
            listX = 0;

            list.setPosition(0, listY);
            list.setSize(mScreenW - ItemW * 2, mScreenH - listY - listTop);

            ScrollPane.ScrollPaneStyle scrollPaneStyle2 = new ScrollPane.ScrollPaneStyle();
            scroll = new ScrollPane(list, scrollPaneStyle2);

            scroll.setPosition(listX, listY);
            scroll.setSize(mScreenW, mScreenH - listY - listTop);

            // Validating lays out the pane so its scroll range is known. Without it,
            // setScrollPercentY below would act on an empty range.
            scroll.validate();
            // Without smooth scrolling the view jumps straight to the computed position instead of
            // visibly scrolling there on the first frames.
            scroll.setSmoothScrolling(false);

            // Early levels (index 12 or below) are moved back by 4 so the view opens lower on the
            // first page.
            if (itemIdex <= 12) {
                itemIdex -= 4;
            }

            // Turns the level index into a page number and an offset within that page by
            // subtracting page lengths. For example, 25 goes to 13 on page 1, then to 2 on page 2,
            // so listIndex is 2 and itemIdex is 2.
            int listIndex = 0;
            for (int i = 0; itemIdex >= points[i % points.length].length; i++) {
                itemIdex -= points[i % points.length].length;
                listIndex = listIndex + 1;
            }

            // Scroll fraction, where 0 is the top and 1 the bottom. Continuing the example with 5
            // pages: 1 - 2/5 - 0.1·2/7 ≈ 0.571.
            float precent = 1 - listIndex * 1.0f / items.length - 0.1f * itemIdex / points[listIndex % points.length].length;

            scroll.setScrollPercentY(precent);

        }
        StartGame.printGameHeap("5 MapSeletorScreen");

        // Filled in show(), where the stage and this screen are added as input processors.
        multiplexer = new InputMultiplexer();
    }

    /**
     * Resetting the scale matters because the wobble could be stopped in the middle of a squash,
     * leaving the button distorted.
     */
    public void removeShopAction() {
        shop.clearActions();
        shop.setScale(1.0f);
    }

    /**
     * Gives the shop button a repeating cycle of 0.1 s squash-and-stretch steps followed by a 0.8
     * s pause.
     */
    public static void addShopAction() {
        float t = 0.1f;
        ScaleToAction s1 = Actions.scaleTo(1.2f, 0.8f, t);
        ScaleToAction s2 = Actions.scaleTo(0.8f, 1.15f, t);
        ScaleToAction s3 = Actions.scaleTo(1f, 1f, t);
        DelayAction action = Actions.delay(0.8f);
        SequenceAction se = Actions.sequence(s1, s2, s1, s2, s3, action);

        RepeatAction forever = Actions.forever(se);
        if (shop != null) {
            shop.addAction(forever);
        }
    }

    private MyImage addCoinNum;

    /**
     * Counts the unclaimed offers: the Facebook reward, the Twitter reward, and a video ad when
     * one is available. The result ranges from 0 to 3.
     */
    public static int getFreeCoinTipsNumber() {
        int num = 0;

        if (!MyLevelPre.getIntanse().getRewardFacebook()) {
            num++;
        }
        if (!MyLevelPre.getIntanse().getRewardTwitter()) {
            num++;
        }
        if (StartActivity.isVideoAvailable()) {
            num++;
        }
        return num;
    }

    /**
     * Builds the full-screen coin-purchase popup: a centred panel with six offer rows stacked
     * upward at y = 64 + i·76.5 (row 0 at 64, row 5 at 446.5). Every per-row array is read at
     * length - 1 - i, so row 0 shows the last entry of each array.
     */
    public static MyGroup createBuyDollarsScene() {
        MyGroup popup = new MyGroup();
        popup.setName("buyDollarsScene");
        popup.setPosition(0, 0);
        popup.setSize(mScreenW, mScreenH);

        MyGroup target = new MyGroup();
        target.setName("target");
        popup.addActor(target);
        MyImage bg = new MyImage(Assets.Trdollarsbg);
        target.addActor(bg);

        target.setSize(bg.getWidth(), bg.getHeight());

        target.setPosition((mScreenW - target.getWidth()) / 2, (mScreenH - target.getHeight()) / 2);

        MyImage closeImg = new MyImage(Assets.Trclose);
        closeImg.setPosition(target.getWidth() - 53, target.getHeight() - 50);
        target.addActor(closeImg);

        // Reads only the static buyDollarsScene. It removes the shadow by its name from the
        // popup's parent, clears the field, and restarts the shop wobble.
        closeImg.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                if (buyDollarsScene != null) {
                    buyDollarsScene.getParent().findActor("shadeImg").remove();
                    buyDollarsScene.remove();
                }
                buyDollarsScene = null;

                addShopAction();
            }
        });

        // On a first purchase, a tip image is shown above the panel and every row gets an extra
        // badge image.
        boolean firstbuy = MyLevelPre.getIntanse().getFirstBilling();
        if (firstbuy) {
            MyImage firtsTips = new MyImage(Assets.Trfirstbuytips);
            firtsTips.setPosition((target.getWidth() - firtsTips.getWidth()) / 2, target.getHeight() + 10);
            firtsTips.setTouchable(Touchable.disabled);
            target.addActor(firtsTips);
        }
        for (int i = 0; i < 6; i++) {
            MyGroup itemGroup = new MyGroup();
            itemGroup.setSize(340, 65);
            itemGroup.setPosition(25, 64 + i * 76.5f);

            if (firstbuy) {
                MyImage doubleImg = new MyImage(Assets.Tr2bei);
                doubleImg.setPosition(-10, itemGroup.getHeight() / 2 - 10);
                itemGroup.addActor(doubleImg);
            }

            // Rows 0 to 4 show a rebate image and the original price with a slanted strike image
            // over it. Row 5 shows only its current price, which is raised 15 px to fill the
            // space.
            if (i < 5) {
                MyImage rebateImg = new MyImage(Assets.Trsave[Assets.Trsave.length - 1 - i]);
                rebateImg.setPosition(70, itemGroup.getHeight() / 2 + 10);
                itemGroup.addActor(rebateImg);

                MyBitmapFontActor srcPrice = new MyBitmapFontActor("data/dollars.fnt", Assets.Trfnt_dollars, Constants.buyItemDollarsArray[0][Constants.buyItemDollarsArray[0].length - 1 - i]);
                srcPrice.setPosition(200, 55);

                srcPrice.setScale(0.8f);
                itemGroup.addActor(srcPrice);

                MyImage hengImg = new MyImage(Assets.Trhg3);
                hengImg.setCenterPosition(srcPrice.getX() + 30, srcPrice.getY() + srcPrice.getHeight() / 2 - 2);
                hengImg.setOrigin(hengImg.getWidth() / 2, hengImg.getHeight() / 2);
                hengImg.setRotation(-10f);
                itemGroup.addActor(hengImg);
            }


            MyBitmapFontActor nowPrice = new MyBitmapFontActor("data/dollars.fnt", Assets.Trfnt_dollars, Constants.buyItemDollarsArray[1][Constants.buyItemDollarsArray[0].length - 1 - i]);
            nowPrice.setCenterPosition(240, 30 + (i == 5 ? 15 : 0));
            nowPrice.setScale(0.95f);
            itemGroup.addActor(nowPrice);

            MyImage coinImg = new MyImage(Assets.Trjinbi[Assets.Trjinbi.length - 1 - i]);
            coinImg.setPosition(130, itemGroup.getHeight() / 2 - 20);
            itemGroup.addActor(coinImg);


            MyImage gouwucheImg = new MyImage(Assets.Trgouwuche);
            // The row index is stored in the button's name so the shared listener can read it back
            // and choose the matching purchase key.
            gouwucheImg.setName(i + "");
            gouwucheImg.setOrigin(gouwucheImg.getWidth() / 2, gouwucheImg.getHeight() / 2);
            gouwucheImg.setPosition(285, (itemGroup.getHeight() - gouwucheImg.getHeight()) / 2 + 2);
            gouwucheImg.addListener(new ClickListener() {
                public void clicked(InputEvent event, float x, float y) {
                    super.clicked(event, x, y);
                    int i = Integer.valueOf(event.getTarget().getName());
                    String itemKey = Constants.buyItemKeyArray[0][Constants.buyItemKeyArray[0].length - 1 - i];

                    NormalGameScreen.doBilling(itemKey);


                }

                // Shrinks the pressed button to 0.85 as feedback; touchUp restores it.
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    event.getTarget().setScale(0.85f);
                    return super.touchDown(event, x, y, pointer, button);
                }

                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                    event.getTarget().setScale(1.0f);
                    super.touchUp(event, x, y, pointer, button);
                }
            });
            itemGroup.addActor(gouwucheImg);

            // Only the first row's buy button gets the repeating wobble.
            if (i == 0) {
                float t = 0.1f;
                ScaleToAction s1 = Actions.scaleTo(1.2f, 0.8f, t);
                ScaleToAction s2 = Actions.scaleTo(0.8f, 1.15f, t);
                ScaleToAction s3 = Actions.scaleTo(1f, 1f, t);
                DelayAction action = Actions.delay(0.8f);
                SequenceAction se = Actions.sequence(s1, s2, s1, s2, s3, action);
                RepeatAction forever = Actions.forever(se);
                gouwucheImg.addAction(forever);
            }


            // Integer.valueOf parses the coin amount from its string entry and throws
            // NumberFormatException if the entry is not numeric.
            MyNumberFontActor getCoin = new MyNumberFontActor("data/dollars.fnt", Assets.Trfnt_dollars, Integer.valueOf(Constants.buyItemValueArray[0][Constants.buyItemValueArray[0].length - 1 - i]), true);
            getCoin.setCenterPosition(80, 28 + (i == 5 ? 15 : 0));
            itemGroup.addActor(getCoin);

            target.addActor(itemGroup);

        }
        return popup;
    }

    @Override
    public MyImage getShadeImage() {
        return shadeImg;
    }

    /**
     * Listener for stage-property buttons whose names hold a 1-based property number; the cost is
     * exchangeCoinValue[number - 1]. A purchase goes through only while the owned count is below
     * 1. The button's parent must contain an actor named "num", which shows the new count.
     */
    public ClickListener createBuyListener() {
        return new ClickListener() {
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                event.getTarget().setScaleY(0.85f);
                return super.touchDown(event, x, y, pointer, button);
            }

            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {

                event.getTarget().setScaleY(1.0f);
                super.touchUp(event, x, y, pointer, button);
            }

            public void clicked(InputEvent event, float x, float y) {

                int stageProperty = Integer.valueOf(event.getTarget().getName());
                int value = Constants.exchangeCoinValue[stageProperty - 1];
                if (MyLevelPre.getIntanse().getCoinsCount() >= value) {


                    if (MyLevelPre.getIntanse().getStageProperty(stageProperty) < 1) {
                        MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount() - value);
                        MyLevelPre.getIntanse().setStageProperty(stageProperty, MyLevelPre.getIntanse().getStageProperty(stageProperty) + 1);
                        MyBitmapFontActor num = event.getTarget().getParent().findActor("num");
                        num.setText("" + MyLevelPre.getIntanse().getStageProperty(stageProperty));
                        updateCoins();

                    }


                } else {
                    // Not enough coins: a notice is centred on the row. After a 2 s delay a
                    // FADE_OUT tween runs, and its completion callback gets the image back through
                    // the user data and removes it.
                    MyImage notenoughImg = new MyImage(Assets.Trnotenough);
                    MyGroup parent = (MyGroup) event.getTarget().getParent();
                    notenoughImg.setCenterPosition(parent.getWidth() / 2, parent.getHeight() / 2);
                    Timeline timeLine = Timeline.createParallel().push(Tween.to(notenoughImg, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.5f)).delay(2)
                            .setUserData(notenoughImg).setCallback(new TweenCallback() {
                                @Override
                                public void onEvent(int eventType, BaseTween<?> source) {
                                    Actor notenoughImg = (Actor) source.getUserData();
                                    notenoughImg.remove();
                                }
                            });
                    timeLine.start(tweenManager);

                    parent.addActor(notenoughImg);
                }

            }
        };
    }

    /**
     * Shared by the target and free-coin popups. The close button sits in the "target" group, so
     * its parent's parent is the popup root that gets removed. Both static popup fields are
     * cleared, whichever popup was closed.
     */
    public static ClickListener createCloseClickListener() {
        return new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Actor parentActor = event.getTarget().getParent().getParent();
                parentActor.remove();
                targetPop = null;
                freeCoinsPop = null;
            }
        };
    }

    @Override
    public Vector2 localToStageCoordinates(Actor dst, Vector2 localCoords) {

        Actor actor = dst;
        while (actor != null) {
            localCoords.x += actor.getX();
            localCoords.y += actor.getY();
            actor = actor.getParent();
        }
        return localCoords;
    }

    /**
     * Sends five life icons from the status-bar heart to a point offset (130, 30) from the play
     * button. The icons start 0.15 s apart and their alpha drops by 10% each, from 1.0 down to
     * 0.6. Each flight's completion callback calls handMENU_CLASS().
     */
    public void doLifeFly2Play(Actor play) {
        for (int i = 0; i < 5; i++) {
            MyImage lifeImage = statusBarGroup.findActor("life");
            Vector2 lifeVector2 = localToStageCoordinates(lifeImage, new Vector2());
            Vector2 playVector2 = localToStageCoordinates(play, new Vector2());
            playVector2.x += 130;
            playVector2.y += 30;

            final MyImage lifeImage1 = new MyImage(Assets.Trxin);
            lifeImage1.setPosition(lifeVector2.x, lifeVector2.y);
            lifeImage1.setScale(lifeImage1.getScaleX());
            lifeImage1.setColor(lifeImage1.getColor().r, lifeImage1.getColor().g, lifeImage1.getColor().b, lifeImage1.getColor().a * (1f - 0.1f * i));

            float t = 1f;
            Timeline.createParallel().delay(0.15f * i).push(Tween.to(lifeImage1, MoveTweenAccessor.POSITION_XY, t).target(playVector2.x, playVector2.y).ease(Circ.OUT)).push(Tween.to(lifeImage1, MoveTweenAccessor.SCALE, t).target(1.f, 1f))
                    .setCallback(new TweenCallback() {
                        @Override
                        public void onEvent(int eventType, BaseTween<?> source) {
                            handMENU_CLASS();
                        }
                    }).start(tweenManager);

            stage.addActor(lifeImage1);
        }

    }

    /**
     * Reads the life count back from the displayed text, so the text must be an integer. With at
     * least one life it stops the button's wobble and starts the fly animation; otherwise it only
     * plays a click sound.
     */
    public ClickListener createPlayClickListener() {
        return new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                int life = Integer.parseInt(lifeNumFont.getText());
                if (life > 0) {
                    event.getTarget().clearActions();

                    AudioMng.getInstance().playAudio("life.ogg", false);

                    doLifeFly2Play(event.getTarget());
                } else {


                    AudioMng.getInstance().playAudio("sfx_click.ogg", false);
                }
            }
        };
    }

    public void createTargetPop() {
        // The characters after the first five of the clicked actor's name are parsed as the
        // zero-based level index. Locked levels open no popup.
        int level = Integer.valueOf(getClickedActor().getName().substring(5));
        boolean lock = MyLevelPre.getIntanse().getLevelItem(level).lock;
        if (!lock) {
            targetPop = createTargetPop(level, createCloseClickListener(), createPlayClickListener(), tweenManager);
            stage.addActor(targetPop);
            targetPop.setOrigin(mScreenW / 2, mScreenH / 2);
            ScaleToAction s1 = Actions.scaleTo(1.1f, 1.1f, 0.3f);
            ScaleToAction s2 = Actions.scaleTo(1f, 1f, 0.3f);
            SequenceAction s = Actions.sequence(s1, s2);

            targetPop.addAction(s);
            targetPop.setPosition(0, 0);
            targetPop.setScale(0);
        }
    }

    /**
     * Builds the pre-level popup: the level number shown as level + 1, the collection targets,
     * three tool toggles and, when playListener is non-null, a play button. Callers that pass null
     * get the popup without a play button.
     */
    public static MyGroup createTargetPop(int level, ClickListener closeListener, ClickListener playListener, TweenManager tweenManager) {
        MyGroup targetPop = new MyGroup();
        targetPop.setName("targetPop");
        targetPop.setPosition(0, 0);
        targetPop.setSize(mScreenW, mScreenH);

        MyImage shadowImg = new MyImage(Assets.Trshadow);
        shadowImg.setSize(mScreenW, mScreenH);
        shadowImg.setColor(shadowImg.getColor().r, shadowImg.getColor().g, shadowImg.getColor().b, 0f);
        targetPop.addActor(shadowImg);

        MyGroup target = new MyGroup();
        target.setName("target");
        targetPop.addActor(target);
        MyImage bg = new MyImage(Assets.Trtarget);
        target.addActor(bg);

        target.setSize(bg.getWidth(), bg.getHeight());

        target.setPosition((mScreenW - target.getWidth()) / 2, (mScreenH - target.getHeight()) / 2);

        MyImage closeImg = new MyImage(Assets.Trclose);
        closeImg.setPosition(target.getWidth() - 53, target.getHeight() - 50);
        target.addActor(closeImg);

        closeImg.addListener(closeListener);

        MyBitmapFontActor levelNum = new MyBitmapFontActor("data/list/targetlevel.fnt", Assets.Trfnt_targetlevel, "" + (level + 1));
        levelNum.setCenterPosition(target.getWidth() / 2 + 70, target.getHeight() - 21);
        target.addActor(levelNum);

        float lenW = 252;
        ElementMoveAndTarget move = MyLevelPre.getIntanse().getElementMoveAndTarget().get(level);
        //目标框
        float y = target.getHeight() / 2 + 52;
        for (int i = 0; i < move.targets.size(); i++) {
            ElementAttr attr = new ElementAttr(move.targets.get(i).attr);
            // Targets share a 252-px band that starts at x 40, each one centred in its slot. For
            // example, 3 targets give slots of 84 and centres at 82, 166 and 250.
            float x = 40 + (lenW / move.targets.size()) * i + (lenW / move.targets.size()) / 2;
            attr.setCenterPosition(x, y);
            target.addActor(attr);

            MyBitmapFontActor collectNum = new MyBitmapFontActor("data/list/fruits.fnt", Assets.Trfnt_fruits, "x" + move.targets.get(i).total);
            collectNum.setCenterPosition(x, y - 30);
            target.addActor(collectNum);
        }

        //道具
        y = target.getHeight() / 2 - 120 + 5;
        // The loop stops after i = 3, so only stage properties 1 to 3 get a tool slot, at x 60,
        // 140 and 220.
        for (int i = 1; i < 6; i++) {
            if (i > 3) {
                break;
            }
            MyGroup toolGroup = new MyGroup();
            toolGroup.setPosition((i - 1) * 80 + 60, y);
            target.addActor(toolGroup);

            // Locked tools show a lock image and the price "???", and get no listener.
            boolean show = Constants.culaToolTurnLevel(level, i);
            MyImage spImage = new MyImage(show ? Assets.TrStageProperty[i - 1] : Assets.Tritem_lock);
            spImage.setSize(50, 50);
            spImage.setPosition(0, 35);
            spImage.setName(i + "");
            toolGroup.addActor(spImage);
            if (show) {
                spImage.addListener(new ClickListener() {
                    public void clicked(InputEvent event, float x, float y) {
                        int stageProperty = Integer.valueOf(event.getTarget().getName());
                        int coinCount = MyLevelPre.getIntanse().getCoinsCount();
                        // A tap is accepted when the player can pay or when the tool is already
                        // checked, so a checked tool can always be unchecked. The first tap
                        // deducts the cost, adds 1 to the stage property and shows the "gou" mark.
                        // A second tap removes the mark, refunds the cost and takes the 1 back.
                        if (coinCount >= Constants.exchangeCoinValue[stageProperty - 1] || ((MyGroup) event.getTarget().getParent()).findActor("gou") != null) {
                            MyGroup parent = (MyGroup) event.getTarget().getParent();

                            MyImage gouImage = parent.findActor("gou");
                            if (gouImage == null) {
                                gouImage = new MyImage(Assets.Trgou);
                                gouImage.setTouchable(Touchable.disabled);
                                gouImage.setPosition(15, 27);
                                gouImage.setName("gou");
                                parent.addActor(gouImage);

                                MyLevelPre.getIntanse().setCoinsCount(coinCount - Constants.exchangeCoinValue[stageProperty - 1]);
                                MyLevelPre.getIntanse().setStageProperty(stageProperty, MyLevelPre.getIntanse().getStageProperty(stageProperty) + 1);

                            } else {
                                gouImage.remove();
                                MyLevelPre.getIntanse().setCoinsCount(Constants.exchangeCoinValue[stageProperty - 1] + coinCount);
                                MyLevelPre.getIntanse().setStageProperty(stageProperty, MyLevelPre.getIntanse().getStageProperty(stageProperty) - 1);
                            }

                            if (coinNumFont != null) {
                                coinNumFont.setText(MyLevelPre.getIntanse().getCoinsCount());
                            }
                        } else {
                            MyImage notenoughImg = new MyImage(Assets.Trnotenough);
                            MyGroup parent = (MyGroup) event.getTarget().getParent();
                            notenoughImg.setCenterPosition(parent.getWidth() / 2, parent.getHeight() / 2);
                            Timeline timeLine = Timeline.createParallel().push(Tween.to(notenoughImg, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.5f)).delay(2)
                                    .setUserData(notenoughImg).setCallback(new TweenCallback() {
                                        @Override
                                        public void onEvent(int eventType, BaseTween<?> source) {
                                            Actor notenoughImg = (Actor) source.getUserData();
                                            notenoughImg.remove();
                                        }
                                    });
                            timeLine.start(tweenManager);

                            parent.addActor(notenoughImg);
                        }
                    }
                });
            }

            MyImage coinbg = new MyImage(Assets.Trcoinbg);
            coinbg.setCenterPosition(spImage.getWidth() / 2 + 8, spImage.getY() - 18);
            coinbg.setScale(1.2f);
            toolGroup.addActor(coinbg);

            int value = Constants.exchangeCoinValue[i - 1];

            MyBitmapFontActor numActor = new MyBitmapFontActor("data/list/fruits.fnt", Assets.Trfnt_fruits, show ? ("" + value) : "???");
            numActor.setScale(0.65f);
            numActor.setCenterPosition(spImage.getWidth() / 2 + 13, spImage.getY() - 15);
            toolGroup.addActor(numActor);

            MyImage coinsmall = new MyImage(Assets.Trjinbismall);
            coinsmall.setCenterPosition(spImage.getWidth() / 2 - 18, spImage.getY() - 15);
            toolGroup.addActor(coinsmall);
        }

        if (playListener != null) {
            MyImage imgPlay = new MyImage(Assets.Trplay);
            imgPlay.setCenterPosition(target.getWidth() / 2, 60);
            imgPlay.setOrigin(imgPlay.getWidth() / 2, imgPlay.getHeight() / 2);
            imgPlay.setScale(0.0f);
            target.addActor(imgPlay);
            imgPlay.addListener(playListener);

            // The play button appears after 1 s, scaling from 0 to 1 over 0.5 s. Its completion
            // callback then starts a repeating squash cycle with a 1 s pause.
            Timeline.createParallel().delay(1).push(Tween.to(imgPlay, MoveTweenAccessor.SCALE, 0.5f).target(1.0f, 1f))
                    .setUserData(imgPlay).setCallback(new TweenCallback() {
                @Override
                public void onEvent(int eventType, BaseTween<?> source) {

                    MyImage imgPlay = (MyImage) source.getUserData();
                    float t = 0.1f;
                    ScaleToAction s1 = Actions.scaleTo(1.15f, 0.85f, t);
                    ScaleToAction s2 = Actions.scaleTo(0.85f, 1.15f, t);
                    ScaleToAction s3 = Actions.scaleTo(1f, 1f, t);
                    DelayAction action = Actions.delay(1f);
                    SequenceAction se = Actions.sequence(s1, s2, s3, action);

                    RepeatAction forever = Actions.forever(se);
                    imgPlay.addAction(forever);
                }
            })
                    .start(tweenManager);
        }
        return targetPop;
    }

    /**
     * Builds the free-coin popup with three rows stacked down from the panel top: row k sits at y
     * = height - 30 - 153k. The rows hold the video, Twitter and Facebook offers.
     */
    public static MyGroup createGetFreeCoinScene(ClickListener closeListener) {
        MyGroup popup = new MyGroup();
        popup.setName("buyPop");
        popup.setPosition(0, 0);
        popup.setSize(mScreenW, mScreenH);

        MyImage shadowImg = new MyImage(Assets.Trshadow);
        shadowImg.setSize(mScreenW, mScreenH);
        shadowImg.setColor(shadowImg.getColor().r, shadowImg.getColor().g, shadowImg.getColor().b, 0f);
        popup.addActor(shadowImg);

        MyGroup target = new MyGroup();
        target.setName("target");
        popup.addActor(target);
        MyImage bg = new MyImage(Assets.Trcoinscenebg);
        target.addActor(bg);

        target.setSize(bg.getWidth(), bg.getHeight());
        target.setPosition((mScreenW - target.getWidth()) / 2, (mScreenH - target.getHeight()) / 2);

        //close
        MyImage closeImg = new MyImage(Assets.Trclose);
        closeImg.setPosition(target.getWidth() - 53, target.getHeight() - 50);
        target.addActor(closeImg);
        closeImg.addListener(closeListener);

        MyVGGroup videoRow = new MyVGGroup();
        videoRow.setSize(354, 143);
        videoRow.setPosition(32, target.getHeight() - 30 - (videoRow.getHeight() + 10) * 1);
        target.addActor(videoRow);
        MyImage videoBg = new MyImage(Assets.Trvg);
        videoRow.addActor(videoBg);

        MyImage watchBtn = new MyImage(Assets.Trwatch);
        watchBtn.setPosition(200, 10);
        watchBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                // The VG flag is set only when a video is available, but showVideoAd() is called
                // either way.
                if (StartActivity.isVideoAvailable()) {
                    MyLevelPre.getIntanse().setVG(true);
                }
                StartActivity.getInstance().showVideoAd();

            }
        });
        videoRow.addActor(watchBtn);

        MyGroup twitterRow = new MyGroup();
        twitterRow.setSize(354, 143);
        twitterRow.setPosition(32, target.getHeight() - 30 - (twitterRow.getHeight() + 10) * 2);
        target.addActor(twitterRow);
        MyImage twitterBg = new MyImage(Assets.Trtt);
        twitterRow.addActor(twitterBg);

        MyImage followBtn = new MyImage(Assets.Trfollow);
        followBtn.setPosition(200, 10);
        followBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean ret = StartActivity.getInstance().openTwitter();
                // Grants 100 coins once: only when openTwitter() returns true and the reward has
                // not yet been recorded. The flag is then set so later taps give nothing.
                if (ret && !MyLevelPre.getIntanse().getRewardTwitter()) {
                    StartActivity.getInstance().createRewardDialog("Congratulation, you had get 100 Coins");
                    MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount() + 100);
                    if (coinNumFont != null) {
                        coinNumFont.setNumber(MyLevelPre.getIntanse().getCoinsCount());
                    }
                    MyLevelPre.getIntanse().setRewardTwitter(true);
                }


            }
        });
        twitterRow.addActor(followBtn);

        MyGroup facebookRow = new MyGroup();
        facebookRow.setSize(354, 143);
        facebookRow.setPosition(32, target.getHeight() - 30 - (facebookRow.getHeight() + 10) * 3);
        target.addActor(facebookRow);
        MyImage facebookBg = new MyImage(Assets.Trfb);
        facebookRow.addActor(facebookBg);
        MyImage likeBtn = new MyImage(Assets.Trlike);
        likeBtn.setPosition(200, 10);
        likeBtn.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                super.clicked(event, x, y);
                boolean ret = StartActivity.getInstance().openFacebook();
                // The same one-time reward rule as the Twitter row, using openFacebook() and the
                // Facebook reward flag.
                if (ret && !MyLevelPre.getIntanse().getRewardFacebook()) {
                    StartActivity.getInstance().createRewardDialog("Congratulation, you had get 100 Coins");
                    MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount() + 100);
                    if (coinNumFont != null) {
                        coinNumFont.setNumber(MyLevelPre.getIntanse().getCoinsCount());
                    }
                    MyLevelPre.getIntanse().setRewardFacebook(true);

                }

            }
        });

        likeBtn.setOrigin(likeBtn.getWidth() / 2, likeBtn.getHeight() / 2);

        float t = 0.15f;
        ScaleToAction s1 = Actions.scaleTo(1.15f, 0.85f, t);
        ScaleToAction s2 = Actions.scaleTo(0.85f, 1.15f, t);
        ScaleToAction s3 = Actions.scaleTo(1f, 1f, t);
        SequenceAction se = Actions.sequence(s1, s2, s3);

        // Every second of delay is followed by one 0.45 s squash cycle on the like button,
        // repeated forever.
        RepeatAction forever = Actions.forever(Actions.delay(1f, se));
        likeBtn.addAction(forever);

        facebookRow.addActor(likeBtn);
        return popup;
    }


    /**
     * Picks the element-type count by which quarter of the level list the index falls in, using
     * integer division. With listSize 40 the thresholds are 30, 20 and 10, so indices 0–9 give 5,
     * 10–29 give 6 and 30 or more give 7. A negative index gives 0.
     */
    public static int getElementTypeNum(int index) {
        int elementTypeNum = 0;
        if (index >= Constants.listSize / 4 * 3) {
            elementTypeNum = 7;
        } else if (index >= Constants.listSize / 4 * 2) {
            elementTypeNum = 6;
        } else if (index >= Constants.listSize / 4 * 1) {
            elementTypeNum = 6;
        } else if (index >= Constants.listSize / 4 * 0) {
            elementTypeNum = 5;
        }
        return elementTypeNum;
    }

    @Override
    public void render(float delta) {
        super.render(delta);
        stage.act();
        stage.draw();
        // Tweens are advanced after drawing, using the frame's delta time.
        tweenManager.update(Gdx.graphics.getDeltaTime());
    }

    /**
     * Kills all running tweens, moves the life timestamp forward by one LIFE_GAP in milliseconds,
     * and switches to the loading screen. Lives are counted from the time elapsed since that
     * timestamp, so the move costs one life. The loading screen is created once, set to phase 1,
     * and given the clicked level actor.
     */
    public void handMENU_CLASS() {
        tweenManager.killAll();
        MyLevelPre.getIntanse().putLifeSystemTime(MyLevelPre.getIntanse().getLifeSystemTime() + Constants.LIFE_GAP * 1000);
        game.clearScreenListData();
        if (game.mLoadingScreen == null) {
            game.mLoadingScreen = new LoadingScreen(game);
        }
        game.mLoadingScreen.setPhase(1);
        game.mLoadingScreen.setUserParam(clickedActor);

        game.setScreen(game.mLoadingScreen);

        Log.i(TAG, "(MyMapItem)(this.clickedActor).index = " + clickedActor.getName());
    }

    /**
     * Page 0 slides off to the left, and only its tween's callback triggers handMENU_CLASS(). The
     * other pages slide in alternating directions, even slots to the left and odd slots to the
     * right, all over 0.5 s.
     */
    public void showFadeOut() {
        Timeline.createParallel().push(Tween.to(items[0], MoveTweenAccessor.POSITION_X, 0.5f).target(-items[0].getWidth() - 53)).setCallback(new TweenCallback() {
            @Override
            public void onEvent(int eventType, BaseTween<?> source) {
                handMENU_CLASS();
            }
        }).start(tweenManager);

        for (int i = 1; i < items.length; i++) {
            Timeline.createParallel()
                    .push(Tween.to(items[i], MoveTweenAccessor.POSITION_X, 0.5f).target(i % 2 == 0 ? -items[i].getWidth() - 53 : mScreenW)).start(tweenManager);
        }


    }

    /**
     * Formats only the part within the current LIFE_GAP as mm:ss. For example, 125 seconds with a
     * larger LIFE_GAP gives "02:05".
     */
    public String timeFormat(int remainTime) {
        remainTime %= Constants.LIFE_GAP;
        return String.format("%1$02d:", remainTime / 60) + String.format("%1$02d", remainTime % 60);
    }

    public void updateCoins() {
        if (coinNumFont != null) {
            coinNumFont.setText(MyLevelPre.getIntanse().getCoinsCount());
        }
    }

    /**
     * Lives equal the whole LIFE_GAP periods between the stored timestamp and now, capped at
     * MAX_LIFE_COUNT. For example, with a gap of 600 s, a max of 5 and 1500 s elapsed: 2 lives,
     * remainTime 1500, shown as "05:00".
     */
    public void updateLifeSystem() {
        Long lifeTime = MyLevelPre.getIntanse().getLifeSystemTime();
        Long nowTime = System.currentTimeMillis();
        int gapTime = new Long(Math.abs(lifeTime - nowTime) / 1000).intValue();
        int addLife = gapTime / Constants.LIFE_GAP;
        if (addLife > Constants.MAX_LIFE_COUNT) {
            addLife = Constants.MAX_LIFE_COUNT;
        }
        // At the cap, the timestamp is pinned to exactly the full span before now, so time beyond
        // full lives is not saved up.
        if (addLife == Constants.MAX_LIFE_COUNT) {
            MyLevelPre.getIntanse().putLifeSystemTime(nowTime - Constants.MAX_LIFE_COUNT * Constants.LIFE_GAP * 1000);
        }

        lifeNumFont.setText(addLife + "");

        remainTime = Constants.LIFE_GAP * Constants.MAX_LIFE_COUNT - gapTime;
        remainTime = remainTime < 0 ? 0 : remainTime;
        timeNumFont.setText(timeFormat(remainTime));

        DelayAction delayAction = Actions.delay(1);
        RunnableAction run = Actions.run(new Runnable() {
            @Override
            public void run() {
                remainTime--;
                remainTime = remainTime < 0 ? 0 : remainTime;
                timeNumFont.setText(timeFormat(remainTime));

                // Each time the countdown crosses a multiple of LIFE_GAP, a life has been earned,
                // so everything is recalculated. That call restarts this timer.
                if (remainTime % Constants.LIFE_GAP == 0) {
                    updateLifeSystem();
                }
            }
        });
        SequenceAction se = Actions.sequence(delayAction, run);

        RepeatAction reAction = Actions.forever(se);
        // Clearing first keeps repeated calls from stacking several one-second timers on the same
        // label.
        timeNumFont.clearActions();
        timeNumFont.addAction(reAction);
    }

    @Override
    public void show() {

        updateLifeSystem();

        // Clearing and re-adding sets the draw order: background, map, status bar, then any open
        // popups on top. The shadow goes in before the purchase popup so it stays underneath.
        stage.clear();
        stage.addActor(bgGroup);
        stage.addActor(scroll);
        stage.addActor(statusBarGroup);

        if (targetPop != null) {
            stage.addActor(targetPop);
        }
        if (freeCoinsPop != null) {
            stage.addActor(freeCoinsPop);
        }
        if (buyDollarsScene != null) {
            stage.addActor(shadeImg);
            stage.addActor(buyDollarsScene);

        }
        // Updates or removes the free-coin badge to match the current number of unclaimed offers.
        int num = getFreeCoinTipsNumber();
        if (num > 0) {
            if (addCoinNum == null) {
                addCoinNum = new MyImage(Assets.Trfreecoinstips[num - 1]);
                addCoinNum.setPosition(310, 51);
            }
            addCoinNum.setTextureRegion(Assets.Trfreecoinstips[num - 1]);
            statusBarGroup.addActor(addCoinNum);
        } else if (addCoinNum != null) {
            addCoinNum.remove();
        }

        if (coinNumFont != null) {
            coinNumFont.setText(MyLevelPre.getIntanse().getCoinsCount());

        }

        // The stage gets input first, then this screen. Catching the back key sends Android's back
        // button to the app instead of the system.
        multiplexer.clear();
        multiplexer.addProcessor(stage);
        multiplexer.addProcessor(this);
        Gdx.input.setInputProcessor(multiplexer);
        Gdx.input.setCatchBackKey(true);
        super.show();
        StartGame.printGameHeap("xxx MapSeletorScreen");
    }


    /**
     * Reads the level index from the clicked actor's name and returns the next level. If the last
     * level was clicked, the index wraps to 0 first, so level 1 is returned.
     */
    public LevelItem getNextLevelItem() {
        int i = Integer.parseInt(clickedActor.getName().substring(5));
        if (i >= Constants.listSize - 1) {
            i = 0;
        }
        return MyLevelPre.getIntanse().getLevelItem(i + 1);
    }

    @Override
    public void hide() {
        super.hide();
    }

    @Override
    public void dispose() {
        // Every page is removed from its parent before the base class disposes.
        for (int i = 0; i < items.length; i++) {
            items[i].remove();
        }
        super.dispose();
    }

    @Override
    public boolean isLoad() {
        return false;
    }

    @Override
    public void unload() {

    }

    public static MapSeletorScreen getInstance() {
        return instance;
    }

    public void setClickedActor(Actor actor) {
        clickedActor = actor;
    }

    public Actor getClickedActor() {
        return clickedActor;
    }

    @Override
    public boolean bWithPopScreen() {
        return stage.getRoot().getChildren().contains(freeCoinsPop, true) || stage.getRoot().getChildren().contains(targetPop, true) || stage.getRoot().getChildren().contains(buyDollarsScene, true);
    }

    @Override
    public boolean back() {
        boolean flag = true;
        if (stage.getRoot().getChildren().contains(freeCoinsPop, true)) {
            freeCoinsPop.remove();
            freeCoinsPop = null;
        } else if (stage.getRoot().getChildren().contains(targetPop, true)) {
            targetPop.remove();
            targetPop = null;
        } else if (stage.getRoot().getChildren().contains(buyDollarsScene, true)) {
            buyDollarsScene.remove();
            buyDollarsScene = null;
            shadeImg.remove();
            addShopAction();
        } else {
            flag = super.back();
        }

        return flag;
    }


}
