/*
 * Wraps a set of granted Shiro wildcard permissions and answers whether any of them implies a
 * requested one.
 */
package com.obsaza.authorization;

import java.util.HashSet;

import org.apache.shiro.authz.permission.WildcardPermission;

public class ShiroPermissionsContainer {
    private final HashSet<WildcardPermission> permissions;

    public ShiroPermissionsContainer(HashSet<WildcardPermission> permissions) {
        this.permissions = permissions;
    }

    /**
     * Returns true on the first granted permission that implies the argument, and an empty set
     * yields false.
     */
    public final boolean implies(WildcardPermission permission) {
        if (!permissions.isEmpty()) {
            for (WildcardPermission shiroPermission : permissions) {
                if (shiroPermission.implies(permission))
                    return true;
            }
        }
        return false;
    }
}
