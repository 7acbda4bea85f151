// Stand-in for the rewarded-video ad service (outside code, see README). With no ad network here,
// no video is ready unless a test's own call says otherwise; a shown video reports at once
// whether it was watched to the end.
package stubs;

import android.util.Log;

public class RewardedVideo {
	public interface VideoListener {
		void onVideoFinished(boolean watchedToEnd);
	}

	private static boolean ready = false;
	private static boolean watchedToEnd = true;

	public static void answer(boolean videoReady, boolean videoWatchedToEnd) {
		ready = videoReady;
		watchedToEnd = videoWatchedToEnd;
	}

	public boolean isReady() {
		return ready;
	}

	public void show(VideoListener listener) {
		Log.i("RewardedVideo", "show ready=" + ready);
		if (ready) {
			listener.onVideoFinished(watchedToEnd);
		}
	}
}
