/*
 * Data holder for one feedback entry: its text, a phone string named venderPhone, and a time that
 * stays 0 until set.
 */
package com.allelin.domesticservice2.core.bean;

/**
 * 意见反馈；time 为毫秒时间戳。
 */
public class Suggestion {

    private String content;
    /**
     * Spelled vender, matching the Vender type used by the login reply.
     */
    private String venderPhone;
    private long time;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getVenderPhone() {
        return venderPhone;
    }

    public void setVenderPhone(String venderPhone) {
        this.venderPhone = venderPhone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
