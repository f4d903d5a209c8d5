/*
 * Abstract model whose subclasses supply the SMS-code and login requests as Observables.
 */
package app.login.account

import com.lanvalor.busineeslib.base.BaseModel
import com.lanvalor.busineeslib.base.SimpleResponse
import com.lanvalor.busineeslib.network.bean.ResLogin1
import rx.Observable

/** The login screen's model: SMS codes and the two ways to log in. */
abstract class LoginRepositoryBase : BaseModel() {
    /**
     * The SMS response may be null.
     */
    abstract fun sendSms(mobile: String, scene: Int): Observable<SimpleResponse?>

    abstract fun login(userName: String, password: String, parkGuid: String): Observable<ResLogin1.response>
}
