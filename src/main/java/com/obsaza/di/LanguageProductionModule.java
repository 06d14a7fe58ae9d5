/*
 * Empty module class whose instances are passed to, and stored by, the producer factories for
 * language objects.
 */
package com.obsaza.di;

public class LanguageProductionModule {
}
