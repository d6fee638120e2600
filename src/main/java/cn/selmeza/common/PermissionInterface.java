/*
 * Callbacks for permission results, permissions already held, and waiting for a result.
 */
package cn.selmeza.common;

public interface PermissionInterface {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    void onAlreadyGetAllPermissionsOrInColdTime();
    void onWaitPermissionsResult();
}
