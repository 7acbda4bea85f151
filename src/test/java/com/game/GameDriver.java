package com.game;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.assets.Assets;
import com.game.data.MyLevelPre;
import com.game.game.StartGame;
import com.game.io.StartActivity;
import com.game.libgdxscene.BaseScreen;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import stubs.PhoneScreen;
import stubs.ShadowGdxDevice;

/**
 * Runs the game from StartActivity in the phone screen stand-in and plays a script of steps on
 * the game's thread: each step waits for its condition, then acts. On exit it frees the game's
 * GL state instead of calling StartGame.dispose, which would end the test JVM.
 */
public class GameDriver implements ApplicationListener {
	private static final long STEP_TIMEOUT_MS = 60000;

	private final List<String> names = new ArrayList<>();
	private final List<BooleanSupplier> conditions = new ArrayList<>();
	private final List<Runnable> actions = new ArrayList<>();
	private ApplicationListener game;
	private int index;
	private long stepStart;
	private Throwable failure;
	public StartActivity activity;

	public GameDriver waitFor(String name, BooleanSupplier condition) {
		return step(name, condition, () -> { });
	}

	public GameDriver then(Runnable action) {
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
		long[] until = {0};
		then(() -> until[0] = System.currentTimeMillis() + (long) (seconds * 1000));
		return waitFor(seconds + "s", () -> System.currentTimeMillis() >= until[0]);
	}

	public void run() throws Throwable {
		ShadowLog.stream = System.out;
		activity = Robolectric.buildActivity(StartActivity.class).create().get();
		game = ShadowGdxDevice.listener;
		PhoneScreen.open(activity, this, Files.createTempDirectory("prefs").toString() + "/");
		if (failure != null) {
			throw failure;
		}
	}

	public static StartGame game() {
		return StartGame.getGameInstance();
	}

	/** Taps the middle of an actor as a finger on the screen would. */
	public static void tap(Actor actor) {
		Vector2 p = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
		tap(p.x, p.y);
	}

	public static void tap(float stageX, float stageY) {
		Vector2 s = BaseScreen.stage.stageToScreenCoordinates(new Vector2(stageX, stageY));
		Gdx.input.getInputProcessor().touchDown((int) s.x, (int) s.y, 0, 0);
		Gdx.input.getInputProcessor().touchUp((int) s.x, (int) s.y, 0, 0);
	}

	public static void back() {
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
		Gdx.input.getInputProcessor().keyUp(Keys.BACK);
	}

	public void create() {
		game.create();
		stepStart = System.currentTimeMillis();
	}

	public void resize(int width, int height) {
		game.resize(width, height);
	}

	public void render() {
		game.render();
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
				throw new AssertionError("timed out waiting for " + names.get(index) + " on " + game().getScreen());
			}
		} catch (Throwable t) {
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
		BaseScreen.stage.dispose();
		BaseScreen.stage = null;
		game().assets.dispose();
		Assets.Trfnt_collect_move = null;
		MyLevelPre.instance = null;
	}
}
