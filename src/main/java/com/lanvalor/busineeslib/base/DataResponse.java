/*
 * Response envelope parsed by Gson: an errorCode and r_msg pair plus a typed data body, over
 * BaseResult's status fields. getData builds an empty body when none was parsed and copies the
 * envelope's status onto it.
 */
package com.lanvalor.busineeslib.base;

import com.google.gson.annotations.SerializedName;

import lib.business.base.model.BaseResult;

import java.lang.reflect.ParameterizedType;

public class DataResponse<T extends BaseResult> extends BaseResult
{
    @SerializedName("errorCode")
    public String rCode;
    @SerializedName("r_msg")
    public String rMsg;
    @SerializedName(value = "data")
    private T data;

    /**
     * Reads the first type argument of the generic superclass of a subclass that fixes T; a
     * DataResponse used directly gets T's bound, BaseResult.
     */
    private Class getParmClazz()
    {
        // 获取要实例化的Class类型
        if (!(this.getClass().getGenericSuperclass() instanceof ParameterizedType))
        {
            return BaseResult.class;
        }
        ParameterizedType type = (ParameterizedType) this.getClass().getGenericSuperclass();
        System.out.println(type);
        Class xclass = (Class) type.getActualTypeArguments()[0];
        System.out.println(xclass.getSimpleName());
        return xclass;
    }

    /**
     * Each call overwrites isSucess, sign, msg, code and totalpage on the body with the envelope's
     * values, so the body's own values for these are lost; rCode and rMsg are not copied.
     */
    public T getData()
    {
        if (data == null)
        {
            try
            {
                // newInstance needs an accessible no-argument constructor on the resolved class.
                data = (T) getParmClazz().newInstance();
            } catch (InstantiationException e)
            {
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
        }
        data.isSucess = isSucess;
        data.sign = sign;
        data.msg = msg;
        data.code = code;
        data.totalpage = totalpage;
        return data;
    }
}
