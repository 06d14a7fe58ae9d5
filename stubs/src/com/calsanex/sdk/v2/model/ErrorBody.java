// Stands in for the platform SDK class ErrorBody.
package com.calsanex.sdk.v2.model;

/**
 * The body of an error answer.
 */
public class ErrorBody {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
