/*
 * Logs Main_btn_whiteListMenu and starts IgnoreListActivity. It matches
 * WhiteListBottomClickListener except for the logged event name.
 */
package norlano.boost.android.phone.speed.booster.fast;

import android.content.Intent;
import android.view.View;

import norlano.boost.android.phone.speed.booster.fast.remoteconfig.UmengConfig;

final class OpenWhiteListMenuListener implements View.OnClickListener{
    final MainActivity activity;

    OpenWhiteListMenuListener(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view){
        UmengConfig.logEvent(this.activity, "Main_btn_whiteListMenu");
        // The intent is built from the application context but started by the activity, so no
        // new-task flag is needed.
        Intent intent = new Intent(this.activity.getApplicationContext(), IgnoreListActivity.class);
        // An IgnoreListActivity already in the task is brought forward rather than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.activity.startActivity(intent);
    }
}
