// Stand-in for the games sign-in and leaderboard service (outside code, see README): it keeps the
// best score submitted to each board and shows it in a plain dialog.
package stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import java.util.HashMap;

public class GamesClient {
	private final HashMap<String, Long> best = new HashMap<String, Long>();

	public void submitScore(String board, long score) {
		Log.i("GamesClient", "submitScore " + board + " " + score);
		Long old = best.get(board);
		if (old == null || score > old) {
			best.put(board, score);
		}
	}

	public long getBestScore(String board) {
		Long score = best.get(board);
		return score == null ? 0 : score;
	}

	public void showLeaderboard(Activity activity, String board) {
		new AlertDialog.Builder(activity).setTitle("Leaderboard")
				.setMessage("Best: " + getBestScore(board)).setPositiveButton("OK", null).show();
	}
}
