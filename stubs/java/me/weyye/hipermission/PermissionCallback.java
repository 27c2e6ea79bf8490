// Stand-in for the HiPermission library (me.weyye.hipermission): only the members this app calls.
package me.weyye.hipermission;

public interface PermissionCallback {
    void onClose();

    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
