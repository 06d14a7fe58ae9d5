package com.obsaza.di

/**
 * Holder for the built components. Any of them may be null, so callers read them through the
 * require accessors, which fail fast.
 */
class ComponentModel(
    val component: ObsaZaComponent?,
    val accountInfoProvisionComponent: AccountInfoProvisionComponent?,
    val sessionProductionComponent: SessionProductionComponent?,
    val sessionProvisionComponent: SessionProvisionComponent?,
    val languageProvisionComponent: LanguageProvisionComponent?,
    val absentSessionProvisionComponent: AbsentSessionProvisionComponent?) {

    fun requireComponent(): ObsaZaComponent {
        // Throws IllegalArgumentException when the component was not supplied.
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
}
