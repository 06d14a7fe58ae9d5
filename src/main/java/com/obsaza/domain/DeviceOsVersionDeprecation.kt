/*
 * Two severities for a deprecated device OS version: BRICK and WARN.
 */
package com.obsaza.domain

enum class DeviceOsVersionDeprecation {
    BRICK,
    WARN
}
