package norlano.boost.android.phone.speed.booster.fast;

import com.nineoldandroids.animation.ValueAnimator;

final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final MainActivity activity;

        ProgressUpdateListener(MainActivity mainActivity) {
                this.activity = mainActivity;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
                // The animated value must be an Integer or this cast throws; 42 shows as 42 and
                // "42%".
                this.activity.progressView.setPercent((Integer) animation.getAnimatedValue());
                this.activity.percentText.setText(animation.getAnimatedValue().toString() + "%");
        }
}
