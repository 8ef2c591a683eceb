/*
 * Gson data class of one conversation as received. It nests a ConversationCoreInfo, a
 * ConversationSettingInfo, a ParticipantsPage under first_page_participants and a Participant
 * under user_info. Every field is a reference type, so any key absent from the JSON stays null.
 * is_participant can therefore be true, false or null, and callers must handle all three before
 * unboxing.
 */
package com.bytedance.im.core.proto;

import com.google.gson.annotations.SerializedName;

/**
 * A conversation as the server sends it.
 */
public final class ConversationInfoV2 {
    @SerializedName("conversation_id")
    public String conversation_id;
    @SerializedName("conversation_short_id")
    public Long conversation_short_id;
    @SerializedName("conversation_type")
    public Integer conversation_type;
    @SerializedName("inbox_type")
    public Integer inbox_type;
    @SerializedName("is_participant")
    public Boolean is_participant;
    @SerializedName("participants_count")
    public Integer participants_count;
    @SerializedName("online_count")
    public Long online_count;
    @SerializedName("badge_count")
    public Integer badge_count;
    @SerializedName("status")
    public Integer status;
    @SerializedName("ticket")
    public String ticket;
    @SerializedName("first_page_participants")
    public ParticipantsPage first_page_participants;
    @SerializedName("conversation_core_info")
    public ConversationCoreInfo conversation_core_info;
    @SerializedName("conversation_setting_info")
    public ConversationSettingInfo conversation_setting_info;
    @SerializedName("user_info")
    public Participant user_info;
}
