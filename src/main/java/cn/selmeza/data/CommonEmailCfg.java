/*
 * Gson target: copyTos is a JSON array of strings, and the other fields are single strings.
 */
package cn.selmeza.data;

// GameJni.sendEmail 的配置
public class CommonEmailCfg {
    public String address;
    public String[] copyTos;
    public String subject;
    public String text;
    public String noMailTips;
    public String chooseTitle;
}
