/*
 * Level-complete screen. The constructor builds a centred panel with star slots, a counting coin
 * total and retry, menu and next buttons that pop in. It starts the star fly-in timelines and may
 * schedule a rating dialog, and it also credits coins, shifts the life timestamp and logs an
 * analytics event, once per instance. show rebuilds the stage from those actors, routes input
 * through a multiplexer and decides on an interstitial ad from the static counter g_counts. render
 * clears the screen, acts and draws the stage, and advances tweenManager, which drives the star
 * and rating-dialog timelines.
 */
package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.Constants;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.io.StartActivity;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.game.myui.MyNumberCombination;
import com.game.myui.MyTopLevelCombo;
import com.gameone.one.SDKAgent;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GameCompleteScreen extends BaseScreen {
	private static final String TAG = "GameCompleteScreen";
	/**
	 * Shared by every instance and incremented on each show; its parity decides whether an
	 * interstitial is shown.
	 */
	public static int g_counts =1;
	private StartGame game;
	private LevelItem item;
	private List<MyImage> starArray = new ArrayList<MyImage>();
	private List<MyImage> emptyStarArray = new ArrayList<MyImage>();
	private Boolean showAD = false;
	private boolean bFinish;
	private MyImage imgbg;
	private MyImageButton resume;
	private BaseScreen baseScreen;
	private MyImageButton menu;
	private MyImageButton next;
	private MyImageButton retry;
	private MyGroup rateDialog;
	MyTopLevelCombo leadLevelBtn;
	private MyImage shadow;
	private Group group;
	private MyNumberCombination lastScoreNumCom;
	private Group menuGroup;
	private InputMultiplexer multiplexer;
/**
 * Constructing the screen already credits the coins and updates stored data, so each new instance
 * counts as one more completion.
 */
public 	GameCompleteScreen(StartGame gamep, BaseScreen screen, boolean bFinish, LevelItem item) {
		this.game = gamep;
		this.bFinish = bFinish;
		this.item = item;
		this.baseScreen = screen;

		imgbg = new MyImage(Assets.Trgamebg);
		shadow = new MyImage(Assets.Trshadow);
		shadow.setSize(mScreenW, mScreenH);

		group = new Group();

		// The extra half star-effect height leaves room above the panel background for the stars.
		group.setSize(Assets.TrwinBg.getRegionWidth(), Assets.TrwinBg.getRegionHeight() + Assets.Trstareffect[0].getRegionHeight() / 2);
		// Centred on screen, then raised 70 units.
		group.setPosition((mScreenW - Assets.TrwinBg.getRegionWidth()) / 2, (mScreenH - Assets.TrwinBg.getRegionHeight()) / 2 + 70);

		MyImage imglevel = new MyImage(Assets.TrwinBg);
		group.addActor(imglevel);
		// The counter shows the coins for this level and star count, and the same value is added
		// to the stored total at the end of the constructor.
		int coin = calcStar2Coins(item.level ,item.starNum );
		lastScoreNumCom = new MyNumberCombination(coin, Assets.Arretnumber, 8, Assets.TrwinBg.getRegionWidth() / 2 - 85,
				150, 180, Assets.Arretnumber.getRegionHeight(),true);
		lastScoreNumCom.setCountMusic("sfx_count.ogg");
		group.addActor(lastScoreNumCom);
		float gap = 15;
		for (int i = 0; i < 3; i++) {
			MyImage star = new MyImage(Assets.Trnostareffect);
			// Slot i sits at x = 130 + (slot width + 15) * i, and the middle slot is raised 25
			// units above the other two.
			star.setCenterPosition(130 + (Assets.Trnostareffect.getRegionWidth() + gap) * i, (i == 1 ? 25 : 0) + imglevel.getHeight() - 80);
			emptyStarArray.add(star);
			group.addActor(star);
		}

		// Earned stars reuse the slot positions. starNum must be at most 3, because the tween loop
		// reads emptyStarArray.get(i) for each star.
		for (int i = 0; i < item.starNum; i++) {
			MyImage star = new MyImage(Assets.Trstareffect[0]);
			star.setCenterPosition(130 + (Assets.Trnostareffect.getRegionWidth() + gap) * i, (i == 1 ? 25 : 0)
					+ imglevel.getHeight() - 80);
			starArray.add(star);
			group.addActor(star);
		}

		menuGroup = new Group();
		menuGroup.setSize(group.getWidth(), 160);
		// Temporary position; it is moved to y = -90 after the star tweens are set up.
		menuGroup.setPosition(0, -160);
		retry = new MyImageButton(Assets.Trretry, Assets.TrretryClk);
		retry.setPosition((menuGroup.getWidth() - retry.getWidth()) / 2, 120);
		ClickListener clk	= new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The retry state is reset before switching back, so the game screen resumes on a
				// fresh attempt.
				baseScreen.gameRetry();
				game.setScreen(baseScreen);
			}
		} ;
		retry.setOrigin(Assets.Trretry.getRegionWidth() / 2, Assets.Trretry.getRegionHeight() / 2);
		// Starts invisible. The sequence waits 0.1 s, grows to full size in 0.3 s, then squashes,
		// stretches and settles in 0.1 s each, 0.6 s in all.
		retry.setScale(0.0f);
		{
			ScaleToAction rtappear1 = Actions.scaleTo(1f, 1f, 0.3f);
			ScaleToAction rtappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
			ScaleToAction rtappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
			ScaleToAction rtappear4 = Actions.scaleTo(1f, 1f, 0.1f);
			DelayAction rtdelay = Actions.delay(0.1f);
			SequenceAction rtse1 = Actions.sequence(rtdelay, rtappear1, rtappear2, rtappear3, rtappear4);
			retry.addAction(rtse1);
		}
		retry.addListener(clk);
		menuGroup.addActor(retry);

		menu = new MyImageButton(Assets.Trmenu, Assets.TrmenuClk);
		menu.setPosition(retry.getX() - menu.getWidth() - 10, 120);
		menu.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.clearScreenListData();
				// The loading screen is created lazily and reused on later visits; phase 0 is set
				// each time before switching to it.
				if (game.mLoadingScreen == null)
					game.mLoadingScreen = new LoadingScreen(game);
				game.mLoadingScreen.setPhase(0);
				game.setScreen(game.mLoadingScreen);
			}

		});

		menu.setOrigin(Assets.Trmenu.getRegionWidth() / 2, Assets.Trmenu.getRegionHeight() / 2);
		menu.setScale(0.0f);
		{
			ScaleToAction muappear1 = Actions.scaleTo(1f, 1f, 0.3f);
			ScaleToAction muappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
			ScaleToAction muappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
			ScaleToAction muappear4 = Actions.scaleTo(1f, 1f, 0.1f);
			DelayAction mudelay = Actions.delay(0.1f);
			SequenceAction muse1 = Actions.sequence(mudelay, muappear1, muappear2, muappear3, muappear4);
			menu.addAction(muse1);
		}
		menuGroup.addActor(menu);

		resume = new MyImageButton(Assets.Trresume, Assets.TrresumeClk);

		resume.setPosition(retry.getX() + retry.getWidth() + 10, 120);
		resume.setSize(menu.getWidth(), menu.getHeight());
		resume.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				game.setScreen(game.mMainMenuScreen);
			}
		});

		next = new MyImageButton(Assets.Trnext, Assets.Trnext);

		// The same spot as resume; next uses the same region for its normal and pressed states.
		next.setPosition(retry.getX() + retry.getWidth() + 10, 120);
		next.addListener(new ClickListener() {
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				baseScreen.gameStartNextLevel();
				game.setScreen(baseScreen);
			}
		});

		next.setOrigin(Assets.Trnext.getRegionWidth() / 2, Assets.Trnext.getRegionHeight() / 2);
		next.setScale(0.0f);
		{
			ScaleToAction neappear1 = Actions.scaleTo(1f, 1f, 0.3f);
			ScaleToAction neappear2 = Actions.scaleTo(1.15f, 0.85f, 0.1f);
			ScaleToAction neappear3 = Actions.scaleTo(0.85f, 1.15f, 0.1f);
			ScaleToAction neappear4 = Actions.scaleTo(1f, 1f, 0.1f);
			DelayAction nedelay = Actions.delay(0.1f);
			// Runs after the pop-in finishes. The ad call is posted to the Android UI thread
			// because stage actions run inside render.
			RunnableAction sqcallback = Actions.run(new Runnable() {
				@Override
				public void run() {
						if (g_counts %2 == 0){
							game.activity.runOnUiThread(new Runnable() {

								@Override
								public void run() {
									SDKAgent.showInterstitial("success");
									Log.w("yyyy","SDK.showGameAd1");
								}
							});
						}
				}
			});
			SequenceAction nese1 = Actions.sequence(nedelay, neappear1, neappear2, neappear3, neappear4, sqcallback);
			ScaleToAction s1 = Actions.scaleTo(1.07f, 1.07f, 1f);
			ScaleToAction s2 = Actions.scaleTo(1, 1, 1f);
			// After the pop-in, next keeps pulsing between 1.07 and 1.0 scale, one second each
			// way.
			RepeatAction forever = Actions.forever(Actions.sequence(s1, s2));

			SequenceAction se3 = Actions.sequence(nese1,forever);
			next.addAction(se3);
		}

		menuGroup.addActor(next);

		group.addActor(menuGroup);
		
		//添加当前闯到了那一关的textButton
		leadLevelBtn = new MyTopLevelCombo(StartActivity.getInstance().getTopLevel());
		leadLevelBtn.setPosition((mScreenW - leadLevelBtn.getWidth() )/2 - 15,group.getHeight()-50);
		group.addActor(leadLevelBtn);

		multiplexer = new InputMultiplexer();

		// Star i waits i * 0.5 s, then flies for 0.5 s to 10 units left of and below its slot
		// while spinning to 360, and the blitz sound plays when that timeline completes.
		// Separately, it scales to 4x and back to 1x. Each of those two tweens has its own i * 0.5
		// s delay, so star 2 waits 1 s, grows, waits another 1 s, then shrinks.
		for (int i = 0; i < starArray.size(); i++) {
			starArray.get(i).setOrigin(Assets.Trstareffect[0].getRegionWidth() / 2, Assets.Trstareffect[0].getRegionHeight() / 2);
			Timeline
					.createParallel()
					.beginParallel()
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.POSITION_XY, .5f).target(emptyStarArray.get(i).getX() - 10,
							emptyStarArray.get(i).getY() - 10)).delay(i * .5f)
					.setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
						}
					}).push(Tween.to(starArray.get(i), MoveTweenAccessor.ROTATION, .5f).target(360.0f)).start(tweenManager);
			 Timeline
					.createSequence()
					.beginSequence()
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, .5f).target(4.0f,4.0f).delay(i*.5f))
					.push(Tween.to(starArray.get(i), MoveTweenAccessor.SCALE, .5f).target(1.0f,1.0f).delay(i*.5f))
					.start(tweenManager);
			// Parks the star off screen once its tweens are built; the tweens read their start
			// values on their first update, so the star flies in from here.
			starArray.get(i).setPosition(mScreenW * 2, 0);

		}
		// Final offset of the button row below the panel.
		menuGroup.setY(-90);

		if (!MyLevelPre.getIntanse().getRate()){
			if (StartActivity.isNetworkAvailable()){
				// the rate dialog shows up once every star animation has finished
				Timeline.createSequence()
						.beginSequence()
						.push(Tween.to(imgbg, MoveTweenAccessor.POSITION_Y, 0.1f).target(0).delay( 0.5f+starArray.size()*0.5f))
						.setCallback(new TweenCallback() {
							@Override
							public void onEvent(int type, BaseTween<?> source) {
								for (int i = 0; i <Constants.rateTurnLevel.length ; i ++) {
									if (Constants.rateTurnLevel[i] == item.level){
										rateDialog = createRateDialog();
										stage.addActor(rateDialog);
										break;
									}
								}
							}
						}).start(tweenManager);
			}
		}


		// With a video group, it goes under the panel; without one, leadLevelBtn moves there
		// instead.
		if (StartActivity.isVideoAvailable()){
			MyGroup vg = getVgGroup();
			vg.setPosition((group.getWidth() - vg.getWidth()) / 2, -vg.getHeight() - 10);
			group.addActor(vg);
		} else {
			leadLevelBtn.setY(-leadLevelBtn.getHeight() - 20);
		}
		/**
		 * 计算的数据
		 * 推送  成就
		 */
		StartActivity.getInstance().pushAccomplishments();
		MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount() + coin);
		// Moves the stored life timestamp back by LIFE_GAP * 1000.
		MyLevelPre.getIntanse().putLifeSystemTime((MyLevelPre.getIntanse().getLifeSystemTime() - ((Constants.LIFE_GAP) * 1000)));
		MobclickAgent.onEvent(game.activity, "levelcomplete", item.level + "");
	}

	@Override
	public void clicked(InputEvent event, float x, float y) {
		super.clicked(event, x, y);

	}

	/**
	 * Integer division groups levels into tens. Example: level 9 gives (10 / 10 * 5 + 12) = 17
	 * coins per star, so 51 for 3 stars; level 8 gives 0 * 5 + 12 = 12, so 36.
	 */
	public  int calcStar2Coins(int level ,int star){
		return ((level + 1) / 10 * 5 + 12) * star;
	}
	@Override
	public void show() {
		// The stage is emptied and refilled on every show so actors are not added twice; an open
		// rating dialog is put back on top.
		stage.clear();
		stage.addActor(imgbg);
		stage.addActor(shadow);
		stage.addActor(group);
		
		if (rateDialog != null) {
			stage.addActor(rateDialog);
		}
		leadLevelBtn.updateUI();
		super.show();

		multiplexer.clear();
		// The stage gets each input event first, and the screen gets it only if the stage does not
		// handle it.
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(this);
		Gdx.input.setInputProcessor(multiplexer);
		// Keeps Android from handling the back key itself; keyUp here returns false for every key.
		Gdx.input.setCatchBackKey(true);
		AudioMng.getInstance().playAudio("soundWin.ogg",false);
		// Interstitial on even counts, else in the next button's callback. Example: the first
		// completion sees 1 here, then 2 in that callback.
		if (g_counts%2 == 0)
		{
			game.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SDKAgent.showInterstitial("success");
					Log.w("yyyy", "SDK.showGameAd0");
				}
			});

		}
		// Counted after the check, so the next button's callback sees the incremented value.
		g_counts++;

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		super.render(delta);

		stage.act(delta);
		stage.draw();
		// Advancing the tweens after drawing means star positions set this frame show on the next
		// one.
		tweenManager.update(Gdx.graphics.getDeltaTime());
	}

	@Override
	public boolean keyUp(int keycode) {

		return false;
	}

	@Override
	public void dispose() {

		super.dispose();
	}

	@Override
	public boolean isLoad() {
		return false;
	}

	@Override
	public void unload() {

	}

	/**
	 * Builds a full-screen group with a shadow at alpha 0, a centred background, and later and
	 * rate buttons at one quarter and three quarters of its width. Both buttons shrink to 0.85
	 * while pressed.
	 */
	private MyGroup createRateDialog() {
		MyGroup dialog = new MyGroup();
		dialog.setName("ratesDialog");
		dialog.setPosition(0, 0);
		dialog.setSize(mScreenW, mScreenH);
		
		MyImage shadowImg = new MyImage(Assets.Trshadow);
		shadowImg.setSize(mScreenW, mScreenH);
		shadowImg.setColor(shadowImg.getColor().r, shadowImg.getColor().g, shadowImg.getColor().b, 0f);
		dialog.addActor(shadowImg);
		

		MyGroup target = new MyGroup();
		target.setName("target");
		dialog.addActor(target);
		
		MyImage bg = new MyImage(Assets.Trratebuttom);
		target.addActor(bg);

		target.setSize(bg.getWidth(), bg.getHeight());
		target.setPosition((mScreenW - target.getWidth()) / 2, (mScreenH - target.getHeight()) / 2);
		MyImage late = new MyImage(Assets.Trlater);
		late.setOrigin(late.getWidth() / 2, late.getHeight() / 2);
		// Centre x at a quarter of the width; the button's bottom edge sits 20 units above the
		// dialog's bottom.
		late.setCenterPosition(target.getWidth() / 4, late.getHeight() / 2 + 20);
		target.addActor(late);
		late.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.getTarget().setScale(1.0f);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				rateDialog.remove();
				// Clearing the field stops show from adding the dialog again.
				rateDialog =null;
			}
		});
		MyImage rate = new MyImage(Assets.Trrate_now);
		rate.setOrigin(rate.getWidth() / 2, rate.getHeight() / 2);
		rate.setCenterPosition(target.getWidth() / 4 * 3, rate.getHeight() / 2 + 20);
		target.addActor(rate);
		rate.addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				event.getTarget().setScale(1.0f);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public void clicked(InputEvent event, float x, float y) {
				rateDialog.remove();
				rateDialog = null;
				StartActivity.rateByGooglePlay();
				// Once the rated flag is stored, later completion screens no longer schedule the
				// dialog.
				MyLevelPre.getIntanse().setRate(true);
			}
		});
		return dialog;
	}
}
