/*
 * One page of Participant records, plus a has_more flag that may be null when absent.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ParticipantsPage {
    @SerializedName("participants")
    public List<Participant> participants;
    @SerializedName("has_more")
    public Boolean has_more;
}
