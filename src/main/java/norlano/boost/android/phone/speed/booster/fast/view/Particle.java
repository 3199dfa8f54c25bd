package norlano.boost.android.phone.speed.booster.fast.view;

/**
 * Size, per-frame speed and position of one StarView particle; all are 0F until assigned.
 */
final class Particle{
	
    float size;
    float speedY;
    float speedX;
    float x;
    float y; 
    
}
