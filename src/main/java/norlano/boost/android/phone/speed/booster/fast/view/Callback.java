/*
 * Single no-argument hook that callers implement to react when an action fires.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

public interface Callback {
	
	public void onAction();
}
