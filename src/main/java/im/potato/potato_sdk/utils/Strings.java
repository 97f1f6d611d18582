/*
 * Fixed Chinese texts of the sign-in screen, held as constants: the title, the cancel label,
 * loading and authorizing progress lines, the permission message and hint, and the failure
 * messages.
 */
package im.potato.potato_sdk.utils;

/**
 * The texts of the sign-in screen.
 */
public final class Strings {
    public static final String title = "Potato授权登录";
    public static final String loginTip = "取消";
    public static final String loadingClientInfo = "正在获取应用信息...";
    public static final String authMessage = "该应用将获得以下权限：";
    public static final String authHint = "获得你的公开信息（昵称、头像等）";
    public static final String authorizing = "正在授权...";
    public static final String authFailed = "授权失败";
    public static final String notInstalled = "未安装Potato";
    public static final String invalidClientId = "无效的client_id";
    public static final String PARSE_ERROR = "解析错误";
}
