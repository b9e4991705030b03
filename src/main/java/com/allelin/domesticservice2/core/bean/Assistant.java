/*
 * Plain data holder for one knowledge-base post, read and written only through its getters and
 * setters. GetAssistantResp carries a list of these, and no field has a default beyond Java's null
 * and 0.
 */
package com.allelin.domesticservice2.core.bean;

/**
 * 知识库帖子（助手）；time 为毫秒时间戳。
 */
public class Assistant {

    private String id;
    /**
     * The property is spelled tittle here and in getTittle and setTittle, so renaming it means
     * changing all three together.
     */
    private String tittle;
    private String authorPortrait;
    private String content;
    private String authorPhone;
    private long time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
    }

    public String getAuthorPortrait() {
        return authorPortrait;
    }

    public void setAuthorPortrait(String authorPortrait) {
        this.authorPortrait = authorPortrait;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthorPhone() {
        return authorPhone;
    }

    public void setAuthorPhone(String authorPhone) {
        this.authorPhone = authorPhone;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

}
