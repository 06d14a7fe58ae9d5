/*
 * Checks and requests a single runtime permission for either a Fragment or an OSActivity,
 * whichever constructor was used. requestPermission stores one listener and uses request code 103.
 * The host must pass its result to onRequestPermissionsResult, which calls onGranted or onDenied
 * once and then drops the listener.
 */
package com.obsaza.util;

import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.obsaza.activity.OSActivity;

public class PermissionRequestMixin {

	private final OSActivity activity;
	private final Fragment fragment;
	private PermissionRequestFinishedListener finishedListener;


	public PermissionRequestMixin(Fragment fragment) {
		this.activity = null;
		this.fragment = fragment;
	}

	public PermissionRequestMixin(OSActivity activity) {
		this.activity = activity;
		this.fragment = null;
	}


	/*
		Public methods
	*/

	public final boolean hasPermission(@NonNull String permission) {
		// For a fragment the check goes through its host activity; 0 is
		// PackageManager.PERMISSION_GRANTED.
		return this.fragment != null ?
				ContextCompat.checkSelfPermission(this.fragment.getActivity(), permission) == 0 :
				ContextCompat.checkSelfPermission(this.activity, permission) == 0;
	}

	public final boolean onRequestPermissionsResult(@NonNull int[] grantResults, int requestCode) {
		// Returns false for any other request code so the caller can route those results
		// elsewhere.
		if(requestCode != 103) {
			return false;
		}

		if(this.finishedListener != null) {
			// Only the first entry is read because exactly one permission is requested. An empty
			// array, as on a cancelled request, counts as denied.
			if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				this.finishedListener.onGranted();
			} else {
				this.finishedListener.onDenied();
			}

			this.finishedListener = null;
		}

		return true;
	}

	public final void requestPermission(String permission, PermissionRequestFinishedListener listener) {
		// A second request before the first result replaces the listener, so only the latest
		// listener is notified.
		this.finishedListener = listener;
		if(this.fragment != null) {
			this.fragment.requestPermissions(new String[]{permission}, 103);
		} else {
			ActivityCompat.requestPermissions(this.activity, new String[]{permission}, 103);
		}
	}


	public interface PermissionRequestProvider {

	}


	public interface PermissionRequestFinishedListener {

		void onGranted();
		void onDenied();
	}
}
