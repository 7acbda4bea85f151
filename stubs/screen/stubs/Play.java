// The start command's entry (see README): Robolectric hosts StartActivity, and PhoneScreen shows the
// game until its window is closed or the game exits.
package stubs;

import com.game.io.StartActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowGdxDevice.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class Play {
	@Test
	public void play() {
		ShadowLog.stream = System.out;
		StartActivity activity = Robolectric.buildActivity(StartActivity.class).create().get();
		PhoneScreen.open(activity, ShadowGdxDevice.listener, System.getProperty("user.home") + "/.prefs/");
	}

	public static void main(String[] args) {
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		new JUnitCore().run(Play.class);
	}
}
