/*
 * A RuntimeException that carries a server's failure code, message and optional data; ApiException
 * copies all three.
 */
package lib.business.base.net.exception;

/** An answer of the server whose code is not success. */
public class ServerException extends RuntimeException {
    public final String code;
    public final Object data;

    public ServerException(String code, String msg, Object data) {
        super(msg);
        this.code = code;
        this.data = data;
    }

    public ServerException(String msg) {
        // Always uses code 1002 with no data.
        this("1002", msg, null);
    }
}
