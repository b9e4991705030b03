/*
 * Wraps request parameters in the envelope posted to the shared service endpoint, where the type
 * string selects the operation. Both factories copy the operator's phone and password from
 * AppContext into the params when an operator is set. With no operator, the credentials are left
 * as they are.
 */
package com.allelin.domesticservice2.z.core.pojo;

import com.google.gson.annotations.SerializedName;
import com.allelin.domesticservice2.app.AppContext;
import com.allelin.domesticservice2.core.bean.Vender;
import com.allelin.domesticservice2.z.core.pojo.param.DefaultParam;

/**
 * 请求实体基类
 */
public class BaseReq<T> implements IPojo {

    /**
     * 接口类型
     */
    @SerializedName("type")
    public String type;

    /**
     * params
     */
    @SerializedName("params")
    public T params;

    /**
     * 封装默认请求数据
     *
     * @param type type
     * @return 封装好参数的请求类
     */
    public static BaseReq<DefaultParam> req(String type) {

        Vender vender = AppContext.getInstance().getOperator();

        BaseReq<DefaultParam> req = new BaseReq<>();
        req.type = type;

        // With no operator, params stays null, and Gson's default settings leave the null field
        // out of the JSON.
        if (null != vender) {
            req.params = new DefaultParam(vender.getPhone(), vender.getPwd());
        }

        return req;
    }


    /**
     * 封装指定的请求数据
     *
     * @param type   type
     * @param params params
     * @return 封装好参数的请求类
     */
    public static <P extends DefaultParam> BaseReq<P> req(String type, P params) {

        Vender vender = AppContext.getInstance().getOperator();

        BaseReq<P> req = new BaseReq<>();
        req.type = type;
        req.params = params;

        // The caller's params object is changed in place, so any credentials it already held are
        // overwritten by the operator's.
        if (null != vender && null != params) {
            params.phone = vender.getPhone();
            params.password = vender.getPwd();
        }

        return req;
    }


    @Override
    public String toString() {
        return "BaseReq{" +
                "type='" + type + '\'' +
                ", params=" + params +
                '}';
    }
}
