package com.caltanex.app.bean;

/** A live room's lucky-draw message (custom cmd 101/102): its text, its end time and the lottery's id. */
public class VideoZhiBoMessage {
    private String content;
    private String endtime;
    private String lotteryId;

    public String getContent() {
        return content;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getLotteryId() {
        return lotteryId;
    }
}
