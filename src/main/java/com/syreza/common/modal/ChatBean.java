/*
 * Holds one message's direction, body, timestamp and the avatars of both participants as text
 * fields, set and read through plain accessors.
 */
package com.syreza.common.modal;

/**
 * One chat message. type is "sender" for the user's own messages and "receiver" for the other
 * side's.
 */
public class ChatBean {

    /**
     * Starts as "", which is neither "sender" nor "receiver", until setType is called.
     */
    private String type = "";
    private String messageBody = "";
    /**
     * Kept as the text it was set to, not parsed into a date, so its format is whatever the caller
     * supplied.
     */
    private String timestamp = "";
    private String senderAvatar = "";
    private String receiverAvatar = "";

    public ChatBean() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMessageBody() {
        return messageBody;
    }

    public void setMessageBody(String messageBody) {
        this.messageBody = messageBody;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSenderAvatar() {
        return senderAvatar;
    }

    public void setSenderAvatar(String senderAvatar) {
        this.senderAvatar = senderAvatar;
    }

    public String getReceiverAvatar() {
        return receiverAvatar;
    }

    public void setReceiverAvatar(String receiverAvatar) {
        this.receiverAvatar = receiverAvatar;
    }
}
