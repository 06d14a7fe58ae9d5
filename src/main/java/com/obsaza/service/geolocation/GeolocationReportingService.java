/*
 * JobService that runs the jobs scheduled by GeolocationInteractor and dispatches on the ACTION
 * extra. A report job reads the last known location from the fused provider, whose callbacks go
 * through LocationResultListener to handleLocation or handleLocationError. handleLocation then
 * sends the location through GeolocationPatchAction on the io scheduler. The stored jobParameters
 * and the disposables set are shared between onStartJob, the async callbacks and onStopJob.
 */
package com.obsaza.service.geolocation;

import android.Manifest;
import android.app.job.JobParameters;
import android.app.job.JobService;
import android.content.pm.PackageManager;
import android.location.Location;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.ralrito.obsaza.android.session.delegate.ActionDispatcher;
import com.ralrito.obsaza.android.session.domain.AccountInfo;
import com.calsanex.sdk.v2.api.GeolocationApi;
import com.calsanex.sdk.v2.model.Geolocation;
import com.obsaza.OSApp;
import com.obsaza.api.publicapi.v2.util.RxApiRequest;
import com.obsaza.data.provider.ProviderCallbacks;
import com.obsaza.di.AccountInfoProvisionComponent;
import com.obsaza.util.DeviceID;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.observers.ConsumerSingleObserver;
import io.reactivex.internal.operators.single.SingleCreate;
import io.reactivex.internal.operators.single.SingleDoFinally;
import io.reactivex.internal.operators.single.SingleSubscribeOn;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import org.joda.time.Instant;

public class GeolocationReportingService extends JobService
{
    public static final int DEFAULT_REQUEST_ID = 0;
    public static final int IMMEDIATE_REQUEST_ID = 2;
    @Inject
    GeolocationApi geolocationApi;
    @Inject
    AccountInfo accountInfo;
    @Inject
    GeolocationManager geolocationManager;
    @Inject
    RxApiRequest.Factory requestFactory;
    /**
     * Kept for finishJob, which runs later from callbacks and needs the job ID and parameters.
     */
    private JobParameters jobParameters;
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    public final boolean onStartJob(JobParameters jobParameters)
    {
        this.jobParameters = jobParameters;
        AccountInfoProvisionComponent component = OSApp.getInstance().getDependencyInjector().getAccountInfoProvisionComponent();
        // Without the account component nothing can be injected, so the job ends at once and
        // reports no pending work.
        if (component == null)
        {
            return false;
        }
        component.injectGeolocationReportingService(this);

        String action = (String) jobParameters.getExtras().get("ACTION");
        switch (action)
        {
            case "ACTION_REPORT_LOCATION":
                // Periodic runs skip when the last report is within 15 minutes, and the immediate
                // job always goes ahead.
                if ((this.jobParameters == null || this.jobParameters.getJobId() != GeolocationReportingService.IMMEDIATE_REQUEST_ID) && !geolocationManager.isGeolocationMinimumReportingThresholdPassed())
                {
                    finishJob();
                    return true;
                }

                boolean permissionGranted = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
                // A missing account or a revoked permission cancels all reporting jobs instead of
                // retrying.
                if ((accountInfo == null) || !permissionGranted)
                {
                    geolocationManager.stopReporting();
                    finishJob();
                    return true;
                }

                FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(this);
                locationClient.getLastLocation()
                        .addOnSuccessListener(new LocationResultListener(this))
                        .addOnFailureListener(new LocationResultListener(this));
                // The fused location lookup is asynchronous, so returning true below keeps the job
                // alive until a listener calls finishJob.
                break;
            case "RESET_REPORTING_TIME":
                geolocationManager.setGeolocationLastReported(null);
                // The reset completes synchronously, so no work is pending.
                return false;
            default:
                return false;
        }

        return true;
    }

    public static void handleLocationError(GeolocationReportingService geolocationReportingService, Exception exception)
    {
        exception.getLocalizedMessage();
        exception.printStackTrace();

        geolocationReportingService.finishJob();
    }

    public static void handleLocation(GeolocationReportingService receiver, Location location)
    {
        if (location != null)
        {
            location.toString();
            String guid = receiver.accountInfo.getGuid();
            String deviceId = DeviceID.getDeviceId(OSApp.getInstance());
            Geolocation geolocation = new Geolocation();
            geolocation.setType("android");
            geolocation.setPrimary(Boolean.TRUE);
            geolocation.setLatitude(location.getLatitude());
            geolocation.setLongitude(location.getLongitude());

            RxApiRequest.Factory factory = receiver.requestFactory;
            GeolocationPatchAction patchAction = new GeolocationPatchAction(receiver, guid, deviceId, geolocation);

            // The patch is subscribed on the io scheduler, and doFinally ends the job whether it
            // succeeds or fails.
            Single subscribeOn = factory.executeSingle(new SingleCreate<>(patchAction)).subscribeOn(Schedulers.io());
            Single single = new SingleDoFinally<>(subscribeOn, () -> finishJobFromCallback(receiver));
            ConsumerSingleObserver observer = new ConsumerSingleObserver<>(new ProviderCallbacks(29), new FunctionAdapter(0));
            single.subscribe(observer);
            // Stored so that onStopJob can dispose of the request if the system stops the job.
            receiver.disposables.add(observer);
            // The last-reported time is set when the request starts, not when it succeeds.
            receiver.geolocationManager.setGeolocationLastReported(new Instant());
        } else
        {
            // A null location, as when the provider has none cached, ends the job without sending
            // anything.
            receiver.finishJob();
        }
    }

    public static void finishJobFromCallback(GeolocationReportingService receiver)
    {
        receiver.finishJob();
    }

    @Override
    public final boolean onStopJob(JobParameters jobParameters)
    {
        // Disposes of pending requests, and returning true asks the system to retry the job.
        disposables.clear();
        return true;
    }

    private void finishJob()
    {
        // Example: the periodic job (ID 1) finishes asking for a reschedule, while the immediate
        // job (ID 2) finishes asking for none.
        boolean reschedule = !(jobParameters != null && jobParameters.getJobId() == IMMEDIATE_REQUEST_ID);
        jobFinished(jobParameters, reschedule);
    }
}
