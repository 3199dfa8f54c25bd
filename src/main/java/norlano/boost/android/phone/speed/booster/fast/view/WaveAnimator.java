package norlano.boost.android.phone.speed.booster.fast.view;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public final class WaveAnimator {
    public com.b.a.d animator;
    public float waterLevel;
    /**
     * Boxed, so setting it to null makes startAnimation throw on booleanValue().
     */
    public Boolean showWave = Boolean.valueOf(true);
    public WaveView waveView;

    public WaveAnimator(WaveView wv)
    {
        waveView = wv;
    }

    /**
     * Set waterLevel first. With flag true the level rises from 0; with false it is set at once
     * and amplitude rises from 0.0001 to 0.01, a hundredfold.
     */
    public final void startAnimation(boolean flag)
    {
        if(showWave.booleanValue())
        {
            List animatorList = new ArrayList();
            // These property names must stay in step with WaveView's setters, such as
            // setWaterLevelRatio and setAmplitudeRatio.
            com.b.a.r shiftAnim = com.b.a.r.a(waveView, "waveShiftRatio", new float[] {
                0.0F, 1.0F
            });
            shiftAnim.h = -1;
            shiftAnim.a(2500L);
            shiftAnim.i = new LinearInterpolator();
            animatorList.add(shiftAnim);
            (new StringBuilder("wave level is ")).append(waterLevel);
            if(flag)
            {
                com.b.a.r waterLevelAnim = com.b.a.r.a(waveView, "waterLevelRatio", new float[] {
                    0.0F, waterLevel
                });
                waterLevelAnim.a(10000L);
                waterLevelAnim.i = new DecelerateInterpolator();
                animatorList.add(waterLevelAnim);
            } else
            {
                waveView.setWaterLevelRatio(waterLevel);
                com.b.a.r amplifierAnim = com.b.a.r.a(waveView, "amplitudeRatio", new float[] {
                    0.0001F, 0.01F
                });
                amplifierAnim.a(3000L);
                amplifierAnim.i = new DecelerateInterpolator();
                animatorList.add(amplifierAnim);
            }
            // Added on both paths, taking amplitude back down from 0.01 to 0.0001.
            com.b.a.r openAmplifierAnim = com.b.a.r.a(waveView, "amplitudeRatio", new float[] {
                0.01F, 0.0001F
            });
            openAmplifierAnim.g = 14000L;
            openAmplifierAnim.a(3000L);
            openAmplifierAnim.i = new DecelerateInterpolator();
            animatorList.add(openAmplifierAnim);
            // Each call replaces this reference, so cancelAnimation reaches only the latest set.
            animator = new com.b.a.d();
            animator.a(animatorList);
        } else
        {
            (new StringBuilder("no battey wave level is ")).append(waterLevel);
            waveView.setShowWave(true);
            // Near-zero amplitude keeps the wave shown but flat at waterLevel; no animator is
            // built on this path.
            waveView.setAmplitudeRatio(1.E-010F);
            waveView.setWaterLevelRatio(waterLevel);
            (new StringBuilder("wave Amplitude is ")).append(waveView.getAmplitudeRatio());
        }
    }

    public final void cancelAnimation()
    {
        // animator stays null until startAnimation runs with showWave true.
        if(animator != null)
        {
            animator.c();
        }
    }
}
