// Stand-in for the analytics SDK (outside code, see README): events are written to the log.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	public static void onEvent(Context context, String eventId, String value) {
		Log.i("MobclickAgent", "onEvent " + eventId + " " + value);
	}
}
