/*
 * Carries a car id plus message-id and voice-id lists that Gson writes under the SerializedName
 * keys. Setters keep private copies of the given lists, and the clear methods empty them and set
 * them back to null.
 */
package com.valrevan.immediateposition.data.entity.command;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VoiceDelBody implements Serializable {

    @SerializedName("carId")
    private String carId;              	//车辆id
    @SerializedName("messageIds")
    private List<String> messageIds;            //消息id
    @SerializedName("voiceIds")
    private List<String> voiceIds;  //语音id

    /**
     * Clears, then nulls the field, so a list got earlier from getMessageIds is emptied as well;
     * with Gson's default settings a null field is left out of the JSON.
     */
    public void clearMessageIds() {
        if (messageIds != null) {
            messageIds.clear();
            messageIds = null;
        }
    }

    public void clearVoiceIds() {
        if (voiceIds != null) {
            voiceIds.clear();
            voiceIds = null;
        }
    }

    public String getCarId() {
        return carId;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public List<String> getVoiceIds() {
        return voiceIds;
    }

    public void setCarId(String carId) {
        this.carId = carId;
    }

    public void setMessageIds(List<String> messageIds) {
        // Null or empty input still leaves an empty list, not null; because the ids are copied,
        // later edits to the caller's list don't reach this body.
        this.messageIds = new ArrayList<>();
        if (messageIds != null && messageIds.size() != 0) {
            for (String id : messageIds) {
                this.messageIds.add(id);
            }
        }
    }

    public void setVoiceIds(List<String> voiceIds) {
        this.voiceIds = new ArrayList<>();
        if (voiceIds != null && voiceIds.size() != 0) {
            for (String id : voiceIds) {
                this.voiceIds.add(id);
            }
        }
    }
}
