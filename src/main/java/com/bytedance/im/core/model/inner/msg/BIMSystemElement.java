/*
 * Group notice content that Gson decodes into three lists of participant ids, for members added,
 * removed and modified, plus a text.
 */
package com.bytedance.im.core.model.inner.msg;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group notice: members added, removed or changed, with its text.
 */
public class BIMSystemElement extends BIMBaseElement {
    /**
     * Each of the three lists is null when its key is missing from the JSON, so callers must check
     * for null before iterating. An empty JSON array gives an empty list instead.
     */
    @SerializedName("added_participant")
    private List<Long> addedParticipant;
    @SerializedName("removed_participant")
    private List<Long> removedParticipant;
    @SerializedName("modified_participant")
    private List<Long> modifiedParticipant;
    @SerializedName("text")
    private String text;

    public List<Long> getAddedParticipant() {
        return addedParticipant;
    }

    public void setAddedParticipant(List<Long> addedParticipant) {
        this.addedParticipant = addedParticipant;
    }

    public List<Long> getRemovedParticipant() {
        return removedParticipant;
    }

    public void setRemovedParticipant(List<Long> removedParticipant) {
        this.removedParticipant = removedParticipant;
    }

    public List<Long> getModifiedParticipant() {
        return modifiedParticipant;
    }

    public void setModifiedParticipant(List<Long> modifiedParticipant) {
        this.modifiedParticipant = modifiedParticipant;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String getMsgHint() {
        // The hint is the notice text itself, with null mapped to an empty string.
        return text == null ? "" : text;
    }
}
