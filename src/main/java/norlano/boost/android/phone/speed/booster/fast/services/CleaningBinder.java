/*
 * Binder that gives bound clients the CleanningService instance through a public final field.
 */
package norlano.boost.android.phone.speed.booster.fast.services;

import android.os.Binder;

public final class CleaningBinder extends Binder {
    public final CleanningService service;

    public CleaningBinder(CleanningService service) {
        this.service = service;
    }
}
