// Stand-in for the IM SDK engine's receive timing (com.bytedance.im.core.metric.ReceiverMsgMetricsModel).
package com.bytedance.im.core.metric;

public class ReceiverMsgMetricsModel {
    private long recieve_cost_time;
    private long sTime;
    private long sEndTime;
    private long end_end_cost;
    private long load_cost_time;
    private long recieve_start_time;
    private long recieve_end_time;
    private long send_start_time;
    private String logId = "";
    private boolean ws = true;

    public ReceiverMsgMetricsModel(long receiveStart, long receiveEnd) {
        this.recieve_start_time = receiveStart;
        this.recieve_end_time = receiveEnd;
    }

    public long getRecieve_cost_time() {
        return recieve_cost_time;
    }

    public void setRecieve_cost_time(long v) {
        recieve_cost_time = v;
    }

    public long getSTime() {
        return sTime;
    }

    public void setSTime(long v) {
        sTime = v;
    }

    public long getSEndTime() {
        return sEndTime;
    }

    public void setSEndTime(long v) {
        sEndTime = v;
    }

    public long getEnd_end_cost() {
        return end_end_cost;
    }

    public void setEnd_end_cost(long v) {
        end_end_cost = v;
    }

    public long getLoad_cost_time() {
        return load_cost_time;
    }

    public void setLoad_cost_time(long v) {
        load_cost_time = v;
    }

    public long getRecieve_start_time() {
        return recieve_start_time;
    }

    public long getRecieve_end_time() {
        return recieve_end_time;
    }

    public long getSend_start_time() {
        return send_start_time;
    }

    public String getLogId() {
        return logId;
    }

    public boolean isWs() {
        return ws;
    }
}
