package norlano.boost.android.phone.speed.booster.fast.view;

/**
 * Start and end coordinates plus stroke width; all are 0F until assigned.
 */
final class WaveParams{
	
    float startX;
    float startY;
    float endX;
    float endY;
    float strokeWidth; 
    
}
