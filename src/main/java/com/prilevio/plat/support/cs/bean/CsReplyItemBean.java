/*
 * One customer-service exchange as the reply list parses it: question title, content, reply and
 * time, all final. Serializable so it can travel in a fragment's argument Bundle, where
 * CsReplyDetailFragment reads it under KEY_COLLECTION.
 */
package com.prilevio.plat.support.cs.bean;

import java.io.Serializable;

public class CsReplyItemBean implements Serializable {
    private final String questionsTitle;
    private final String content;
    private final String reply;
    private final String modifiedTime;

    public CsReplyItemBean(String questionsTitle, String content, String reply, String modifiedTime) {
        this.questionsTitle = questionsTitle;
        this.content = content;
        this.reply = reply;
        this.modifiedTime = modifiedTime;
    }

    public String getQuestionsTitle() {
        return questionsTitle;
    }

    public String getContent() {
        return content;
    }

    public String getReply() {
        return reply;
    }

    /** The server's time, "yyyy-MM-dd HH:mm:ss". */
    public String getModifiedTime() {
        return modifiedTime;
    }
}
