/*
 * Environment kinds, each with an explicit ordinal separate from declaration order.
 */
package com.ralrito.obsaza.android.session.domain

enum class ApiEnvironmentType(val environmentOrdinal: Int) {
    Production(0),
    Testing(3),
    Development(6)
}
