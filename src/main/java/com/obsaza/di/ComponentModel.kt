/*
 * Holds a set of dependency components, any of which may be null, and hands them out through
 * accessors that fail when the wanted one is absent. Each require method uses requireNotNull,
 * which throws IllegalArgumentException on null, so asking for a component the model was built
 * without fails at that call. Every alias accessor below routes to one of three require methods,
 * so it fails in the same way as its target.
 */
package com.obsaza.di

class ComponentModel(
    val component: ObsaZaComponent?,
    val accountInfoProvisionComponent: AccountInfoProvisionComponent?,
    val sessionProductionComponent: SessionProductionComponent?,
    val sessionProvisionComponent: SessionProvisionComponent?,
    val languageProvisionComponent: LanguageProvisionComponent?,
    val absentSessionProvisionComponent: AbsentSessionProvisionComponent?) {

    /**
     * A model built without the app-level component throws here, and so does every alias that
     * returns ObsaZaComponent.
     */
    fun requireComponent(): ObsaZaComponent {
        return requireNotNull(component)
    }

    fun requireAccountInfoProvisionComponent(): AccountInfoProvisionComponent {
        return requireNotNull(accountInfoProvisionComponent)
    }

    fun requireSessionProvisionComponent(): SessionProvisionComponent {
        return requireNotNull(sessionProvisionComponent)
    }

    fun requireLanguageProvisionComponent(): LanguageProvisionComponent {
        return requireNotNull(languageProvisionComponent)
    }

    /**
     * The component each kind of caller injects from, under the name that caller uses.
     */
    fun modelComponent(): ObsaZaComponent = requireComponent()

    fun activityComponent(): ObsaZaComponent = requireComponent()

    fun singletonComponent(): ObsaZaComponent = requireComponent()

    fun getAppComponent(): ObsaZaComponent = requireComponent()

    /**
     * These seven aliases all return the same session provision component, so each caller shares
     * one instance.
     */
    fun getActivityComponent(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun component(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun delegateComponent(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun getViewInjector(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun getFilmstripComponent(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun getProviderComponent(): SessionProvisionComponent = requireSessionProvisionComponent()

    fun getChatParticipantsComponent(): SessionProvisionComponent = requireSessionProvisionComponent()

    /**
     * These four aliases all return the language provision component.
     */
    fun viewComponent(): LanguageProvisionComponent = requireLanguageProvisionComponent()

    fun getAdapterComponent(): LanguageProvisionComponent = requireLanguageProvisionComponent()

    fun getChatMessageComponent(): LanguageProvisionComponent = requireLanguageProvisionComponent()

    fun getUiComponent(): LanguageProvisionComponent = requireLanguageProvisionComponent()
}
