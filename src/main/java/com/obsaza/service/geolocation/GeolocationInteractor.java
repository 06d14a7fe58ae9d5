/*
 * Turns geolocation reporting on and off by managing JobScheduler jobs for
 * GeolocationReportingService and the enabled state of the boot receiver, and it also starts the
 * location rationale screen. Each job carries an ACTION extra that the service reads to choose its
 * work. Periodic reporting uses job ID 1 and one-off work uses
 * GeolocationReportingService.IMMEDIATE_REQUEST_ID. Enabling and disabling therefore both cancel
 * both IDs before scheduling again.
 */
package com.obsaza.service.geolocation;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.PersistableBundle;

import com.obsaza.activity.LocationRationaleActivity;
import com.obsaza.activity.MainActivity;
import com.obsaza.receiver.BootReceiver;

public class GeolocationInteractor
{
    private final Context context;
    private final IGeolocationModel model;

    public GeolocationInteractor(Context context, IGeolocationModel model)
    {
        this.context = context;
        this.model = model;
    }

    private void scheduleJob(String action, boolean immediate)
    {
        JobScheduler js = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName name = new ComponentName(context, GeolocationReportingService.class);
        PersistableBundle extras = new PersistableBundle();

        extras.putString("ACTION", action);
        // The ID also steers the service: the immediate ID bypasses its 15-minute throttle and is
        // not rescheduled once finished.
        int jobId = (immediate) ? GeolocationReportingService.IMMEDIATE_REQUEST_ID : 1;

        JobInfo.Builder builder = new JobInfo.Builder(jobId, name)
                .setExtras(extras);

        if (immediate)
        {
            // Run as soon as possible
            builder.setMinimumLatency(1L);
            builder.setOverrideDeadline(1L);
        }
        else
        {
            // Repeats once an hour, since 1000 * 60 * 60 = 3,600,000 ms.
            builder.setPeriodic(1000 * 60 * 60);
        }

        js.schedule(builder.build());
    }

    public final void showLocationRationale(MainActivity activity, boolean showSettings)
    {
        Intent intent = new Intent(context, LocationRationaleActivity.class);
        // showSettings picks the settings variant of the rationale and records that in the model,
        // so the manager does not offer it again.
        intent.setAction((showSettings) ? LocationRationaleActivity.ACTION_SHOW_SETTINGS : LocationRationaleActivity.ACTION_ASK_AGAIN);

        if (showSettings)
        {
            model.setHasShownFinalPermissionRationale(true);
        }

        activity.startActivity(intent);
    }

    public final void enableReporting()
    {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        jobScheduler.cancel(1);
        jobScheduler.cancel(GeolocationReportingService.IMMEDIATE_REQUEST_ID);

        scheduleJob("ACTION_REPORT_LOCATION", false);
        // With no report on record, an immediate job runs too, so the first location goes out
        // without waiting for the periodic job.
        if (model.getLastReported() == null)
        {
            scheduleJob("ACTION_REPORT_LOCATION", true);
        }
        setBootReceiverEnabled(true);
    }

    public final void disableReporting()
    {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        jobScheduler.cancel(1);
        jobScheduler.cancel(GeolocationReportingService.IMMEDIATE_REQUEST_ID);

        setBootReceiverEnabled(false);
        // The immediate reset job makes the service clear the last-reported time, so the next
        // enable triggers an immediate report.
        scheduleJob("RESET_REPORTING_TIME", true);
    }

    public boolean isNetworkFeatureSupportedAndEnabled()
    {
        boolean networkFeature = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_NETWORK);
        return networkFeature;
    }

    public void setBootReceiverEnabled(boolean enabled)
    {
        ComponentName receiver = new ComponentName(context, BootReceiver.class);
        PackageManager pm = context.getPackageManager();

        // DONT_KILL_APP keeps the running process alive while the component state changes.
        pm.setComponentEnabledSetting(receiver, (enabled) ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
