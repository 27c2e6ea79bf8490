// Stand-in for the HiPermission library (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

public class PermissionItem {
    public final String permission;
    public final String name;
    public final int iconRes;

    public PermissionItem(String permission, String name, int iconRes) {
        this.permission = permission;
        this.name = name;
        this.iconRes = iconRes;
    }
}
