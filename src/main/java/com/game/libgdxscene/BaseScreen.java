/*
 * The first screen built creates the shared stage, and every later screen reuses it, so the stage
 * outlives any single screen. A screen's dispose kills only its own tweens and leaves the stage
 * alone. Resizing updates the stretch viewport, so stage coordinates stay mScreenW x mScreenH on
 * any display. Screens are their own input processors: the back key goes to StartGame on release,
 * and every other input event is reported unhandled.
 */
package com.game.libgdxscene;

import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.game.data.Constants;
import com.game.data.ElementMoveAndTarget;
import com.game.data.GameStatus;
import com.game.data.LevelItem;
import com.game.game.StartGame;
import com.game.libgdxscene.ElementAttr.eElementAttr;
import com.game.myui.MyGroup;
import com.game.myui.MyImage;
import com.game.myui.MyVGWatchGroup;

/**
 * Base of every screen: a libgdx Screen and InputProcessor that is also a ClickListener. All
 * screens share one static stage of mScreenW x mScreenH; each screen has its own tweenManager. The
 * game methods have empty defaults here and are overridden by NormalGameScreen, which BoardElm
 * calls through this type.
 */
public abstract class BaseScreen extends ClickListener implements Screen, InputProcessor {

	public static int mScreenW = Constants.SCREEN_W;
	public static int mScreenH = Constants.SCREEN_H;
	/**
	 * Static and shared; it stays until something sets it back to null, as GameDriver does on
	 * exit.
	 */
	public static Stage stage;

	public TweenManager tweenManager = new TweenManager();
	/**
	 * The score is kept here in the base, so every screen has a working getter and setter.
	 */
	private int score = 0;

	public BaseScreen() {
		if (stage == null) {
			stage = new Stage(new StretchViewport(mScreenW, mScreenH));
		}
	}

	@Override
	public void render(float delta) {
	}

	@Override
	public void resize(int width, int height) {
		// The true argument centres the camera, so stage point (0,0) stays at the viewport's
		// lower-left corner.
		stage.getViewport().update(width, height, true);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		// Only this screen's tweens die; the shared stage and its actors are untouched.
		tweenManager.killAll();
	}

	/**
	 * These defaults do nothing and report nothing loaded, no popup, no shop, zero or null. This
	 * lets screens that are not levels answer the game calls with no effect.
	 */
	public boolean isLoad() {
		return false;
	}

	public void unload() {
	}

	/**
	 * Closes the screen's top popup and returns true when one was open.
	 */
	public boolean back() {
		return false;
	}

	public boolean bWithPopScreen() {
		return false;
	}

	public MyImage getShopActor() {
		return null;
	}

	public MyImage getShadeImage() {
		return null;
	}

	/**
	 * The panel that offers a rewarded video.
	 */
	public MyGroup getVgGroup() {
		// Builds a new panel on every call; no panel is shared between calls.
		return new MyVGWatchGroup();
	}

	public Vector2 localToStageCoordinates(Actor dst, Vector2 localCoords) {
		// Relies on the actor's own parent chain; the screen adds no transform.
		return dst.localToStageCoordinates(localCoords);
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void addPercent(int pGap) {
	}

	public void doStagePropertyCallBack(int valueStageProperty) {
	}

	public ElementMoveAndTarget getMoveAndTarget() {
		return null;
	}

	public int getGameMode() {
		return 0;
	}

	public void addCollectElement(eElementAttr attr, int count) {
	}

	public float getTargetCollectElementX(eElementAttr attr) {
		return 0;
	}

	public float getTargetCollectElementY(eElementAttr attr) {
		return 0;
	}

	public void timeoutTaskPre(GameStatus ret) {
	}

	public void timeoutTask() {
	}

	public void showBringDownWormsTips() {
	}

	public void addTime(float fromX, float fromY, float delay) {
	}

	public void addTimeStyle2(float delay) {
	}

	/**
	 * Null, not a status, on any screen that does not override it.
	 */
	public GameStatus getGameStatus() {
		return null;
	}

	public int getPauseNum() {
		return 0;
	}

	public void gameRetry() {
	}

	public void gameStartNextLevel() {
	}

	public int getMoveCount() {
		return 0;
	}

	public void setMoveCount(int move) {
	}

	public void doCheckGameStatus() {
	}

	public void runGameCompleteTask() {
	}

	public LevelItem getCurrentLevel() {
		return null;
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	/**
	 * The Android back key goes to the game's back handling.
	 */
	@Override
	public boolean keyUp(int keycode) {
		// BACK is acted on only at key release; keyDown reports it unhandled.
		if (keycode == Keys.BACK) {
			StartGame.getGameInstance().onBackPressed();
			return true;
		}
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		return false;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}
}
