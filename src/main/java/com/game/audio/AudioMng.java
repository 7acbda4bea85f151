/*
 * Loads each named sound from the internal data/audio/ folder on its first play and caches it by
 * name, so later plays reuse one Sound object. Background music is recreated on every playBgAudio
 * call, and the previous track is disposed first. The bSound and bMusic switches are checked only
 * when a play starts, so turning one off does not silence what is already playing; stopAll and
 * dispose do that. Each constructor call registers the instance that getInstance() returns.
 */
package com.game.audio;

import android.util.Log;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

/**
 * Plays the game's .ogg files from data/audio/: short sounds through playAudio and the looping
 * background music through playBgAudio. The music and sound switches gate each kind. The newest
 * instance is the one getInstance() returns.
 */
public class AudioMng {

	private static final String TAG = "AudioMng";
	private static final String PATH = "data/audio/";
	/**
	 * Set by each constructor call, so it stays null until the first AudioMng is built.
	 */
	private static AudioMng instance;

	/**
	 * Keyed by the name as passed to playAudio, which is a path relative to PATH; entries live
	 * until dispose.
	 */
	private final HashMap<String, Sound> sounds = new HashMap<String, Sound>();
	private Music bgMusic;
	private boolean bMusic = true;
	private boolean bSound = true;
	private boolean bReady = false;

	public AudioMng() {
		instance = this;
	}

	public static AudioMng getInstance() {
		return instance;
	}

	public void playAudio(String name, boolean loop) {
		playAudio(name, loop, false);
	}

	/**
	 * With restart, an instance of the same sound that is still playing is stopped first, so a
	 * sound played every frame does not pile up.
	 */
	public void playAudio(String name, boolean loop, boolean restart) {
		if (!bSound) {
			return;
		}
		Sound sound = sounds.get(name);
		if (sound == null) {
			FileHandle file = Gdx.files.internal(PATH + name);
			// A missing file is logged and skipped instead of reaching newSound; nothing is
			// cached, so the next call checks the file again.
			if (name.length() == 0 || !file.exists()) {
				Log.i(TAG, "no sound " + name);
				return;
			}
			sound = Gdx.audio.newSound(file);
			sounds.put(name, sound);
		}
		// libgdx's Sound.stop() stops every playing instance of this sound, not only the newest.
		if (restart) {
			sound.stop();
		}
		if (loop) {
			sound.loop();
		} else {
			sound.play();
		}
	}

	/**
	 * Starts the named music in place of the one playing. Nothing starts while music is off.
	 */
	public void playBgAudio(String name, boolean loop) {
		if (!bMusic) {
			return;
		}
		if (bgMusic != null) {
			// The old track is released, not just stopped, before the field is replaced, so only
			// one Music object is held at a time.
			bgMusic.dispose();
		}
		bgMusic = Gdx.audio.newMusic(Gdx.files.internal(PATH + name));
		bgMusic.setLooping(loop);
		bgMusic.play();
		Log.i(TAG, "playBgAudio " + name);
	}

	/**
	 * Stops playback but keeps everything loaded, so later plays need no reload.
	 */
	public void stopAll() {
		if (bgMusic != null) {
			bgMusic.stop();
		}
		for (Sound sound : sounds.values()) {
			sound.stop();
		}
	}

	public boolean getbMusic() {
		return bMusic;
	}

	public void setbMusic(boolean ret) {
		bMusic = ret;
	}

	public boolean getbSound() {
		return bSound;
	}

	public void setbSound(boolean ret) {
		bSound = ret;
	}

	public boolean getbReady() {
		return bReady;
	}

	public void setbReady(boolean ret) {
		bReady = ret;
	}

	public void dispose() {
		if (bgMusic != null) {
			bgMusic.dispose();
			// Nulled so a second dispose, or a later playBgAudio, does not touch the released
			// track.
			bgMusic = null;
		}
		for (Sound sound : sounds.values()) {
			sound.dispose();
		}
		// Clearing the cache makes a later playAudio load the file again instead of playing a
		// disposed Sound.
		sounds.clear();
	}
}
