/*
 * Called once the player confirms leaving; MainActivity then finishes itself.
 */
package cn.selmeza.common;

// 退出确认回调
public interface CommonExitInterface {
    void onExitConfirm();
}
