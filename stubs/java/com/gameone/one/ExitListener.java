// Stand-in for the ad and "more games" SDK's exit callback (outside code, see README).
package com.gameone.one;

public interface ExitListener {
	void onExit();

	void onNo();
}
