/*
 * Factory that returns the module's image pipeline, which comes from FrescoManager's singleton,
 * and fails with a NullPointerException if that pipeline is null.
 */
package com.obsaza.di;

import com.facebook.imagepipeline.core.ImagePipeline;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccountInfoProvisionModule_GetImagePipelineFactory implements Factory<ImagePipeline> {
  private final AccountInfoProvisionModule module;

  public AccountInfoProvisionModule_GetImagePipelineFactory(AccountInfoProvisionModule module) {
    this.module = module;
  }

  @Override
  public ImagePipeline get() {
    ImagePipeline imagePipeline = module.getImagePipeline();
    Preconditions.checkNotNullFromProvides(imagePipeline);
    return imagePipeline;
  }
}
