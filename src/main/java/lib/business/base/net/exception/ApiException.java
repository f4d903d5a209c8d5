/*
 * Wraps either a ServerException, keeping its code, message and data, or a local failure whose
 * code picks a fixed Chinese message. getMessage always returns that stored text in place of
 * Throwable's own message.
 */
package lib.business.base.net.exception;

/** The one error type the presenters get: a server code, or a local code for network faults. */
public class ApiException extends RuntimeException {
    private final String code;
    private final String msg;
    private final Object data;

    public ApiException(ServerException e) {
        this(e.code, e.getMessage(), e.data);
    }

    /**
     * The cause is kept for getCause, which isSilent inspects, and data stays null. Example: code
     * "404" gives the resource-not-found text.
     */
    public ApiException(Throwable cause, String code) {
        super(cause);
        this.code = code;
        this.msg = textOf(code);
        this.data = null;
    }

    public ApiException(String code, String msg, Object data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    private static String textOf(String code) {
        switch (code) {
            case "10021": return "网络连接超时，请稍后重试";
            case "1003": return "数据解析错误";
            case "1004": return "安全证书错误";
            case "401": return "登录已失效，请重新登录";
            case "404": return "请求的资源不存在";
            case "500": return "服务器异常，请稍后重试";
            // Any unlisted code, such as "1002", falls back to the general network message.
            default: return "网络异常，请检查网络后重试";
        }
    }

    public boolean isSilent() {
        return getCause() instanceof SilentException;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return msg;
    }

    public Object getData() {
        return data;
    }
}
