/*
 * Always returns the same Theme constant, fixed when the provider is constructed.
 */
package com.obsaza.data.provider

import com.obsaza.util.Theme

class ThemeProvider {

    private val theme: Theme = Theme.GENESYS_30

    fun getThemeInUse(): Theme {
        return theme
    }
}
