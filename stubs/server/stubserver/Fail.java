// Stand-in for the operator's SaaS server, for tests and the start command: a refused request.
// Thrown by a handler; the server replies HTTP 200 with {"errorCode":code,"msg":msg,"r_msg":""}.
package stubserver;

public class Fail extends Exception {
    /** Business refusal (wrong password, bad code...); the app shows msg. */
    public static final String REFUSED = "1001";
    /** Token unknown or revoked: AppUtils.isAuthErrorCode logs the user out. */
    public static final String AUTH = "401";
    /** Token expired: the app's TokenInterceptor refreshes it and retries. */
    public static final String EXPIRED = "10401";

    public final String code;

    public Fail(String code, String msg) {
        super(msg, null, false, false);
        this.code = code;
    }

    public static Fail refused(String msg) {
        return new Fail(REFUSED, msg);
    }
}
