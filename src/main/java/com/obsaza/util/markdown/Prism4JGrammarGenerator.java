/*
 * Declares a public class that has no fields or methods.
 */
package com.obsaza.util.markdown;

public class Prism4JGrammarGenerator {

}
