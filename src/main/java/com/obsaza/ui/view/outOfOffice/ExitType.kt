package com.obsaza.ui.view.outOfOffice

/**
 * How the out-of-office screen is left: without a result, after checking for unsaved edits, or
 * with the edited state as its result.
 */
enum class ExitType {
    ForceExit,
    CheckIfDirtyAndExit,
    SaveAndExit
}
