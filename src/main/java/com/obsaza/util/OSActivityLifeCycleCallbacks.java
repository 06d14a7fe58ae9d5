/*
 * Tracks whether the app has a resumed activity and publishes FOREGROUNDED and BACKGROUNDED events
 * on a BehaviorSubject. Each resume increments a counter and emits FOREGROUNDED when the flag
 * switches on. Each pause decrements it and schedules a check two seconds later, which emits
 * BACKGROUNDED only if the count is still zero. The delay lets one activity pause and the next
 * resume without a background event. The no-argument Handler binds to the Looper of the
 * constructing thread, so the delayed check runs there.
 */
package com.obsaza.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

import com.obsaza.event.OSActivityVisibilityEvent;

import io.reactivex.subjects.BehaviorSubject;

import java.util.concurrent.TimeUnit;

public class OSActivityLifeCycleCallbacks implements Application.ActivityLifecycleCallbacks {

	/**
	 * A BehaviorSubject replays the latest visibility event to each new subscriber, so late
	 * subscribers immediately learn the current state.
	 */
	private final BehaviorSubject<OSActivityVisibilityEvent> visibilityEvents = BehaviorSubject.create();
	private final Handler                                     handler         = new Handler();
	private       boolean                                     foreground      = false;
	private       Runnable                                    backgroundCheckTask;
	private       int                                         activityCount;


	public OSActivityLifeCycleCallbacks() {
		super();

		// The Runnable is stored once so removeCallbacks can cancel exactly the check posted
		// earlier; a fresh lambda on each call would not match the pending one.
		backgroundCheckTask = this::dispatchBackgroundedIfIdle;
		activityCount = 0;
	}


	/*
		Public methods
	*/

	public final BehaviorSubject getVisibilityEvents() {
		return this.visibilityEvents;
	}


	public boolean isForeground() {
		return this.foreground;
	}


	/*
		Private methods
	*/

	private void dispatchBackgroundedIfIdle() {
		// The count must still be zero once the delay has passed, and the flag stops BACKGROUNDED
		// from being sent twice in a row.
		if (this.activityCount == 0 && foreground) {
			foreground = false;
			visibilityEvents.onNext(OSActivityVisibilityEvent.BACKGROUNDED);
		}
	}


	/*
		Activity lifecycle callbacks
	*/

	@Override
	public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}


	@Override
	public final void onActivityDestroyed(Activity activity) {
	}


	@Override
	public final void onActivityPaused(Activity activity) {
		this.handler.removeCallbacks(this.backgroundCheckTask);
		--this.activityCount;
		// Example: A pauses (count 1 to 0) and a check is queued for 2000 ms. B resumes within
		// that window, which removes the check and raises the count to 1. foreground is still
		// true, so no event is emitted.
		this.handler.postDelayed(this.backgroundCheckTask, TimeUnit.SECONDS.toMillis(2));
	}


	@Override
	public final void onActivityResumed(Activity activity) {
		this.handler.removeCallbacks(this.backgroundCheckTask);
		++this.activityCount;
		if (this.activityCount > 0 && !foreground) {
			foreground = true;
			visibilityEvents.onNext(OSActivityVisibilityEvent.FOREGROUNDED);
		}
	}


	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}


	@Override
	public final void onActivityStarted(Activity activity) {
	}


	@Override
	public final void onActivityStopped(Activity activity) {
	}
}
