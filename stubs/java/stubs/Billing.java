// Stand-in for the store's billing service (outside code, see README). Every purchase is answered
// unpaid; only a test's own call to answerPaid makes it answer paid.
package stubs;

import android.util.Log;

public class Billing {
	public interface PurchaseListener {
		void onPurchaseFinished(String itemKey, boolean paid);
	}

	private static boolean paid = false;
	private final PurchaseListener listener;

	public Billing(PurchaseListener listener) {
		this.listener = listener;
	}

	public static void answerPaid(boolean ret) {
		paid = ret;
	}

	public void buyItem(String itemKey, int quantity, int developerPayload) {
		Log.i("Billing", "buyItem " + itemKey + " paid=" + paid);
		listener.onPurchaseFinished(itemKey, paid);
	}
}
