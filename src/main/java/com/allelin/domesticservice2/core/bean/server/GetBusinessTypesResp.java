/*
 * Maps a JSON reply shaped as {"content": {"list": [...]}} through Gson's SerializedName keys.
 * getList reaches through the nested Content object to the list of BusinessType entries.
 */
package com.allelin.domesticservice2.core.bean.server;

import com.google.gson.annotations.SerializedName;
import com.allelin.domesticservice2.core.bean.BusinessType;
import com.allelin.domesticservice2.core.bean.server.base.BaseResp;

import java.util.List;

public class GetBusinessTypesResp extends BaseResp {

    @SerializedName("content")
    public Content content;

    /**
     * This is the only constructor declared, so Java generates no no-argument constructor for this
     * class.
     */
    public GetBusinessTypesResp(String reason) {
        super(reason);
    }

    /**
     * Returns null both when content is absent and when content has no list, so callers must
     * handle null in either case.
     */
    public List<BusinessType> getList() {
        return content != null ? content.list : null;
    }

    @Override
    public String toString() {
        return "GetBusinessTypesResp{" +
                "content=" + content +
                "} " + super.toString();
    }

    /**
     * Because it is static, it can be created without an enclosing GetBusinessTypesResp instance,
     * and Gson can fill the "content" object on its own.
     */
    public static class Content {

        @SerializedName("list")
        public List<BusinessType> list;

        @Override
        public String toString() {
            return "Content{" +
                    "list=" + list +
                    '}';
        }
    }
}
