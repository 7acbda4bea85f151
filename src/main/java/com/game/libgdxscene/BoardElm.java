package com.game.libgdxscene;

import android.util.Log;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Bounce;
import aurelienribon.tweenengine.equations.Cubic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.DelayAction;
import com.badlogic.gdx.scenes.scene2d.actions.MoveToAction;
import com.badlogic.gdx.scenes.scene2d.actions.RepeatAction;
import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.badlogic.gdx.utils.SnapshotArray;
import com.game.assets.Assets;
import com.game.audio.AudioMng;
import com.game.data.ElementMoveAndTarget;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.good.MoveTweenAccessor;
import com.game.good.MyFall;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.myui.MyAnimationActor;
import com.game.myui.MyAnimationActorPool;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyNumberCombination;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * As a Group, it orders its overlays (tiles, border lines, flying copies and effect animations)
 * above or below elesMap through its own child list.
 */
public class BoardElm extends Group implements InputProcessor {

	/**
	 * Hook that create() runs when one was supplied through setCreateCallBack; with none set,
	 * create() does nothing.
	 */
	public interface CreatedCallBackTask {
		void createdCallBackTaskRunnable();
	}

	private static final String TAG = "BoardElm";
	/**
	 * Points at the most recently constructed board; two tween callbacks in removeEles remove
	 * their actors through getInstance(), so they act on whichever board was built last.
	 */
	private static BoardElm instance;
	private CreatedCallBackTask createdCallBackTask;
	public BaseScreen baseScreen;
	/**
	 * Grid size shared by every board; elementArray, the scan loops, the RandomNum bounds and
	 * thunderColCombAni are all sized from these values, so they must not change while a board
	 * exists.
	 */
	public static int Row = 9;
	public static int Column = 9;
	/**
	 * Count of ordinary kinds: crateEleAttrList takes eElementAttr.values()[1] through
	 * values()[n], and refills cap the drawn ordinal at the END constant's ordinal.
	 */
	public int elementTypeNum = 7;
	/**
	 * Cell size in elesMap coordinates; initBoard sets both to 50, and a cell's position is its
	 * index times eleW, with row 0 at y = 0.
	 */
	private float eleW = 0, eleH = 0;
	/**
	 * Model of the grid indexed [row][column] with row 0 at the bottom; matching, hints and falls
	 * read it, and a removed piece stays in its cell with DESTORYING status until elementsFallDown
	 * marks it DESTORYED and falling pieces overwrite the cell.
	 */
	private Element[][] elementArray = null;
	public MyGroup pointGroup;
	/**
	 * Lower-left corner of the touchable grid, compared by checkAvailablePoint against unprojected
	 * touch coordinates; initElement overwrites the constructor's values once elesMap is placed.
	 */
	private float touchX, touchY;
	public float leftGap = 0, rightGap = 0, topGap = 40, bottomGap = 0;
	/**
	 * Size of the touchable grid, copied from elesMap's size in initElement.
	 */
	private float touchWith;
	private float touchHeight;
	/**
	 * Shared counter handed to each explosion animation created in removeEles; it grows by one per
	 * removed piece.
	 */
	static int tag = 0;
	/**
	 * x1 doubles as the drag flag: it is nonzero after a press that selected a cell, and it is
	 * reset to 0 after a swap, on release, or on a press that selects nothing; touchDragged
	 * ignores drags while it is 0.
	 */
	private float x1, y1, x2, y2;
	/**
	 * Drives every Tween and Timeline started by this board; render() advances it by the frame
	 * delta, and destory() and destoryPre() kill everything it holds.
	 */
	public TweenManager tweenManager;
	/**
	 * Time in milliseconds of the last player or board activity; bShowTips shows a hint once 6000
	 * ms pass after it, and the value 0 keeps hints off until something sets it, such as start()
	 * or show().
	 */
	private long tipBeginTime = 0;
	/**
	 * Holds only Element actors: rendering, rising, tips, resume and king lookups cast every child
	 * to Element, so any other actor added here would throw a ClassCastException.
	 */
	private MyGroup elesMap;
	/**
	 * Layer placed above elesMap that receives back blocks being upgraded and, in destoryPre, the
	 * pieces being cleared.
	 */
	private MyFall destoryElesMap;
	/**
	 * Row and column of the pressed cell (ele1) and of the dragged-to cell (ele2); removeThan4Ele
	 * uses them to put a special piece where the player swapped, and clearFocus parks them at -4
	 * so they match no cell.
	 */
	private int[] ele1 = { 0, 0 }, ele2 = { 0, 0 };

	/**
	 * Created only for NormalGameScreen boards, so backMap and tileMap stay null on other screens;
	 * this is why showShake and removeEles test the screen type before touching backMap.
	 */
	private MyGroup backMap;
	private ArrayList<MyImage> tileMap;

	// 选中动画元素
	private TextureRegion[] focusFrames;
	/**
	 * A single highlight actor shared by all selections; setFocus moves and plays it, and
	 * setUnFocus stops it.
	 */
	private MyAnimationActor focusAni;
	// 单列消除动画元素
	private MyAnimationActor thunderColAni;
	// 单行消除动画元素
	private MyAnimationActor thunderRowAni;
	// 随机消除动画元素
	private MyAnimationActor[] thunderColCombAni;
	// 爆炸特效
	public MyAnimationActorPool firebombAniPool;
	/**
	 * Template animation handed to firebombAniPool; destoryPre clears the pool.
	 */
	private MyAnimationActor firebombAni;
	public MyAnimationActorPool starbombAniPool;
	/**
	 * Template for starbombAniPool, from which the range-5 bomb in checkNewList obtains its burst
	 * actor.
	 */
	private MyAnimationActor starbombAni;

	/**
	 * One-shot random lightning request: removeRepeatEle or checkNewList sets it together with a
	 * count, and doElesFallDownFnsResponse consumes both and resets them once a fall leaves no
	 * run.
	 */
	public boolean bRandomHit = false;
	public int randomHitCount = 0;
	/**
	 * Number of KING pieces still to drop; the back-block listener sets it when the back map
	 * empties, and elementsFallDown spawns at most one king per call and lowers the count.
	 */
	private int showKingCount = 0;

	/**
	 * backBlockDestoriedListener is attached to each back block that removeEles upgrades;
	 * backBlockShowFinishListener forwards to backBlockDestoryedCallBack.
	 */
	private BackBlock.BackBlockDestoriedListener backBlockDestoriedListener = null;
	private BackBlock.BackBlockDestoriedListener backBlockShowFinishListener = null;

	/**
	 * Pending toolbar property, with -1 meaning none; touchDown applies a mode strictly between
	 * StageProperty.ADD_5_MOVE and SP_END to the pressed cell once and then resets it.
	 */
	private int toolbarMode = -1;

	private eElementAttr[][] attrs = {
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.GREEN_TRI, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.GREEN_TRI },
			{ eElementAttr.YELLOW_RECT, eElementAttr.GREEN_TRI, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT },
			{ eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_HEX, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX },
			{ eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT },
			{ eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI, eElementAttr.YELLOW_HEX, eElementAttr.GREEN_TRI },
			{ eElementAttr.RED_TRI, eElementAttr.RED_TRI, eElementAttr.YELLOW_RECT, eElementAttr.RED_TRI, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT, eElementAttr.BLUE_RECT, eElementAttr.YELLOW_RECT },
			{ eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.YELLOW_HEX, eElementAttr.BLUE_RECT, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI, eElementAttr.BLUE_RECT, eElementAttr.RED_TRI } };

	private StartGame game;

	/**
	 * Order matters here. elementArray must exist before initBoard fills it, and elementTypeNum is
	 * stored first so the initial fill uses it. instance is set before anything can ask for it.
	 * The Actor accessor is registered before any Tween.to on an actor.
	 */
	public BoardElm(StartGame game, BaseScreen baseScreen, float x, float y, float w, float h, int elementTypeNum) {

		this.game = game;
		this.baseScreen = baseScreen;

		setPosition(x, y);
		setSize(w, h);
		// touchX and touchY start at the board's own position; initElement replaces them with the
		// grid's corner.
		touchX = x;
		touchY = y;

		this.elementTypeNum = elementTypeNum;
		instance = this;

		elementArray = new Element[Row][Column];

		tweenManager = new TweenManager();
		// Registers MoveTweenAccessor for Actor.class, which every Tween.to in this class relies
		// on for its POSITION_XY, SCALE, ROTATION and FADE_OUT targets; the registration is static
		// and therefore global to the tween engine.
		Tween.registerAccessor(Actor.class, new MoveTweenAccessor());

		initBoard();

		focusFrames = new TextureRegion[] { Assets.Trtargeted, Assets.Trtargeted2 };
		// The focus animation is added once and then moved and toggled by setFocus and setUnFocus,
		// rather than rebuilt for each selection.
		focusAni = new MyAnimationActor(0.5f, focusFrames, 0, 0, true);
		addActor(focusAni);

		thunderColAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		addActor(thunderColAni);

		thunderRowAni = new MyAnimationActor(0.1f, Assets.TrthunderArray, 0, 0, false);
		// The row-clear bolt reuses the column bolt frames, turned 270 degrees about a point half
		// a frame width in on both axes and with its height scaled to 0.8, so the strip lies along
		// a row.
		thunderRowAni.setRotation(270);
		thunderRowAni.setRotationXY(Assets.TrthunderArray[0].getRegionWidth() / 2, Assets.TrthunderArray[0].getRegionWidth() / 2);
		thunderRowAni.setScaleY(0.8f);
		addActor(thunderRowAni);

		// One bolt per column lets a random hit animate up to Column cells at once;
		// doElesFallDownFnsResponse never indexes past this array's length.
		thunderColCombAni = new MyAnimationActor[Column];
		for (int i = 0; i < thunderColCombAni.length; i++) {
			thunderColCombAni[i] = new MyAnimationActor(0.2f, Assets.TrthunderArray, 0, 0, false);
			addActor(thunderColCombAni[i]);
		}

		firebombAni = new MyAnimationActor(0.05f, Assets.TrEleDestoryArray, 0, 0, false);
		firebombAniPool = new MyAnimationActorPool(firebombAni, 12, 20);

		starbombAni = new MyAnimationActor(0.15f, Assets.TrebombArray, 0, 0, false, true, true, 0);
		starbombAniPool = new MyAnimationActorPool(starbombAni, 1, 3);

	}

	public static BoardElm getInstance() {
		return instance;
	}

	/**
	 * Builds the visual stack in this order: elesMap with the pieces and the border group (both
	 * from initElement), then the destroyed-piece layer on top, then, on normal screens, tiles and
	 * backMap inserted just below elesMap. It also creates the two back-block listeners; the one
	 * that sees the back map empty queues kings through setShowKingElement.
	 */
	public void initBoard() {

		backBlockShowFinishListener = new BackBlock.BackBlockDestoriedListener() {

			@Override
			public void onDestoriedComplete(BackBlock b) {
				backBlockDestoryedCallBack(b);
			}
		};

		// Starts with no kings queued.
		showKingCount = 0;

		elesMap = new MyGroup();

		eleW = 50;
		eleH = 50;

		// Centres the grid horizontally: for a board 500 wide with 9 columns of 50, each side gap
		// is (500 - 450) / 2 = 25.
		leftGap = rightGap = (getWidth() - Column * eleW) / 2;
		eleH = eleW;
		elesMap.setPosition(leftGap, bottomGap);
		// The group covers exactly Column by Row cells; initElement copies this size into the
		// touch rectangle.
		elesMap.setSize(eleW * Column, eleW * Row);

		addActor(elesMap);

		// Must run after elesMap is sized and placed, because initElement reads its position and
		// size for the touch rectangle.
		initElement();
		// Added after elesMap and pointGroup, so pieces and blocks moved here draw above the
		// board.
		destoryElesMap = new MyFall(0, 0, getWidth(), getHeight());
		addActor(destoryElesMap);

		if (baseScreen instanceof NormalGameScreen) {
			backMap = new MyGroup();
			backMap.setPosition(elesMap.getSrcX(), elesMap.getSrcY());
			backMap.setSize(elesMap.getWidth(), elesMap.getHeight());

			backMap.setBackBlockSize(Row, Column);

			tileMap = new ArrayList<MyImage>();
			int level = baseScreen.getCurrentLevel().level;
			// Lays one tile under each cell whose tileData entry is 0; nonzero cells are holes,
			// which initElement fills with NOTILE pieces.
			for (int i = 0; i < Row; i++) {
				float eleY = eleW * i;
				for (int j = 0; j < Column; j++) {

					if (MyLevelPre.tileData[level][i][j] == 0) {
						float eleX = eleW * j;
						MyImage tile = new MyImage(((j + i) % 2 == 0) ? Assets.Trtile : Assets.Trtile);
						tile.setPosition(leftGap + eleX, eleY);
						tileMap.add(tile);
						// addActorBefore(elesMap, ...) puts each tile directly below the pieces,
						// so tiles never cover them.
						addActorBefore(elesMap, tile);
					}
				}
			}
			// Inserted last, so backMap lands between the tiles and elesMap in draw order.
			addActorBefore(elesMap, backMap);
		}

		// When a back block finishes, it leaves backMap. Once the last one is gone in game mode 0,
		// kings are queued by level: above 20 gives 3, above 10 gives 2, and otherwise 1, so level
		// 15 queues 2.
		backBlockDestoriedListener = new BackBlock.BackBlockDestoriedListener() {

			@Override
			public void onDestoriedComplete(BackBlock b) {
				backMap.removeBackBlock(b.row, b.col);

				if (bBackMapEmpty() && baseScreen.getGameMode() == 0) {

					if (baseScreen.getCurrentLevel().level > 20) {
						setShowKingElement(3);
					} else if (baseScreen.getCurrentLevel().level > 10) {
						setShowKingElement(2);
					} else {
						setShowKingElement(1);
					}
				}
			}
		};

	}

	/**
	 * Takes a finished back block out of backMap, calls clear() on it and removes it from its
	 * parent.
	 */
	public void backBlockDestoryedCallBack(BackBlock b) {
		backMap.removeActor(b);
		b.clear();
		b.remove();
	}

	public float getEleWidth() {
		return eleW;
	}

	public void setElementTypeNum(int n) {
		elementTypeNum = n;
	}

	/**
	 * Reports whether a piece at (row, column) could complete a line with pieces already set: it
	 * is true when the two cells to the left share a kind or the two cells below do. It looks only
	 * left and down because the fills go row by row from the bottom-left, so those are the
	 * neighbours already set, and both must be non-null. Example: at column 4, with columns 2 and
	 * 3 both RED_TRI, it returns true.
	 */
	public boolean bCheck2Line(Element[][] arrayEle, int rowIndx, int columnIndex) {
		// left move or right move
		if (columnIndex > 1 && arrayEle[rowIndx][columnIndex - 1].getAttr() == arrayEle[rowIndx][columnIndex - 2].getAttr()) {
			return true;
		}

		// up move or buttom move
		if (rowIndx > 1 && arrayEle[rowIndx - 1][columnIndex].getAttr() == arrayEle[rowIndx - 2][columnIndex].getAttr()) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a copy of lists without the kind that would finish the horizontal pair and then
	 * without the kind that would finish the vertical pair, each removed at most once. The copy is
	 * therefore one or two shorter, and the caller's list is untouched. Example: from 7 kinds, a
	 * BLUE_RECT pair on the left and a RED_TRI pair below leave the 5 other kinds.
	 */
	public List<eElementAttr> filterSpeAttr(Element[][] arrayEle, int rowIndx, int columnIndex, List<eElementAttr> lists) {

		List<eElementAttr> tmpList = new ArrayList<eElementAttr>(lists);

		// left move or right move
		if (columnIndex > 1 && arrayEle[rowIndx][columnIndex - 1].getAttr() == arrayEle[rowIndx][columnIndex - 2].getAttr()) {
			for (int i = 0; i < tmpList.size(); i++) {
				eElementAttr tmp = tmpList.get(i);
				if (arrayEle[rowIndx][columnIndex - 1].getAttr().ordinal() == tmp.ordinal()) {
					tmpList.remove(i);
					break;
				}
			}
		}

		// up move or buttom move
		if (rowIndx > 1 && arrayEle[rowIndx - 1][columnIndex].getAttr() == arrayEle[rowIndx - 2][columnIndex].getAttr()) {
			for (int i = 0; i < tmpList.size(); i++) {
				eElementAttr tmp = tmpList.get(i);
				if (arrayEle[rowIndx - 1][columnIndex].getAttr().ordinal() == tmp.ordinal()) {
					tmpList.remove(i);
					return tmpList;
				}
			}
		}

		return tmpList;
	}

	/**
	 * Builds the ordinary kinds from values()[1] up to values()[typeNum], skipping the first
	 * constant; typeNum must stay below the number of constants, or the index runs past the array.
	 */
	private List<eElementAttr> crateEleAttrList(int typeNum) {
		List<eElementAttr> list = new ArrayList<eElementAttr>();
		for (int i = 0; i < typeNum; i++) {
			list.add(eElementAttr.values()[i + 1]);
		}

		return list;
	}

	// 初始化元素
	private void initElement() {
		// Touch rectangle corner in the board's parent coordinates, made of the board position
		// plus elesMap's offset; a board at (0, 100) with leftGap 25 gives (25, 100).
		touchX = elesMap.getX() + getX();
		touchY = elesMap.getY() + getY();
		touchWith = elesMap.getWidth();
		touchHeight = elesMap.getHeight();
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);
		int level = baseScreen.getCurrentLevel().level;

		// 行
		for (int i = 0; i < Row; i++) {
			float eleY = eleH * i;
			// 列
			for (int j = 0; j < Column; j++) {
				float eleX = eleW * j;
				// 默认是BLUE_RECT
				eElementAttr attr = eElementAttr.BLUE_RECT;
				// eachList starts as the shared list; filterSpeAttr returns a copy, so filtering
				// for one cell never shrinks the choices for the next.
				List<eElementAttr> eachList = list;
				// 判断当前位置是否有3连状态
				boolean ret = bCheck2Line(elementArray, i, j);
				if (ret) {
					// 过滤特殊属性
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				// MathUtils.random(int, int) includes both ends, so every remaining kind can be
				// chosen.
				int ran = MathUtils.random(0, eachList.size() - 1);
				attr = eachList.get(ran);

				// Level data overrides the random kind. A positive animData entry makes a RABBIT,
				// and a nonzero tileData entry then makes a NOTILE hole, which wins over the
				// rabbit. animData[level] is null for levels without rabbits.
				if (MyLevelPre.animData[level] != null && MyLevelPre.animData[level][i][j] > 0) {
					attr = eElementAttr.RABBIT;
				}

				if (MyLevelPre.tileData[level][i][j] != 0) {
					attr = eElementAttr.NOTILE;
				}

				Log.i(TAG, "" + i + "" + j + "" + ret + "" + ran);
				// 新建元素
				Element ele = new Element(i, j, attr, eleX, eleY, eleW, eleH);
				// The animData value becomes the rabbit's counter; doRabbit lowers it as
				// neighbours are removed, and doElesFallDownFnsResponse removes the rabbit once
				// the counter reaches 0 or below.
				if (MyLevelPre.animData[level] != null && MyLevelPre.animData[level][i][j] > 0) {
					ele.setRabbitRef(MyLevelPre.animData[level][i][j]);
				}
				// The model cell and the actor child are filled together, which gives elesMap Row
				// times Column children; render and doElesFallDownFnsResponse log when that count
				// differs.
				elementArray[i][j] = ele;
				elesMap.addActor(elementArray[i][j]);
			}
		}

		// pointGroup holds the border drawn around playable cells; it uses the same offset as
		// elesMap so the two line up, and showShake moves both together.
		pointGroup = new MyGroup();
		pointGroup.setPosition(leftGap, bottomGap);
		pointGroup.setSize(getWidth(), getHeight());
		// lineW is the line texture's width and turningW is a fixed 10 used in the corner offsets;
		// the small constants below shift each image relative to the cell edges.
		float lineW = Assets.Trrightshu.getRegionWidth();
		float turningW = 10;

		for (int row = 0; row < Row; row++) {
			float eleY = eleW * row;

			for (int col = 0; col < Column; col++) {

				float eleX = eleW * col;
				// For a playable cell, lines go on sides that lie on the board edge, and inner
				// corner pieces go where holes meet. For a hole cell (the else branch), a line
				// goes on each side that faces a playable cell.
				if (MyLevelPre.tileData[level][row][col] == 0) {
					if (row == 0) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleX, eleY - lineW + lineW);
						line.rotateBy(270);
						pointGroup.addActor(line);
					} else if (row == Row - 1) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleX, eleH + eleY + lineW - 2);
						line.rotateBy(270);
						pointGroup.addActor(line);
					}

					if (col == 0) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleX - lineW, eleY);
						pointGroup.addActor(line);
					} else if (col == Column - 1) {
						MyImage line = new MyImage(Assets.Trrightshu);
						line.setPosition(eleW + eleX, 1 + eleY);
						pointGroup.addActor(line);
					}

					// Neighbour values default to 1, so positions off the board count the same as
					// a hole entry of 1. top means row + 1 and buttom means row - 1, because row 0
					// is at the bottom.
					int left = 1, right = 1, top = 1, buttom = 1, left_top = 1, left_buttom = 1, right_top = 1, right_buttom = 1;
					if (col > 0)
						left = MyLevelPre.tileData[level][row][col - 1];
					if (col < Column - 1)
						right = MyLevelPre.tileData[level][row][col + 1];
					if (row < Row - 1)
						top = MyLevelPre.tileData[level][row + 1][col];
					if (row > 0)
						buttom = MyLevelPre.tileData[level][row - 1][col];

					if (col > 0 && row < Row - 1)
						left_top = MyLevelPre.tileData[level][row + 1][col - 1];
					if (col > 0 && row > 0)
						left_buttom = MyLevelPre.tileData[level][row - 1][col - 1];
					if (col < Column - 1 && row < Row - 1)
						right_top = MyLevelPre.tileData[level][row + 1][col + 1];
					if (col < Column - 1 && row > 0)
						right_buttom = MyLevelPre.tileData[level][row - 1][col + 1];

					// An inner corner piece is added when a side, the other side and the diagonal
					// between them add up to 3, as when all three read 1, whether off-board or
					// holes of value 1; each quadrant uses its own rotation and offset.
					if (left + top + left_top == 3) {
						MyImage line = new MyImage(Assets.Trneijiao);
						line.setPosition(eleX - lineW / 2 - turningW / 2 + 2.5f, eleH + eleY - lineW / 2 - turningW / 2 - 5.5f);
						line.setOrigin(8, 8);
						line.setRotation(180);
						pointGroup.addActor(line);
					}
					if (left + buttom + left_buttom == 3) {
						MyImage line = new MyImage(Assets.Trneijiao);
						line.setRotation(270);
						line.setOrigin(8, 8);
						line.setPosition(eleX - lineW / 2 - turningW / 2 + 2.5f, eleY - lineW / 2 - turningW / 2 + 2.5f);
						pointGroup.addActor(line);
					}

					if (right + buttom + right_buttom == 3) {
						MyImage line = new MyImage(Assets.Trneijiao);
						line.setPosition(eleH + eleX - lineW / 2 - turningW / 2 - 3.5f, eleY - lineW / 2 - turningW / 2 + 2.5f);
						line.setOrigin(8, 8);
						line.setRotation(0);
						pointGroup.addActor(line);
					}

					if (right + top + right_top == 3) {
						MyImage line = new MyImage(Assets.Trneijiao);
						line.setPosition(eleW + eleX - lineW / 2 + 7.5f, eleH + eleY - lineW / 2 - turningW / 2 - 5.5f);
						line.setRotation(90);
						pointGroup.addActor(line);
					}
				} else {
					// A hole cell in the bottom or top row checks only its one vertical neighbour
					// inside the board; hole cells in other rows check both.
					if (row == 0) {
						if (MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleH + eleY - lineW + lineW);
							line.rotateBy(270);
							pointGroup.addActor(line);
						}

					} else if (row == Row - 1) {
						if (MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleY + lineW - 2);
							line.rotateBy(270);
							pointGroup.addActor(line);
						}
					} else {
						if (MyLevelPre.tileData[level][row + 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleH + eleY);
							line.rotateBy(270);
							pointGroup.addActor(line);
						}

						if (MyLevelPre.tileData[level][row - 1][col] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleY + lineW - 1.5f);
							line.rotateBy(270);
							pointGroup.addActor(line);
						}
					}

					if (col == 0) {
						if (MyLevelPre.tileData[level][row][col + 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleW + eleX - lineW, eleY);
							pointGroup.addActor(line);
						}
					} else if (col == Column - 1) {
						if (MyLevelPre.tileData[level][row][col - 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleY);
							pointGroup.addActor(line);
						}
					} else {
						if (MyLevelPre.tileData[level][row][col + 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleW + eleX - lineW, eleY);
							pointGroup.addActor(line);
						}

						if (MyLevelPre.tileData[level][row][col - 1] == 0) {
							MyImage line = new MyImage(Assets.Trrightshu);
							line.setPosition(eleX, eleY - 0.5f);
							pointGroup.addActor(line);
						}
					}

				}

			}
		}

		// Looks for a SEEDLING target. When one exists, a bouncing arrow hangs below each playable
		// bottom-row cell, dropping 10 in 0.2 s, returning in 0.1 s and pausing 2 s, forever.
		boolean ret = false;
		ElementMoveAndTarget target = baseScreen.getMoveAndTarget();
		for (int i = 0; i < target.targets.size(); i++) {
			if (target.targets.get(i).attr == eElementAttr.SEEDLING) {
				ret = true;
				break;
			}
		}

		if (ret) {
			for (int col = 0; col < Column; col++) {
				if (MyLevelPre.tileData[level][0][col] == 0) {

					MyImage elebuttom = new MyImage(Assets.Trjiantou);
					// The arrow sits below the grid at negative y, its own height plus 8 under row
					// 0.
					elebuttom.setPosition(eleW * col, -elebuttom.getHeight() - 8);
					MoveToAction down = Actions.moveTo(elebuttom.getX(), elebuttom.getY() - 10, 0.2f);
					MoveToAction up = Actions.moveTo(elebuttom.getX(), elebuttom.getY(), 0.1f);
					DelayAction delay = Actions.delay(2.0f);
					RepeatAction forever = Actions.forever(Actions.sequence(down, up, delay));
					elebuttom.addAction(forever);
					pointGroup.addActor(elebuttom);
				}
			}
		}
		// Added after elesMap, so the border draws over the pieces.
		addActor(pointGroup);
	}

	// check all four diretion
	@SuppressWarnings("unused")
	private boolean fillTile2(int level, int row, int col) {

		int round = 0;
		for (int i = row; i >= 0; i--) {
			if (MyLevelPre.tileData[level][i][col] == 0) {
				round++;
				break;
			}
		}

		for (int i = row; i < Row; i++) {
			if (MyLevelPre.tileData[level][i][col] == 0) {
				round++;
				break;
			}
		}

		for (int i = col; i >= 0; i--) {
			if (MyLevelPre.tileData[level][row][i] == 0) {
				round++;
				break;
			}
		}

		for (int i = col; i < Column; i++) {
			if (MyLevelPre.tileData[level][row][i] == 0) {
				round++;
				break;
			}
		}

		return round == 4;
	}

	/**
	 * Needs backMap, which exists only on normal screens; it is called from the back-block
	 * listener, whose blocks come from backMap.
	 */
	public boolean bBackMapEmpty() {

		return backMap.backBlockArray.size() == 0;
	}

	/**
	 * Shakes elesMap, pointGroup and, on normal screens, backMap with identical timelines so they
	 * stay aligned. Sixteen steps of 0.04 s visit the four diagonal offsets of 2.5 four times, and
	 * a 17th step returns to getSrcX and getSrcY, so each shake lasts 17 × 0.04 = 0.68 s.
	 */
	public void showShake() {

		float timegap = 0.04f;
		float coordinategap = 2.5f;

		Timeline.createSequence().push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() + coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() + coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() - coordinategap, elesMap.getSrcY() - coordinategap)).push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX() + coordinategap, elesMap.getSrcY() - coordinategap))
				.push(Tween.to(elesMap, MoveTweenAccessor.POSITION_XY, timegap).target(elesMap.getSrcX(), elesMap.getSrcY())).start(tweenManager);

		Timeline.createSequence().push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() + coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() + coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() - coordinategap, pointGroup.getSrcY() - coordinategap)).push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX() + coordinategap, pointGroup.getSrcY() - coordinategap))
				.push(Tween.to(pointGroup, MoveTweenAccessor.POSITION_XY, timegap).target(pointGroup.getSrcX(), pointGroup.getSrcY())).start(tweenManager);

		if (baseScreen instanceof NormalGameScreen) {
			Timeline.createSequence().push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() + coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() + coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() - coordinategap, backMap.getSrcY() - coordinategap)).push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX() + coordinategap, backMap.getSrcY() - coordinategap))
					.push(Tween.to(backMap, MoveTweenAccessor.POSITION_XY, timegap).target(backMap.getSrcX(), backMap.getSrcY())).start(tweenManager);
		}
	}

	/**
	 * Used both to queue kings and, in elementsFallDown, to store the lowered count after a king
	 * spawns.
	 */
	private void setShowKingElement(int count) {
		showKingCount = count;
	}

	/**
	 * Drops a newly spawned king with a flourish. The piece is set to scale 10 and alpha 0 and
	 * placed centred at the bottom of elesMap (x = 200 for a grid 450 wide and a piece 50 wide). A
	 * 0.7 s parallel timeline then brings it to its move target at scale 1, rotation 359 and full
	 * alpha while the board shakes. The tween engine reads start values on a tween's first update,
	 * so setting them after start() still takes effect.
	 */
	private void showKingElementAni(Element king) {
		float t = 0.7f;

		Timeline.createParallel().beginParallel().push(Tween.to(king, MoveTweenAccessor.POSITION_XY, t).target(king.getMoveToX(), king.getMoveToY())).push(Tween.to(king, MoveTweenAccessor.SCALE, t).target(1, 1)).push(Tween.to(king, MoveTweenAccessor.ROTATION, t).target(359)).push(Tween.to(king, MoveTweenAccessor.FADE_OUT, t).target(1))
				.setUserData(king).setCallback(new TweenCallback() {

					// On finish, the king gets a 0.7 s fall time and a sound, and on level 0 the
					// screen also shows its tip.
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						((Element) source.getUserData()).setFallTime(0.7f);

						AudioMng.getInstance().playAudio("sfx_blitz.ogg", false);
						if (baseScreen.getCurrentLevel().level == 0)
							baseScreen.showBringDownWormsTips();
					}

				}).start(tweenManager);

		king.setOrigin(king.getWidth() / 2, king.getHeight() / 2);
		king.setScale(10);
		Color c = king.getColor();
		c.a = 0;
		king.setColor(c);
		float tx = (elesMap.getWidth() - king.getWidth()) / 2;

		king.setPosition(tx, 0);
		showShake();
	}

	/**
	 * Returns the up, down, left and right neighbours that exist; a RABBIT gets an empty list, so
	 * removing a rabbit does not lower its neighbours' counters.
	 */
	private List<Element> getUpBtLeftRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.getAttr() == eElementAttr.RABBIT)
			return list;
		if (ele.rowIndex < Row - 1) {
			list.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
		}

		if (ele.rowIndex > 0) {
			list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
		}

		if (ele.columnIndex > 0) {
			list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
		}

		if (ele.columnIndex < Column - 1) {
			list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
		}

		return list;
	}

	/**
	 * Each removed piece lowers the counter of every adjacent rabbit by one, so a rabbit with
	 * counter 2 next to two removed pieces reaches 0 in one elimination.
	 */
	private void doRabbit(Element ele) {
		List<Element> list = getUpBtLeftRight(ele);
		for (int i = 0; i < list.size(); i++) {
			Element tmp = list.get(i);
			if (tmp.getAttr() == eElementAttr.RABBIT) {
				tmp.setRabbitRef(tmp.getRabbitRef() - 1);
			}
		}
	}

	/**
	 * Hint helper for the cell left of ele. It returns the pieces that could be swapped into that
	 * cell (below it, above it, and two to ele's left), skipping NOTILE. It returns nothing when
	 * ele is in column 0, when ele is EMPTY or NOTILE, or when that left cell is EMPTY, BLOCK,
	 * NOTILE or RABBIT and so cannot be swapped.
	 */
	private List<Element> getUpBtLeft(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.columnIndex < 1)
			return list;

		if (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.NOTILE)
			return list;
		if (elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.EMPTY || elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.BLOCK
				|| elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.NOTILE || elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() == eElementAttr.RABBIT)
			return list;
		if (ele.rowIndex >= 1) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
		}

		if (ele.rowIndex <= elementArray.length - 2) {
			if (elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
		}

		if (ele.columnIndex >= 2) {
			if (elementArray[ele.rowIndex][ele.columnIndex - 2].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex][ele.columnIndex - 2]);
		}

		return list;
	}

	/**
	 * Mirror of getUpBtLeft for the cell right of ele; the candidates are the cells below and
	 * above that cell and the cell two to ele's right.
	 */
	private List<Element> getUpBtRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.columnIndex >= elementArray[0].length - 1)
			return list;

		if (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.NOTILE)
			return list;
		if (elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.EMPTY || elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.BLOCK
				|| elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.NOTILE || elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() == eElementAttr.RABBIT)
			return list;
		if (ele.rowIndex >= 1) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
		}

		if (ele.rowIndex <= elementArray.length - 2) {
			if (elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
		}

		if (ele.columnIndex < elementArray[0].length - 2) {
			if (elementArray[ele.rowIndex][ele.columnIndex + 2].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex][ele.columnIndex + 2]);
		}

		return list;
	}

	/**
	 * Same idea for the cell above ele (row + 1); the candidates are the cell two above ele and
	 * the left and right neighbours of that cell.
	 */
	private List<Element> getUpLeftRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.rowIndex >= elementArray.length - 1)
			return list;
		if (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.NOTILE)
			return list;
		if (elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.EMPTY || elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.BLOCK
				|| elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.NOTILE || elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() == eElementAttr.RABBIT)
			return list;
		if (ele.rowIndex < elementArray.length - 2) {
			if (elementArray[ele.rowIndex + 2][ele.columnIndex].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex + 2][ele.columnIndex]);
		}

		if (ele.columnIndex > 0) {
			if (elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
		}

		if (ele.columnIndex < elementArray[0].length - 1) {
			if (elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
		}

		return list;
	}

	/**
	 * Same idea for the cell below ele (row - 1); the candidates are the cell two below ele and
	 * the left and right neighbours of that cell.
	 */
	private List<Element> getBtLeftRight(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.rowIndex <= 0)
			return list;

		if (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.NOTILE)
			return list;

		if (elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.EMPTY || elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.BLOCK
				|| elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.NOTILE || elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() == eElementAttr.RABBIT)
			return list;

		if (ele.rowIndex > 1) {
			if (elementArray[ele.rowIndex - 2][ele.columnIndex].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex - 2][ele.columnIndex]);
		}

		if (ele.columnIndex > 0) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
		}

		if (ele.columnIndex < elementArray[0].length - 1) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE)
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
		}

		return list;
	}

	/**
	 * Returns the below, left and right neighbours that are neither NOTILE nor RABBIT; the cell
	 * above is not included. checkBlockList uses it to find BLOCK pieces touching a run.
	 */
	private List<Element> getBtLeftRightSide(Element ele) {
		List<Element> list = new ArrayList<Element>();
		if (ele.rowIndex > 0) {
			if (elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.RABBIT)
				list.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);

		}

		if (ele.columnIndex > 0) {
			if (elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.RABBIT)
				list.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
		}

		if (ele.columnIndex < elementArray[0].length - 1) {
			if (elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.RABBIT)
				list.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
		}

		return list;
	}

	/**
	 * Finds one available move for the hint, or returns null when there is none. Four passes run
	 * in order: horizontal pairs, vertical pairs, horizontal X?X gaps, then vertical gaps. The
	 * first hit returns three pieces, namely the pair or the gap's ends plus the piece that would
	 * complete it. Example: in a row A A B A, the pair at columns 0 and 1 is completed by the A
	 * two to the right of column 1, which getUpBtRight finds. EMPTY, BLOCK, NOTILE, RABBIT and
	 * KING never start a pattern.
	 */
	private synchronized Element[] getChangeHitEles(Element[][] elementArray) {

		Element[][] tmpArray = elementArray;
		Element[] retEles = new Element[3];
		// 向左移动2
		for (int row = 0; row < tmpArray.length; row++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int col = 0; col < tmpArray[0].length - 1; col++) {
				Element tmp = tmpArray[row][col];
				if (tmp == null)
					continue;

				if (tmp.getAttr() == tmpArray[row][col + 1].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK && tmp.getAttr() != eElementAttr.NOTILE
						&& tmp.getAttr() != eElementAttr.RABBIT && tmp.getAttr() != eElementAttr.KING) {

					List<Element> list = getUpBtLeft(tmp);
					for (int i = 0; i < list.size(); i++) {
						Element item = list.get(i);
						if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.EMPTY
								&& item.getAttr() != eElementAttr.BLOCK && tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE
								&& tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.NOTILE && item.getAttr() != eElementAttr.RABBIT
								&& tmpArray[tmp.rowIndex][tmp.columnIndex - 1].getAttr() != eElementAttr.RABBIT) {
							retEles[0] = tmp;
							retEles[1] = tmpArray[row][col + 1];
							retEles[2] = item;
							printEle("getUpBtLeft retEles[0]", retEles[0]);
							printEle("getUpBtLeft retEles[1]", retEles[1]);
							return retEles;
						}
					}

					// Column col + 2 must exist before looking to the right of the pair.
					if (col < tmpArray[0].length - 2) {
						list = getUpBtRight(tmpArray[row][col + 1]);
						for (int i = 0; i < list.size(); i++) {
							Element item = list.get(i);
							if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[row][col + 1 + 1].getAttr() != eElementAttr.EMPTY && item.getAttr() != eElementAttr.BLOCK
									&& tmpArray[row][col + 1 + 1].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE && tmpArray[row][col + 1 + 1].getAttr() != eElementAttr.NOTILE
									&& item.getAttr() != eElementAttr.RABBIT && tmpArray[row][col + 1 + 1].getAttr() != eElementAttr.RABBIT) {
								retEles[0] = tmp;
								retEles[1] = tmpArray[row][col + 1];
								retEles[2] = item;
								printEle("getUpBtRight retEles[0]", retEles[0]);
								printEle("getUpBtRight retEles[1]", retEles[1]);
								return retEles;
							}
						}
					}
				}
			}
		}

		// 向上移动2
		for (int col = 0; col < tmpArray[0].length; col++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int row = 0; row < tmpArray.length - 1; row++) {
				Element tmp = tmpArray[row][col];
				if (tmp == null)
					continue;

				if (tmp.getAttr() == tmpArray[row + 1][col].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK && tmp.getAttr() != eElementAttr.NOTILE
						&& tmp.getAttr() != eElementAttr.RABBIT && tmp.getAttr() != eElementAttr.KING) {

					List<Element> list = getUpLeftRight(tmpArray[row + 1][col]);
					for (int i = 0; i < list.size(); i++) {
						Element item = list.get(i);
						if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[row + 1 + 1][col].getAttr() != eElementAttr.EMPTY && item.getAttr() != eElementAttr.BLOCK
								&& tmpArray[row + 1 + 1][col].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE && tmpArray[row + 1 + 1][col].getAttr() != eElementAttr.NOTILE
								&& item.getAttr() != eElementAttr.RABBIT && tmpArray[row + 1 + 1][col].getAttr() != eElementAttr.RABBIT) {

							retEles[0] = tmp;
							retEles[1] = tmpArray[row + 1][col];
							retEles[2] = item;
							printEle("getUpLeftRight retEles[0]", retEles[0]);
							printEle("getUpLeftRight retEles[1]", retEles[1]);
							return retEles;
						}
					}

					list = getBtLeftRight(tmpArray[row][col]);
					for (int i = 0; i < list.size(); i++) {
						Element item = list.get(i);
						if (item.getAttr() == tmp.getAttr() && item.getAttr() != eElementAttr.EMPTY && tmpArray[row - 1][col].getAttr() != eElementAttr.EMPTY && item.getAttr() != eElementAttr.BLOCK
								&& tmpArray[row - 1][col].getAttr() != eElementAttr.BLOCK && item.getAttr() != eElementAttr.NOTILE && tmpArray[row - 1][col].getAttr() != eElementAttr.NOTILE
								&& item.getAttr() != eElementAttr.RABBIT && tmpArray[row - 1][col].getAttr() != eElementAttr.RABBIT) {

							retEles[0] = tmp;
							retEles[1] = tmpArray[row + 1][col];
							retEles[2] = item;
							printEle("getBtLeftRight retEles[0]", retEles[0]);
							printEle("getBtLeftRight retEles[1]", retEles[1]);
							return retEles;
						}
					}

				}
			}
		}

		// 向左移动3
		for (int row = 0; row < tmpArray.length; row++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int col = 0; col < tmpArray[0].length - 2; col++) {
				Element tmp = tmpArray[row][col];
				if (tmp == null)
					continue;

				// Gap pattern: the ends at col and col + 2 match, and the middle is an ordinary
				// piece that can move, so a matching piece directly above or below the middle
				// would complete three.
				if (tmp.getAttr() == tmpArray[row][col + 2].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK && tmp.getAttr() != eElementAttr.NOTILE
						&& tmp.getAttr() != eElementAttr.RABBIT && tmp.getAttr() != eElementAttr.KING && tmpArray[row][col + 1].getAttr() != eElementAttr.EMPTY
						&& tmpArray[row][col + 1].getAttr() != eElementAttr.BLOCK && tmpArray[row][col + 1].getAttr() != eElementAttr.NOTILE && tmpArray[row][col + 1].getAttr() != eElementAttr.RABBIT
						&& tmpArray[row][col + 1].getAttr() != eElementAttr.KING) {

					if (row < tmpArray.length - 1 && tmpArray[row + 1][col + 1].getAttr() == tmp.getAttr() && tmpArray[row + 1][col + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[row + 1][col + 1].getAttr() != eElementAttr.BLOCK && tmpArray[row + 1][col + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[row + 1][col + 1].getAttr() != eElementAttr.RABBIT) {
						retEles[0] = tmp;
						retEles[1] = tmpArray[row][col + 2];
						retEles[2] = tmpArray[row + 1][col + 1];
						printEle("", retEles[0]);
						printEle("", retEles[1]);
						return retEles;
					} else if (row > 0 && tmpArray[row - 1][col + 1].getAttr() == tmp.getAttr() && tmpArray[row - 1][col + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[row - 1][col + 1].getAttr() != eElementAttr.BLOCK && tmpArray[row - 1][col + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[row - 1][col + 1].getAttr() != eElementAttr.RABBIT) {
						retEles[0] = tmp;
						retEles[1] = tmpArray[row][col + 2];
						retEles[2] = tmpArray[row - 1][col + 1];
						printEle("", retEles[0]);
						printEle("", retEles[1]);
						return retEles;
					}

				}
			}
		}

		// 向上移动3
		for (int col = 0; col < tmpArray[0].length; col++) {
			retEles[0] = null;
			retEles[1] = null;
			for (int row = 0; row < tmpArray.length - 2; row++) {
				Element tmp = tmpArray[row][col];
				if (tmp == null)
					continue;

				// Vertical counterpart: the ends are two rows apart with a movable middle, and a
				// matching piece left or right of the middle completes them.
				if (tmp.getAttr() == tmpArray[row + 2][col].getAttr() && tmp.getAttr() != eElementAttr.EMPTY && tmp.getAttr() != eElementAttr.BLOCK && tmp.getAttr() != eElementAttr.NOTILE
						&& tmp.getAttr() != eElementAttr.RABBIT && tmp.getAttr() != eElementAttr.KING && tmpArray[row + 1][col].getAttr() != eElementAttr.EMPTY
						&& tmpArray[row + 1][col].getAttr() != eElementAttr.BLOCK && tmpArray[row + 1][col].getAttr() != eElementAttr.NOTILE && tmpArray[row + 1][col].getAttr() != eElementAttr.RABBIT
						&& tmpArray[row + 1][col].getAttr() != eElementAttr.KING) {

					if (col > 0 && tmpArray[row + 1][col - 1].getAttr() == tmp.getAttr() && tmpArray[row + 1][col - 1].getAttr() != eElementAttr.EMPTY && tmpArray[row + 1][col - 1].getAttr() != eElementAttr.BLOCK
							&& tmpArray[row + 1][col - 1].getAttr() != eElementAttr.NOTILE && tmpArray[row + 1][col - 1].getAttr() != eElementAttr.RABBIT) {

						retEles[0] = tmp;
						retEles[1] = tmpArray[row + 2][col];
						retEles[2] = tmpArray[row + 1][col - 1];
						printEle("", retEles[0]);
						printEle("", retEles[1]);
						return retEles;
					} else if (col < tmpArray[0].length - 1 && tmpArray[row + 1][col + 1].getAttr() == tmp.getAttr() && tmpArray[row + 1][col + 1].getAttr() != eElementAttr.EMPTY
							&& tmpArray[row + 1][col + 1].getAttr() != eElementAttr.BLOCK && tmpArray[row + 1][col + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[row + 1][col + 1].getAttr() != eElementAttr.RABBIT) {

						retEles[0] = tmp;
						retEles[1] = tmpArray[row + 2][col];
						retEles[2] = tmpArray[row + 1][col + 1];
						printEle("", retEles[0]);
						printEle("", retEles[1]);
						return retEles;
					}

				}
			}
		}

		retEles = null;
		return retEles;
	}

	// 判断是否有三个及以上元素连到一起
	private synchronized boolean checkHasMove(Element[][] elementArray) {
		Element[][] tmpArray = elementArray;

		// 行
		for (int row = 0; row < tmpArray.length; row++) {

			int n = 0;

			for (int col = 0; col < tmpArray[0].length - 1; col++) {

				if (tmpArray[row][col] != null && tmpArray[row][col + 1] != null && tmpArray[row][col].getAttr() == tmpArray[row][col + 1].getAttr()
						&& tmpArray[row][col].getAttr() != eElementAttr.EMPTY && tmpArray[row][col].getAttr() != eElementAttr.BLOCK && tmpArray[row][col].getAttr() != eElementAttr.NOTILE
						&& tmpArray[row][col].getAttr() != eElementAttr.RABBIT && tmpArray[row][col].getAttr() != eElementAttr.KING) {

					if (ElementStatus.NORMAL == tmpArray[row][col].getElementStatus() && ElementStatus.NORMAL == tmpArray[row][col + 1].getElementStatus()) {
						n = n + 1;

						// 连消3个及以上
						if (n >= 2) {

							return true;
						}
					} else {

						n = 0;
					}
				} else {
					n = 0;
				}
			}
		}

		// 列
		for (int col = 0; col < tmpArray[0].length; col++) {
			int n = 0;

			for (int row = 0; row < tmpArray.length - 1; row++) {

				if (tmpArray[row][col] != null && tmpArray[row + 1][col] != null && tmpArray[row][col].getAttr() == tmpArray[row + 1][col].getAttr()
						&& tmpArray[row][col].getAttr() != eElementAttr.EMPTY && tmpArray[row][col].getAttr() != eElementAttr.BLOCK && tmpArray[row][col].getAttr() != eElementAttr.NOTILE
						&& tmpArray[row][col].getAttr() != eElementAttr.RABBIT && tmpArray[row][col].getAttr() != eElementAttr.KING) {

					if (ElementStatus.NORMAL == tmpArray[row][col].getElementStatus() && ElementStatus.NORMAL == tmpArray[row + 1][col].getElementStatus()) {
						n = n + 1;

						// 连消3个及以上
						if (n >= 2) {

							return true;
						}
					} else {

						n = 0;
					}
				} else {
					n = 0;
				}
			}
		}

		return false;
	}

	/**
	 * Counts elapsed seconds: risingTime grows by one when now is more than 1000 ms past the last
	 * tick. When bdoRising allows, the board rises one row and the count restarts. risingLastTime
	 * starts at 0, so the first call ticks at once.
	 */
	public void renderRisingTime(long now) {
		if (now > risingLastTime + 1000) {
			risingLastTime = System.currentTimeMillis();
			risingTime = risingTime + 1;
		}

		if (bdoRising()) {
			doRising();

			risingTime = 0;
		}
	}

	/**
	 * True only after more than risingGapTime (10) ticks and while every piece in elesMap is
	 * NORMAL, so a rise never starts during a swap, a fall or an earlier rise.
	 */
	public boolean bdoRising() {
		if (risingTime > risingGapTime) {
			SnapshotArray<Actor> array = elesMap.getChildren();

			for (int i = 0; i < array.size; i++) {
				Element ele = (Element) array.get(i);

				if (ele.getElementStatus() != ElementStatus.NORMAL)
					return false;
			}

			return true;
		}

		return false;
	}

	private final float risingGapTime = 10;
	private float risingTime = 0;
	private long risingLastTime = 0;

	/**
	 * Pushes the board up one row. Pieces in the top row are removed, and the rest tween up by
	 * eleH over 1 s with RISING status until their callback restores NORMAL. The model shifts up,
	 * and a fresh row of BLOCK pieces fills row 0. Afterwards, a BLOCK in either of the two
	 * top-right cells ends the game, and the hint timer restarts.
	 */
	public void doRising() {
		SnapshotArray<Actor> array = elesMap.getChildren();

		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			if (ele.rowIndex == Row - 1) {
				elesMap.removeActor(ele);
				ele.dispose();
				// removeActor shifts the later children down, so the index steps back to visit the
				// child now at i.
				i--;
			}
		}

		array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.setElementStatus(ElementStatus.RISING);

			Timeline.createParallel().beginParallel().push(Tween.to(ele, MoveTweenAccessor.POSITION_Y, 1f).target(ele.getY() + eleH)).setUserData(ele).setCallback(new TweenCallback() {

				@Override
				public void onEvent(int type, BaseTween<?> source) {
					((Element) source.getUserData()).setElementStatus(ElementStatus.NORMAL);
				}
			}).start(tweenManager);

			// rowIndex advances now, before the tween ends, so the index agrees with the model
			// shift below.
			ele.rowIndex = ele.rowIndex + 1;
		}

		// 列
		for (int col = 0; col < elementArray[0].length; col++) {
			// Copies from the top down so each row is read before it is overwritten; row 0 still
			// holds its old piece until the loop below replaces it.
			for (int row = elementArray.length - 1; row > 0; row--) {
				elementArray[row][col] = elementArray[row - 1][col];
			}
		}

		for (int j = 0; j < Column; j++) {
			Element ele = new Element(0, j, eElementAttr.BLOCK, eleW * j, 0, eleW, eleH);

			elementArray[0][j] = ele;
			// addActorAt(j) puts the new row at the front of elesMap's children.
			elesMap.addActorAt(j, elementArray[0][j]);
		}

		Log.i(TAG, "after doRising");
		printEle();

		if (elementArray[Row - 1][Column - 1].getAttr() == eElementAttr.BLOCK || elementArray[Row - 1][Column - 2].getAttr() == eElementAttr.BLOCK) {
			// GameStatus.OVER is requested when BLOCK pieces reach either of the last two cells of
			// the top row.
			baseScreen.timeoutTaskPre(GameStatus.OVER);
		}

		tipBeginTime = System.currentTimeMillis();

		stopTipShow();

		baseScreen.addTimeStyle2(20);
	}

	/**
	 * Settles one piece whose fall has run out. It becomes NORMAL again and is snapped to its cell
	 * if the integer parts of its position differ from the cell's. Its fall data is then cleared,
	 * and a landed king is checked for completing the level. A negative span leaves the piece
	 * untouched.
	 */
	public void doEachEleFalldown(Element ele) {
		int fallSpan = ele.getFalldownSpanceNum();
		printEle(ele);
		Log.i(TAG, "fallSpan = " + fallSpan);
		if (fallSpan >= 0) {
			// 变更状态，通知下一个元素开始下落
			ele.setElementStatus(ElementStatus.NORMAL);
			printEle("cleanFallDownData", elementArray[ele.rowIndex][ele.columnIndex]);
			float y = eleW * ele.rowIndex;
			float x = eleW * ele.columnIndex;
			if ((int) x != (int) ele.getX() || (int) y != (int) ele.getY()) {
				Log.e(TAG, "doEachEleFalldown ele.rowIndex = " + ele.rowIndex + ", columnIndex = " + ele.columnIndex + "" + x + "" + y + "" + ele.getX() + "" + ele.getY());

				ele.setPosition(x, y);
			}

			ele.cleanFallDownData();
			checkKingElement(ele);
		}
	}

	/**
	 * A king completes the level when it sits at the bottom of its column (bButtom) and either it
	 * is the only king left or every king is in row 0. Example: kings in rows 0 and 0 sum to 0 and
	 * complete the level; rows 0 and 3 sum to 3 and do not.
	 */
	public void checkKingElement(Element ele) {
		if (ele.getAttr() == eElementAttr.KING) {
			if (bButtom(ele)) {
				List<Element> kingList = getExistingKings();
				if (kingList.size() <= 1)
					baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
				else {
					int rowSum = 0;
					for (int i = 0; i < kingList.size(); i++) {
						rowSum = rowSum + kingList.get(i).rowIndex;
					}

					if (rowSum < 1)
						baseScreen.timeoutTaskPre(GameStatus.COMPLETE);
				}
			}

		}

	}

	/**
	 * True when no playable cell lies below the piece in its column, that is, when every lower
	 * tileData entry is nonzero; row 0 always counts as the bottom. Example: a piece in row 3 with
	 * holes in rows 0 to 2 is at the bottom. An exception during the lookup is printed, and the
	 * value found so far is returned.
	 */
	public boolean bButtom(Element ele) {
		boolean ret = true;
		try {
			for (int row = ele.rowIndex - 1; row >= 0; row--) {
				if (MyLevelPre.tileData[baseScreen.getCurrentLevel().level][row][ele.columnIndex] == 0) {
					ret = false;
					break;
				}
			}

			if (ret) {
				Log.i(TAG, "bButtom = " + ret);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return ret;
	}

	/**
	 * Called with a time value that each falling piece's bFallDownTimeout checks, and pieces whose
	 * fall is over are settled first. If a run exists, elimination starts again. Otherwise it
	 * gathers random-hit cells, bottom-reached EMPTY and KING pieces, rabbits with counter 0 or
	 * below and seedlings in row 0, then removes and refills them. With nothing to remove, the
	 * board is refreshed when no swap exists, and the screen checks the status once no moves
	 * remain.
	 */
	public synchronized void doElesFallDownFnsResponse(long dtime) {
		Log.i(TAG, "doElesFallDownFnsResponse begin");
		printEle();
		SnapshotArray<Actor> array = elesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}

		for (int idx = 0; idx < array.size; idx++) {
			Element ele = (Element) array.get(idx);
			if (ele.getElementStatus() == ElementStatus.FALLDOWNING) {
				if (ele.bFallDownTimeout(dtime)) {
					doEachEleFalldown(ele);
				}
			}
		}

		printEle();
		Log.i(TAG, "doElesFallDownFnsResponse end");

		if (checkHasMove(elementArray)) {
			Log.i(TAG, "checkHasMove() = true");

			eliminationOpt(elementArray);
		} else {
			List<Element> list = new ArrayList<Element>();
			if (bRandomHit) {
				// RandomNum gives distinct columns and distinct rows, and pairing them by index
				// picks cells in different rows and columns. The counts set elsewhere are at most
				// 8, which is below both Row and Column.
				int col[] = RandomNum(randomHitCount, Column);
				int row[] = RandomNum(randomHitCount, Row);

				for (int idx = 0; (idx < randomHitCount) && (idx < thunderColCombAni.length); idx++) {
					// Only NORMAL ordinary cells are struck. KING, EMPTY, NOTILE, RABBIT and
					// MUTILCOLOR cells are skipped without a replacement, so fewer than
					// randomHitCount pieces may be hit.
					if (elementArray[row[idx]][col[idx]].getAttr() != eElementAttr.KING && elementArray[row[idx]][col[idx]].getElementStatus() == ElementStatus.NORMAL && elementArray[row[idx]][col[idx]].getAttr() != eElementAttr.EMPTY
							&& elementArray[row[idx]][col[idx]].getAttr() != eElementAttr.NOTILE && elementArray[row[idx]][col[idx]].getAttr() != eElementAttr.RABBIT
							&& elementArray[row[idx]][col[idx]].getAttr() != eElementAttr.MUTILCOLOR) {

						Log.w(TAG, "row[" + idx + "]" + row[idx] + " , col[" + idx + "]" + col[idx]);
						list.add(elementArray[row[idx]][col[idx]]);
						thunderColCombAni[idx].setPosition(elementArray[row[idx]][col[idx]].getX() + elesMap.getSrcX() - 20, elementArray[row[idx]][col[idx]].getY() + elesMap.getSrcY() - 30);
						thunderColCombAni[idx].play();

						AudioMng.getInstance().playAudio("lightning.ogg", false);
					}
				}

				// The request is cleared whether or not any cell was struck.
				bRandomHit = false;
				randomHitCount = 0;
			}

			for (int idx = 0; idx < array.size; idx++) {
				Element ele = (Element) array.get(idx);
				// EMPTY and KING pieces leave the board only after reaching the bottom of their
				// column, and SEEDLING pieces leave from row 0.
				if (ele.getElementStatus() == ElementStatus.NORMAL && (ele.getAttr() == eElementAttr.EMPTY || ele.getAttr() == eElementAttr.KING) && bButtom(ele)) {
					list.add(ele);
				} else if (ele.getAttr() == eElementAttr.RABBIT && ele.getRabbitRef() <= 0) {
					list.add(ele);
				} else if (ele.getElementStatus() == ElementStatus.NORMAL && ele.getAttr() == eElementAttr.SEEDLING && ele.rowIndex == 0) {
					list.add(ele);
				}
			}

			if (list.size() > 0) {
				Log.i(TAG, "thund\terColCombAni removeEles");
				removeEles(list);
				elementsFallDown();
			} else {
				// the last move may leave no swap; the board is refreshed and the level still ends
				if (getChangeHitEles(elementArray) == null) {
					refreshElement();
				}
				if (baseScreen.getMoveCount() == 0) {
					baseScreen.doCheckGameStatus();
				}
			}
		}

		// Every settle pass restarts the hint timer.
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Starts the fall animation for each listed piece and writes the piece into its new model
	 * cell. A NEW piece tweens from its spawn point, and a king uses showKingElementAni instead.
	 * An existing piece that is not yet falling has holes added to its span, its target and
	 * rowIndex recomputed and clamped to the board, and then tweens over 4/5 of fallTime after a
	 * 1/5 delay. All pieces started in one call share the start time t.
	 */
	private void showFallDownResponse(List<Element> fallDownList) {
		Long t = System.currentTimeMillis();
		for (int i = 0; i < fallDownList.size(); i++) {
			Element ele = fallDownList.get(i);

			int spaceNum = ele.getFalldownSpanceNum();
			int state = ele.getElementStatus();
			printEle("showFallDownResponse", ele);

			// Pieces already FALLDOWNING skip this block because elementsFallDown has already
			// retargeted them; they are still written into the model below.
			if (state != ElementStatus.FALLDOWNING) {
				if (state == ElementStatus.NEW) {// fall down to the board
					if (ele.getAttr() == eElementAttr.KING) {
						ele.setFallTime(0.7f);
						showKingElementAni(ele);
					} else {
						Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime * 4 / 5.0f).ease(Bounce.OUT).delay(ele.fallTime * 1 / 5.0f).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
					}

				} else {
					// Example: a piece in row 5 with span 2 and one hole at row 4 gets span 3,
					// target y = 5 × 50 − 3 × 50 = 100 and rowIndex 2.
					int notilenum = getNotileNum(ele.rowIndex, ele.rowIndex - spaceNum, ele.columnIndex);
					ele.setFalldownSpanceNum((spaceNum + notilenum));
					spaceNum = ele.getFalldownSpanceNum();
					ele.setMoveToPosition(ele.getX(), ele.rowIndex * eleH - (spaceNum * eleW));

					ele.rowIndex = ele.rowIndex - spaceNum;

					// Keeps rowIndex within 0 to Row − 1 even if the span overshoots.
					if (ele.rowIndex < 0) {
						ele.rowIndex = 0;
					}

					if (ele.rowIndex >= Row) {
						ele.rowIndex = Row - 1;
					}

					Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime * 4 / 5.0f).ease(Bounce.OUT).delay(ele.fallTime * 1 / 5.0f).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
				}

				float y = eleW * ele.rowIndex;
				float x = eleW * ele.columnIndex;
				if ((int) x != (int) ele.getX() || (int) y != (int) ele.getMoveToY()) {
					printEleError("showFallDownResponse", ele);
					Log.e(TAG, "showFallDownResponse ->to desElement ele.rowIndex=" + ele.rowIndex + ", columnIndex = " + ele.columnIndex + "" + x + "" + y + ", tmp.getX() = " + ele.getX()
							+ ", getMoveToY = " + ele.getMoveToY());
				}

				// Send the first element move Response function
				ele.setElementStatus(ElementStatus.FALLDOWNING);
				ele.setFallFromTime(t);
			}

			try {
				// Writes the piece at its new indices; the bounds test skips a piece whose index
				// lies outside the grid.
				if (ele.rowIndex >= 0 && ele.rowIndex < Row && ele.columnIndex >= 0 && ele.columnIndex < Column) {
					elementArray[ele.rowIndex][ele.columnIndex] = ele;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		Log.i(TAG, "showFallDownResponse end");
	}

	/**
	 * Counts NOTILE and RABBIT cells in a column from rowSrc down to row, stopping below row 0.
	 * When any are found, it recurses over that many rows just below, because the extra drop may
	 * cross more holes. Example: rowSrc 5 and row 3 with a hole at row 4 give 1 and then check row
	 * 2; another hole there adds 1 and checks row 1, and so on.
	 */
	private int getNotileNum(int rowSrc, int row, int col) {

		int noTileNum = 0;

		for (int index = rowSrc; index >= row; index--) {
			if (index >= 0) {
				Element tmp = elementArray[index][col];
				if (tmp.getAttr() == eElementAttr.NOTILE || tmp.getAttr() == eElementAttr.RABBIT) {
					noTileNum = noTileNum + 1;
				}
			} else {
				break;
			}
		}

		if (noTileNum > 0) {
			noTileNum = noTileNum + getNotileNum(row - 1, row - noTileNum, col);
		}
		return noTileNum;
	}

	/**
	 * Turns DESTORYING cells into falls, column by column. Scanning bottom-up, each removed cell
	 * becomes DESTORYED and raises spaceNum, and each ordinary piece above gets a span equal to
	 * the removed cells below it. Pieces already falling above the lowest removal are retargeted
	 * by the new gap, and then spaceNum new pieces spawn above the board for the top rows.
	 * Example: removals at rows 2 and 4 give the piece at row 3 span 1, the pieces in rows 5 to 8
	 * span 2, and new pieces for rows 8 and 7.
	 */
	private void elementsFallDown() {

		Element[][] tmpArray = elementArray;
		int showKingFlag = 0;

		List<Element> fallDownList = new ArrayList<Element>();
		List<Element> tmpList = new ArrayList<Element>();

		boolean bHadNewSeedlingEle = false;

		// 列
		for (int col = 0; col < tmpArray[0].length; col++) {
			int beforeSpaceNum = 0;
			int spaceNum = 0;
			// 255 is a sentinel meaning no removed cell yet; the first DESTORYING row found
			// replaces it.
			int destoryingRowIndex = 255;
			tmpList.clear();
			// 行:确定下落的个数[spaceNum]
			for (int row = 0; row < tmpArray.length; row++) {

				Element ele = tmpArray[row][col];
				// Holes and rabbits neither fall nor open a gap; getNotileNum adds their extra
				// distance later.
				if (ele.getAttr() == eElementAttr.NOTILE || ele.getAttr() == eElementAttr.RABBIT)
					continue;
				if (ele.getElementStatus() == ElementStatus.DESTORYING) {
					ele.setElementStatus(ElementStatus.DESTORYED);

					if (destoryingRowIndex == 255) {
						destoryingRowIndex = row;
					}

					spaceNum++;
				} else if (ele.getElementStatus() == ElementStatus.FALLDOWNING) {
					// beforeSpaceNum only records the largest pending span for the log line below.
					beforeSpaceNum = Math.max(beforeSpaceNum, ele.getFalldownSpanceNum());
				} else if (ele.getElementStatus() != ElementStatus.DESTORYED) {
					if (spaceNum > 0) {
						printEle(ele, spaceNum);
						ele.setFalldownSpanceNum(spaceNum);
						tmpList.add(ele);
					}
				}
			}

			Log.i(TAG, "col = " + col + ", spaceNum = " + spaceNum + ", beforeSpaceNum = " + beforeSpaceNum);
			if (spaceNum > 0) {
				for (int idx = 0; idx < tmpList.size(); idx++) {
					fallDownList.add(tmpList.get(idx));
				}
				// 行:行进行改变移动
				for (int row = 0; row < tmpArray.length; row++) {
					Element ele = tmpArray[row][col];
					if (ele.getElementStatus() == ElementStatus.FALLDOWNING) {
						// Only pieces above the lowest new gap fall further, and the span is
						// trimmed so the target row stays at or above 0.
						if (ele.rowIndex > destoryingRowIndex) {
							if ((ele.rowIndex - spaceNum) < 0) {
								try {
									Log.e(TAG, "ele.rowIndex = " + ele.rowIndex + ", spaceNum = " + spaceNum);
									spaceNum = ele.rowIndex;
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							// The new span adds to whatever span the piece already had, and the
							// target y drops by (spaceNum + holes) × eleW from its previous
							// target. A king falls without the Bounce ease and shows its last
							// frame.
							int notilenum = getNotileNum(ele.rowIndex, ele.rowIndex - spaceNum, col);
							ele.setFalldownSpanceNum(ele.getFalldownSpanceNum() + spaceNum + notilenum);
							Log.i(TAG, "Before toY = " + ele.getMoveToY() + "" + (ele.getMoveToY() - (spaceNum * eleW)));
							ele.setMoveToPosition(ele.getMoveToX(), ele.getMoveToY() - (spaceNum + notilenum) * eleW);

							if (ele.getAttr() != eElementAttr.KING) {
								Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime).ease(Bounce.OUT).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);
							} else {

								Tween.to(ele, MoveTweenAccessor.POSITION_XY, ele.fallTime).target(ele.getMoveToX(), ele.getMoveToY()).start(tweenManager);

								((MyAnimationActor) ele.show).setLast2CurrentKeyFrame();
							}

							ele.setFallFromTime(System.currentTimeMillis());

							ele.rowIndex = ele.rowIndex - (spaceNum + notilenum);

							if (ele.rowIndex < 0) {
								ele.rowIndex = 0;
							}

							if (ele.rowIndex >= Row) {
								ele.rowIndex = Row - 1;
							}

							if (ele.rowIndex * eleH != ele.getMoveToY()) {
								Log.e(TAG, "" + ele.getMoveToY());
							}

							fallDownList.add(ele);
							printEle("changeBefore falldown Ele", ele);
						}
					}
				}

				/********* 随机物品补填元素 *************/
				for (int idx = 0; idx < spaceNum; idx++) {

					// Draws a random kind by ordinal, from the one after BEGIN up to the lower of
					// elementTypeNum and END's ordinal, through randomdiff so no kind comes three
					// times running.
					int min = Math.min(elementTypeNum, eElementAttr.END.ordinal());
					eElementAttr attr = eElementAttr.values()[randomdiff(eElementAttr.BEGIN.ordinal() + 1, min)];

					// New piece idx goes to row Row − 1 − idx, lowered past any holes at the top.
					// It starts above the board at elesMap.getSrcY() + getHeight() and carries the
					// matching span, so idx 0 with no holes lands in row 8 with span 0.
					int notilenum = getNotileNum(Row - 1, Row - 1 - idx, col);

					Element newElement = new Element(Row - 1 - idx - notilenum, col, attr, eleW * col, elesMap.getSrcY() + getHeight(), eleW, eleW);
					newElement.setMoveToPosition(newElement.getX(), eleW * (Row - 1 - idx - notilenum));
					newElement.setElementStatus(ElementStatus.NEW);
					newElement.setFalldownSpanceNum(idx + notilenum);

					// A queued king replaces only the first new piece of the first refilled column
					// in this call, and at most one seedling spawns per call; other new pieces may
					// receive extras.
					if (showKingCount > 0 && idx == 0 && showKingFlag == 0) {
						showKingFlag = 1;
						newElement.setAttr(eElementAttr.KING, Assets.TrKingStar1);
						setShowKingElement(--showKingCount);
					} else if (bCheckTurnSeedling() && bHadNewSeedlingEle == false) {
						newElement.setAttr(eElementAttr.SEEDLING);
						bHadNewSeedlingEle = true;
					} else {// 随机时间元素

						// flag is uniform in 1 to level × 2 + 80, which is 1 to 100 at level 10. A
						// value of 10, 11 or 13 calls setTimeAttr(5.0f) in game mode 0, 21 or 22
						// adds ice, and 3 turns the piece EMPTY.
						int flag = MathUtils.random(1, baseScreen.getCurrentLevel().level * 2 + 80);

						if (baseScreen.getGameMode() == 0 && (flag == 10 || flag == 11 || flag == 13)) {
							newElement.setTimeAttr(5.0f);
						}

						if (flag == 21 || flag == 22) {
							newElement.addIceAttr();
						}

						if (flag == 3) {
							newElement.setAttr(eElementAttr.EMPTY);
						}

					}
					// Each new piece joins elesMap as it is created, one for each removed cell
					// counted in spaceNum.
					elesMap.addActor(newElement);
					fallDownList.add(newElement);

					if (newElement.rowIndex * eleH != newElement.getMoveToY()) {
						Log.e(TAG, "" + newElement.getMoveToY());
					}

					printEle("elementsFallDown -> newElement", newElement);

				} // 生成新元素END
			}
		}

		showFallDownResponse(fallDownList);
		printEle();
	}

	/**
	 * True when the first target whose prerequisite (getBeforeTarget) is complete is itself still
	 * short of its total and no SEEDLING is on the board; the loop stops at that first target
	 * either way. A null target object gives false.
	 */
	private boolean bCheckTurnSeedling() {
		boolean ret = false;
		ElementMoveAndTarget target = baseScreen.getMoveAndTarget();

		if (target != null) {
			for (int i = 0; i < target.targets.size(); i++) {
				if (target.targets.get(i).getBeforeTarget() != null && target.targets.get(i).getBeforeTarget().count >= target.targets.get(i).getBeforeTarget().total) {
					if (target.targets.get(i).count < target.targets.get(i).total)
						ret = true;
					break;
				}
			}

			ret = ret && !bExsitSpeElement(eElementAttr.SEEDLING);
		}

		return ret;
	}

	/**
	 * The break leaves only the inner loop, but once ret is true it stays true, so the result is
	 * unaffected.
	 */
	private boolean bExsitSpeElement(eElementAttr attr) {
		boolean ret = false;

		for (int i = 0; i < elementArray.length; i++) {
			for (int j = 0; j < elementArray[0].length; j++) {
				if (elementArray[i][j].getAttr() == attr) {
					ret = true;
					break;
				}
			}
		}

		return ret;
	}

	protected long playAudioTimePoint = 0;
	protected int playAudioCount = 0;
	protected String playAudioFile[] = { "Combo1.ogg", "Combo2.ogg", "Combo3.ogg", "Combo4.ogg", "Combo5.ogg", "Combo6.ogg" };

	/**
	 * Plays a rising combo sound. The clip is chosen from the current count, and the count then
	 * grows if the previous call came less than 3500 ms earlier and resets otherwise. Example:
	 * calls at 0 s, 1 s and 2 s play Combo1, Combo1 and Combo2, and the count wraps through the
	 * six clips by modulo.
	 */
	protected void caluPlayAudio() {
		AudioMng.getInstance().playAudio(playAudioFile[playAudioCount % playAudioFile.length], false);

		long dtime = System.currentTimeMillis();
		if (Math.abs(dtime - playAudioTimePoint) < 3500) {
			playAudioCount++;
		} else {
			playAudioCount = 0;
		}

		playAudioTimePoint = dtime;
	}

	/**
	 * Holds the last two values randomdiff returned, with -1 marking an empty slot.
	 */
	int[] randomArray = new int[] { -1, -1 };

	/**
	 * Draws in [start, end] inclusive but never returns the same value three times in a row. When
	 * both stored values equal the new draw, it draws again recursively, and the recursive call
	 * updates the window. The first two calls only fill the slots.
	 */
	public int randomdiff(int start, int end) {
		int value = MathUtils.random(start, end);
		if (randomArray[0] == -1) {
			randomArray[0] = value;
		} else if (randomArray[1] == -1) {
			randomArray[1] = value;
		} else {
			if (randomArray[0] == randomArray[1] && randomArray[1] == value) {
				value = randomdiff(start, end);
			} else {
				randomArray[0] = randomArray[1];
				randomArray[1] = value;
			}
		}
		Log.i(TAG, "randomdiff - > value" + value);
		return value;
	}

	/**
	 * Removes each listed piece that is still in this board's tree. It adds the piece's score to
	 * the screen, marks it DESTORYING, lowers adjacent rabbits, starts a flying copy (unless it is
	 * a king), an explosion and a spin, credits time and back blocks, and takes the piece out of
	 * elesMap. The model cell keeps the piece with DESTORYING status, which elementsFallDown
	 * relies on to find gaps. Afterwards a floating number shows the summed score and the combo
	 * sound plays.
	 */
	private void removeEles(List<Element> list) {
		int score = 0;
		for (int j = 0; j < list.size(); j++) {
			Element tmp = list.get(j);

			Log.i(TAG, "removeEles -> , j = " + j + " ,tmp.rowIndex = " + tmp.rowIndex + " ,tmp.columnIndex = " + tmp.columnIndex + " ,tmp.getName() =" + " " + tmp.getName());

			// findActor looks the piece up by name among this board's descendants; a piece that is
			// not found is skipped without scoring.
			if (null == findActor(tmp.getName())) {
				Log.e(TAG, "\ufffd\ufffd\ufffd\u06bd\ufffd\ufffd\ufffd\ufffd  null == findActor(tmp.getName())");
				continue;
			}

			baseScreen.setScore(baseScreen.getScore() + tmp.getScore());
			baseScreen.addPercent(tmp.getScore());
			// 设置删除状态
			tmp.setElementStatus(ElementStatus.DESTORYING);

			doRabbit(tmp);

			if (tmp.getAttr() != eElementAttr.KING) {
				FlyElement dImage = new FlyElement(tmp);
				dImage.setX(dImage.getX() + elesMap.getX());
				addActor(dImage);
				float t = 0.5f;
				// The copy shrinks and fades on the spot in game mode 0, on non-normal screens, or
				// when the kind is not collected; otherwise it flies to the screen's collect
				// target. Only the first path adds getScore to the floating number, and only in
				// mode 0; the collect path adds getCollectNumber.
				if ((baseScreen.getGameMode() == 0 || !(baseScreen instanceof NormalGameScreen))
						|| !((NormalGameScreen) baseScreen).isCollectElement(tmp.getAttr())) {

					if (baseScreen.getGameMode() == 0)
						score += tmp.getScore();
					Timeline.createParallel().beginParallel().push(Tween.to(dImage, MoveTweenAccessor.POSITION_XY, t).target(tmp.getX() + elesMap.getX() + tmp.getWidth() / 2, tmp.getY() + elesMap.getY() + tmp.getHeight() / 2)).push(Tween.to(dImage, MoveTweenAccessor.SCALE, t).target(0, 0))
							.push(Tween.to(dImage, MoveTweenAccessor.FADE_OUT, t).target(0.5f)).setUserData(dImage).setCallback(new TweenCallback() {

								@Override
								public void onEvent(int type, BaseTween<?> source) {
									BoardElm.getInstance().removeActor((Actor) source.getUserData());
								}
							}).start(tweenManager);

				} else {
					// 有物品需要收集
					score += tmp.getCollectNumber();
					dImage.setPosition(dImage.getX(), dImage.getY());
					((NormalGameScreen) baseScreen).addFlyElementCount(1);
					// Target and source are both taken in stage coordinates, and the target is
					// shifted by 6 on each axis.
					float x = baseScreen.getTargetCollectElementX(tmp.attribute) + 6;
					float y = baseScreen.getTargetCollectElementY(tmp.attribute) + 6;
					float x_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).x;
					float y_src = baseScreen.localToStageCoordinates(dImage, new Vector2()).y;

					// Flight time grows with straight-line distance at 0.0025 s per unit, so 400
					// units takes 1 s. The scale actions below spend one third of that time
					// growing to 1.2 and two thirds shrinking to 0.8.
					t = (float) Math.sqrt((Math.abs((x - x_src)) * Math.abs((x - x_src)) + Math.abs((y - y_src)) * Math.abs((y - y_src)))) * 0.0025f;
					dImage.setFlyToPoint(tmp.getX() + (x - x_src), tmp.getY() + (y - y_src));
					dImage.setOrigin(dImage.getWidth() / 2, dImage.getHeight() / 2);
					// 飞向收集目标
					Timeline.createParallel().beginParallel().push(Tween.to(dImage, MoveTweenAccessor.POSITION_XY, t).target(tmp.getX() + (x - x_src), tmp.getY() + (y - y_src)).ease(Cubic.IN).delay(dImage.getFlyDelayTime()))
							.setUserData(dImage).setCallback(new TweenCallback() {

								// On arrival, the screen's in-flight count drops back, balancing
								// the addFlyElementCount(1) above, and the collected amount is
								// credited.
								@Override
								public void onEvent(int type, BaseTween<?> source) {
									FlyElement tmpObject = (FlyElement) source.getUserData();

									((NormalGameScreen) baseScreen).addFlyElementCount(-1);
									baseScreen.addCollectElement(tmpObject.getAttr(), tmpObject.getCollectNumber());

									BoardElm.getInstance().removeActor(tmpObject);
								}
							}).start(tweenManager);

					// 两次缩放
					ScaleToAction scaleBig = Actions.scaleTo(1.2f, 1.2f, 1f * t / 3.0f);
					ScaleToAction scaleSmall = Actions.scaleTo(0.8f, 0.8f, 2f * t / 3.0f);
					SequenceAction se = Actions.sequence(scaleBig, scaleSmall);
					dImage.addAction(se);
				}
			}

			tmp.dispose();
			// 播放爆裂动画
			MyAnimationActor ani = new MyAnimationActor(0.05f, Assets.TrEleDestoryArray, 0, 0, false, true, true, tag++);
			// The explosion is centred in board coordinates at the piece's position plus elesMap's
			// offset plus half the piece's size.
			ani.setCenterPointPosition(tmp.getX() + elesMap.getSrcX() + tmp.getWidth() / 2, tmp.getY() + elesMap.getSrcY() + tmp.getHeight() / 2);

			ani.play();
			addActor(ani);

			// Pieces in alternating cells spin opposite ways, 720 degrees over 2 s.
			tmp.addAction(Actions.forever(Actions.rotateTo((tmp.rowIndex + tmp.columnIndex) % 2 == 0 ? 720 : -720, 2)));
			tmp.setOrigin(tmp.getWidth() / 2, tmp.getHeight() / 2);

			// A piece with a time badge credits its time value at its position in the board's
			// parent coordinates.
			if (tmp.timebg != null) {
				baseScreen.addTime(tmp.getX() + elesMap.getSrcX() + getX(), tmp.getY() + elesMap.getSrcY() + getY(), tmp.getTimeValue());
			}

			elesMap.removeActor(tmp);

			// The model cell still points at this piece; the DESTORYING mark there is what
			// elementsFallDown scans for.
			elementArray[tmp.rowIndex][tmp.columnIndex].setElementStatus(ElementStatus.DESTORYING);

			// The back block under the cell moves to the top layer, gets the listener that watches
			// for an empty back map, and is upgraded.
			if (baseScreen instanceof NormalGameScreen) {
				BackBlock backBlock = backMap.getBackBlock(tmp.rowIndex, tmp.columnIndex);
				if (backBlock != null) {
					destoryElesMap.addActor2(backBlock);

					if (backBlockDestoriedListener != null)
						backBlock.setOnDestoriedCompleteListener(backBlockDestoriedListener);

					backBlock.upgrade();
				}
			}

			if (tmp.getAttr() == eElementAttr.KING) {
				showKingDestoryToLeft(tmp);
			}

			// elementsFallDown skips RABBIT cells before checking for DESTORYING, so a removed
			// rabbit is turned into an ordinary kind here to let its cell count as a gap.
			if (tmp.getAttr() == eElementAttr.RABBIT) {
				tmp.setAttr(eElementAttr.YELLOW_RECT);
			}

		}

		// 数字动画
		if (score > 0) {
			// The number starts near the board centre, rises 100 and fades out over 1 s while
			// scaling to 1.2 and back to 1, and then removes itself.
			MyNumberCombination number = new MyNumberCombination(0, (TextureAtlas.AtlasRegion) Assets.Trscorefont, 6, getWidth() / 2 - 40, getHeight() / 2, 120, Assets.Trscorefont.getRegionHeight(), false);
			number.setNumber(score);

			Timeline.createParallel().beginParallel().push(Tween.to(number, MoveTweenAccessor.POSITION_Y, 1).target(number.getY() + 100)).push(Tween.to(number, MoveTweenAccessor.FADE_OUT, 1).target(0)).beginSequence()
					.push(Tween.to(number, MoveTweenAccessor.SCALE, 0.2f).target(1.2f, 1.2f)).delay(0.2f).push(Tween.to(number, MoveTweenAccessor.SCALE, 0.6f).target(1, 1)).end().setUserData(number)
					.setCallback(new TweenCallback() {

						@Override
						public void onEvent(int type, BaseTween<?> source) {

							removeActor((Actor) source.getUserData());
						}

					}).start(tweenManager);
			addActor(number);
		}

		caluPlayAudio();
	}

	/**
	 * Promotes each kept piece through upgrade() and clears its fly delay; it is used for crossing
	 * pieces and for the piece kept from a long run.
	 */
	private void optRepeatEle(List<Element> repeatList) {
		for (Element ele : repeatList) {
			ele.upgrade();
			ele.setFlyDelayTime(0);
		}
	}

	/**
	 * Flattens all run lists, clears every overlapping flag, and then flags each later copy of a
	 * repeated piece. A copy is added once for every earlier copy, so a piece in three lists
	 * appears three times in the result. Flags set by checkBlockList are cleared here as well.
	 */
	private List<Element> setOverlappingEleFlag(List<List<Element>> list) {

		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		int i;
		for (i = 0; i < list.size(); i++) {
			List<Element> tmpLsit = list.get(i);
			for (int j = 0; j < tmpLsit.size(); j++) {
				tmpLsit.get(j).setOverlappingEleFlag(false);
				all.add(tmpLsit.get(j));
			}
		}

		for (i = 0; i < all.size() - 1; i++) {

			for (int j = i + 1; j < all.size(); j++) {
				if (all.get(i).equals(all.get(j))) {

					all.get(j).setOverlappingEleFlag(true);
					repeatList.add(all.get(j));
				}
			}

		}

		return repeatList;
	}

	/**
	 * Flattens the lists. For each piece found twice whose second copy has no disappear code yet,
	 * it removes both copies, so the piece stays on the board: with range 0 the piece gets range 5
	 * and is upgraded, and otherwise it requests a random hit on 1 to (Column × 2) / 3, that is 1
	 * to 6, cells. Copy j is removed before copy i so that i still points at the right entry, and
	 * i-- with break rescans from there. The returned list holds the rest.
	 */
	private List<Element> removeRepeatEle(List<List<Element>> list) {
		List<Element> all = new ArrayList<Element>();
		List<Element> repeatList = new ArrayList<Element>();
		int i;
		for (i = 0; i < list.size(); i++) {
			List<Element> tmpLsit = list.get(i);
			for (int j = 0; j < tmpLsit.size(); j++) {
				all.add(tmpLsit.get(j));
			}
		}

		for (i = 0; i < all.size() - 1; i++) {

			for (int j = i + 1; j < all.size(); j++) {
				if (all.get(i).equals(all.get(j)) && all.get(j).getDisappear() == 0) {

					if (all.get(j).getRange() == 0) {
						all.get(j).setRange(5);
						printEle("removeRepeatEle", all.get(j));
						repeatList.add(all.get(j));
					} else {
						bRandomHit = true;

						randomHitCount = MathUtils.random(1, (Column * 2) / 3);
					}

					all.remove(j);
					all.remove(i);
					i--;
					break;
				}
			}

		}

		optRepeatEle(repeatList);

		return all;

	}

	/**
	 * True when every piece shares the first piece's kind; an empty list counts as true.
	 */
	private boolean sameAttrEles(List<Element> list) {
		boolean ret = true;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(0).getAttr() != list.get(i).getAttr()) {
				ret = false;
				break;
			}
		}

		return ret;
	}

	/**
	 * Picks the piece to promote in each long run that is not already a disappear target. Five or
	 * more of one kind promote the middle piece to range 6. Otherwise, for four pieces or a mixed
	 * list, the middle piece (or the swapped cell, if it sits at position 1 or 2) gets range 1 for
	 * a horizontal run or range 2 for a vertical one. Runs of three promote nothing. In game mode
	 * 1, pieces around the run's ends get collect numbers, 3 for long runs and 2 for runs of
	 * three.
	 */
	private List<Element> removeThan4Ele(List<List<Element>> list) {
		List<Element> repeatList = new ArrayList<Element>();

		for (int i = 0; i < list.size(); i++) {
			List<Element> tmplist = list.get(i);
			if (tmplist.size() > 3 && tmplist.get(0).getDisappear() == 0) {
				// Example: a run of 4 has middle index 2, but if the player's swapped cell is at
				// index 1, the index becomes 1.
				int index = tmplist.size() / 2;

				if (tmplist.size() > 4 && sameAttrEles(tmplist)) {
					tmplist.get(index).setRange(6);
				} else {
					for (int j = 1; j < 3; j++) {
						int r = tmplist.get(j).rowIndex;
						int c = tmplist.get(j).columnIndex;

						if ((r == ele1[0] && c == ele1[1]) || (r == ele2[0] && c == ele2[1])) {
							index = j;
							break;
						}
					}

					// The same row in the first two entries means a horizontal run; checkNewList
					// clears a column for range 1 and a row for range 2.
					if (tmplist.get(0).rowIndex == tmplist.get(1).rowIndex) {
						tmplist.get(index).setRange(1);

						if (baseScreen.getGameMode() == 1) {

							List<Element> groupElements = new ArrayList<Element>();

							if (tmplist.get(0).columnIndex > 0) {
								Element circle = getElementByRowCol(tmplist.get(0).rowIndex, tmplist.get(0).columnIndex + 1);
								if (circle != null) {
									groupElements.addAll(getUpBtLeft(circle));
								}
							}

							if (tmplist.get(3).columnIndex < Column - 1) {
								Element circle = getElementByRowCol(tmplist.get(3).rowIndex, tmplist.get(3).columnIndex - 1);
								if (circle != null) {
									groupElements.addAll(getUpBtRight(circle));
								}
							}

							if (groupElements != null) {
								// Only the first four neighbours gathered (three for runs of
								// three) are checked, and only ordinary kinds up to WHITE_SHP get
								// the collect number.
								for (int m = 0; m < groupElements.size() && m < 4; m++) {
									if (groupElements.get(m).getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && groupElements.get(m).getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal())
										groupElements.get(m).setCollectNumber(3);
								}
							}

						}
					} else {
						tmplist.get(index).setRange(2);

						if (baseScreen.getGameMode() == 1) {

							List<Element> groupElements = new ArrayList<Element>();

							if (tmplist.get(0).rowIndex > 0) {
								Element circle = getElementByRowCol(tmplist.get(0).rowIndex + 1, tmplist.get(0).columnIndex);
								if (circle != null) {
									groupElements.addAll(getBtLeftRight(circle));
								}
							}

							if (tmplist.get(3).rowIndex < Row - 1) {
								Element circle = getElementByRowCol(tmplist.get(3).rowIndex - 1, tmplist.get(3).columnIndex);
								if (circle != null) {
									groupElements.addAll(getUpLeftRight(circle));
								}
							}

							if (groupElements != null) {
								for (int m = 0; m < groupElements.size() && m < 4; m++) {
									if (groupElements.get(m).getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && groupElements.get(m).getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal())
										groupElements.get(m).setCollectNumber(3);
								}

							}

						}
					}
				}

				printEle("", tmplist.get(index));
				repeatList.add(tmplist.get(index));
			} else if (tmplist.size() > 2 && tmplist.get(0).getDisappear() == 0) {

				if (tmplist.get(0).rowIndex == tmplist.get(1).rowIndex) {

					if (baseScreen.getGameMode() == 1) {
						List<Element> groupElements = new ArrayList<Element>();

						if (tmplist.get(0).columnIndex > 0) {
							Element circle = getElementByRowCol(tmplist.get(0).rowIndex, tmplist.get(0).columnIndex + 1);
							if (circle != null) {
								groupElements.addAll(getUpBtLeft(circle));
							}
						}

						if (tmplist.get(2).columnIndex < Column - 1) {
							Element circle = getElementByRowCol(tmplist.get(2).rowIndex, tmplist.get(2).columnIndex - 1);
							if (circle != null) {
								groupElements.addAll(getUpBtRight(circle));
							}
						}

						if (groupElements != null) {

							for (int m = 0; m < groupElements.size() && m < 3; m++) {
								if (groupElements.get(m).getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && groupElements.get(m).getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal())
									groupElements.get(m).setCollectNumber(2);
							}

						}
					}
				} else {

					if (baseScreen.getGameMode() == 1) {
						List<Element> groupElements = new ArrayList<Element>();

						if (tmplist.get(0).rowIndex > 0) {
							Element circle = getElementByRowCol(tmplist.get(0).rowIndex + 1, tmplist.get(0).columnIndex);
							if (circle != null) {
								groupElements.addAll(getBtLeftRight(circle));
							}
						}

						if (tmplist.get(2).rowIndex < Row - 1) {
							Element circle = getElementByRowCol(tmplist.get(2).rowIndex - 1, tmplist.get(2).columnIndex);
							if (circle != null) {
								groupElements.addAll(getUpLeftRight(circle));
							}
						}

						if (groupElements != null) {

							for (int m = 0; m < groupElements.size() && m < 3; m++) {
								if (groupElements.get(m).getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && groupElements.get(m).getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal())
									groupElements.get(m).setCollectNumber(2);
							}

						}
					}

				}

			}

		}

		optRepeatEle(repeatList);

		return repeatList;
	}

	/**
	 * Adds BLOCK pieces touching any non-BLOCK piece of the run (below, left or right) so they
	 * break along with it. The overlapping flag keeps a block from being added twice, and blocks
	 * appended during the loop are visited but skipped by the kind test.
	 */
	private List<Element> checkBlockList(List<Element> list) {
		for (int i = 0; i < list.size(); i++) {
			Element ele = list.get(i);
			if (ele.getAttr() != eElementAttr.BLOCK) {
				List<Element> sideList = getBtLeftRightSide(ele);
				for (Element sideEle : sideList) {
					if (sideEle.getAttr() == eElementAttr.BLOCK && !sideEle.getOverlappingEleFlag()) {
						sideEle.setOverlappingEleFlag(true);
						list.add(sideEle);
					}
				}
			}
		}

		return list;
	}

	/**
	 * Expands the run by each listed piece's range and returns only the extra pieces. Range 1
	 * takes the rest of its column, 2 the rest of its row, 4 its four neighbours, 5 its eight
	 * neighbours, and 6 every NORMAL piece of its kind. Only NORMAL pieces not already listed are
	 * taken, and ranges 1, 2, 4 and 5 skip KING, SEEDLING, NOTILE and RABBIT. The extra pieces are
	 * not expanded in turn.
	 */
	private List<Element> checkNewList(List<Element> list) {
		List<Element> retList = new ArrayList<Element>();

		try {
			for (int i = 0; i < list.size(); i++) {

				// Base stagger: the i-th piece of the run waits i × 0.1 s before flying.
				list.get(i).setFlyDelayTime(i * 0.1f);

				if (list.get(i).getRange() > 0) {
					Element ele = list.get(i);
					switch (ele.getRange()) {
					case 1:
						int col = ele.columnIndex;

						for (int n = 0; n < elementArray.length; n++) {

							if (!list.contains(elementArray[n][col]) && ElementStatus.NORMAL == elementArray[n][col].getElementStatus() && elementArray[n][col].getAttr() != eElementAttr.KING
									&& elementArray[n][col].getAttr() != eElementAttr.SEEDLING && elementArray[n][col].getAttr() != eElementAttr.NOTILE
									&& elementArray[n][col].getAttr() != eElementAttr.RABBIT) {

								// The disappear code marks pieces pulled in by a special: 2 here
								// for a column, 1 for a row, and the range number for the others.
								// removeThan4Ele and removeRepeatEle skip entries whose code is
								// set.
								elementArray[n][col].setDisappear(2);

								retList.add(elementArray[n][col]);
							}

						}

						for (int j = 0; j < list.size(); j++) {
							list.get(j).setFlyDelayTime(j * 0.1f);
						}

						for (int j = 0; j < retList.size(); j++) {
							retList.get(j).setFlyDelayTime(j * 0.1f);
						}

						// The bolt is placed at row 0 of the column, offset by elesMap's position
						// and by -20 on each axis.
						thunderColAni.setPosition(elementArray[0][col].getX() + elesMap.getSrcX() - 20, elementArray[0][col].getY() + elesMap.getSrcY() - 20);
						thunderColAni.play();

						AudioMng.getInstance().playAudio("lightning.ogg", false);
						break;

					case 2:
						int row = ele.rowIndex;

						for (int n = 0; n < elementArray[0].length; n++) {

							if (!list.contains(elementArray[row][n]) && ElementStatus.NORMAL == elementArray[row][n].getElementStatus() && elementArray[row][n].getAttr() != eElementAttr.KING
									&& elementArray[row][n].getAttr() != eElementAttr.SEEDLING && elementArray[row][n].getAttr() != eElementAttr.NOTILE
									&& elementArray[row][n].getAttr() != eElementAttr.RABBIT) {
								elementArray[row][n].setDisappear(1);
								retList.add(elementArray[row][n]);
							}
						}

						// The row bolt starts at x = -40 and at the row's y plus elesMap's offset.
						thunderRowAni.setPosition(-40, elementArray[row][0].getY() + elesMap.getSrcY());
						thunderRowAni.play();

						AudioMng.getInstance().playAudio("lightning.ogg", false);
						break;

					case 5:

						if (ele.rowIndex < elementArray.length - 1 && !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.SEEDLING && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
						}
						if (ele.rowIndex > 0 && !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex]) && ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus()
								&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
						}
						if (ele.columnIndex > 0 && !list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1]) && ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus()
								&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
						}
						if (ele.columnIndex < elementArray[0].length - 1 && !list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.SEEDLING && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
						}

						if (ele.columnIndex > 0 && ele.rowIndex > 0 && !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex - 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getElementStatus() && elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex - 1][ele.columnIndex - 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex - 1][ele.columnIndex - 1]);
						}

						if (ele.columnIndex > 0 && ele.rowIndex < elementArray.length - 1 && !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex - 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex + 1][ele.columnIndex - 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex + 1][ele.columnIndex - 1]);
						}

						if (ele.columnIndex < elementArray[0].length - 1 && ele.rowIndex > 0 && !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex + 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex - 1][ele.columnIndex + 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex - 1][ele.columnIndex + 1]);
						}

						if (ele.columnIndex < elementArray[0].length - 1 && ele.rowIndex < elementArray.length - 1 && !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex + 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex + 1][ele.columnIndex + 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex + 1][ele.columnIndex + 1]);
						}

						// For a bomb, the run's own pieces are staggered by 0.05 s instead of 0.1
						// s.
						for (int j = 0; j < list.size(); j++) {
							list.get(j).setFlyDelayTime(j * 0.05f);
						}

						for (int j = 0; j < retList.size(); j++) {
							retList.get(j).setDisappear(5);
							retList.get(j).setFlyDelayTime(j * 0.1f);
						}

						// The bomb burst comes from starbombAniPool and is centred on the promoted
						// piece, and the board shakes.
						MyAnimationActor ani = starbombAniPool.obtain();
						ani.setCenterPointPosition(ele.getX() + elesMap.getSrcX() + ele.getWidth() / 2, ele.getY() + elesMap.getSrcY() + ele.getHeight() / 2);
						ani.play();
						addActor(ani);

						showShake();
						AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
						break;

					case 6:
						for (int colIdx = 0; colIdx < elementArray[0].length; colIdx++) {

							float time = 0;

							for (int rowIdx = 0; rowIdx < elementArray.length; rowIdx++) {
								// Walks column by column, bottom to top, collecting every NORMAL
								// piece of the same kind; the loop below then overwrites the
								// delays with j × 0.1 s in collection order.
								if (!list.contains(elementArray[rowIdx][colIdx]) && ElementStatus.NORMAL == elementArray[rowIdx][colIdx].getElementStatus() && elementArray[rowIdx][colIdx].getAttr() == ele.getAttr()) {
									time = time + 0.1f;
									elementArray[rowIdx][colIdx].setFlyDelayTime(time);
									retList.add(elementArray[rowIdx][colIdx]);
								}
							}

						}

						for (int j = 0; j < retList.size(); j++) {
							retList.get(j).setDisappear(6);
							retList.get(j).setFlyDelayTime(j * 0.1f);
						}

						break;
					case 4:

						if (ele.rowIndex < elementArray.length - 1 && !list.contains(elementArray[ele.rowIndex + 1][ele.columnIndex])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex + 1][ele.columnIndex].getElementStatus() && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.SEEDLING && elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex + 1][ele.columnIndex].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex + 1][ele.columnIndex]);
						}
						if (ele.rowIndex > 0 && !list.contains(elementArray[ele.rowIndex - 1][ele.columnIndex]) && ElementStatus.NORMAL == elementArray[ele.rowIndex - 1][ele.columnIndex].getElementStatus()
								&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.KING && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex - 1][ele.columnIndex].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex - 1][ele.columnIndex]);
						}
						if (ele.columnIndex > 0 && !list.contains(elementArray[ele.rowIndex][ele.columnIndex - 1]) && ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex - 1].getElementStatus()
								&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.KING && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.SEEDLING
								&& elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.NOTILE && elementArray[ele.rowIndex][ele.columnIndex - 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex][ele.columnIndex - 1]);
						}
						if (ele.columnIndex < elementArray[0].length - 1 && !list.contains(elementArray[ele.rowIndex][ele.columnIndex + 1])
								&& ElementStatus.NORMAL == elementArray[ele.rowIndex][ele.columnIndex + 1].getElementStatus() && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.KING
								&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.SEEDLING && elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.NOTILE
								&& elementArray[ele.rowIndex][ele.columnIndex + 1].getAttr() != eElementAttr.RABBIT) {
							retList.add(elementArray[ele.rowIndex][ele.columnIndex + 1]);
						}

						for (int j = 0; j < retList.size(); j++) {
							retList.get(j).setDisappear(4);
							retList.get(j).setFlyDelayTime(j * 0.1f);
						}

						AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
						break;
					default:
						break;
					}

					// After any range piece there is a 1 in level + 11 chance, since the values 0
					// to level + 10 include exactly one 1, of requesting a random hit on 1 to
					// Column − 1 cells; at level 9 that is 1 in 20.
					if (MathUtils.random(0, baseScreen.getCurrentLevel().level + 10) == 1) {
						bRandomHit = true;
						randomHitCount = MathUtils.random(1, Column - 1);
					}

				}

			}
		} catch (Exception e) {
			// Any exception ends the expansion early, and the extra pieces gathered so far are
			// still returned.
			Log.e(TAG, "Error " + e.toString());
		}

		return retList;

	}

	/**
	 * Handles a MUTILCOLOR swap. Unless the other piece is KING or EMPTY, that piece gets range 6
	 * so checkNewList takes every NORMAL piece of its kind. The usual dedupe, promotion, ice and
	 * removal steps then run, and the columns refill. Example: swapping with a RED_TRI removes the
	 * NORMAL RED_TRI pieces, except those that only lose ice or are kept as promoted.
	 */
	private void clearSameColor(Element mutilColor, Element side) {

		if (side.getAttr() != eElementAttr.KING && side.getAttr() != eElementAttr.EMPTY) {

			List<Element> checkList = new ArrayList<Element>();
			checkList.add(mutilColor);
			checkList.add(side);
			side.setRange(6);
			List<List<Element>> list = new ArrayList<List<Element>>();
			list.add(checkList);

			checkList = checkNewList(checkList);

			if (checkList.size() > 0) {
				list.add(checkList);
			}

			setOverlappingEleFlag(list);
			List<Element> repeat4List = removeThan4Ele(list);

			List<Element> removeList = removeRepeatEle(list);

			// Promoted pieces stay on the board, so each one is dropped once from the removal
			// list.
			for (int i = 0; i < repeat4List.size(); i++) {
				for (int j = 0; j < removeList.size(); j++) {
					if (repeat4List.get(i).equals(removeList.get(j))) {
						removeList.remove(j);
						break;
					}
				}
			}

			// 检查是否有冰冻属性
			for (int j = 0; j < removeList.size(); j++) {
				// An iced piece loses its ice instead of being removed, and gets no fly delay.
				if (removeList.get(j).bHaveIceAttr()) {
					removeList.get(j).removeIceAttr();
					removeList.get(j).setFlyDelayTime(0);
					removeList.remove(j);
					j--;
					AudioMng.getInstance().playAudio("", false);
				}
			}

			AudioMng.getInstance().playAudio("sfx_bomb.ogg", false);
			removeEles(removeList);

			elementsFallDown();
		}
	}

	// 开始消除匹配3个的元素
	private synchronized void eliminationOpt(Element[][] elementArray) {

		Element[][] tmpArray = this.elementArray;
		List<List<Element>> list = new ArrayList<List<Element>>();
		List<Element> rowList = new ArrayList<Element>();

		// 行
		for (int i = 0; i < tmpArray.length; i++) {
			// n counts equal pairs in the current run and rowList holds the run's pieces; both
			// restart for every row.
			int n = 0;
			rowList.clear();
			// 列
			for (int j = 0; j < tmpArray[0].length - 1; j++) {

				// rowList takes the run's first piece when the first equal pair is seen, then each
				// following piece.
				if (tmpArray[i][j] != null && tmpArray[i][j + 1] != null && tmpArray[i][j].getAttr() == tmpArray[i][j + 1].getAttr() && tmpArray[i][j].getAttr() != eElementAttr.EMPTY
						&& tmpArray[i][j].getAttr() != eElementAttr.BLOCK && tmpArray[i][j].getAttr() != eElementAttr.KING && tmpArray[i][j].getAttr() != eElementAttr.NOTILE
						&& tmpArray[i][j].getAttr() != eElementAttr.RABBIT && ElementStatus.NORMAL == tmpArray[i][j].getElementStatus() && ElementStatus.NORMAL == tmpArray[i][j + 1].getElementStatus()) {
					n = n + 1;

					if (rowList.size() == 0 && tmpArray[i][j].getAttr() != eElementAttr.EMPTY && tmpArray[i][j].getAttr() != eElementAttr.BLOCK && tmpArray[i][j].getAttr() != eElementAttr.NOTILE
							&& tmpArray[i][j].getAttr() != eElementAttr.RABBIT) {
						rowList.add(tmpArray[i][j]);
					}

					if (tmpArray[i][j + 1].getAttr() != eElementAttr.EMPTY && tmpArray[i][j + 1].getAttr() != eElementAttr.BLOCK && tmpArray[i][j + 1].getAttr() != eElementAttr.NOTILE
							&& tmpArray[i][j + 1].getAttr() != eElementAttr.RABBIT) {
						rowList.add(tmpArray[i][j + 1]);
					}

					// 连消3个及以上
					if (n >= 2) {// 匹配3个及以上

						// At the row's last pair no mismatch can follow, so a run reaching the
						// edge is emitted here. Example: a run in columns 6 to 8 is emitted at j =
						// 7, while A A A B at columns 0 to 3 is emitted through the else branch at
						// j = 2.
						if (j == tmpArray[0].length - 2) { // 到达边界
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							list.add(checkList);
							checkList = checkNewList(checkList);

							if (checkList.size() > 0) {
								list.add(checkList);
							}

							rowList.clear();
							n = 0;
						}
					}
				} else {
					// A mismatch ends the run, which is emitted only if it reached three pieces;
					// the counters reset either way.
					if (n >= 2) {// 匹配3个及以上
						List<Element> checkList = new ArrayList<Element>(rowList);
						checkList = checkBlockList(checkList);
						list.add(checkList);
						checkList = checkNewList(checkList);

						if (checkList.size() > 0) {
							list.add(checkList);
						}
					}
					rowList.clear();
					n = 0;
				}
			}
		}

		rowList.clear();

		// 列
		for (int i = 0; i < tmpArray[0].length; i++) {
			// The column pass mirrors the row pass, with j walking up the rows.
			int n = 0;
			rowList.clear();
			// 行
			for (int j = 0; j < tmpArray.length - 1; j++) {

				if (tmpArray[j][i] != null && tmpArray[j + 1][i] != null && tmpArray[j][i].getAttr() == tmpArray[j + 1][i].getAttr() && tmpArray[j][i].getAttr() != eElementAttr.EMPTY
						&& tmpArray[j][i].getAttr() != eElementAttr.BLOCK && tmpArray[j][i].getAttr() != eElementAttr.KING && tmpArray[j][i].getAttr() != eElementAttr.NOTILE
						&& tmpArray[j][i].getAttr() != eElementAttr.RABBIT && ElementStatus.NORMAL == tmpArray[j][i].getElementStatus() && ElementStatus.NORMAL == tmpArray[j + 1][i].getElementStatus()) {
					n = n + 1;

					if (rowList.size() == 0 && tmpArray[j][i].getAttr() != eElementAttr.EMPTY && tmpArray[j][i].getAttr() != eElementAttr.BLOCK && tmpArray[j][i].getAttr() != eElementAttr.NOTILE
							&& tmpArray[j][i].getAttr() != eElementAttr.RABBIT) {
						rowList.add(tmpArray[j][i]);
					}

					if (tmpArray[j + 1][i].getAttr() != eElementAttr.EMPTY && tmpArray[j + 1][i].getAttr() != eElementAttr.BLOCK && tmpArray[j + 1][i].getAttr() != eElementAttr.NOTILE
							&& tmpArray[j + 1][i].getAttr() != eElementAttr.RABBIT) {
						rowList.add(tmpArray[j + 1][i]);
					}

					// 连消3个及以上
					if (n >= 2) {// 匹配3个及以上

						// The same edge case for columns: a run ending in the top row is emitted
						// at j = Row − 2.
						if (j == tmpArray.length - 2) { // 到达边界
							List<Element> checkList = new ArrayList<Element>(rowList);
							checkList = checkBlockList(checkList);
							list.add(checkList);
							checkList = checkNewList(checkList);

							if (checkList.size() > 0) {
								list.add(checkList);
							}

							rowList.clear();
							n = 0;
						}
					}
				} else {
					if (n >= 2) {// 匹配3个及以上
						List<Element> checkList = new ArrayList<Element>(rowList);
						checkList = checkBlockList(checkList);
						list.add(checkList);
						checkList = checkNewList(checkList);

						if (checkList.size() > 0) {
							list.add(checkList);
						}
					}
					rowList.clear();
					n = 0;
				}
			}
		}

		// 标记重叠元素，并标识超过4个的元素
		List<Element> repeat4List = setOverlappingEleFlag(list);
		// setOverlappingEleFlag runs for its flags, and its returned copies are replaced by the
		// promoted pieces.
		repeat4List = removeThan4Ele(list);

		// 消除相重复的元素
		List<Element> removeList = removeRepeatEle(list);

		// Promoted pieces stay on the board as specials, so each one is taken out of the removal
		// list once.
		for (int i = 0; i < repeat4List.size(); i++) {
			for (int j = 0; j < removeList.size(); j++) {
				if (repeat4List.get(i).equals(removeList.get(j))) {
					removeList.remove(j);
					break;
				}
			}
		}

		// 检查是否有冰冻属性
		for (int j = 0; j < removeList.size(); j++) {
			// Ice absorbs the hit: the piece loses its ice and stays on the board.
			if (removeList.get(j).bHaveIceAttr()) {
				removeList.get(j).removeIceAttr();
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("", false);
			}
		}

		removeEles(removeList);

		// 新元素下落
		elementsFallDown();
	}

	/**
	 * Returns m distinct values from 0 to n − 1, filled from the last slot; it keeps drawing until
	 * all are found, so m must not exceed n.
	 */
	int[] RandomNum(int m, int n) {
		int[] v = new int[m];
		boolean[] b = new boolean[n];
		Random r = new Random();
		do {
			int x = r.nextInt(n);
			if (b[x] == false) {
				v[--m] = x;
				b[x] = true;
			}
		} while (m > 0);

		return v;
	}

	// 交换元素完成后的处理
	public synchronized void doEleMoveFnsResponse(int row1, int co1, int row2, int co2, boolean bBack) {

		Log.i(TAG, "doEleMoveFnsResponse row1 = " + row1 + "" + co1 + " ,row2 = " + row2 + "" + co2);

		// A null cell ends the call with the statuses untouched.
		if (null == elementArray[row1][co1] || null == elementArray[row2][co2]) {
			return;
		}

		// 设定状态为1补充为默认状态
		elementArray[row1][co1].setElementStatus(ElementStatus.NORMAL);
		elementArray[row2][co2].setElementStatus(ElementStatus.NORMAL);

		// 重新设置可以回滚的状态
		elementArray[row1][co1].setSwapBack(false);
		elementArray[row2][co2].setSwapBack(false);

		swapEleData(row1, co1, row2, co2);

		printEle();

		if (elementArray[row1][co1].getAttr() == eElementAttr.MUTILCOLOR || elementArray[row2][co2].getAttr() == eElementAttr.MUTILCOLOR) {

			if (elementArray[row1][co1].getAttr() == eElementAttr.MUTILCOLOR) {
				clearSameColor(elementArray[row1][co1], elementArray[row2][co2]);
			} else if (elementArray[row2][co2].getAttr() == eElementAttr.MUTILCOLOR) {
				clearSameColor(elementArray[row2][co2], elementArray[row1][co1]);
			}

			// In game mode 1, a MUTILCOLOR swap spends a move here, and another move below if a
			// run also remains.
			if (baseScreen.getGameMode() == 1)
				baseScreen.setMoveCount(baseScreen.getMoveCount() - 1);

		}

		if (checkHasMove(elementArray)) {

			Log.i(TAG, "checkHasMove() = true");

			eliminationOpt(elementArray);
			// Both cells are checked after elimination in case a swapped king already sits at the
			// bottom.
			checkKingElement(elementArray[row1][co1]);
			checkKingElement(elementArray[row2][co2]);

			// 进行消除动画，减去移动的步数
			if (baseScreen.getGameMode() == 1)
				baseScreen.setMoveCount(baseScreen.getMoveCount() - 1);

		} else {
			Log.i(TAG, "row1 = " + row1 + "" + ele1[0] + "" + co1 + "" + ele1[1]);

			// 没有消除元素，还原原来位置
			if (bBack) {
				Log.i(TAG, "");
				// Without a run, a player swap (bBack true) is animated back toward the cells it
				// came from.
				swapElePosition(row2, co2, row1, co1, false);
			} else {
				clearFocus();
			}

			// Clearing x1 disarms the drag.
			x1 = 0;
			setUnFocus();
		}

		Log.i(TAG, " doEleMoveFnsResponse -> END1");

		printEle();

		Log.i(TAG, " doEleMoveFnsResponse -> END2");

	}

	/**
	 * Swaps the two model cells and exchanges the pieces' row and column indices, so each piece's
	 * indices match its new cell.
	 */
	private synchronized void swapEleData(int row1, int co1, int row2, int co2) {
		Element ele1 = elementArray[row1][co1];
		Element ele2 = elementArray[row2][co2];

		elementArray[row1][co1] = ele2;
		elementArray[row2][co2] = ele1;

		int r, c;

		r = ele1.rowIndex;
		ele1.rowIndex = ele2.rowIndex;
		ele2.rowIndex = r;

		c = ele1.columnIndex;
		ele1.columnIndex = ele2.columnIndex;
		ele2.columnIndex = c;
	}

	private synchronized void swapEleData(Element ele1, Element ele2) {
	}

	/**
	 * Allows a swap only when both cells are NORMAL and movable (not EMPTY, BLOCK, NOTILE or
	 * RABBIT) and no piece anywhere has the SWAPING bit set in its status, so only one swap runs
	 * at a time. KING and MUTILCOLOR pieces may be swapped.
	 */
	public boolean bSwap(int row1, int co1, int row2, int co2) {
		// Check if the anchor element is enable to swap
		if ((elementArray[row1][co1].getElementStatus() == ElementStatus.NORMAL && elementArray[row1][co1].getAttr() != eElementAttr.EMPTY && elementArray[row1][co1].getAttr() != eElementAttr.BLOCK
				&& elementArray[row1][co1].getAttr() != eElementAttr.NOTILE && elementArray[row1][co1].getAttr() != eElementAttr.RABBIT)
				&& (elementArray[row2][co2].getElementStatus() == ElementStatus.NORMAL) && (elementArray[row2][co2].getAttr() != eElementAttr.EMPTY) && (elementArray[row2][co2].getAttr() != eElementAttr.BLOCK)
				&& elementArray[row2][co2].getAttr() != eElementAttr.NOTILE && elementArray[row2][co2].getAttr() != eElementAttr.RABBIT) {

			for (int i = 0; i < elementArray.length; i++) {

				for (int j = 0; j < elementArray[0].length; j++) {

					Element tmp = elementArray[i][j];
					if ((tmp.getElementStatus() & ElementStatus.SWAPING) == ElementStatus.SWAPING) {

						printEle("bSwap", tmp);
						return false;
					}
				}

			}

			return true;
		}

		return false;
	}

	/**
	 * Animates piece 1 toward cell 2 and piece 2 toward cell 1 over Element.moveTime and marks
	 * both SWAPING; only piece 2 records the cells, the start time and the back flag. Whether or
	 * not the swap is allowed, the hint timer restarts and any hint stops.
	 */
	public void swapElePosition(int row1, int co1, int row2, int co2, boolean back) {
		Log.i(TAG, "row1 = " + row1 + "" + co1 + " ,row2 = " + row2 + "" + co2);
		printEle();
		if (bSwap(row1, co1, row2, co2)) {

			float toX = co2 * eleW;
			float toY = row2 * eleH;
			elementArray[row1][co1].setMoveFromPosition(elementArray[row1][co1].getX(), elementArray[row1][co1].getY());
			MoveToAction move = Actions.moveTo(toX, toY, Element.moveTime);
			elementArray[row1][co1].addAction(move);

			toX = co1 * eleW;
			toY = row1 * eleH;
			move = Actions.moveTo(toX, toY, Element.moveTime);

			elementArray[row1][co1].setElementStatus(ElementStatus.SWAPING);
			elementArray[row2][co2].setElementStatus(ElementStatus.SWAPING);
			elementArray[row2][co2].setMoveRowCol(row1, co1, row2, co2);
			elementArray[row2][co2].setMoveFromPosition(elementArray[row2][co2].getX(), elementArray[row2][co2].getY());
			elementArray[row2][co2].addAction(move);
			elementArray[row2][co2].setmoveFromTime(System.currentTimeMillis());
			elementArray[row2][co2].setSwapBack(back);

			printEle("swapElePosition", elementArray[row2][co2]);
		}

		tipBeginTime = System.currentTimeMillis();
		stopTipShow();
	}

	/**
	 * Stops the hint scaling on every piece in elesMap.
	 */
	public void stopTipShow() {
		SnapshotArray<Actor> array = elesMap.getChildren();

		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.stopScaleAni();
		}
	}

	// Check if tip need be show to user
	// return value: true if tip show
	public boolean bShowTips() {
		// A hint appears after 6000 ms of idle time; the timer restarts at once, so hints repeat
		// every 6 s while the player waits.
		if (tipBeginTime != 0 && (System.currentTimeMillis() - tipBeginTime) > 6000) {
			tipBeginTime = System.currentTimeMillis();
			showTips();
			return true;
		}
		return false;
	}

	/**
	 * Returns null outside the grid, which the neighbour lookups in removeThan4Ele test for.
	 */
	public Element getElementByRowCol(int row, int col) {

		if (row >= 0 && row < Row && col >= 0 && col < Column) {
			return elementArray[row][col];
		}

		return null;
	}

	/**
	 * Starts the scaling hint on the three pieces of an available move; when there is none, the
	 * board is refreshed and false is returned.
	 */
	public boolean showTips() {
		Element[] hintEles = getChangeHitEles(elementArray);

		if (hintEles != null) {// 用作快捷键提示

			for (int i = 0; i < hintEles.length; i++) {
				hintEles[i].startScaleAni();
			}
			return true;
		}

		refreshElement();

		return false;
	}

	/**
	 * Gives every ordinary piece (ordinal strictly between BEGIN and END) a new random kind,
	 * avoiding a kind that would line up with the two cells to its left or below as they read at
	 * that moment. Special pieces keep their kind but still feed the line checks.
	 */
	public void refreshElement() {
		List<eElementAttr> list = crateEleAttrList(elementTypeNum);

		// 行
		for (int i = 0; i < Row; i++) {
			float eleY = eleH * i;
			// 列
			for (int j = 0; j < Column; j++) {
				float eleX = eleW * j;
				// 默认是BLUE_RECT
				eElementAttr attr = eElementAttr.BLUE_RECT;
				List<eElementAttr> eachList = list;
				// 判断当前位置是否有3连状态
				boolean ret = bCheck2Line(elementArray, i, j);
				if (ret) {
					// 过滤特殊属性
					eachList = filterSpeAttr(elementArray, i, j, eachList);
				}
				int ran = MathUtils.random(0, eachList.size() - 1);
				attr = eachList.get(ran);

				Log.i(TAG, "" + i + "" + j + "" + ret + "" + ran);

				if (elementArray[i][j].getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && elementArray[i][j].getAttr().ordinal() < eElementAttr.END.ordinal()) {
					elementArray[i][j].refresh(attr);
				}
			}
		}
	}

	public void show() {
		tipBeginTime = System.currentTimeMillis();
	}

	/**
	 * Shows the highlight only on a NORMAL, movable cell, centred on the cell in board
	 * coordinates.
	 */
	public void setFocus(int row, int col) {
		if (elementArray[row][col].getElementStatus() == ElementStatus.NORMAL && elementArray[row][col].getAttr() != eElementAttr.EMPTY && elementArray[row][col].getAttr() != eElementAttr.BLOCK
				&& elementArray[row][col].getAttr() != eElementAttr.NOTILE && elementArray[row][col].getAttr() != eElementAttr.RABBIT) {
			focusAni.play();

			float x = elementArray[row][col].getX() + elesMap.getSrcX();
			float y = elementArray[row][col].getY() + elesMap.getSrcY();
			focusAni.setCenterPointPosition(eleW / 2 + x, eleH / 2 + y);
		}
	}

	public void setUnFocus() {
		focusAni.stop();
	}

	// 解除ele1,2的物品状态
	public void clearFocus() {
		// -4 lies outside the grid, so no run position in removeThan4Ele matches it.
		ele1[0] = ele1[1] = ele2[0] = ele2[1] = -4;
	}

	/**
	 * Adds one to the collect number of every ordinary piece of special's kind, counting up to
	 * WHITE_SHP.
	 */
	public synchronized void changeSameColorEles(Element special) {
		for (int i = 0; i < elementArray.length; i++) {
			for (int j = 0; j < elementArray[0].length; j++) {

				if (elementArray[i][j].getAttr() == special.getAttr() && elementArray[i][j].getAttr().ordinal() > eElementAttr.BEGIN.ordinal()
						&& elementArray[i][j].getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal()) {
					elementArray[i][j].setCollectNumber(elementArray[i][j].getCollectNumber() + 1);
				}
			}
		}
	}

	/**
	 * True for ordinals strictly between BEGIN and WHITE_SHP, with both bounds excluded.
	 */
	public synchronized boolean bChangeSameColorEles(Element special) {
		if (special.getAttr().ordinal() > eElementAttr.BEGIN.ordinal() && special.getAttr().ordinal() < eElementAttr.WHITE_SHP.ordinal()) {

			return true;
		}

		return false;
	}

	/**
	 * Advances all tweens by the frame delta, then hands the current time to render on swapping or
	 * falling pieces. It stops at the first piece whose render returns true, so later pieces in
	 * the list wait for the next frame.
	 */
	public void render(Batch batch) {
		long time = System.currentTimeMillis();
		tweenManager.update(Gdx.graphics.getDeltaTime());
		SnapshotArray<Actor> array = elesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}

		for (int i = 0; i < array.size; i++) {
			Element tmp = (Element) array.get(i);

			if (tmp != null && (tmp.getElementStatus() == ElementStatus.SWAPING || tmp.getElementStatus() == ElementStatus.FALLDOWNING) && tmp.render(time)) {
				break;
			}
		}
	}

	/**
	 * Besides running the normal actions, checks each frame whether a hint is due.
	 */
	@Override
	public void act(float delta) {
		super.act(delta);
		bShowTips();

	}

	public void setCreateCallBack(CreatedCallBackTask task) {
		this.createdCallBackTask = task;
	}

	public void create() {
		if (createdCallBackTask != null)
			createdCallBackTask.createdCallBackTaskRunnable();
	}

	/**
	 * Clears the queued kings and starts the hint timer.
	 */
	public void start() {
		showKingCount = 0;
		tipBeginTime = System.currentTimeMillis();
	}

	public void pause() {

	}

	/**
	 * Gives every piece the same current time when the game resumes.
	 */
	public void resume() {

		SnapshotArray<Actor> array = elesMap.getChildren();
		long dtime = System.currentTimeMillis();
		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.resume(dtime);
		}

	}

	/**
	 * Key events are consumed without any action, while mouse movement and scrolling are left to
	 * other processors.
	 */
	@Override
	public boolean keyDown(int keycode) {
		return true;
	}

	@Override
	public boolean keyTyped(char character) {
		return true;
	}

	@Override
	public boolean keyUp(int keycode) {
		return true;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	@Override
	public float getHeight() {

		return super.getHeight();
	}

	@Override
	public float getWidth() {

		return super.getWidth();
	}

	/**
	 * Strict bounds on the grid rectangle: with touchX 25 and width 450, x must lie in (25, 475),
	 * so a touch exactly on an edge is rejected.
	 */
	public boolean checkAvailablePoint(float x, float y) {
		return x > touchX && x < touchX + touchWith && y > touchY && y < touchY + touchHeight;
	}

	/**
	 * Converts the screen point to stage coordinates and selects a cell only while the status is
	 * START and moves remain. The cell index is the offset from the grid corner divided by the
	 * cell width and truncated, so an offset of 130 with cells of 50 gives row 2. A NORMAL
	 * playable cell first takes any pending toolbar property and then becomes the selection with
	 * the highlight.
	 */
	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		Vector3 tmp = new Vector3(screenX, screenY, 0);

		try {
			// If unprojecting throws, as when the board has no stage, the touch is ignored and
			// reported as not handled.
			getStage().getCamera().unproject(tmp);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		x1 = tmp.x;
		y1 = tmp.y;

		Log.i(TAG, "getGameStatus() = " + baseScreen.getGameStatus().ordinal());

		if (checkAvailablePoint(x1, y1) && (baseScreen.getGameStatus() == GameStatus.START) && baseScreen.getMoveCount()>0) {

			Log.i(TAG, "touchDown ->   x1 = " + x1 + "" + y1);

			int tmpR = (int) ((y1 - getY() - elesMap.getSrcY()) / getEleWidth());
			int tmpC = (int) ((x1 - getX() - elesMap.getSrcX()) / getEleWidth());
			Log.i(TAG, "tmpR = " + tmpR + ", tmpC = " + tmpC);

			int level = baseScreen.getCurrentLevel().level;
			if (elementArray[tmpR][tmpC].getElementStatus() == ElementStatus.NORMAL && MyLevelPre.tileData[level][tmpR][tmpC] == 0) {

				// A pending property is applied once and cleared before the cell is selected.
				if (getToolbarMode()>StageProperty.ADD_5_MOVE && getToolbarMode()<StageProperty.SP_END) {
					doToolbarMode(elementArray[tmpR][tmpC]);
					setToolbarMode(-1);
				}

				ele1[0] = tmpR;
				ele1[1] = tmpC;

				Log.i(TAG, "" + ele1[0] + "" + ele1[1]);

				setFocus(ele1[0], ele1[1]);
				return true;
			}
		}
		// a press that selects no piece arms no drag, so no earlier selection is swapped
		x1 = 0;
		return true;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {

		// Only a drag that follows a successful selection is considered.
		if (x1 != 0) {

			Vector3 tmp = new Vector3(screenX, screenY, 0);
			try {
				getStage().getCamera().unproject(tmp);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			x2 = tmp.x;
			y2 = tmp.y;

			if (checkAvailablePoint(x2, y2) && (baseScreen.getGameStatus() == GameStatus.START)) {

				ele2[0] = (int) ((y2 - getY() - elesMap.getSrcY()) / getEleWidth());
				ele2[1] = (int) ((x2 - getX() - elesMap.getSrcX()) / getEleWidth());

				// switch ex1,ex2
				if (Math.abs(ele1[0] - ele2[0]) + Math.abs(ele1[1] - ele2[1]) == 1) {
					// Only a drag into an orthogonal neighbour (Manhattan distance 1) swaps. The
					// swap is started with swap-back enabled and the selection disarmed, so one
					// drag swaps once.
					swapElePosition(ele1[0], ele1[1], ele2[0], ele2[1], true);
					x1 = 0;
					setUnFocus();
					Log.i(TAG, "" + ele2[0] + "" + ele2[1]);
				}

			}

		}

		return true;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {

		// Releasing always disarms the drag.
		x1 = 0;
		return true;

	}

	/**
	 * Tears the board down by clearing the children, the tweens and the destroyed layer and
	 * dropping the model, so no method that reads elementArray may run afterwards.
	 */
	public void destory() {
		clear();
		tweenManager.killAll();

		SnapshotArray<Actor> array = destoryElesMap.getChildren();
		if (array.size != Column * Row) {
			Log.e(TAG, "array.size= " + array.size);
		}
		destoryElesMap.clear();

		elementArray = null;
	}

	/**
	 * Collects the KING pieces from elesMap's children rather than from the model.
	 */
	public List<Element> getExistingKings() {
		List<Element> kings = new ArrayList<Element>();

		SnapshotArray<Actor> array = elesMap.getChildren();
		for (int i = 0; i < array.size; i++) {

			if (((Element) array.get(i)).getAttr() == eElementAttr.KING) {
				kings.add((Element) array.get(i));
			}
		}

		return kings;
	}

	/**
	 * Flies a still image of the king's last frame to (-220, height / 4) at scale 2 with a full
	 * turn over 1 s, then removes the image.
	 */
	public void showKingDestoryToLeft(final Element king) {
		final float toX = -220;
		final float toY = getHeight() / 4;
		final float scale = 2;

		MyImage k = new MyImage(((MyAnimationActor) king.show).getLastKeyFrame());

		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.POSITION_XY, 1f).target(toX, toY)).push(Tween.to(k, MoveTweenAccessor.SCALE, 1f).target(scale, scale)).push(Tween.to(k, MoveTweenAccessor.ROTATION, 1f).target(360))
				.setUserData(k).setCallback(new TweenCallback() {

					public void onEvent(int type, BaseTween<?> source) {
						((MyImage) source.getUserData()).remove();
					}
				}).start(tweenManager);
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);

		k.setPosition(king.getX(), king.getY());
		addActor(k);
	}

	/**
	 * The same flight aimed at the middle: (width / 3, height / 4) at scale 4.
	 */
	public void showKingDestoryToMid(final Element king) {
		final float toX = getWidth() / 3;
		final float toY = getHeight() / 4;
		final float scale = 4;

		MyImage k = new MyImage(((MyAnimationActor) king.show).getLastKeyFrame());

		Timeline.createParallel().push(Tween.to(k, MoveTweenAccessor.POSITION_XY, 1f).target(toX, toY)).push(Tween.to(k, MoveTweenAccessor.SCALE, 1f).target(scale, scale)).push(Tween.to(k, MoveTweenAccessor.ROTATION, 1f).target(360))
				.setUserData(k).setCallback(new TweenCallback() {

					public void onEvent(int type, BaseTween<?> source) {
						((MyImage) source.getUserData()).remove();
					}
				}).start(tweenManager);
		k.setOrigin(k.getWidth() / 2, k.getHeight() / 2);

		k.setPosition(king.getX(), king.getY());
		addActor(k);
	}

	/**
	 * Ends the board. After every tween is killed, a 1 s bounce of the first piece toward x = -10
	 * carries the callback that calls the screen's timeoutTask, or timeoutTask is called at once
	 * when the board is empty. Each piece then stops falling and becomes DISAPPEARING. Non-king
	 * pieces move to the destroyed layer and are disposed, and a king flies to the middle. The
	 * pools, the bolts and elesMap are cleared.
	 */
	public void destoryPre() {
		SnapshotArray<Actor> array = elesMap.getChildren();
		Element king = null;

		tweenManager.killAll();

		if (array != null && array.size > 0) {
			Tween.to(array.get(0), MoveTweenAccessor.POSITION_X, 1).ease(Bounce.OUT).target(-10).setCallback(new TweenCallback() {
				@Override
				public void onEvent(int type, BaseTween<?> source) {
					baseScreen.timeoutTask();
				}
			}).start(tweenManager);
		} else {
			baseScreen.timeoutTask();
		}

		for (int i = 0; i < array.size; i++) {
			Element ele = (Element) array.get(i);
			ele.cleanFallDownData();
			ele.setElementStatus(ElementStatus.DISAPPEARING);

			if (ele.getAttr().ordinal() > eElementAttr.BEGIN.ordinal() + 1 && ele.getAttr().ordinal() < eElementAttr.END.ordinal()) {

			}

			if (ele.getAttr() != eElementAttr.KING) {
				destoryElesMap.addActor2(ele);
				ele.dispose();
			} else {
				king = ele;
			}

		}

		if (king != null)
			showKingDestoryToMid(king);

		firebombAniPool.clear();
		starbombAniPool.clear();
		thunderColAni.stop();
		thunderRowAni.stop();
		elesMap.clear();
		showKingCount = 0;
	}

	public void setToolbarMode(int mode){
		toolbarMode = mode;
	}

	public int getToolbarMode(){
		return toolbarMode;
	}

	/**
	 * Applies a toolbar property to the pressed piece after telling the screen which property was
	 * used. CLEAR_ROW_COL takes the NORMAL ordinary pieces in its row and column, CLEAR_SPE_ELE
	 * those of its kind, and CLEAR_ALL all of them, while DOUBLE_VALUE only adds 2 to the collect
	 * number of its kind and returns. The gathered list then goes through checkNewList, dedupe,
	 * ice and removal, without long-run promotion, before the refill.
	 */
	public void doToolbarMode(Element ele){
		List<Element> checkList = new ArrayList<Element>();
		baseScreen.doStagePropertyCallBack(getToolbarMode());
		switch (getToolbarMode()) {
		case StageProperty.CLEAR_ROW_COL:

			// The pressed piece, if ordinary, is gathered by both loops, so it appears twice and
			// removeRepeatEle treats the pair like a crossing.
			for (int i = 0; i < Column; i++) {
				Element tmp=elementArray[ele.rowIndex][i];
				if (tmp.getAttr().ordinal()>eElementAttr.BEGIN.ordinal() && tmp.getAttr().ordinal()<=eElementAttr.WHITE_SHP.ordinal() && tmp.getElementStatus()==ElementStatus.NORMAL) {
					checkList.add(tmp);
				}
			}

			for (int i = 0; i < Row; i++) {
				Element tmp=elementArray[i][ele.columnIndex];
				if (tmp.getAttr().ordinal()>eElementAttr.BEGIN.ordinal() && tmp.getAttr().ordinal()<=eElementAttr.WHITE_SHP.ordinal() && tmp.getElementStatus()==ElementStatus.NORMAL) {
					checkList.add(tmp);
				}
			}

			if (checkList.size()>0) {
				thunderColAni.setPosition(elementArray[0][ele.columnIndex].getX() + elesMap.getSrcX() - 20, elementArray[0][ele.columnIndex].getY() + elesMap.getSrcY() - 20);
				thunderColAni.play();

				AudioMng.getInstance().playAudio("lightning.ogg", false);
			}

			if (checkList.size()>0) {
				thunderRowAni.setPosition(-40, elementArray[ele.rowIndex][0].getY() + elesMap.getSrcY());
				thunderRowAni.play();

				AudioMng.getInstance().playAudio("lightning.ogg", false);
			}
			break;

		case StageProperty.CLEAR_SPE_ELE:
			checkList=new ArrayList<Element>();
			for (int col = 0; col < elementArray[0].length; col++) {
				for (int row = 0; row < elementArray.length; row++) {
					Element tmp=elementArray[row][col];
					if (tmp.getAttr()==ele.getAttr() && tmp.getAttr().ordinal()>eElementAttr.BEGIN.ordinal() && tmp.getAttr().ordinal()<=eElementAttr.WHITE_SHP.ordinal() && tmp.getElementStatus()==ElementStatus.NORMAL) {
						checkList.add(tmp);
					}
				}
			}

			break;

		case StageProperty.DOUBLE_VALUE:
			for (int col = 0; col < elementArray[0].length; col++) {
				for (int row = 0; row < elementArray.length; row++) {
					Element tmp=elementArray[row][col];
					if (tmp.getAttr().ordinal()>eElementAttr.BEGIN.ordinal() && tmp.getAttr().ordinal()<=eElementAttr.WHITE_SHP.ordinal()) {
						if (tmp.getAttr()==ele.getAttr()) {
							tmp.addCollectNumber(2);
						}
					}
				}
			}

			return ;

		case StageProperty.CLEAR_ALL:
			for (int col = 0; col < elementArray[0].length; col++) {
				for (int row = 0; row < elementArray.length; row++) {
					Element tmp=elementArray[row][col];
					if (tmp.getAttr().ordinal()>eElementAttr.BEGIN.ordinal() && tmp.getAttr().ordinal()<=eElementAttr.WHITE_SHP.ordinal() && tmp.getElementStatus()==ElementStatus.NORMAL) {
						checkList.add(tmp);
					}
				}
			}

			break;
		default:
			break;
		}

		List<List<Element>> list = new ArrayList<List<Element>>();
		list.add(checkList);
		checkList = checkNewList(checkList);
		if (checkList.size() > 0) {
			list.add(checkList);
		}

		// 标记重叠元素
		setOverlappingEleFlag(list);

		// 消除相重复的元素
		List<Element> removeList = removeRepeatEle(list);

		// 检查是否有冰冻属性
		for (int j = 0; j < removeList.size(); j++) {
			// Iced pieces lose their ice and stay on the board.
			if (removeList.get(j).bHaveIceAttr()) {
				removeList.get(j).removeIceAttr();
				removeList.get(j).setFlyDelayTime(0);
				removeList.remove(j);
				j--;
				AudioMng.getInstance().playAudio("", false);
			}
		}

		// 有消除出现播放动画
		removeEles(removeList);

		elementsFallDown();
	}

	public void printEle(Element ele, int spaceNum) {

	}

	public void printErrorEle(String tag, Element ele) {

	}

	public void printEleError(String tag, Element ele) {

	}

	public void printEle(String tag, Element ele) {

	}

	public void printEle(Element ele) {

	}

	public void printEle() {

	}

}
