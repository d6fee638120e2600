/*
 * Gson target with two public string fields, each null when its key is absent.
 */
package cn.selmeza.data;

// GameJni.shareLink 的配置
public class CommonShareLinkCfg {
    public String text;
    public String title;
}
