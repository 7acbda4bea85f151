// Stand-in for the phone's screen (see README). Robolectric has no GL surface, so this shadow of
// AndroidApplication.initialize keeps the listener the activity hands to libgdx, and PhoneScreen
// runs it on libgdx's desktop backend.
package stubs;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(AndroidApplication.class)
public class ShadowGdxDevice extends ShadowActivity {
	public static ApplicationListener listener;

	@Implementation
	protected void initialize(ApplicationListener l, AndroidApplicationConfiguration c) {
		listener = l;
	}
}
