// Stands in for the platform SDK class GetNotificationsChannelsRequest.
package com.calsanex.sdk.v2.api.request;

/**
 * The query values of GET /api/v2/notifications/channels; toString gives the wire value.
 */
public class GetNotificationsChannelsRequest {

    public enum connectionTypeValues {
        STREAMING("streaming");

        private final String value;

        connectionTypeValues(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }

    public enum includechannelsValues {
        TOKEN("token");

        private final String value;

        includechannelsValues(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
