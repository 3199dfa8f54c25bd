package norlano.boost.android.phone.speed.booster.fast;

import com.b.a.x;
import com.b.a.z;

final class ProgressUpdateListener implements z{
        final MainActivity activity;

        ProgressUpdateListener(MainActivity mainActivity) {
                this.activity = mainActivity;
        }

        @Override // com.b.a.z
        public final void a(x animation) {
                // The value from g() must be an Integer or this cast throws; 42 shows as 42 and
                // "42%".
                this.activity.progressView.setPercent((Integer) animation.g());
                this.activity.percentText.setText(animation.g().toString() + "%");
        }
}
