/*
 * Animates a WaveView's wave shift, water level and amplitude through a nineoldandroids
 * AnimatorSet. Callers set waterLevel, and optionally showWave, before calling startAnimation. The
 * set it builds is stored in animator but not started here, so the caller must start it;
 * cancelAnimation stops it if one was built. With showWave false, no animators are made and the
 * view is given fixed values instead.
 */
package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

public final class WaveAnimator {
    public AnimatorSet animator;
    public float waterLevel;
    public Boolean showWave = Boolean.valueOf(true);
    public WaveView waveView;

    public WaveAnimator(WaveView wv)
    {
        waveView = wv;
    }

    public final void startAnimation(boolean flag)
    {
        if(showWave.booleanValue())
        {
            List animatorList = new ArrayList();
            // The shift ratio runs 0 to 1 linearly every 2.5 s and repeats forever, so the waves
            // scroll sideways for as long as the set runs.
            ObjectAnimator shiftAnim = ObjectAnimator.ofFloat(waveView, "waveShiftRatio", new float[] {
                0.0F, 1.0F
            });
            shiftAnim.setRepeatCount(ValueAnimator.INFINITE);
            shiftAnim.setDuration(2500L);
            shiftAnim.setInterpolator(new LinearInterpolator());
            animatorList.add(shiftAnim);
            // With flag true, the level rises from 0 to waterLevel over 10 s, slowing as it goes.
            // Otherwise the level jumps straight to waterLevel and the amplitude grows from 0.0001
            // to 0.01 over 3 s.
            if(flag)
            {
                ObjectAnimator waterLevelAnim = ObjectAnimator.ofFloat(waveView, "waterLevelRatio", new float[] {
                    0.0F, waterLevel
                });
                waterLevelAnim.setDuration(10000L);
                waterLevelAnim.setInterpolator(new DecelerateInterpolator());
                animatorList.add(waterLevelAnim);
            } else
            {
                waveView.setWaterLevelRatio(waterLevel);
                ObjectAnimator amplifierAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", new float[] {
                    0.0001F, 0.01F
                });
                amplifierAnim.setDuration(3000L);
                amplifierAnim.setInterpolator(new DecelerateInterpolator());
                animatorList.add(amplifierAnim);
            }
            // After a 14 s delay, the amplitude eases from 0.01 back to 0.0001 over 3 s, so the
            // waves flatten by 17 s while the shift keeps looping.
            ObjectAnimator openAmplifierAnim = ObjectAnimator.ofFloat(waveView, "amplitudeRatio", new float[] {
                0.01F, 0.0001F
            });
            openAmplifierAnim.setStartDelay(14000L);
            openAmplifierAnim.setDuration(3000L);
            openAmplifierAnim.setInterpolator(new DecelerateInterpolator());
            animatorList.add(openAmplifierAnim);
            animator = new AnimatorSet();
            animator.playTogether(animatorList);
        } else
        {
            waveView.setShowWave(true);
            // An amplitude of 1e-10 draws an almost flat surface at the given level.
            waveView.setAmplitudeRatio(1.E-010F);
            waveView.setWaterLevelRatio(waterLevel);
        }
    }

    public final void cancelAnimation()
    {
        // The field stays null until startAnimation has run with showWave true.
        if(animator != null)
        {
            animator.cancel();
        }
    }
}
