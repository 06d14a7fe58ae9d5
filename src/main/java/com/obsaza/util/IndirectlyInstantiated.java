package com.obsaza.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Indicates that the annotation target may be instantiated indirectly in the app.
 */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface IndirectlyInstantiated {
}
