/*
 * Carries either a text message or an integer code; the field whose constructor was not used stays
 * null or 0.
 */
package com.welrovan.hailuo.welrovan_mechanism.other;

public class Event {

    private String message;
    private int msg;

    public Event(String message) {
        this.message = message;
    }

    public Event(int msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return message;
    }

    public int getMsg() {
        return msg;
    }
}
