package com.obsaza.model

/**
 * Event sent when leaving the out of office settings with unsaved changes.
 */
class OutOfOfficeSettingsDirtyLeaveEvent
