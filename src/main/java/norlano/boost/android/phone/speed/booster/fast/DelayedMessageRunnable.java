/*
 * Sleeps 400 ms on the thread that runs it, then posts message 4 to MainActivity's static handler;
 * an interrupt skips the message.
 */
package norlano.boost.android.phone.speed.booster.fast;

final class DelayedMessageRunnable implements Runnable {
	final MainActivity activity;

	DelayedMessageRunnable(MainActivity mainActivity) {
		this.activity = mainActivity;
	}

	@Override // java.lang.Runnable
	public final void run() {
		try {
			Thread.sleep(400L);
			MainActivity.mainScreenHandler.sendEmptyMessage(4);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
