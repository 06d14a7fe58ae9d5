package com.obsaza.domain;

/**
 * A group may be either official or social.
 *
 */
public enum GroupType {
    /**
     * Mixed-case constants, so name() gives "Official" and "Social" exactly as written.
     */
    Official,

    Social

}
