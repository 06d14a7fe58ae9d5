/*
 * Analytics parameter values telling automatic and manual action origins apart.
 */
package com.obsaza.analytics.param

enum class ActionOrigin {
    AUTO, MANUAL
}
