/*
 * Shows a two-button rating dialog on the given activity. The positive button fires ACTION_VIEW on
 * a market: URI built from this package's name, and the negative button has no listener and only
 * closes the dialog.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import norlano.boost.android.phone.speed.booster.fast.R;

/**
 * Asks for a rating; the rate button opens this app's store page.
 */
public final class RateDialog {

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.rate_dialog_title)
                .setMessage(R.string.rate_dialog_message)
                .setPositiveButton(R.string.rate_dialog_rate, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // getPackageName returns the running app's own package, so the store link
                        // needs no hard-coded id.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                })
                .setNegativeButton(R.string.rate_dialog_later, null)
                .show();
    }
}
