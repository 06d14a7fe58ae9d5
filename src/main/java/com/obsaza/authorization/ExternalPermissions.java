/*
 * Holds fixed Shiro wildcard permissions, each parsed once from a colon-separated string into
 * parts, which callers test with implies against the permissions a user has been granted.
 */
package com.obsaza.authorization;

import org.apache.shiro.authz.permission.WildcardPermission;

public final class ExternalPermissions {
    /**
     * Private constructor, so the class only serves its static constants and is never
     * instantiated.
     */
    private ExternalPermissions() {
    }

    public static final WildcardPermission chatAccess =
            new WildcardPermission("chat:chat:access");

    public static final WildcardPermission chatSettingView =
            new WildcardPermission("chat:setting:view");

    public static final WildcardPermission chatSettingEdit =
            new WildcardPermission("chat:setting:edit");

    public static final WildcardPermission routingQueueEdit =
            new WildcardPermission("routing:queue:edit");

    public static final WildcardPermission routingAgentOnQueue =
            new WildcardPermission("routing:agent:onqueue");

    public static final WildcardPermission mobileCollaborateView =
            new WildcardPermission("mobile:collaborate:view");
}
