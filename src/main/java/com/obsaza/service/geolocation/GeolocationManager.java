/*
 * Decides when geolocation reporting should run and leaves the job work to GeolocationInteractor,
 * while IGeolocationModel holds the shared flags and the last-report time.
 * requestLocationPermission drives the interactive permission flow from MainActivity.
 * refreshReporting brings the jobs in line with the current permission without prompting. The
 * reporting service calls the threshold check and the last-reported setter around each report.
 */
package com.obsaza.service.geolocation;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.obsaza.activity.MainActivity;
import com.obsaza.util.PermissionRequestMixin;

import org.joda.time.DateTimeUtils;
import org.joda.time.Duration;
import org.joda.time.Instant;

public class GeolocationManager
{
    /**
     * Minimum gap between non-immediate reports, as checked by
     * isGeolocationMinimumReportingThresholdPassed.
     */
    static final Duration MINIMUM_REPORTING_INTERVAL = Duration.standardMinutes(15);

    private final GeolocationInteractor interactor;
    private final IGeolocationModel model;
    private final Context context;

    public GeolocationManager(Context context, GeolocationInteractor interactor, IGeolocationModel model)
    {
        this.context = context;
        this.interactor = interactor;
        this.model = model;
    }

    public final void requestLocationPermission(final MainActivity activity)
    {
        if (!model.getEnabled())
        {
            return;
        }

        if (!interactor.isNetworkFeatureSupportedAndEnabled())
        {
            return;
        }

        if (activity.isPermissionGranted(Manifest.permission.ACCESS_COARSE_LOCATION))
        {
            interactor.enableReporting();
            return;
        }

        // The session flag limits the prompt to once per session until resetPermissionRequestState
        // clears it.
        if (model.getHasAskedForPermissionThisSession())
        {
            return;
        }

        model.setHasAskedForPermissionThisSession(true);
        activity.requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, new PermissionRequestMixin.PermissionRequestFinishedListener()
        {
            @Override
            public final void onGranted()
            {
                interactor.enableReporting();
            }

            @Override
            @TargetApi(23)
            public final void onDenied()
            {
                interactor.disableReporting();
                // While the system still allows a rationale, the ask-again screen shows. After a
                // permanent denial the settings screen shows at most once, since
                // showLocationRationale sets the final flag.
                if (activity.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION))
                {
                    interactor.showLocationRationale(activity, false);
                }
                else if (!model.getHasShownFinalPermissionRationale())
                {
                    interactor.showLocationRationale(activity, true);
                }
            }
        });
    }

    public final void resetPermissionRequestState()
    {
        model.setHasAskedForPermissionThisSession(false);
    }

    public final void refreshReporting()
    {
        if (!model.getEnabled())
        {
            return;
        }

        if (!interactor.isNetworkFeatureSupportedAndEnabled())
        {
            return;
        }

        // Checks the permission without prompting, so this works without an activity.
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION);

        if (permission == PackageManager.PERMISSION_GRANTED)
        {
            interactor.enableReporting();
        }
        else
        {
            interactor.disableReporting();
        }
    }

    public final void stopReporting()
    {
        interactor.disableReporting();
    }

    public boolean isGeolocationMinimumReportingThresholdPassed()
    {
        Instant lastGeolocationReportTime = model.getLastReported();

        if (lastGeolocationReportTime != null)
        {
            // Example: with a report 10 minutes ago, the cutoff lies 15 minutes back, the report
            // is newer and this returns false. A report 20 minutes ago, or none at all, returns
            // true.
            long minimumReportTime = DateTimeUtils.getInstantMillis(new Instant().minus(MINIMUM_REPORTING_INTERVAL));

            if (lastGeolocationReportTime.getMillis() >= minimumReportTime)
            {
                return false;
            }
        }

        return true;
    }

    public void setGeolocationLastReported(Instant lastReported)
    {
        model.setLastReported(lastReported);
    }
}
