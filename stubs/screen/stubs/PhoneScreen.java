// Stand-in for the phone's screen (see README): a 480x800 window of libgdx's LWJGL3 desktop
// backend runs the listener that the activity handed to libgdx. Mouse clicks are the taps, Escape
// is the back key, and minimising the window delivers pause() and resume(). Android dialogs can't
// be drawn here, so an open one is printed to the console and answered with Enter (its positive
// button) or Escape (its negative one). Each frame it also runs what was posted to the Android
// main thread, and it ends the game once the activity is finishing, as the Android backend does
// when its activity goes away.
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

public class PhoneScreen implements ApplicationListener {
	private final Activity activity;
	private final ApplicationListener game;
	private AlertDialog shownDialog;

	private PhoneScreen(Activity activity, ApplicationListener game) {
		this.activity = activity;
		this.game = game;
	}

	/**
	 * Returns when the game exits. Preferences are kept under prefsDir.
	 */
	public static void open(Activity activity, ApplicationListener game, String prefsDir) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle(activity.getTitle().toString());
		config.setWindowedMode(480, 800);
		config.setResizable(false);
		config.setPreferencesConfig(prefsDir, Files.FileType.Absolute);
		new Lwjgl3Application(new PhoneScreen(activity, game), config);
	}

	public void create() {
		game.create();
	}

	public void resize(int width, int height) {
		game.resize(width, height);
	}

	public void render() {
		game.render();
		// On Android, libgdx renders on its own GL thread while the main looper runs separately;
		// here posted work runs only here, once per frame, after render on this same thread.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		boolean open = dialog != null && dialog.isShowing();
		if (open && dialog != shownDialog) {
			shownDialog = dialog;
			System.out.println("[dialog] " + Shadows.shadowOf(dialog).getMessage() + "  (Enter: "
					+ dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + ", Esc: "
					+ dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + ")");
		}
		if (Gdx.input.isKeyJustPressed(Keys.ENTER) && open) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		} else if (Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
			if (open) {
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
				dialog.dismiss();
			} else if (Gdx.input.getInputProcessor() != null) {
				Gdx.input.getInputProcessor().keyDown(Keys.BACK);
				Gdx.input.getInputProcessor().keyUp(Keys.BACK);
			}
		}
		if (activity.isFinishing()) {
			Gdx.app.exit();
		}
	}

	public void pause() {
		game.pause();
	}

	public void resume() {
		game.resume();
	}

	public void dispose() {
		game.dispose();
	}
}
