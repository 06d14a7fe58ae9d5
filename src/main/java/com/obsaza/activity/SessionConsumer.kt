/*
 * Type 0 takes the feature enablement result, clears the pending session request and either sends
 * the user to NoAccessActivity or starts language provisioning. For provisioning it subscribes a
 * type 1 instance to the delegate's language provision subject on the main thread, then pushes the
 * component's future result into that subject. Type 1 clears the request again and emits the
 * injector to the outer activity's injector subject.
 */
package com.obsaza.activity

import android.content.Intent
import androidx.core.content.ContextCompat
import com.google.common.util.concurrent.Futures
import com.obsaza.di.DependencyInjector
import com.obsaza.di.LanguageProductionModule
import com.obsaza.di.LanguageProvisionModule
import com.obsaza.util.FeatureEnablementInformation
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer

// Handles feature enablement and language provisioning results of an activity session
class SessionConsumer constructor(private val delegate: ActivitySessionDelegateCallback, private val injector: DependencyInjector, private val type: Int) : Consumer<Any> {
	override fun accept(t: Any) {
		when(type) {
			0 -> {
				val result = t as FeatureEnablementInformation
				val delegate = this.delegate.sessionDelegate
				delegate.clearSessionRequested()

				val allowed = result.isAppAccessAllowed()
				val activity = delegate.outerActivity
				if(!allowed) {
					// NEW_TASK with CLEAR_TASK empties the back stack, so the user cannot return
					// past the no-access screen.
					activity.startActivity(Intent(activity, NoAccessActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)).also { activity.finish() }
				} else {
					// The !! throws if no session production component has been created.
					val component = injector.componentModel.sessionProductionComponent!!.createLanguageComponent(LanguageProductionModule())

					val observer = delegate.languageProvisionSubject().observeOn(AndroidSchedulers.mainThread()).subscribe(SessionConsumer(this.delegate, injector, 1), SessionErrorConsumer(this.delegate, 1))
					// Kept in the delegate's disposables so the subscription can be disposed along
					// with them.
					delegate.disposables.add(observer)

					// The subscription above is made before this callback is attached, so the
					// future's result finds a subscriber on the main executor.
					Futures.addCallback(component.getLanguageProvisionModuleFuture(), OSActivity.ActivityFutureCallback(delegate.languageProvisionSubject()), ContextCompat.getMainExecutor(activity))
				}
			}
			else -> {
				val impl = t as LanguageProvisionModule
				val delegate = this.delegate.sessionDelegate
				delegate.clearSessionRequested()

				// The injector passed at construction is emitted only once a language module has
				// arrived.
				delegate.outerActivity.injectorSubject().onNext(injector)
			}
		}
	}
}
