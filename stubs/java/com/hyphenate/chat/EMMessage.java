package com.hyphenate.chat;

// Stands in for the IM service SDK's message: a text, or a picture given by its path.
public class EMMessage {
    private final String from;
    private final String content;
    private final boolean image;

    EMMessage(String from, String content, boolean image) {
        this.from = from;
        this.content = content;
        this.image = image;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The text, or the picture's path.
     */
    public String getContent() {
        // The SDK's message has no getContent or isImage; it is read through getBody() and
        // getType().
        return content;
    }

    public boolean isImage() {
        return image;
    }
}
