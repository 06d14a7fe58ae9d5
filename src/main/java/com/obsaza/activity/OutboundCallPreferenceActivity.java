/*
 * Shows a screen without a title bar that holds two buttons. Each button gets an
 * OutboundCallPreferenceClickListener built with this activity and a different integer: 0 for
 * nativeButton and 1 for communicateButton. The provider field is filled through the session
 * provision component.
 */
package com.obsaza.activity;

import android.os.Bundle;
import android.view.LayoutInflater;

import com.obsaza.data.provider.OutboundCallPreferenceProvider;
import com.obsaza.databinding.OutboundPreferenceBinding;
import com.obsaza.di.ComponentModel;

public class OutboundCallPreferenceActivity extends OSActivity {

  private OutboundPreferenceBinding binding;

  OutboundCallPreferenceProvider provider;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is added, so this call comes before
    // super.onCreate and setContentView.
    requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    binding = OutboundPreferenceBinding.inflate(LayoutInflater.from(this));
    setContentView(binding.getRoot());

    binding.nativeButton.setOnClickListener(new OutboundCallPreferenceClickListener(this, 0));
    binding.communicateButton.setOnClickListener(new OutboundCallPreferenceClickListener(this, 1));
  }

  @Override
  protected final void onInjectComponent(ComponentModel componentModel) {
    componentModel.requireSessionProvisionComponent().injectOutboundCallPreferenceActivity(this);
  }

  @Override
  protected final void onInjectionComplete() {

  }
}
