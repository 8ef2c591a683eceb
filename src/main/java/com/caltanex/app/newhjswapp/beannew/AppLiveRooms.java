/*
 * Describes a live room: id, cover, name, owner member code and full name, validity, creation and
 * start times, status code and name, and a virtual audience count, all as strings. It is
 * Serializable and exposes the constant key sAppLiveRooms.
 */
package com.caltanex.app.newhjswapp.beannew;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class structure, and
 * adding, removing or retyping members changes it.
 */
public class AppLiveRooms  implements Serializable {


    /**
     * Static, so it is not part of the serialized state; its value equals the simple class name.
     */
    public static final String sAppLiveRooms="AppLiveRooms";
    private String  StartTime;
    private String  Status;
    private String  StatusName;
    /**
     * Stored as text; nothing here checks that it is numeric.
     */
    private String  VirtualAudienceNumber;



    public String getStartTime() {
        return StartTime;
    }

    /**
     * Returns this, so setStartTime(t).setStatus(s).setStatusName(n) chains. Only the four setters
     * declared before the second field block do this, and the rest return void.
     */
    public AppLiveRooms setStartTime(String startTime) {
        StartTime = startTime;
        return this;
    }

    public String getStatus() {
        return Status;
    }

    public AppLiveRooms setStatus(String status) {
        Status = status;
        return this;
    }

    public String getStatusName() {
        return StatusName;
    }

    public AppLiveRooms setStatusName(String statusName) {
        StatusName = statusName;
        return this;
    }

    public String getVirtualAudienceNumber() {
        return VirtualAudienceNumber;
    }

    public AppLiveRooms setVirtualAudienceNumber(String virtualAudienceNumber) {
        VirtualAudienceNumber = virtualAudienceNumber;
        return this;
    }

    private String RoomId;
    private String  Cover;
    private String  RoomName;
    private String  MemberCode;
    private String  IsValid;
    private String  CreationTime;
    private String  FullName;

    public String getRoomId() {
        return RoomId;
    }

    public void setRoomId(String roomId) {
        RoomId = roomId;
    }

    public String getCover() {
        return Cover;
    }

    public void setCover(String cover) {
        Cover = cover;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String roomName) {
        RoomName = roomName;
    }

    public String getMemberCode() {
        return MemberCode;
    }

    public void setMemberCode(String memberCode) {
        MemberCode = memberCode;
    }

    public String getIsValid() {
        return IsValid;
    }

    public void setIsValid(String isValid) {
        IsValid = isValid;
    }

    public String getCreationTime() {
        return CreationTime;
    }

    public void setCreationTime(String creationTime) {
        CreationTime = creationTime;
    }

    public String getFullName() {
        return FullName;
    }

    public void setFullName(String fullName) {
        FullName = fullName;
    }
}
