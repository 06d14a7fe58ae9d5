package com.obsaza.domain.exception;

import com.obsaza.domain.payload.FailureDomain;

/**
 * A failed platform API request, classified by where it failed. HTTP failures carry the status
 * code and, when the server sent an error body, its code (the detail) and message; a server that
 * asked the client to come back later gives the number of seconds in retryAfter.
 */
public class ApiRequestException extends Exception {

    private final FailureDomain domain;
    private final int code;
    private final String detail;
    private final int retryAfter;

    private ApiRequestException(Builder builder) {
        super(builder.message, builder.cause);
        this.domain = builder.domain;
        this.code = builder.code;
        this.detail = builder.detail;
        this.retryAfter = builder.retryAfter;
    }

    public FailureDomain getDomain() {
        return domain;
    }

    /**
     * The HTTP status code, or 0 when the failure was not an HTTP one.
     */
    public int getCode() {
        return code;
    }

    public String getDetail() {
        return detail;
    }

    /**
     * Seconds to wait before trying again, or 0 when the server gave none.
     */
    public int getRetryAfter() {
        return retryAfter;
    }

    public static final class Builder {
        private FailureDomain domain = FailureDomain.UNKNOWN;
        private Throwable cause;
        private int code;
        private String detail;
        private String message;
        private int retryAfter;

        public Builder setDomain(FailureDomain domain) {
            this.domain = domain;
            return this;
        }

        public Builder setCause(Throwable cause) {
            this.cause = cause;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setDetail(String detail) {
            this.detail = detail;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRetryAfter(int retryAfter) {
            this.retryAfter = retryAfter;
            return this;
        }

        public ApiRequestException build() {
            return new ApiRequestException(this);
        }
    }
}
