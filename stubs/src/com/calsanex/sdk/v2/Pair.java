// Stands in for the platform SDK class Pair.
package com.calsanex.sdk.v2;

/**
 * One query parameter: a name and its already formatted value. A name may repeat in a request.
 */
public class Pair {
    private final String name;
    private final String value;

    public Pair(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
