// Stand-in for the ad and "more games" SDK (outside code, see README): it logs what the game asks
// for and shows its exit question as a plain Android dialog.
package com.gameone.one;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

public class SDKAgent {
	private static final String TAG = "SDKAgent";

	public static void showMore() {
		Log.i(TAG, "showMore");
	}

	public static void showInterstitial(String place) {
		Log.i(TAG, "showInterstitial " + place);
	}

	public static void showExit(Activity activity, final ExitListener listener) {
		new AlertDialog.Builder(activity).setMessage("Exit the game?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onExit();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listener.onNo();
					}
				}).show();
	}

	public static void exit(Activity activity) {
		Log.i(TAG, "exit");
		activity.finish();
	}
}
