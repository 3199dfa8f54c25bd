/*
 * Tells whether the phone is free of calls by reading the telephony service's current call state.
 */
package norlano.boost.android.phone.speed.booster.fast.util2;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class CallStateUtils {
    private static int getCallState(Context ctx){
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);  
        return tm.getCallState();  
    } 
    
    /**
     * 电话是否挂起
     */
    public static boolean isPhoneIdle(Context ctx) {
        // Idle means neither ringing nor off-hook; each comparison queries the call state again
        // rather than reusing one reading.
        if ((getCallState(ctx) == TelephonyManager.CALL_STATE_RINGING)
                || (getCallState(ctx) == TelephonyManager.CALL_STATE_OFFHOOK)) {
            return false;
        }
        return true;
    }
}
