/*
 * Rx Action that either completes a settable future with a stored value or clears a chat badge,
 * depending on kind. The first constructor takes the future, the value and the kind; the second
 * stores a badges repository and chat delegate and fixes kind 3.
 */
package com.obsaza.di;

import com.google.common.util.concurrent.SettableFuture;
import com.calsanex.sdk.v2.ApiException;
import com.obsaza.data.provider.FeatureTogglesProvider;
import com.obsaza.feature.badges.BadgesRepository;
import com.obsaza.sdk.ChatProvider;
import com.obsaza.util.FeatureEnablementInformation;

import io.reactivex.functions.Action;

import java.io.IOException;

public final class ResultDeliveryAction implements Action
{
    public final int kind;
    public final Object target;
    public final Object targetParam;
    
    public ResultDeliveryAction(final SettableFuture target, final Object targetParam, final int kind) {
        this.kind = kind;
        this.target = target;
        this.targetParam = targetParam;
    }
    
    public ResultDeliveryAction(final BadgesRepository targetParam, final ChatProvider.ChatInformationDelegate target) {
        this.kind = 3;
        this.targetParam = targetParam;
        this.target = target;
    }
    
    @Override
    public final void run() throws ApiException, IOException {
        // Kinds 0, 1 and 2 set the future with the value cast to a badges repository, feature
        // toggles provider or enablement information respectively. Every other kind, including 3,
        // falls to the default branch that clears the badge.
        switch (this.kind) {
            default: {
                BadgesRepository.Companion.clearChatBadge((BadgesRepository)this.targetParam, (ChatProvider.ChatInformationDelegate)this.target);
                return;
            }
            case 2: {
                ((SettableFuture)this.target).set((FeatureEnablementInformation)this.targetParam);
                return;
            }
            case 1: {
                ((SettableFuture)this.target).set((FeatureTogglesProvider)this.targetParam);
                return;
            }
            case 0: {
                ((SettableFuture)this.target).set((BadgesRepository)this.targetParam);
                return;
            }
        }
    }
}
