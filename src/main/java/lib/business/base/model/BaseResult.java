/*
 * Holds the response envelope's status fields as public mutable fields; the total page count is a
 * String, and Serializable allows Java serialization.
 */
package lib.business.base.model;

import java.io.Serializable;

/** Base of every request and response bean: the fields the envelope copies onto a payload. */
public class BaseResult implements Serializable {
    public boolean isSucess;
    public String sign;
    public String msg;
    public String code;
    public String totalpage;
}
