// Stand-in for the MLVB demo's RoomListViewAdapter (LiteAV, not served): only its chat-line type, which the live
// screens list.
package com.tencent.liteav.demo.lvb.liveroom.roomutil.widget;

public class RoomListViewAdapter {
    public static class TextChatMsg {
        public enum Aligment { LEFT, RIGHT, CENTER }

        private final String name;
        private final String time;
        private final String msg;
        private final Aligment aligment;

        public TextChatMsg(String name, String time, String msg, Aligment aligment) {
            this.name = name;
            this.time = time;
            this.msg = msg;
            this.aligment = aligment;
        }

        public String getName() { return name; }
        public String getTime() { return time; }
        public String getMsg() { return msg; }
        public Aligment aligment() { return aligment; }
    }
}
