/*
 * Shows a progress dialog whose message is the string resource given by the int argument
 * "resourceId"; the arguments bundle must be set before the dialog is created.
 */
package com.obsaza.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.viewmodel.CreationExtras;

public class ProgressDialogFragment extends DialogFragment
{
  @Override
  public CreationExtras getDefaultViewModelCreationExtras()
  {
    return CreationExtras.Empty.INSTANCE;
  }

  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    int resourceId = getArguments().getInt("resourceId");

    ProgressDialog dialog = new ProgressDialog(getActivity());
    dialog.setMessage(getString(resourceId));

    return dialog;
  }
}
