/*
 * Holds one comment's text with a remote flag; the one-argument constructor sets remote to false,
 * the two-argument constructor takes any Boolean, including null.
 */
package com.syreza.common.modal;

public class ShowingCommentBean {
    private String mMessageText;
    private Boolean remote;
    public ShowingCommentBean(String mMessageText)
    {
        this.mMessageText = mMessageText;
        this.remote = false;
    }

    public ShowingCommentBean(String mMessageText, Boolean remote)
    {
        this.mMessageText = mMessageText;
        this.remote = remote;
    }


    public String getMessageText() {
        return mMessageText;
    }

    public void setMessageText(String mMessageText) {
        this.mMessageText = mMessageText;
    }

    /**
     * Returns the boxed Boolean, so a null stored through the constructor or setter makes unboxing
     * into a boolean throw NullPointerException.
     */
    public Boolean isRemote() {
        return remote;
    }

    public void setRemote(Boolean remote) {
        this.remote = remote;
    }
}
