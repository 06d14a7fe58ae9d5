// Stands in for the platform SDK class VoicemailApi.
package com.calsanex.sdk.v2.api;

/**
 * Named as a provided type only; the app never makes or calls one.
 */
public class VoicemailApi {
}
