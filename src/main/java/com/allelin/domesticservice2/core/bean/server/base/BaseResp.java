/*
 * Status fields shared by the reply classes. They are protected so subclass toString methods can
 * print them directly, and each subclass repeats both constructors by calling super.
 */
package com.allelin.domesticservice2.core.bean.server.base;

/**
 * 服务器响应的公共部分。失败构造只填 reason，success 保持 false。
 */
public class BaseResp {
    protected boolean success;
    /**
     * Any string; nothing in this class checks or maps its values.
     */
    protected String type;
    protected String reason;

    public BaseResp() {
    }

    public BaseResp(String reason) {
        this.reason = reason;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Subclasses append this output after listing the same three fields again.
        return "BaseResp{" +
                "success=" + success +
                ", type='" + type + '\'' +
                ", reason='" + reason + '\'' +
                '}';
    }
}
