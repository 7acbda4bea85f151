/*
 * Runs one level of a collect-the-targets puzzle round on a libGDX stage. It builds a background,
 * a top bar with the move counter, a collection counter per target and a star bar, a bottom bar of
 * five tool slots, and the board, then plays an intro (target card, then the ready and go slides)
 * before the board is created and started. The board reports collected elements, move changes and
 * tool use through the overridden callbacks, which update moveAndTarget, the toolbar labels and
 * the star bar. doCheckGameStatus judges the round once moves reach zero and nothing is still
 * flying: complete, one offer of extra moves for coins, then game over. Status goes READYGO,
 * CREATE, START, and a pause saves the current status for resume to restore.
 */
package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Circ;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.ParallelAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Array;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.ElementTarget;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.data.MyLevelPre;
import com.game.data.MyPoint;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.io.StartActivity;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.myui.MyBitmapFontActor;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.game.myui.MyNumberFontActor;
import com.game.myui.MyProgressBar;

import java.util.ArrayList;
import java.util.List;

public class NormalGameScreen extends BaseScreen {
	/**
	 * This screen's own copy of the level; stars and lock are written to this copy on completion.
	 */
	private LevelItem item;
	private StartGame game;
	private BoardElm board;
	/**
	 * gameStatustmp holds the status to restore after a pause. create, gameCreate and gameStart
	 * set it too, so a resume before any pause returns to the current phase.
	 */
	private GameStatus gameStatus,gameStatustmp;
	
	private MyGroup bg;
	private MyImage tip1,tip2;
	
	private MyImage readyMove,goMove;
	private MyProgressBar progressBarTimer,progressBarStar;
	private MyGroup buyPop,toolTipsPop,targetPop;
	/**
	 * Counts pauses in the current round; create resets it and getPauseNum reports it.
	 */
	private int pauseNum=0;
	private MyTimeout timeoutHandle;
	private MyGroup toolbar,toolbarButtom;
	private MyImage sharderGroup,toolsExplainTip;
	private MyImageButton pause;
	private static final String TAG = "NormalGameScreen";
	private InputMultiplexer multiplexer;
	/**
	 * Move counter in the top bar; updateToolBarMoveData rewrites its text and pulses it.
	 */
	MyBitmapFontActor moveNumberCombination;
	/**
	 * Move budget and target list for the level, copied by create from the level preferences; the
	 * counts rise as the board reports collected elements.
	 */
	private ElementMoveAndTarget moveAndTarget=null;
	/**
	 * These three lists run parallel to moveAndTarget.targets, with entry i holding target i's
	 * counter label, icon and point, so they are cleared and refilled together.
	 */
	private ArrayList<MyBitmapFontActor> labelArrayList=new ArrayList<MyBitmapFontActor>();
	private ArrayList<MyImage> collectImageList=new ArrayList<MyImage>();
	private ArrayList<MyPoint> collectPointList=new ArrayList<MyPoint>();
	
	/**
	 * Number of elements still animating toward the toolbar; doCheckGameStatus waits for zero
	 * before it judges the round.
	 */
	private int flyElementCount=0;
	private MyGroup freeCoinsPop;
	
	/**
	 * Set once the out-of-moves popup has been shown, so running out of moves a second time ends
	 * the round instead of offering moves again.
	 */
	private boolean bPopedTools;
	
	/**
	 * getInstance returns the screen most recently built by create; updateAllStagePropertyNum goes
	 * through it.
	 */
	private static NormalGameScreen instance=null;
	public static NormalGameScreen getInstance(){
		return instance;
	}
	public NormalGameScreen(StartGame gamep,LevelItem item) {
		super();
		create(gamep,item);
	}

	/**
	 * 0 is the plain mode, whose stars come from the timer bar; 1 is set when the level has a
	 * move-and-target entry. render and caluCompleteStarNum branch on it.
	 */
	int mode=0;
	
	/**
	 * Tool actions are indexed by tool number minus one, because the slot listener calls
	 * listers.get(n-1). The order they are added in must match the slots named "1" to "5".
	 */
	private List<ClickListener> listers=new ArrayList<ClickListener>();
	/**
	 * Builds or rebuilds the whole round. gameRetry and gameStartNextLevel call it again on the
	 * same screen, so every per-round field is reset before anything new is added.
	 */
	public void create(StartGame gamep,LevelItem item){
		StartGame.printGameHeap("NormalGameScreen create before");
		instance=this;
		pauseNum=0;
		bPopedTools=false;
		flyElementCount=0;

		game=gamep;
		this.item=new LevelItem(item);
		this.item.totalTime=item.totalTime;
		// Clearing the stage and nulling each popup field keeps show() from re-adding popups left
		// from a previous round.
		stage.clear();
		targetPop=null;
		toolTipsPop=null; 
		freeCoinsPop=null;
		buyPop=null;
		sharderGroup=null;
		toolsExplainTip=null;

		float toolbarH=140;
		toolbar=new MyGroup();
		toolbarButtom=new MyGroup();
		bg=new MyGroup();
		bg.setSize(mScreenW, mScreenH);
		{
			MyImage bgImg=new MyImage(Assets.Trgamebg);
			bg.addActor(bgImg);
		}
		float x=(stage.getWidth()-454)/2;
		float y=80;//菜单栏的高度
		// The board's bottom edge works out to 80+125=205, or 229 when bFilterModel() is false.
		// The board then fills the rest of the screen height above it.
		if(!StartActivity.bFilterModel()){
			y+=24;
		}
		float gap=13;
		x+=gap;//board的偏移值
		y+=125;
		
		mode=0;//普通模式
		// The mode becomes 1 when an entry's level matches, and the loop stops at the first match.
		// The move count and each target are copied into new objects, so the counts raised in play
		// live in this round's copy.
		ArrayList<ElementMoveAndTarget> list=MyLevelPre.getIntanse().getElementMoveAndTarget();
		for(int i=0;i<list.size();i++){
			if(item.level==list.get(i).level){
				mode=1;
				moveAndTarget=new ElementMoveAndTarget(list.get(i).level,list.get(i).move);
				for(int j=0;j<list.get(i).targets.size();j++){
					ElementTarget tmpElementTarget=new ElementTarget(list.get(i).targets.get(j).attr, list.get(i).targets.get(j).total,list.get(i).targets.get(j).getBeforeTarget());
					moveAndTarget.targets.add(tmpElementTarget);
				}
				break;
			}
		}

		StartGame.printGameHeap("NormalGameScreen BoardElm before");
		board=new BoardElm(gamep,this,0,y,mScreenW,mScreenH-y,item.elementTypeNum);
		board.setZIndex(2);
		StartGame.printGameHeap("NormalGameScreen BoardElm end");

		// The toolbar takes its height from its background image and sits flush with the top of
		// the stage.
		toolbarH=Assets.Trcollectbg.getRegionHeight();
		toolbar.setPosition(0, stage.getHeight()-toolbarH);
		toolbar.setSize(stage.getWidth(), toolbarH);
		toolbar.addActor(new MyImage(Assets.Trcollectbg));
		
		moveNumberCombination=new MyBitmapFontActor("data/ngame/move_count.fnt",Assets.Trfnt_move_count,""+moveAndTarget.move);
		moveNumberCombination.setCenterPosition(48, 75);
		toolbar.addActor(moveNumberCombination);

		float gapx=95;
		y=35;
		labelArrayList.clear();
		collectImageList.clear();
		collectPointList.clear();
		// Each target gets a group named by its index, which addCollectElement uses to find it
		// again. Since gap/gap is 1, group i sits at x=(i+1)*95, so three targets land at 95, 190
		// and 285.
		for(int i=0;i<moveAndTarget.targets.size();i++){
			// Counts start from zero whatever the copied target held.
			moveAndTarget.targets.get(i).count=0;
			MyGroup tmpGroup=new MyGroup();
			tmpGroup.setPosition((i+gap/gap)*gapx,y);
			tmpGroup.setName(""+i);
			MyImage tmp=new MyImage(Assets.Trcollectgroup);
			tmp.setPosition(0, 0);
			tmpGroup.addActor(tmp);
			MyBitmapFontActor bf=new MyBitmapFontActor("data/collect_move.fnt",Assets.Trfnt_collect_move,"0/"+moveAndTarget.targets.get(i).total);//font
			bf.setCenterPosition(Assets.Trcollectgroup.getRegionWidth()/2,20);
			tmpGroup.addActor(bf);
			labelArrayList.add(bf);
			ElementAttr eleImage=new ElementAttr(moveAndTarget.targets.get(i).attr);
			eleImage.setPosition(24, 28);
			eleImage.setScale(0.8f);
			// The origin is half the scaled size, which is 0.4 of the icon's width and height. It
			// is the pivot for the pulse in updateToolBarCollectData, and that pulse ends back at
			// scale 0.8.
			eleImage.setOrigin(eleImage.getWidth()*eleImage.getScaleX()/2, eleImage.getHeight()*eleImage.getScaleY()/2);
			tmpGroup.addActor(eleImage);
			collectImageList.add(eleImage);
			collectPointList.add(new MyPoint(20,24));
			toolbar.addActor(tmpGroup);
		}

		y=16.2f;
		// updateProgressBarStar drives this bar with 100 times its fill fraction.
		progressBarStar=new MyProgressBar(98, y, Assets.Trstar_progress.getRegionWidth()+5, Assets.Trstar_progress.getRegionHeight(),
				null,Assets.Trstar_progress,Assets.Trstar_progress,
				item.totalTime,15,timeoutHandle,false);
		progressBarStar.start();
		progressBarStar.setPercent(1);
		toolbar.addActor(progressBarStar);
		// Three star markers sit at x=220, 340 and 460 along the star bar.
		for(int i=0;i<3;i++){
			MyImage star=new MyImage(Assets.Trstar_flag);
			star.setCenterPosition(220+i*120,28);
			toolbar.addActor(star);
		}
		
		toolbarButtom.setPosition(0, 0);
		toolbarButtom.setSize(stage.getWidth(), Assets.Trcollectbuttom.getRegionHeight());
		toolbarButtom.addActor(new MyImage(Assets.Trcollectbuttom));
		
		gapx=96;

		// Add-moves is the one action here that lowers the stored count and refreshes the slot
		// label itself. The other four only switch the board into a tool mode and put up the
		// shade, leaving the count as it is.
		listers.add(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int count=MyLevelPre.getIntanse().getStageProperty(StageProperty.ADD_5_MOVE);
				if(count>0){
					setTbAddMoveCount();
					
					MyLevelPre.getIntanse().setStageProperty(StageProperty.ADD_5_MOVE,count-1);
					// The event target is the tool image; its parent is the slot group that holds
					// the "num" label.
					updateStagePropertyNum((MyGroup)event.getTarget().getParent(),StageProperty.ADD_5_MOVE);
				}
			}
		});
		listers.add(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int count=MyLevelPre.getIntanse().getStageProperty(StageProperty.CLEAR_ROW_COL);
				if(count>0){
					setTbClearRowCol();

				}
			}
		});
		listers.add(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int count=MyLevelPre.getIntanse().getStageProperty(StageProperty.CLEAR_SPE_ELE);
				if(count>0){
					setTbClearSameColor();

				}
			}
		});
		listers.add(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int count=MyLevelPre.getIntanse().getStageProperty(StageProperty.DOUBLE_VALUE);
				if(count>0){
					setTbAddCollectCount();

				}
			}
		});
		listers.add(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				int count=MyLevelPre.getIntanse().getStageProperty(StageProperty.CLEAR_ALL);
				if(count>0){
					setTbClearSameAll();
				}
			}
		});

		// Five slots, 96 wide and named "1" to "5". A slot that culaToolTurnLevel does not open
		// for this level shows a lock image and gets neither a listener nor a count label.
		for(int i=0;i<5;i++){
			MyGroup tmpGroup=new MyGroup();
			tmpGroup.setName(""+(i+1));
			tmpGroup.setSize(gapx, toolbarButtom.getHeight());
			tmpGroup.setPosition(gapx*i,75);
			MyImage tmp;
			tmp=new MyImage(Constants.culaToolTurnLevel(item.level, i+1)?Assets.TrStagePropertycount[i]:
				Assets.Tritem_lock_big);
			tmp.setPosition(0, 0);
			tmp.setName(""+(i+1));
			tmpGroup.addActor(tmp);

			//道具数目
			if(Constants.culaToolTurnLevel(item.level, i+1)){
				tmp.addListener(new ClickListener(){
					@Override
					public void clicked(InputEvent event, float x, float y) {
						AudioMng.getInstance().playAudio("sfx_click.ogg", false);
						// The tool number is read back from the image's name, which was set to i+1
						// above.
						int stageProperty=Integer.valueOf(event.getTarget().getName());
						int count=MyLevelPre.getIntanse().getStageProperty(stageProperty);
						// If a tool is owned, it is used. If none is owned but there are enough
						// coins, the buy popup opens. Otherwise an in-app purchase starts with
						// this tool's key from row 1 of buyItemKeyArray.
						if(count>0){
							listers.get(stageProperty-1).clicked(event, x, y);
						}
						else{
							int value=Constants.exchangeCoinValue[stageProperty-1];
							if(MyLevelPre.getIntanse().getCoinsCount()>=value){
								stage.addActor(buyPop=createBuyPop(stageProperty,createCloseClickListener(), createBuyListener(),tweenManager));
							}
							else{
								String itemKey=Constants.buyItemKeyArray[1][stageProperty-1];
								doBilling(itemKey);
							}
						}
					}
				});
				int value=MyLevelPre.getIntanse().getStageProperty(i+1);
				// Shows the owned count, or "+" when none is owned.
				MyBitmapFontActor num=new MyBitmapFontActor("data/ngame/colleted_tips.fnt",Assets.Trfnt_colleted_tips,""+(value>0?value:"+"));
				num.setName("num");
				num.setCenterPosition(61,14);
				tmpGroup.addActor(num);
			}

			toolbarButtom.addActor(tmpGroup);
		}

		// Intro timing: the target card reaches x=0 at 1.0s and leaves from 2.5s to 3.0s. Ready
		// and go each wait 3s, slide in over 1.5s, hold 0.5s and slide out in 0.5s, so the go
		// sequence ends at 5.5s.
		float speed=0.5f;
		readyMove=new MyImage(Assets.Trready);
		// Ready enters from just off the left edge and stops with its right edge 10 units left of
		// the centre line. Go mirrors it from the right edge, stopping with its left edge 10 units
		// right of centre.
		readyMove.setPosition(-readyMove.getWidth(),(mScreenH-readyMove.getHeight())/2);
		Tween tween1=Tween.to(readyMove, MoveTweenAccessor.POSITION_X, speed*3).ease(Circ.OUT)
        		.setCallback(new TweenCallback() {
    				@Override
    				public void onEvent(int type, BaseTween<?> source) {
    					// Plays when ready arrives at the centre, at 4.5s.
    					AudioMng.getInstance().playAudio("go.ogg", false);
    				}
    			}).target((mScreenW/2)-readyMove.getWidth()-10);
		Tween tween2=Tween.to(readyMove, MoveTweenAccessor.POSITION_X, speed).ease(Circ.OUT).delay(0.5f).
				target(-readyMove.getWidth());
		Timeline.createSequence()
	              .delay(3)
	              .push(tween1)
	              .push(tween2)
	              .start(tweenManager);
		goMove=new MyImage(Assets.Trgo);
		goMove.setPosition(mScreenW,(mScreenH-goMove.getHeight())/2);
		Tween tween3=Tween.to(goMove, MoveTweenAccessor.POSITION_X, speed*3).ease(Circ.OUT)
				.target((mScreenW/2)+10);
		Tween tween4=Tween.to(goMove, MoveTweenAccessor.POSITION_X, speed).ease(Circ.OUT).delay(0.5f).
				target(mScreenW);
		Timeline.createSequence()
	              .delay(3)
	              .push(tween3)
	              .push(tween4)
	              .setCallback(new TweenCallback() {
					
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						// The board is created only when the go slide finishes; until then the
						// status stays READYGO.
						gameCreate();
					}
				}).start(tweenManager);
		targetPop=createTargetPop(item.level);
		// The intro card ignores touches, so it never takes input while it slides across.
		targetPop.setTouchable(Touchable.disabled);
		stage.addActor(targetPop);
			Timeline.createSequence().
				push(Tween.to(targetPop, MoveTweenAccessor.POSITION_X, speed).ease(Back.OUT).delay(speed).target(0)).
				push(Tween.to(targetPop, MoveTweenAccessor.POSITION_X, speed).ease(Back.OUT).delay(speed*3).target(mScreenW)).
				setUserData(targetPop).
				setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						((Actor)source.getUserData()).remove();
						AudioMng.getInstance().playAudio("ready.ogg", false);
						// The card is removed through the timeline's user data, and the field is
						// nulled so show() won't add it back.
						targetPop=null;
					}
				}).start(tweenManager);
		// A tween reads its start values when it begins, after its delay. Placing the card one
		// screen width to the left after start() therefore makes it slide in from off screen.
		targetPop.setX(-mScreenW);
		// The order matters: this screen sees each event first (its touchDown clears the tool
		// shade), then the stage's UI, then the board. show() rebuilds the same chain and installs
		// it.
		multiplexer=new InputMultiplexer();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(board);
		// create ends in READYGO; gameCreate and gameStart move it on once the intro and board
		// creation finish.
		setGameStatus(GameStatus.READYGO);
		gameStatustmp=GameStatus.READYGO;	
		StartGame.printGameHeap("NormalGameScreen create end");
	}

	/**
	 * Input and tween callbacks run on the libGDX render thread, so the purchase call is posted to
	 * the Android UI thread.
	 */
	public static void doBilling(final String id){
		StartActivity.getInstance().runOnUiThread(new Runnable(){
			@Override
			public void run() {
				StartActivity._billing.buyItem(id, 0, 0);
			}
		});
	}

	@Override
	public void doStagePropertyCallBack(int valueStageProperty){
		int count=MyLevelPre.getIntanse().getStageProperty(valueStageProperty);
		if(count>0){
			MyLevelPre.getIntanse().setStageProperty(valueStageProperty,count-1);
			updateStagePropertyNum(toolbarButtom.findActor(""+valueStageProperty),valueStageProperty);
		}
	}

	/**
	 * Clearing both popup fields keeps show() from re-adding whichever popup this listener just
	 * removed.
	 */
	public ClickListener createCloseClickListener(){
		return new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// close button sits in "target", whose parent is the popup itself
				Actor parentActor=event.getTarget().getParent().getParent();
				parentActor.remove();
				targetPop=null;
				buyPop=null;
			}
		};
	}
	
	/**
	 * Builds a full-screen popup offering one tool for coins: a transparent shade over a centred
	 * panel with close, coin total, tool icon, price and a buy image. The buy image is named by
	 * the tool number so the buy listener can read it back. The popup grows from scale 0 at the
	 * screen centre to full size at the origin over 0.5s.
	 */
	public static MyGroup createBuyPop(final int stageProperty,final ClickListener closeListener,
			final ClickListener buyListener,final TweenManager tweenManager){
		MyGroup popup=new MyGroup();
		popup.setName("buyPop");
		popup.setPosition(0, 0);
		popup.setSize(mScreenW, mScreenH);
		MyImage shadowImg=new MyImage(Assets.Trshadow);
		shadowImg.setSize(mScreenW, mScreenH);
		shadowImg.setColor(shadowImg.getColor().r, shadowImg.getColor().g, shadowImg.getColor().b, 0.0f);
		// touchDown returns true, so the stage marks the event handled and the multiplexer does
		// not pass the touch on to the board while the popup is up.
		shadowImg.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
			}
			
		});
		popup.addActor(shadowImg);
		
		MyGroup target=new MyGroup();
		target.setName("target");
		popup.addActor(target);
		MyImage bg=new MyImage(Assets.Trbuybg);
		target.addActor(bg);
		target.setSize(bg.getWidth(), bg.getHeight());
		target.setPosition((mScreenW-target.getWidth())/2, (mScreenH-target.getHeight())/2);
		MyImage closeImg=new MyImage(Assets.Trclose);
		closeImg.setPosition(target.getWidth()-55, target.getHeight()-45);
		target.addActor(closeImg);
		closeImg.addListener(closeListener);
		MyNumberFontActor coinAll=	
				new MyNumberFontActor(
						"data/list/fruits.fnt", 
						Assets.Trfnt_fruits, 
						MyLevelPre.getIntanse().getCoinsCount(), false);
		coinAll.setCenterPosition(target.getWidth()-85, target.getHeight()-80);
		coinAll.setScale(1.2f);
		coinAll.setName("coinAll");
		target.addActor(coinAll);
		MyImage stagePropertyImg=new MyImage(Assets.TrStageProperty[stageProperty-1]);
		stagePropertyImg.setCenterPosition((target.getX()+20), target.getHeight()/2+10);
		stagePropertyImg.setName("stagePropertyImg");
		target.addActor(stagePropertyImg);
		MyNumberFontActor numValue=
				new MyNumberFontActor(
						"data/list/fruits.fnt", 
						Assets.Trfnt_fruits, 
						Constants.exchangeCoinValue[stageProperty-1], false);
		numValue.setCenterPosition((target.getX()+140), target.getHeight()/2-10);
		numValue.setName("numValue");
		target.addActor(numValue);
		
		MyImage buyImg=new MyImage(Assets.Trbuy);
		buyImg.setCenterPosition(target.getWidth()/2, 60);
		buyImg.setName(""+stageProperty);
		target.addActor(buyImg);
		buyImg.addListener(buyListener);
		// The start position and scale are set after start(); the tweens read them when they
		// begin, so the animation starts from that state.
		Timeline.createParallel()
		.push(Tween.to(popup, MoveTweenAccessor.POSITION_XY, 0.5f).target(0,0).ease(Circ.OUT))
		.push(Tween.to(popup, MoveTweenAccessor.SCALE, 0.5f).target(1,1).ease(Circ.OUT))
		.start(tweenManager);
		popup.setPosition(mScreenW/2,mScreenH/2);
		popup.setScale(0);
		return popup;
	}
	
	
	/**
	 * Buys one tool only when the player owns none and has enough coins. It then flies a copy of
	 * the tool icon from the popup to its toolbar slot, and when the icon lands the slot label is
	 * refreshed and the popup removed.
	 */
	public ClickListener createBuyListener(){
		return new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				AudioMng.getInstance().playAudio("sfx_click.ogg", false);
				// The tool number comes from the buy image's name, set by createBuyPop.
				int stageProperty=Integer.valueOf(event.getTarget().getName());
				int value=Constants.exchangeCoinValue[stageProperty-1];
				if(MyLevelPre.getIntanse().getCoinsCount()>=value){
					int count=MyLevelPre.getIntanse().getStageProperty(stageProperty);
					if(count<1){
						MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount()-value);
						MyLevelPre.getIntanse().setStageProperty(stageProperty,MyLevelPre.getIntanse().getStageProperty(stageProperty)+1);
						MyNumberFontActor coinAll=event.getTarget().getParent().findActor("coinAll");
						coinAll.setNumber(MyLevelPre.getIntanse().getCoinsCount());
						MyImage stagePropertyImg=event.getTarget().getParent().findActor("stagePropertyImg");
						// Both ends are in stage coordinates; the icon lands 5 right and 13 up
						// from the slot group's corner.
						Vector2 srcV=localToStageCoordinates(stagePropertyImg, new Vector2());
						Vector2 dstV=localToStageCoordinates(toolbarButtom.findActor(""+stageProperty), new Vector2());
						MyImage flyingImg=new MyImage(Assets.TrStageProperty[stageProperty-1]);
						flyingImg.setName(""+stageProperty);
						flyingImg.setPosition(srcV.x, srcV.y);
						Timeline.createParallel().
								push(Tween.to(flyingImg, MoveTweenAccessor.POSITION_XY, 1.0f).target(dstV.x+5,dstV.y+13)).
								setUserData(flyingImg).
								setCallback(new TweenCallback() {
									@Override
									public void onEvent(int type, BaseTween<?> source) {
										Actor stagePropertyImg=(Actor)source.getUserData();
										int stageProperty=Integer.valueOf(stagePropertyImg.getName());
										updateStagePropertyNum(
												toolbarButtom.findActor(""+stageProperty), 
												stageProperty);
										stagePropertyImg.remove();
										if(buyPop!=null)
										buyPop.remove();
										buyPop=null;
									}
								}).
								start(tweenManager);
						// The flying icon goes on the stage root rather than the popup, so it
						// outlives the popup and draws above it.
						stage.addActor(flyingImg);
					}
				}
				else{
					// The "not enough" image fades to half in 0.1s, then stays about 2s before it is
					// removed.
					MyImage notenoughImg=new MyImage(Assets.Trnotenough);
					MyGroup parent=(MyGroup)event.getTarget().getParent();
					notenoughImg.setCenterPosition(
							parent.getWidth()/2, 
							parent.getHeight()/2);
					Timeline.createParallel().
							push(Tween.to(notenoughImg, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.5f)).
							delay(2).
							setUserData(notenoughImg)
							.setCallback(new TweenCallback(){
								@Override
								public void onEvent(int type,BaseTween<?> source){
									Actor notenoughImg=(Actor)source.getUserData();
									notenoughImg.remove();
								}
							}).
							start(tweenManager);
					parent.addActor(notenoughImg);
				}
			}
		};
	}

	/**
	 * Out-of-moves popup listing each target with its count, in green with a tick when met or with
	 * a cross when not. Its continue button buys 5 moves at the first tool's price, and a video
	 * group is added when one is available. Closing it rechecks the round, which with no moves
	 * left ends it unless the targets are met.
	 */
	private MyGroup createToolTipsPop(int level){
		MyGroup popup=new MyGroup();
		popup.setName("toolTipsPop");
		popup.setPosition(0, 0);
		popup.setSize(mScreenW, mScreenH);
		MyImage shadowImg=new MyImage(Assets.Trshadow);
		shadowImg.setSize(mScreenW, mScreenH);
		shadowImg.setColor(shadowImg.getColor().r, shadowImg.getColor().g, shadowImg.getColor().b, 0.0f);
		popup.addActor(shadowImg);
		MyGroup target=new MyGroup();
		target.setName("target");
		popup.addActor(target);
		MyImage bg=new MyImage(Assets.Troutofmovebg);
		target.addActor(bg);
		target.setSize(bg.getWidth(), bg.getHeight());
		target.setPosition((mScreenW-target.getWidth())/2, (mScreenH-target.getHeight())/2+20);
		MyImage closeImg=new MyImage(Assets.Trclose);
		closeImg.setPosition(target.getWidth()-63, target.getHeight()-45);
		target.addActor(closeImg);

		closeImg.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				toolTipsPop.remove();
				toolTipsPop=null;
				doCheckGameStatus();
			}
		});
		ElementMoveAndTarget move=moveAndTarget;
		float advance=52;
		float y=target.getHeight()/2+advance;
		float len=280;
		for(int i=0;i<move.targets.size();i++){
			ElementAttr eleImage=new ElementAttr(move.targets.get(i).attr);
			// Targets share a 280-wide band starting at x=40, each centred in its slot; with two
			// targets, x is 40+70=110 and 40+140+70=250.
			float x=40+len/move.targets.size()*i+(len/move.targets.size()/2);//区间
			eleImage.setCenterPosition(x, y);
			target.addActor(eleImage);
			MyBitmapFontActor collectNum=new MyBitmapFontActor(
					move.targets.get(i).count>=move.targets.get(i).total?
							"data/collect_move_green.fnt":
					"data/list/fruits.fnt", 
					move.targets.get(i).count>=move.targets.get(i).total?
							Assets.Trfnt_collect_move_green:Assets.Trfnt_fruits, ""+move.targets.get(i).count+"/"+move.targets.get(i).total);
			collectNum.setScale(0.85f);
			collectNum.setCenterPosition(x,y-40);
			target.addActor(collectNum);
			
			MyImage yesOrno=new MyImage(move.targets.get(i).count>=move.targets.get(i).total?
					Assets.Trgou:Assets.Trcha);
			yesOrno.setCenterPosition(x+20, y-10);
			target.addActor(yesOrno);
		}
		MyImage continues=new MyImage(Assets.Trcontinue);
		continues.setOrigin(continues.getWidth()/2, continues.getHeight()/2);
		continues.setCenterPosition(target.getWidth()/2, 60);
		continues.addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Press feedback: the button scales to 0.85 on touch and back to 1 on release,
				// around the centre origin set above.
				event.getTarget().setScale(0.85f);
				return super.touchDown(event, x, y, pointer, button);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				event.getTarget().setScale(1.0f);
				super.touchUp(event, x, y, pointer, button);
			}
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				super.clicked(event, x, y);
				int value=Constants.exchangeCoinValue[0];
				if(MyLevelPre.getIntanse().getCoinsCount()>=value){
					// The moves arrive only when addMoveCount's animation ends a second later,
					// while the popup is removed at once.
					addMoveCount(5);
					MyLevelPre.getIntanse().setCoinsCount(MyLevelPre.getIntanse().getCoinsCount()-value);
					toolTipsPop.remove();
					toolTipsPop=null;
				}
				else{
					MyImage notenoughImg=new MyImage(Assets.Trnotenough);
					MyGroup parent=(MyGroup)event.getTarget().getParent();
					notenoughImg.setCenterPosition(
							parent.getWidth()/2, 
							parent.getHeight()/2);
					Timeline.createParallel().
							push(Tween.to(notenoughImg, MoveTweenAccessor.FADE_OUT, 0.1f).target(0.5f)).
							delay(2).
							setUserData(notenoughImg)
							.setCallback(new TweenCallback(){
								@Override
								public void onEvent(int type,BaseTween<?> source){
									Actor notenoughImg=(Actor)source.getUserData();
									notenoughImg.remove();
								}
							}).
							start(tweenManager);
					parent.addActor(notenoughImg);
				}
			}
		});
		target.addActor(continues);
		MyBitmapFontActor valueNum=new MyBitmapFontActor("data/list/fruits.fnt",Assets.Trfnt_fruits,"-"+Constants.exchangeCoinValue[0]);
		valueNum.setCenterPosition(continues.getX()+continues.getWidth()/2-15,continues.getY()+continues.getHeight()/2-8);
		valueNum.setScale(0.8f);
		target.addActor(valueNum);
		if(StartActivity.isVideoAvailable()){
			MyGroup vg=getVgGroup();
			// The video group is centred under the panel, 10 units below its bottom edge.
			vg.setPosition((target.getWidth()-vg.getWidth())/2,-vg.getHeight()-10);
			target.addActor(vg);
		}
		return popup;
	}
	
	/**
	 * Intro card listing each target's icon and required total in two columns. x alternates
	 * between 65 and 165, and rows step down 70 from y=180. A lone target moves to x=123, and with
	 * one or two targets the row drops by 40 to y=140.
	 */
	private MyGroup createTargetPop(int level){
		MyGroup targetPop=new MyGroup();
		targetPop.setName("targetPop");
		targetPop.setPosition(0, 0);
		targetPop.setSize(mScreenW, mScreenH);
		MyImage img=new MyImage(Assets.Trshadow);
		img.setSize(mScreenW, mScreenH);
		img.setColor(img.getColor().r, img.getColor().g, img.getColor().b, 0.0f);
		targetPop.addActor(img);
		
		MyGroup target=new MyGroup();
		target.setName("target");
		targetPop.addActor(target);
		MyImage bg=new MyImage(Assets.Trtarget);
		target.addActor(bg);
		target.setSize(bg.getWidth(), bg.getHeight());
		target.setPosition((mScreenW-target.getWidth())/2, (mScreenH-target.getHeight())/2);
		ElementMoveAndTarget move=MyLevelPre.getIntanse().getElementMoveAndTarget().get(level);
		for(int i=0;i<move.targets.size();i++){
			ElementAttr eleImage=new ElementAttr(move.targets.get(i).attr);
			float x=65+100*(i%2)+(move.targets.size()==1?58:0);
			float y=180-(i/2)*70+(move.targets.size()>2?0:-40);
			eleImage.setCenterPosition(x, y);
			target.addActor(eleImage);
			MyBitmapFontActor collectNum=new MyBitmapFontActor("data/list/fruits.fnt",Assets.Trfnt_fruits,"x"+move.targets.get(i).total);
			collectNum.setCenterPosition(x,y-30);
			target.addActor(collectNum);
		}
		return targetPop;
	}
	
	/**
	 * Sets a slot's "num" label to the stored count, or "+" for zero. The group must be an open
	 * tool slot from create, since locked slots have no "num" label.
	 */
	public void updateStagePropertyNum(MyGroup target,int stageProperty){
		MyBitmapFontActor numActor=target.findActor("num");
		int value=MyLevelPre.getIntanse().getStageProperty(stageProperty);
		numActor.setText(""+(value>0?value:"+"));
	}

	/**
	 * Works through the static instance, so it updates the most recently created screen whichever
	 * object it is called on.
	 */
	public void updateAllStagePropertyNum(int stageProperty){
		getInstance().updateStagePropertyNum(getInstance().toolbarButtom.findActor(""+stageProperty), 
				stageProperty);
	}

	/**
	 * Each tool entry switches the board to that tool's mode and clears its focus. Add-moves
	 * applies at once; the other four put up the shade and tip, which the next touch removes.
	 */
	public void setTbAddMoveCount(){
		board.setToolbarMode(StageProperty.ADD_5_MOVE);
		board.clearFocus();
		addMoveCount(5);
	}
	public void setTbClearRowCol(){
		board.setToolbarMode(StageProperty.CLEAR_ROW_COL);
		board.clearFocus();
		createSharderGroup(StageProperty.CLEAR_ROW_COL);
	}
	public void setTbClearSameColor(){
		board.setToolbarMode(StageProperty.CLEAR_SPE_ELE);
		board.clearFocus();
		createSharderGroup(StageProperty.CLEAR_SPE_ELE);
	}
	public void setTbClearSameAll(){
		board.setToolbarMode(StageProperty.CLEAR_ALL);
		board.clearFocus();
		createSharderGroup(StageProperty.CLEAR_ALL);
	}
	public void setTbAddCollectCount(){
		board.setToolbarMode(StageProperty.DOUBLE_VALUE);
		board.clearFocus();
		createSharderGroup(StageProperty.DOUBLE_VALUE);
	}	
	
	/**
	 * The tip array is indexed by tools-2, so only tool ids of 2 or more fit it; setTbAddMoveCount
	 * never comes here.
	 */
	public void createSharderGroup(int tools){

		toolsExplainTip=new MyImage(Assets.TrStagePropertyTip[tools-2]);
		toolsExplainTip.setName("tips");
		toolsExplainTip.setTouchable(Touchable.disabled);
		toolsExplainTip.setOrigin(toolsExplainTip.getWidth()/2, toolsExplainTip.getHeight()/2);
		toolsExplainTip.setPosition(20, mScreenH-140);
		stage.addActor(toolsExplainTip);
		
		sharderGroup=new MyImage(Assets.Trshadow);
		sharderGroup.setSize(mScreenW, mScreenH);
		sharderGroup.setName("sharderGroup");
		sharderGroup.setPosition(0, 0);
		stage.addActor(sharderGroup);
		// With show()'s order, index 3 puts the shade right after the background and both
		// toolbars. It darkens them, while the board and the tip, which come later among the
		// root's children, draw above it.
		sharderGroup.setZIndex(3);
	}
		
	@Override
	public ElementMoveAndTarget getMoveAndTarget(){
		return moveAndTarget;
	}
	
	@Override
	public int getGameMode(){
		return mode;
	}
	
	public boolean isCollectElement(eElementAttr attr){
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr==attr){
				return true;
			}
		}
		return false;
	}
	@Override
	public void addCollectElement(eElementAttr attr,int count){
		int nowCount=0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr==attr){
				if(moveAndTarget.targets.get(i).count<this.moveAndTarget.targets.get(i).total&&
				   moveAndTarget.targets.get(i).count+count>=this.moveAndTarget.targets.get(i).total){
					MyImage yeah=new MyImage(Assets.Trget);
					yeah.setPosition(28, 20);
					MyGroup group=toolbar.findActor(""+i);
					group.addActor(yeah);
					labelArrayList.get(i).updateBitmapFont("data/collect_move_green.fnt", Assets.Trfnt_collect_move_green);
				}
				moveAndTarget.targets.get(i).count+=count;
				nowCount=moveAndTarget.targets.get(i).count;
				updateToolBarCollectData();
				updateProgressBarStar();
				break;
			}
		}
		for(int i=0;i<moveAndTarget.targets.size();i++){
			// A SEEDLING target whose before-target has this attr gets that count copied in. If
			// attr is not a target itself, nowCount stays 0 and 0 is what gets copied.
			if(moveAndTarget.targets.get(i).attr==eElementAttr.SEEDLING&&
					moveAndTarget.targets.get(i).getBeforeTarget().attr==attr){
				moveAndTarget.targets.get(i).getBeforeTarget().count=nowCount;
				break;
			}
		}
	}
	public void setFlyElementCount(int n){
		flyElementCount=n;
	}
	public int getFlyElementCount(){
		Log.i(TAG, "flyElementCount"+flyElementCount);
		return flyElementCount;
	}
	public void addFlyElementCount(int n){
		flyElementCount+=n;
	}

	@Override
	public Vector2 localToStageCoordinates(Actor dst,Vector2 localCoords){
		Actor parent=dst;
		while(parent!=null){
			localCoords.x+=parent.getX();
			localCoords.y+=parent.getY();
			parent=parent.getParent();
		}
		return localCoords;
	}
	@Override
	public float getTargetCollectElementX(eElementAttr attr){
		float x=0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr==attr){
				Vector2 tmp=localToStageCoordinates(labelArrayList.get(i),new Vector2());
				x=tmp.x;
				break;
			}
		}
		return x;
	}	

	@Override
	public float getTargetCollectElementY(eElementAttr attr){
		float y=0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).attr==attr){
				Vector2 tmp=localToStageCoordinates(labelArrayList.get(i),new Vector2());
				y=tmp.y;
				break;
			}
		}
		return y;
	}	
	
	public Stage getStage(){return this.stage;}
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		super.render(delta);
		stage.act(delta);
		// A failure while drawing the stage is printed, and the frame goes on to the board.
		try{
			stage.draw();
		}catch(Exception e){
			e.printStackTrace();
		}
        Batch batch=stage.getBatch();
		batch.begin();
		tweenManager.update(Gdx.graphics.getDeltaTime());//定时
		board.render(batch);
		// Only mode 1 counts moves, so the low-move warning frame applies there alone.
		if(getGameMode()==1){
			if(getMoveCount()<3&&!bCollectFinish()){
			    // With fewer than 3 moves left and targets unmet, the red frame toggles every
			    // 500ms and blinks. lastTickTime starts at 0, so the first toggle is immediate.
			    if(System.currentTimeMillis()>lastTickTime+500){
			    	lastTickTime=System.currentTimeMillis();
			    	timeoutWarn();
			    }
			}else if(stage.getRoot().findActor("rect")!=null){
				// moves added or targets met: the frame is taken off
				timeoutWarn();
			}
		}

		batch.end();
	}
	long lastTickTime=0;
	
	@Override
	public void dispose(){
		if(moveNumberCombination!=null) moveNumberCombination.dispose();
		if(labelArrayList!=null)
		for(int i=0;i<labelArrayList.size();i++){
			labelArrayList.get(i).dispose();
		}

		board.destory();
	}
		
	@Override
	public void timeoutTaskPre(GameStatus ret){
		if(progressBarTimer!=null) progressBarTimer.stop();
		setGameStatus(ret); 
		board.destoryPre();
	}
	@Override
	public void timeoutTask(){
		// OVER leads to a new game-over screen and COMPLETE to gameComplete; any other status does
		// nothing.
		if(gameStatus==GameStatus.OVER){
			board.destory();
			
			game.setGameOverScreen(new GameOverScreen(game,this,false,item));
			game.setScreen(game.mGameOverScreen);
		}
		else if(gameStatus==GameStatus.COMPLETE){
			runGameCompleteTask();
		}
	}	

	public void removeTimeImg(){
		// Removes only the first root child named "time". Unnamed actors are skipped so equals is
		// never called on null.
		Array<Actor> ators=stage.getRoot().getChildren();
		for(int i=0;i<ators.size;i++){
			if(ators.get(i).getName()==null){
				continue;
			}
			if(ators.get(i).getName().equals("time") ){
				stage.getRoot().removeActor(ators.get(i));
				break;
			}
		}
	}
	public void timeoutWarn(){
		// Toggles the full-screen red frame: it is added with a warning sound when absent and
		// removed when present. It ignores touches, so play goes on underneath.
		if(stage.getRoot().findActor("rect")==null){
			MyImage rect=new MyImage(Assets.Trrect);
			rect.setName("rect");
			rect.setTouchable(Touchable.disabled);
			rect.setPosition(0, 0);
			rect.setSize(stage.getWidth(), stage.getHeight());
			stage.addActor(rect);
			AudioMng.getInstance().playAudio("sfx_timewarning.ogg", false);
		}
		else{
			stage.getRoot().removeActor(stage.getRoot().findActor("rect"));
		}
	}
	public void removeTimeoutWarn(){
		if(stage.getRoot().findActor("rect")!=null){
			stage.getRoot().removeActor(stage.getRoot().findActor("rect"));
		}
	}
	
	public void showClearAllBlocksTips(){
		tip1.setPosition(0, (mScreenH-tip1.getWidth())/2);
		Tween tween1=Tween.to(tip1, MoveTweenAccessor.POSITION_Y, 0.5f).ease(Back.OUT).
				target(mScreenH/2);
		Timeline.createSequence().push(tween1).start(tweenManager);
		stage.addActor(tip1);
	}
	@Override
	public void showBringDownWormsTips(){
	}

	
	private float getProgressBarX(){
		// The bar's own position plus the toolbar's gives stage coordinates, because the bar sits
		// directly in the toolbar.
		return progressBarTimer.getX()+toolbar.getX();
	}
	private float getProgressBarY(){
		return progressBarTimer.getY()+toolbar.getY();
	}
	private float getProgressBarW(){
		return progressBarTimer.getWidth();
	}
	@Override
	public void addTime(float fromX,float fromY,final float delay){
		if(progressBarTimer!=null){
			Group timeGroup=new Group();
			timeGroup.setPosition(fromX+10, fromY);
			timeGroup.setName("time");
			MyImage timebg=new MyImage(Assets.TrpTime);
			timeGroup.addActor(timebg);
			stage.addActor(timeGroup);
			Timeline.createParallel().beginParallel().
			push(Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(getProgressBarX()+getProgressBarW()/2, getProgressBarY())).
			setUserData(delay).
			setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					progressBarTimer.addTime((Float)source.getUserData());
					removeTimeImg();
				}
			}).
			start(tweenManager);
			AudioMng.getInstance().playAudio("addtime.ogg", false);
		}
	}

	//tong guo shi jian tian jia xin de dong hua lai zeng jia shi jian
	@Override
	public void addTimeStyle2(final float delay){
		// Floats a star icon from near the screen centre 60 left and 120 up over 1.5s. It then
		// adds the time, if the bar still exists, and removes that exact group by reference.
		if(progressBarTimer!=null){
			final Group timeGroup=new Group();
			float fromX=(mScreenW-120)/2;
			float fromY=mScreenH/2-60;
			timeGroup.setPosition(fromX, fromY);
			timeGroup.setName("time");
			MyImage timeImg0=new MyImage(Assets.Trstareffect[0]);
			timeGroup.addActor(timeImg0);
			stage.addActor(timeGroup);
			Timeline.createParallel().beginParallel()
			.push(Tween.to(timeGroup, MoveTweenAccessor.POSITION_XY, 1.5f).target(timeGroup.getX()-60, timeGroup.getY()+120))
			.setUserData(timeGroup).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(progressBarTimer!=null)
					progressBarTimer.addTime(delay);
					stage.getRoot().removeActor(timeGroup);
				}
			}).
			start(tweenManager);
		}
	}

	public void setGameStatus(GameStatus status){
		gameStatus=status;
	}
	@Override
	public GameStatus getGameStatus(){
		return gameStatus;
	}
	/**
	 * Phase two of start-up: the status becomes CREATE, and the board's creation callback triggers
	 * gameStart. The callback is set before board.create() so that it is already in place when
	 * creation finishes.
	 */
	private void gameCreate(){
		setGameStatus(GameStatus.CREATE);
		gameStatustmp=GameStatus.CREATE;
		board.setCreateCallBack(new BoardElm.CreatedCallBackTask(){
			@Override
			public void createdCallBackTaskRunnable() {
				gameStart();
			}
		});
		board.create();
	}
	/**
	 * The status becomes START and the board starts; a timer bar, when present, begins counting.
	 */
	private void gameStart(){
		setGameStatus(GameStatus.START);
		gameStatustmp=GameStatus.START;
		board.start();
		if(progressBarTimer!=null){
			progressBarTimer.setStart(true);
		}
	}
	private void gamePause(int reason){
		// Saves the current status for gameResume, freezes the board and switches to a new
		// PauseScreen.
		pauseNum++;
		gameStatustmp=getGameStatus();
		setGameStatus(GameStatus.PUASE);
		board.pause();
		game.setPauseScreen(new PauseScreen(game,this,item));
		game.setScreen(game.mPauseScreen);
	}
	@Override
	public int getPauseNum() {
		Log.i(TAG, "pauseNum = "+pauseNum);
		return pauseNum;
	}
	private void gameResume(){
		// show() also calls this, so coming back from the pause screen restores the saved status.
		setGameStatus(gameStatustmp);
		board.resume();
	}
	@Override
	public void gameRetry(){
		// Kills every running tween first, so callbacks from the old round, such as the go slide's
		// gameCreate, cannot fire into the rebuilt one.
		tweenManager.killAll();
		create(game,item);
	}
	@Override
	public void gameStartNextLevel(){
		// Wraps to level 0 past the last level. style is the level's quarter of the list, so with
		// 100 levels, level 60 gets 60/25=2.
		int lv=item.level+1;
		if(lv>=Constants.listSize) lv=0;
		LevelItem tmp=MyLevelPre.getIntanse().getLevelItem(lv);
		item.lock=tmp.lock;
		item.level=tmp.level;
		item.totalTime=tmp.totalTime;
		item.starNum=tmp.starNum;
		item.elementTypeNum=MapSeletorScreen.getElementTypeNum(item.level);
		item.style=tmp.level/(Constants.listSize/4);
		create(this.game,item);
	}

	/**
	 * Sums totals and counts over all targets and maps them to a fill fraction. Below the target
	 * the bar fills only to a third, so 10 of 20 gives 10/3/20 = 0.167. From the target it rises
	 * as count/total*2/3-1/3, giving 1/3 at 20 and 2/3 at 30, and from twice the target it is
	 * full. These thresholds give one, two and three stars in caluCompleteStarNum.
	 */
	public void updateProgressBarStar(){
		int dstCount=0,nowCount=0;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			dstCount+=moveAndTarget.targets.get(i).total;
			nowCount+=moveAndTarget.targets.get(i).count;
		}
		float p=0;
		if(nowCount<(dstCount)){
			p=(nowCount/3.0f)/(dstCount);
		}
		else{
			if(nowCount<(dstCount*1.5f)){
				p=(1.0f*nowCount/dstCount)*2.0f/3.0f-1.0f/3.0f;
			}
			else if(nowCount<(dstCount*2.0f)){
				p=(1.0f*nowCount/dstCount)*2.0f/3.0f-1.0f/3.0f;
			}
			else{
				p=1.0f;
			}
		}
		if(progressBarStar!=null)
		progressBarStar.setPercent(100.0f*p);
	}
	/**
	 * Rewrites only the labels whose text differs and pulses their icons through four 0.085s scale
	 * steps, about 0.34s, ending at the base 0.8. It then rechecks the round.
	 */
	public void updateToolBarCollectData(){
		for(int i=0;i<moveAndTarget.targets.size();i++){
			String text=labelArrayList.get(i).getText();
			String dst=""+moveAndTarget.targets.get(i).count+"/"+moveAndTarget.targets.get(i).total;
			if(!text.equals(dst)){
				labelArrayList.get(i).setText(dst);
				MyImage img = collectImageList.get(i);
			
				float time=0.085f;
				ScaleToAction s1=Actions.scaleTo(1.05f, 0.65f,time);
				ScaleToAction s2=Actions.scaleTo(0.65f, 0.95f,time);
				ScaleToAction s3=Actions.scaleTo(0.9f, 0.75f,time);
				ScaleToAction s_end=Actions.scaleTo(0.8f, 0.8f,time);
			
				SequenceAction sequence=Actions.sequence(s1, s2,s3,s_end);
				img.addAction(sequence);
			}
		}
		doCheckGameStatus();
	}
	
	@Override
	public void doCheckGameStatus(){
		boolean bFinish=bCollectFinish();
		if(bFinish){
			removeTimeoutWarn();
		}
		if(toolTipsPop==null
		  &&moveAndTarget.move==0
		  &&getFlyElementCount()==0	
		  ){
			if(bFinish){
				timeoutTaskPre(GameStatus.COMPLETE);
			}else if(!bPopedTools){
				bPopedTools=true;
				toolTipsPop=createToolTipsPop(item.level);
				stage.addActor(toolTipsPop);
				Timeline.createSequence()
				  .push(Tween.to(toolTipsPop, MoveTweenAccessor.POSITION_X, 0.5f).ease(Back.OUT).target(0))
				  .setUserData(toolTipsPop).start(tweenManager);
				toolTipsPop.setX(-mScreenW);
			}else{
				timeoutTaskPre(GameStatus.OVER);
			}
		}
	}
	/**
	 * True when every target's count has reached its total, including when the list is empty.
	 */
	public boolean bCollectFinish(){
		boolean ret=true;
		for(int i=0;i<moveAndTarget.targets.size();i++){
			if(moveAndTarget.targets.get(i).count<moveAndTarget.targets.get(i).total){
				ret=false;
				break;
			}
		}
		return ret;
	}
	public void updateToolBarMoveData(){
		if(moveNumberCombination!=null){
			moveNumberCombination.setText(""+moveAndTarget.move);
			moveNumberCombination.clearActions();
			
			ScaleToAction s1=Actions.scaleTo(1.4f, 1.4f , 0.2f);
			MoveToAction m1=Actions.moveTo(moveNumberCombination.getX()-3,moveNumberCombination.getY()+4,0.2f);
			ParallelAction p1=Actions.parallel(s1, m1);
			ScaleToAction s2=Actions.scaleTo(1.0f, 1.0f , 0.2f);
			MoveToAction m2=Actions.moveTo(moveNumberCombination.getX(),moveNumberCombination.getY(),0.2f);
			ParallelAction p2=Actions.parallel(s2, m2);
			SequenceAction se=Actions.sequence(p1,p2);
			
			moveNumberCombination.addAction(se);
		}
	}
	@Override
	public int getMoveCount(){
		return moveAndTarget.move;
	}
	@Override
	public void setMoveCount(int move){
		int tmp=moveAndTarget.move;
		moveAndTarget.move=move;
		moveAndTarget.move=moveAndTarget.move<0?0:moveAndTarget.move;
		if(tmp!=moveAndTarget.move){
			updateToolBarMoveData();
		}
	}
	/**
	 * Shows the added amount as a large faint number at the centre that shrinks to normal size and
	 * flies toward the counter, stopping 10 units to its right. When the one-second timeline
	 * completes, the number is parsed back from the label and added to the moves.
	 */
	public void addMoveCount(int move){
		MyBitmapFontActor bFontActor=new MyBitmapFontActor("data/ngame/move_count.fnt", Assets.Trfnt_move_count,""+move);
		bFontActor.setScale(6);
		bFontActor.setCenterPosition(mScreenW/2, mScreenH/2);
		Color c=bFontActor.getColor();
		c.a=0.2f;
		bFontActor.setColor(c);
		stage.addActor(bFontActor);
		Vector2 dst=localToStageCoordinates(moveNumberCombination,new Vector2());
		Vector2 src=localToStageCoordinates(bFontActor, new Vector2());
		float x_gap=Math.abs(dst.x-src.x)-10;
		float y_gap=Math.abs(dst.y-src.y);
		Timeline.createParallel().beginParallel()
		.push(Tween.to(bFontActor, MoveTweenAccessor.POSITION_XY, 1.0f).target(bFontActor.getX()-x_gap, bFontActor.getY()+y_gap))
		.setUserData(bFontActor)
		.setCallback(new TweenCallback() {
			@Override
			public void onEvent(int type, BaseTween<?> source) {
				MyBitmapFontActor tmp=(MyBitmapFontActor)source.getUserData();
				int n=Integer.parseInt(tmp.getText());
				setMoveCount(getMoveCount()+n);
				tmp.remove();
				tmp.dispose();
			}
		})
		.push(Tween.to(bFontActor, MoveTweenAccessor.SCALE, 1.0f).target(1,1))
		.push(Tween.to(bFontActor, MoveTweenAccessor.FADE_OUT, 0.5f).target(1))
		.start(tweenManager);
	}
	
	
	@Override
	public void pause() {
		gamePause(2);
		super.pause();
	}
	@Override
	public void resume() {
		super.resume();
		gameResume();
	}
	
	@Override
	public void show(){
		stage.clear();
		stage.addActor(bg);
		stage.addActor(toolbar);
		stage.addActor(toolbarButtom);
		if(sharderGroup!=null) stage.addActor(sharderGroup);
		if(toolsExplainTip!=null) stage.addActor(toolsExplainTip);
		stage.addActor(board);
		stage.addActor(readyMove);
		stage.addActor(goMove);
		if(targetPop!=null) stage.addActor(targetPop);
		if(pause!=null) stage.addActor(pause);
		if(buyPop!=null) stage.addActor(buyPop);
		if(toolTipsPop!=null) stage.addActor(toolTipsPop);
		if(freeCoinsPop!=null) stage.addActor(freeCoinsPop);

		super.show();
		board.show();
		gameResume();

		multiplexer.clear();
		multiplexer.addProcessor(this);
		multiplexer.addProcessor(stage);
		multiplexer.addProcessor(board);
		Gdx.input.setInputProcessor(multiplexer);
		Gdx.input.setCatchBackKey(true);
	}
	@Override
	public void hide(){
		super.hide();
		Gdx.input.setCatchBackKey(false);
	}
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		if(sharderGroup!=null){
			sharderGroup.remove();
			sharderGroup=null;
			toolsExplainTip.remove();
			toolsExplainTip=null;
		}
		return super.touchDown(screenX, screenY, pointer, button);
	}
	
    @Override
    public boolean keyUp(int keycode) {
    	if (keycode == Keys.BACK) {
    		back();
    		return true;
    	}
    	return false;
	} 
	@Override
	public boolean isLoad(){return false;}
	@Override
	public void unload(){}
	@Override
	public boolean back(){
		  if(stage.getRoot().getChildren().contains(buyPop, true)){
			  Timeline.createSequence()
			  .push(Tween.to(buyPop, MoveTweenAccessor.POSITION_X, 0.5f).ease(Back.OUT).target(mScreenW))
			  .setUserData(buyPop)
			  .setCallback(new TweenCallback(){
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(buyPop!=null)
					buyPop.remove();
					buyPop=null;
				}
			}).start(tweenManager);
		  }
		  else if(stage.getRoot().getChildren().contains(freeCoinsPop, true)){
			  Timeline.createSequence()
			  .push(Tween.to(freeCoinsPop, MoveTweenAccessor.POSITION_X, 0.5f).ease(Back.OUT).target(mScreenW))
			  .setUserData(freeCoinsPop)
			  .setCallback(new TweenCallback(){
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(freeCoinsPop!=null)
					freeCoinsPop.remove();
					freeCoinsPop=null;
				}
			}).start(tweenManager);
		  }
		  else if(stage.getRoot().getChildren().contains(toolTipsPop, true)){
			  Timeline.createSequence()
			  .push(Tween.to(toolTipsPop, MoveTweenAccessor.POSITION_X, 0.5f).ease(Back.OUT).target(mScreenW))
			  .setUserData(toolTipsPop)
			  .setCallback(new TweenCallback(){
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					if(toolTipsPop!=null)
					toolTipsPop.remove();
					toolTipsPop=null;
					doCheckGameStatus();
				}
			}).start(tweenManager);
		  }
		  else{
			  gamePause(0);
		  }
		  return true;
	  }
	@Override
	public boolean bWithPopScreen(){
		return stage.getRoot().getChildren().contains(buyPop,true)||
				stage.getRoot().getChildren().contains(freeCoinsPop,true)||
				stage.getRoot().getChildren().contains(toolTipsPop,true);
	}
	@Override
	public void runGameCompleteTask() {
		gameComplete();
	}
	@Override
	public LevelItem getCurrentLevel() {
		return item;
	}

	/**
	 * Plain mode grades the timer bar, capped at 100, against thresholds that get easier in later
	 * quarters of the level list. With 100 levels, level 80 needs over 30 for three stars, while
	 * level 10 needs over 60.
	 */
	public int caluCompleteStarNum(LevelItem item){
		int star=0;
		if(getGameMode()==0){
			float percent=0;
			if(progressBarTimer!=null){
				percent=progressBarTimer.getPercent();
			}
			if(percent>=100){
				percent=100;
			}
			if(item.level>(Constants.listSize/4)*3){
				if(percent>30){
					star=3;
				}
				else if(percent>10){
					star=2;
				}
				else{
					star=1;
				}
			}
			else if(item.level>(Constants.listSize/4)*2){
				if(percent>40){
					star=3;
				}
				else if(percent>15){
					star=2;
				}
				else{
					star=1;
				}
			}
			else if(item.level>(Constants.listSize/4)*1){
				if(percent>50){
					star=3;
				}
				else if(percent>30){
					star=2;
				}
				else{
					star=1;
				}
			}
			else{
				if(percent>60){
					star=3;
				}
				else if(percent>40){
					star=2;
				}
				else{
					star=1;
				}
			}
		}
		else{
			// Three equal bands of the star bar: at completion it is at least 33.3, giving 1 star;
			// 66.7 gives 2, and 99 or 100 gives 3.
			float percent=progressBarStar.getPercent();
			star=((int)percent)/33;
		}
		return star;
	}
	
	/**
	 * Saves an unlocked record with the earned stars, unlocks level+1, stops the timer, marks
	 * COMPLETE and tears down the board. It then switches to a new completion screen and plays the
	 * pass sound.
	 */
	public void gameComplete(){
		LevelItem level=new LevelItem();
		level.level=item.level;
		level.totalTime=item.totalTime;
		item.starNum=caluCompleteStarNum(item);
		level.starNum=item.starNum;
		item.lock=false;
		level.lock=false;
		level.starNum=item.starNum;
		MyLevelPre.getIntanse().changeLevelItem(level);
		LevelItem nextLevel=MyLevelPre.getIntanse().getLevelItem(level.level+1);
		nextLevel.lock=false;
		MyLevelPre.getIntanse().changeLevelItem(nextLevel);
		
		if(progressBarTimer!=null) progressBarTimer.stop();

		setGameStatus(GameStatus.COMPLETE); 
		board.destory();
		
		game.setGameCompleteScreen(new GameCompleteScreen(game,this,true,item));
		game.setScreen(game.mGameCompleteScreen);
		AudioMng.getInstance().playAudio("sfx_pass.ogg", false);
	}
}
