/*
 * Parcelable voice return record with private fields behind plain getters and setters.
 * writeToParcel and the Parcel constructor pass five fields in one fixed order, and CREATOR
 * rebuilds instances from a parcel.
 */
package com.valrevan.immediateposition.data.entity.command;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述：语音回传
 */

public class VoiceBean implements Parcelable {

    /**
     * imei : 860000000000001
     * recTime : 2017-12-18 14:29:56
     * state : 1  0:等待发送,1:处理成功,文件创建，2:移除
     * url : http://203.0.113.10:8088//voice/2017-12-18/2017121814295600000000000001.amr
     * voiceId : 20171218142956860000000000001
     */

    private String imei;
    private String recTime;
    /**
     * Stored as given; the setter does not check it against the listed codes.
     */
    private int state;
    private String url;
    private String voiceId;

    public String getImei() {
        return imei;
    }

    public String getRecTime() {
        return recTime;
    }

    public int getState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    /**
     * Leaves every string null and state at 0.
     */
    public VoiceBean() {

    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * voiceId is written before url, the reverse of their declaration order. The Parcel
     * constructor reads them in the same swapped order, so both methods must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imei);
        dest.writeString(this.recTime);
        dest.writeInt(this.state);
        dest.writeString(this.voiceId);
        dest.writeString(this.url);
    }

    /**
     * Each read must mirror a write above, in this order: imei, recTime, state, voiceId, url.
     */
    protected VoiceBean(Parcel in) {
        this.imei = in.readString();
        this.recTime = in.readString();
        this.state = in.readInt();
        this.voiceId = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<VoiceBean> CREATOR = new Parcelable.Creator<VoiceBean>() {
        @Override
        public VoiceBean createFromParcel(Parcel source) {
            return new VoiceBean(source);
        }

        @Override
        public VoiceBean[] newArray(int size) {
            return new VoiceBean[size];
        }
    };
}
