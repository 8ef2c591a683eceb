// Stand-in for the Easemob kefu Message (see ChatClient).
package com.hyphenate.chat;

public class Message {
    public enum Type { TXT }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    private String from;
    private String msgId;
    private long msgTime;
    private Status status = Status.CREATE;
    private EMTextMessageBody body;

    /**
     * Type is ignored here; the SDK makes a received message of that type.
     */
    public static Message createReceiveMessage(Type type) {
        return new Message();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void addBody(EMTextMessageBody body) {
        this.body = body;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }
}
