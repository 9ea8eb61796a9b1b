package com.welrovan.hailuo.welrovan_mechanism.other;

public class Event {

    private String messgae;
    private int msg;

    public Event(String messgae) {
        this.messgae = messgae;
    }

    public Event(int msg) {
        this.msg = msg;
    }

    public String getMessgae() {
        return messgae;
    }

    public int getMsg() {
        return msg;
    }
}
