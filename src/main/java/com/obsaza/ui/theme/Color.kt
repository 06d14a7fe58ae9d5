/*
 * Compose colors as 0xAARRGGBB literals; the purple and teal ones build the palettes in Theme.kt.
 */
package com.obsaza.ui.theme

import androidx.compose.ui.graphics.Color

val purple200 = Color(0xFFBB86FC)
val purple500 = Color(0xFF6200EE)
val purple700 = Color(0xFF3700B3)
val teal200 = Color(0xFF03DAC5)


val genesysDarkBlue = Color(0xFF2a60c8)
val genesysBlue = Color(0xFF75a8ff)
val genesysOffWhite = Color(0xFFfdfdfd)
val genesysGrey1 = Color(0xFF222529)
val alertLightBgs = Color(0xFFf53131)
