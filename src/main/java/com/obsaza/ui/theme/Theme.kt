/*
 * Supplies CollaborateTheme, which wraps composable content in MaterialTheme using the light
 * palette below together with this package's typography and shapes.
 */
package com.obsaza.ui.theme

import android.content.res.Configuration
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration

/**
 * Dark variant built from the same purple and teal constants as the light palette.
 */
private val DarkColorPalette = darkColors(
    primary = purple200,
    primaryVariant = purple700,
    secondary = teal200
)

/**
 * This palette is applied regardless of the dark theme setting.
 */
private val colors = lightColors(
    primary = purple500,
    primaryVariant = purple700,
    secondary = teal200
)

/**
 * darkTheme defaults to true only when the night-mode bits of the current configuration's uiMode
 * equal UI_MODE_NIGHT_YES.
 */
@Composable
fun CollaborateTheme(
    darkTheme: Boolean = (LocalConfiguration.current.uiMode and Configuration.UI_MODE_NIGHT_MASK) ==
            Configuration.UI_MODE_NIGHT_YES,
    content: @Composable () -> Unit
) {
    MaterialTheme(
        colors = colors,
        typography = typography,
        shapes = shapes,
        content = content
    )
}
