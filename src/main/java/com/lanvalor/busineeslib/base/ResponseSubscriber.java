/*
 * RxJava subscriber base that turns each network result into either a call to onSuccess or a
 * user-facing error toast. onNext inspects DataResponse and SimpleResponse envelopes: auth-error
 * codes broadcast a logout over RxBus, an errorCode of "0" is success, and anything else is shown
 * as a request error; other result types go to onOtherResult. onError maps the exception type to
 * an ApiException with a code string and shows it unless it is silent. The context is dropped on
 * completion or error, so toasts are only possible before either.
 */
package com.lanvalor.busineeslib.base;

import android.content.Context;
import android.net.ParseException;
import android.text.TextUtils;

import com.google.gson.JsonParseException;

import app.util.AppUtils;
import lib.business.base.net.exception.ApiException;
import lib.business.base.net.exception.SilentException;
import lib.business.base.net.exception.ServerException;
import lib.business.base.net.support.AppConfig;
import app.log.Logger;
import lib.business.base.mvp.callback.InvalidHandler;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

import org.json.JSONException;

import rx.Subscriber;

import rxbus.ecaray.com.rxbuslib.rxbus.RxBus;

public abstract class ResponseSubscriber<T> extends Subscriber<T> {

    /**
     * Used only for toasts; it is set to null once the stream ends, after which showToast just
     * logs.
     */
    private Context context;
    private InvalidHandler invalidHandler;

    public ResponseSubscriber(Context context, InvalidHandler invalidHandler) {
        this.context = context;
        this.invalidHandler = invalidHandler;
    }

    protected abstract void onSuccess(T result);

    private void clearContext() {
        context = null;
    }

    private void showToast(Context context, String text) {
        if (context != null) {
            // A null or empty message is shown as an empty string rather than skipped.
            Logger.toast(context, TextUtils.isEmpty(text) ? "" : text);
        } else {
            Logger.info("Subscriber 上下文为空");
        }
    }

    /**
     * Subclasses may override both handlers to change how errors are shown; by default each shows
     * the message unless the exception is marked silent.
     */
    protected void handleRequestError(ApiException apiException) {
        if (!apiException.isSilent()) {
            showToast(context, apiException.getMessage());
        }
    }

    protected void handleNetworkError(ApiException apiException) {

        if (!apiException.isSilent()) {
            showToast(context, apiException.getMessage());
        }
    }

    @Override
    public void onCompleted() {
        clearContext();
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        // Stays null for SilentException, so that case shows nothing and skips the debug log
        // below.
        ApiException apiE = null;
        try {

            // Branches are tested in order and only the first matching exception type is handled.
            if (e instanceof ServerException) {
                //服务端error的错误处理
                ServerException serverException = (ServerException) e;
                apiE = new ApiException(serverException);
                handleRequestError(apiE);

            } else if (e instanceof SilentException) {
                //静默错误，不做提示

            } else if (e instanceof JsonParseException ||
                       e instanceof JSONException ||
                       e instanceof ParseException) {
                //json解析异常
                apiE = new ApiException(e, "1003");
                handleNetworkError(apiE);

            } else if (e instanceof ConnectException
                       || e instanceof SocketTimeoutException
                       || e instanceof SocketException
                       || e instanceof UnknownHostException) {
                //网络断开处理
                if (e instanceof SocketTimeoutException) {
                    // Timeouts get their own code string; every other connection failure shares
                    // "1002" with the unknown-error branch.
                    apiE = new ApiException(e, "10021");
                } else {
                    apiE = new ApiException(e, "1002");
                }
                handleNetworkError(apiE);

            } else if (e instanceof SecurityException) {
                //安全策略的处理
                apiE = new ApiException(e, "1004");
                handleNetworkError(apiE);

            } else if (e instanceof HttpException) {
                //HTTP错误码的处理
                if ("401".equals(String.valueOf(((HttpException) e).code())) || "404".equals(String.valueOf(((HttpException) e).code())) || "500".equals(String.valueOf(((HttpException) e).code()))) {
                    if ("401".equals(String.valueOf(((HttpException) e).code()))) {
                        // A 401 also posts the string "1006" on the default RxBus before the error
                        // is shown.
                        RxBus.getDefault().post("1006");
                    }
                    apiE = new ApiException(e, String.valueOf(((HttpException) e).code()));
                } else {
                    apiE = new ApiException(e, "1002");
                }
                handleNetworkError(apiE);
            } else {
                //未知错误
                apiE = new ApiException(e, "1002");
                handleNetworkError(apiE);

            }

            // The context is cleared only after the handler above has had its chance to toast.
            clearContext();
            if (AppConfig.debug && apiE != null) {
                e.printStackTrace();
                String msg = apiE.getMessage();
                Logger.error(ResponseSubscriber.class.getSimpleName() + ": " + msg.toString());
            }
        } catch (Exception er) {

            clearContext();
            if (AppConfig.debug) {
                e.printStackTrace();
                er.printStackTrace();
            }
        }
    }

    @Override
    public void onNext(T t) {
        if (t instanceof DataResponse) {
            DataResponse dataResponse = (DataResponse) t;
            if (dataResponse != null) {
                // isAuthErrorCode is checked before the "0" success test, so an auth-error code
                // never reaches onSuccess.
                if(AppUtils.isAuthErrorCode(dataResponse.rCode)){
                    Logger.info("NewWeb_pageFinish 退出登录 BaseSubscriberJson1 "+ dataResponse.rCode);
                    RxBus.getDefault().post(false, "loginOut");
                    // The shown message joins msg and rMsg directly, with no separator.
                    handleRequestError(new ApiException(new ServerException(dataResponse.rCode, dataResponse.msg+dataResponse.rMsg, dataResponse)));
                    // A logout tip carrying msg is posted only for code 402, or for 401 when msg
                    // contains all three given phrases.
                    if ("402".equals(dataResponse.rCode) || ("401".equals(dataResponse.rCode) && dataResponse.msg != null
                            && dataResponse.msg.contains("原账号") && dataResponse.msg.contains("密码") && dataResponse.msg.contains("已失效"))) {
                        RxBus.getDefault().post(dataResponse.msg, "loginOutTip");
                    }
                    return;
                }
                // Any code other than "0", including a missing one, is reported as a request
                // error.
                if (!"0".equals(dataResponse.rCode)) {
                    handleRequestError(new ApiException(new ServerException(dataResponse.rCode, dataResponse.msg, dataResponse)));
                } else {
                    onSuccess(t);
                }
            } else {
                handleRequestError(new ApiException(new ServerException("请求服务器失败")));
            }
        } else if (t instanceof SimpleResponse) {
            // Same handling as the DataResponse branch, applied to the SimpleResponse fields.
            SimpleResponse dataResponse = (SimpleResponse) t;
            if (dataResponse != null) {
                if(AppUtils.isAuthErrorCode(dataResponse.rCode)){
                    Logger.info("NewWeb_pageFinish 退出登录 BaseSubscriberJson "+ dataResponse.rCode);
                    RxBus.getDefault().post(false, "loginOut");
                    handleRequestError(new ApiException(new ServerException(dataResponse.rCode, dataResponse.msg+dataResponse.rMsg, dataResponse)));
                    if ("402".equals(dataResponse.rCode) || ("401".equals(dataResponse.rCode) && dataResponse.msg != null
                            && dataResponse.msg.contains("原账号") && dataResponse.msg.contains("密码") && dataResponse.msg.contains("已失效"))) {
                        RxBus.getDefault().post(dataResponse.msg, "loginOutTip");
                    }
                    return;
                }
                if (!"0".equals(dataResponse.rCode)) {
                    handleRequestError(new ApiException(new ServerException(dataResponse.rCode, dataResponse.msg, dataResponse)));
                } else {
                    onSuccess(t);
                }
            } else {
                handleRequestError(new ApiException(new ServerException("请求服务器失败")));
            }
        } else {
            onOtherResult(t);
        }
    }

    /**
     * Empty by default, so results that are neither envelope type are dropped unless a subclass
     * overrides this.
     */
    protected void onOtherResult(T result) {
    }

}
