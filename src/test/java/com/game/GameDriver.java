/*
 * Steps are held in three parallel lists, one entry per step at the same index. At most one step
 * finishes per frame: after each game render the current condition is tested, and when it holds,
 * its action runs and the next step begins. The 60 s timeout restarts with each step. The first
 * error is stored and the app is told to exit, and run rethrows it once PhoneScreen.open returns.
 * The static helpers find actors by type and texture and turn stage or board positions into screen
 * pixels. They send touch and key events straight to the current input processor.
 */
package com.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.assets.Assets;
import com.game.data.GameStatus;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.io.StartActivity;
import com.game.libgdxscene.BaseScreen;
import com.game.libgdxscene.BoardElm;
import com.game.libgdxscene.Element;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.libgdxscene.MainMenuScreen;
import com.game.libgdxscene.MapSeletorScreen;
import com.game.libgdxscene.NormalGameScreen;
import com.game.myui.MyImage;
import com.game.myui.MyImageButton;
import com.game.myui.MyListView;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.Robolectric;

import stubs.PhoneScreen;
import stubs.ShadowGdxDevice;

/**
 * Runs the game from StartActivity in the phone screen stand-in and plays a script of steps on
 * the game's thread: each step waits for its condition, then acts. On exit it frees the game's
 * GL state and the statics a new process would not have, instead of calling StartGame.dispose,
 * which would end the test JVM.
 */
public class GameDriver implements ApplicationListener {
	/**
	 * Measured from the current step's start, not from the start of the test.
	 */
	private static final long STEP_TIMEOUT_MS = 60000;

	/**
	 * Index i in names, conditions and actions is one step; step appends to all three together.
	 */
	private final List<String> names = new ArrayList<>();
	private final List<BooleanSupplier> conditions = new ArrayList<>();
	private final List<Runnable> actions = new ArrayList<>();
	private ApplicationListener game;
	/**
	 * The step now waiting; it equals names.size() once all steps are done.
	 */
	private int index;
	private long stepStart;
	/**
	 * First error from a step; once set, render stops running steps.
	 */
	private Throwable failure;
	public StartActivity activity;
	/** Swaps made by playUntil. */
	public int swaps;

	public GameDriver waitFor(String name, BooleanSupplier condition) {
		// An empty action, so the step only waits.
		return step(name, condition, () -> { });
	}

	public GameDriver then(Runnable action) {
		// The condition always holds, so the action runs on the first frame that reaches this
		// step.
		return step("action", () -> true, action);
	}

	public GameDriver step(String name, BooleanSupplier condition, Runnable action) {
		names.add(name);
		conditions.add(condition);
		actions.add(action);
		return this;
	}

	/** Waits about the given number of seconds of play. */
	public GameDriver pause(float seconds) {
		// The deadline is set only when the script reaches this step, not when the script is
		// built. pause(0.5f) waits 500 ms from that frame.
		long[] until = {0};
		// The cast truncates the millisecond count: 0.7 s gives 700 ms.
		then(() -> until[0] = System.currentTimeMillis() + (long) (seconds * 1000));
		return waitFor(seconds + "s", () -> System.currentTimeMillis() >= until[0]);
	}

	public void run() throws Throwable {
		run(Files.createTempDirectory("prefs").toString() + "/");
	}

	/** Runs the game with its preferences kept in prefsDir. */
	public void run(String prefsDir) throws Throwable {
		activity = Robolectric.buildActivity(StartActivity.class).create().get();
		// The game listener that ShadowGdxDevice captured when the activity was created; this
		// driver wraps it.
		game = ShadowGdxDevice.listener;
		// Passes this driver as the listener, so every frame goes through render below; failure is
		// read once this returns.
		PhoneScreen.open(activity, this, prefsDir);
		if (failure != null) {
			throw failure;
		}
	}

	/** From the start: the main menu, its play button, then the map. */
	public GameDriver toMap() {
		return waitFor("main menu", () -> game().getScreen() instanceof MainMenuScreen).pause(0.5f)
				.then(() -> tap(find(BaseScreen.stage.getRoot(), MyImageButton.class, null)))
				.waitFor("map", () -> game().getScreen() instanceof MapSeletorScreen).pause(0.5f);
	}

	/** From the map: taps a level and waits for its target popup with the play button grown. */
	public GameDriver openTargetPop(int level) {
		return then(() -> scrollToLevel(level)).pause(0.2f).then(() -> tapLevel(level))
				.waitFor("target popup", () -> MapSeletorScreen.targetPop != null).pause(2);
	}

	/** From the start: plays the level's popup and waits until its board takes moves. */
	public GameDriver playLevel(int level) {
		return toMap().openTargetPop(level)
				.then(() -> tap(find(MapSeletorScreen.targetPop, MyImage.class, Assets.Trplay)))
				.waitFor("level", () -> game().getScreen() instanceof NormalGameScreen
						&& NormalGameScreen.getInstance().getGameStatus() == GameStatus.START);
	}

	/** The button on the stage that shows the region when up. */
	public static MyImageButton button(TextureRegion up) {
		return button(BaseScreen.stage.getRoot(), up);
	}

	private static MyImageButton button(Group root, TextureRegion up) {
		for (Actor actor : root.getChildren()) {
			if (actor instanceof MyImageButton
					&& ((TextureRegionDrawable) ((MyImageButton) actor).getStyle().imageUp).getRegion() == up) {
				return (MyImageButton) actor;
			}
			// A subgroup that holds a match is searched twice, once to test and once to return.
			if (actor instanceof Group && button((Group) actor, up) != null) {
				return button((Group) actor, up);
			}
		}
		return null;
	}

	/** The first actor under root of the type, with the region when one is given. */
	@SuppressWarnings("unchecked")
	public static <T extends Actor> T find(Group root, Class<T> type, TextureRegion region) {
		for (Actor actor : root.getChildren()) {
			// The region test casts to MyImage, so a region may be given only for MyImage types.
			// With null, the first actor of the type wins in depth-first order.
			if (type.isInstance(actor) && (region == null || ((MyImage) actor).getTextureRegion() == region)) {
				return (T) actor;
			}
			if (actor instanceof Group) {
				T found = find((Group) actor, type, region);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static StartGame game() {
		return StartGame.getGameInstance();
	}

	/** Taps the middle of an actor as a finger on the screen would. */
	public static void tap(Actor actor) {
		// The actor's middle in stage coordinates; the tap below converts it to screen pixels.
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	public static void tap(float stageX, float stageY) {
		Vector2 s = BaseScreen.stage.stageToScreenCoordinates(new Vector2(stageX, stageY));
		// Down and up at one point, pointer 0 and button 0, sent in the same frame.
		Gdx.input.getInputProcessor().touchDown((int) s.x, (int) s.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) s.x, (int) s.y, 0, 0);
	}

	/** Scrolls the level map so that the map page holding the level fills the view. */
	public static void scrollToLevel(int level) {
		ScrollPane scroll = mapScroll();
		MyListView list = (MyListView) scroll.getActor();
		Actor[] items = list.getItems();
		for (int i = 0; i < items.length; i++) {
			if (((Group) items[i]).findActor("level" + level) != null) {
				// Scrolls to the page's share of the list height: page 2 of 5 in a list 5000 high
				// gives scrollY 2000. updateVisualScroll jumps there without animating.
				scroll.setScrollY((float) i / items.length * list.getHeight());
				scroll.updateVisualScroll();
			}
		}
	}

	private static ScrollPane mapScroll() {
		for (Actor actor : BaseScreen.stage.getActors()) {
			if (actor instanceof ScrollPane) {
				return (ScrollPane) actor;
			}
		}
		return null;
	}

	/** Taps a level on the map as drawn; call scrollToLevel a frame before. */
	public static void tapLevel(int level) {
		for (Actor item : ((MyListView) mapScroll().getActor()).getItems()) {
			Actor group = ((Group) item).findActor("level" + level);
			if (group != null) {
				// Taps 30 units in from the level group's corner, offset by the page item's
				// position in the list.
				tap(item.getX() + group.getX() + 30, item.getY() + group.getY() + 30);
			}
		}
	}

	/** Drags a finger from one board cell to another. */
	public static void drag(int row1, int col1, int row2, int col2) {
		Vector2 from = cellToScreen(row1, col1);
		Vector2 to = cellToScreen(row2, col2);
		Gdx.input.getInputProcessor().touchDown((int) from.x, (int) from.y, 0, 0);
		// A single drag event straight to the target cell.
		Gdx.input.getInputProcessor().touchDragged((int) to.x, (int) to.y, 0);
		Gdx.input.getInputProcessor().touchUp((int) to.x, (int) to.y, 0, 0);
	}

	private static Vector2 cellToScreen(int row, int col) {
		BoardElm board = BoardElm.getInstance();
		float w = board.getEleWidth();
		// A cell's centre is the board origin, plus the gap, plus col (or row) cell widths, plus
		// half a cell. Cells are square with side getEleWidth. With width 80 and leftGap 10,
		// column 2 lands 10 + 160 + 40 = 210 from the board's left.
		return BaseScreen.stage.stageToScreenCoordinates(new Vector2(board.getX() + board.leftGap + col * w + w / 2,
				board.getY() + board.bottomGap + row * w + w / 2));
	}

	/** Finds two neighbours whose swap lines up three of a colour, or null. */
	public static int[] findSwap() {
		return findSwap(attr -> true);
	}

	/** Finds a swap that lines up three of a colour the filter takes, or null. */
	public static int[] findSwap(Predicate<eElementAttr> colour) {
		// Only the right and upper neighbours, so each pair is tried once.
		int[][] dirs = {{0, 1}, {1, 0}};
		for (int r = 0; r < BoardElm.Row; r++) {
			for (int c = 0; c < BoardElm.Column; c++) {
				for (int[] d : dirs) {
					int r2 = r + d[0], c2 = c + d[1];
					// Either piece can make the line: the first piece's colour at the second cell,
					// or the second's at the first. Each direction is counted only if the filter
					// accepts that piece's colour.
					if (r2 < BoardElm.Row && c2 < BoardElm.Column && plain(r, c) && plain(r2, c2)
							&& ((colour.test(attr(r, c)) && lines(r2, c2, attr(r, c), r, c))
									|| (colour.test(attr(r2, c2)) && lines(r, c, attr(r2, c2), r2, c2)))) {
						return new int[] {r, c, r2, c2};
					}
				}
			}
		}
		return null;
	}

	/** Finds two plain neighbours whose swap lines up nothing, or null. */
	public static int[] findDeadSwap() {
		for (int r = 0; r < BoardElm.Row; r++) {
			for (int c = 0; c + 1 < BoardElm.Column; c++) {
				// The colours must differ, since swapping two equal pieces changes nothing.
				if (plain(r, c) && plain(r, c + 1) && attr(r, c) != attr(r, c + 1)
						&& !lines(r, c + 1, attr(r, c), r, c) && !lines(r, c, attr(r, c + 1), r, c + 1)) {
					return new int[] {r, c, r, c + 1};
				}
			}
		}
		return null;
	}

	/** Whether the level is running and every piece on the board is at rest. */
	public static boolean boardIdle() {
		// Not idle while the board has any action or any piece's status is not 1, the status that
		// plain also requires.
		if (!(game().getScreen() instanceof NormalGameScreen)
				|| NormalGameScreen.getInstance().getGameStatus() != GameStatus.START || BoardElm.getInstance().getActions().size > 0) {
			return false;
		}
		for (int r = 0; r < BoardElm.Row; r++) {
			for (int c = 0; c < BoardElm.Column; c++) {
				if (BoardElm.getInstance().getElementByRowCol(r, c).getElementStatus() != 1) {
					return false;
				}
			}
		}
		return true;
	}

	/** Makes a matching swap whenever the board rests, until done holds. */
	public GameDriver playUntil(String name, BooleanSupplier done) {
		return playUntil(name, attr -> true, done);
	}

	/** Plays swaps of the colours the filter takes, any colour when none of those matches. */
	public GameDriver playUntil(String name, Predicate<eElementAttr> colour, BooleanSupplier done) {
		long[] last = {0};
		return waitFor(name, () -> {
			if (done.getAsBoolean()) {
				return true;
			}
			// The 300 ms gap after a swap gives the board time to start moving before it can read
			// as idle again.
			if (boardIdle() && System.currentTimeMillis() - last[0] > 300) {
				int[] swap = findSwap(colour);
				if (swap == null) {
					// Falls back to any colour so play does not stall when the wanted colour
					// cannot line up.
					swap = findSwap();
				}
				if (swap != null) {
					drag(swap[0], swap[1], swap[2], swap[3]);
					// Counts every swap sent, whether or not the game accepts it.
					swaps++;
					last[0] = System.currentTimeMillis();
				}
			}
			return false;
		});
	}

	public static eElementAttr attr(int r, int c) {
		return BoardElm.getInstance().getElementByRowCol(r, c).getAttr();
	}

	private static boolean plain(int r, int c) {
		Element e = BoardElm.getInstance().getElementByRowCol(r, c);
		// Plain means at rest, with an attribute after BEGIN and up to WHITE_SHP in declaration
		// order.
		return e.getElementStatus() == 1 && e.getAttr().ordinal() > eElementAttr.BEGIN.ordinal()
				&& e.getAttr().ordinal() <= eElementAttr.WHITE_SHP.ordinal();
	}

	// Whether attr placed at (r, c), with (fromR, fromC) swapped away, makes a line of three.
	private static boolean lines(int r, int c, eElementAttr attr, int fromR, int fromC) {
		int[][] axes = {{0, 1}, {1, 0}};
		for (int[] a : axes) {
			// Counts the placed piece itself, then up to two more each way along the axis. With
			// the same colour at c-1 and c+1, n is 3.
			int n = 1;
			for (int sign = -1; sign <= 1; sign += 2) {
				for (int k = 1; k < 3; k++) {
					int rr = r + sign * k * a[0], cc = c + sign * k * a[1];
					// The cell being swapped away is not counted, since after the swap it holds
					// the other piece.
					if (rr < 0 || cc < 0 || rr >= BoardElm.Row || cc >= BoardElm.Column || (rr == fromR && cc == fromC)
							|| attr(rr, cc) != attr) {
						break;
					}
					n++;
				}
			}
			if (n >= 3) {
				return true;
			}
		}
		return false;
	}

	public static void back() {
		// Press then release; BaseScreen acts on the release.
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
	}

	public void create() {
		game.create();
		// The first step's timeout counts from creation.
		stepStart = System.currentTimeMillis();
	}

	public void resize(int width, int height) {
		game.resize(width, height);
	}

	public void render() {
		game.render();
		// Exits once every step has run or one has failed; the frame is still rendered first.
		if (failure != null || index >= names.size()) {
			Gdx.app.exit();
			return;
		}
		try {
			if (conditions.get(index).getAsBoolean()) {
				actions.get(index).run();
				index++;
				stepStart = System.currentTimeMillis();
			} else if (System.currentTimeMillis() - stepStart > STEP_TIMEOUT_MS) {
				// Names the step and the current screen, so a timeout shows where the script got
				// stuck.
				throw new AssertionError("timed out waiting for " + names.get(index) + " on " + game().getScreen());
			}
		} catch (Throwable t) {
			// Caught so the error leaves the render loop and run throws it instead.
			failure = t;
		}
	}

	public void pause() {
		game.pause();
	}

	public void resume() {
		game.resume();
	}

	public void dispose() {
		// Nulled so the next game's first screen builds a new stage.
		BaseScreen.stage.dispose();
		BaseScreen.stage = null;
		game().assets.dispose();
		// Static state is cleared so the next run in this JVM starts like a new process.
		MyLevelPre.instance = null;
		MapSeletorScreen.buyDollarsScene = null;
		MapSeletorScreen.freeCoinsPop = null;
	}
}
