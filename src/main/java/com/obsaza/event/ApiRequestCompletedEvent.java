/*
 * Carries the outcome of an API request: a boxed success flag and, on failure, an error message.
 * Both static factories go through a reflective helper, so they return an EntitiesAvailableEvent
 * instance, or null when the reflection fails.
 */
package com.obsaza.event;

import com.obsaza.OSApp;

import java.lang.reflect.InvocationTargetException;

public abstract class ApiRequestCompletedEvent {
    private final Boolean success;
    private final String errorMessage;

    public ApiRequestCompletedEvent(Boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }

    /**
     * Resolves the message from a string resource id through the OSApp singleton, so the event
     * holds the resolved text rather than the id.
     */
    public static final ApiRequestCompletedEvent createErrorEvent(final int errorMessageResourceId) {
        return createEvent(Boolean.FALSE, OSApp.getInstance().getString(errorMessageResourceId));
    }

    public static final ApiRequestCompletedEvent createSuccessEvent() {
        // A success event carries a null error message.
        return createEvent(Boolean.TRUE, null);
    }

    // Always builds an EntitiesAvailableEvent through its (Boolean, String) constructor.
    private static ApiRequestCompletedEvent createEvent(final Boolean success, final String errorMessage) {
        try {
            final Class<?>[] constructorSignature = new Class[]{Boolean.class, String.class};
            return EntitiesAvailableEvent.class.getConstructor(constructorSignature).newInstance(success, errorMessage);
        } catch (final NoSuchMethodException e) {
            e.printStackTrace();
        } catch (final InvocationTargetException e) {
            e.printStackTrace();
        } catch (final InstantiationException e) {
            e.printStackTrace();
        } catch (final IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reached only after one of the four caught reflection failures has printed its stack
        // trace, so callers then receive null.
        return null;
    }

    public final Boolean getSuccess() {
        return success;
    }

    public final String getErrorMessage() {
        return errorMessage;
    }
}
