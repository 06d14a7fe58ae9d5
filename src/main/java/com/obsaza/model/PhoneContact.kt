/*
 * Holds one phone contact with an error code; isDuplicateValue tests that code against the
 * duplicate constant.
 */
package com.obsaza.model

data class PhoneContact @JvmOverloads constructor(var e164:String,
                                                  var errorCode:String,
                                                  var number:String,
                                                  var extension:String,
                                                  var acceptsSMS:Boolean,
                                                  var countryCode:String) {

    companion object {
        const val ERROR_CODE_DUPLICATE_VALUE = "DUPLICATE_VALUE"
    }

    /**
     * Exact, case-sensitive match: "duplicate_value" gives false.
     */
    fun isDuplicateValue(): Boolean {
        return ERROR_CODE_DUPLICATE_VALUE == this.errorCode
    }

}
