package norlano.boost.android.phone.speed.booster.fast.services;

import android.os.AsyncTask;

import norlano.boost.android.phone.speed.booster.fast.util2.apps.AppListLoader;
import norlano.boost.android.phone.speed.booster.fast.util2.process.TaskLister;

/**
 * Closes the running apps off the main thread and hands the memory they held (bytes) to the
 * service's callback.
 */
public class CleanAppsTask extends AsyncTask {

    final CleanningService service;

    public CleanAppsTask(CleanningService service) {
        this.service = service;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        AppListLoader.cleanRunningApps(service);
        return Long.valueOf(TaskLister.getTasksMemory());
    }

    @Override
    protected void onPostExecute(Object size) {
        if (service.cleanCallback != null) {
            service.cleanCallback.onTick(((Long) size).longValue());
        }
    }
}
