/*
 * Holds the fields of one message entry, including a list of VoiceBean items, passes it between
 * Android components through a Parcel, and sorts entries by id and then by creation time.
 * writeToParcel and the Parcel constructor form a pair that must write and read the same fields in
 * the same order, and CREATOR hands the Parcel to that constructor. compareTo is what sorting a
 * list of these uses; it reads createTime, so that string must follow the pattern it parses for
 * the time order to mean anything.
 */
package com.valrevan.immediateposition.data.entity.command;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class VoiceMsgDetail implements Comparable<VoiceMsgDetail>, Parcelable {

    private long carId;
    private String createTime;
    /**
     * Stays 0 until set; compareTo orders by this value first.
     */
    private int id = 0;
    private String imei;
    private String machineName;
    private String msg;
    private int msgType;
    private int readFlag;
    private int sender;
    private String serNO;
    private int state;
    private int userId;
    private int userType;
    private int voiceType;
    private int voiceCount = 0;    //语音条数
    private String updateTime;
    /**
     * Written and read as a typed list of VoiceBean; a null list comes back null after the Parcel
     * round trip.
     */
    private List<VoiceBean> voices;
    private boolean isSelected = false;//是否被选中
    private boolean isVoiceFile = false;
    private String recTime;
    private String voiceId;
    private String url;

    public VoiceMsgDetail() {
    }

    public long getCarId() {
        return carId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getMachineName() {
        return machineName;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    public int getReadFlag() {
        return readFlag;
    }

    public String getRecTime() {
        return recTime;
    }

    public int getSender() {
        return sender;
    }

    public String getSerNO() {
        return serNO;
    }

    public int getState() {
        return state;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getUrl() {
        return url;
    }

    public int getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public int getVoiceCount() {
        return voiceCount;
    }

    public String getVoiceId() {
        return voiceId;
    }

    public int getVoiceType() {
        return voiceType;
    }

    public List<VoiceBean> getVoices() {
        return voices;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isVoiceFile() {
        return isVoiceFile;
    }

    public void setCarId(long carId) {
        this.carId = carId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setMachineName(String machineName) {
        this.machineName = machineName;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setReadFlag(int readFlag) {
        this.readFlag = readFlag;
    }

    public void setRecTime(String recTime) {
        this.recTime = recTime;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setSender(int sender) {
        this.sender = sender;
    }

    public void setSerNO(String serNO) {
        this.serNO = serNO;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setVoiceCount(int voiceCount) {
        this.voiceCount = voiceCount;
    }

    public void setVoiceFile(boolean voiceFile) {
        isVoiceFile = voiceFile;
    }

    public void setVoiceId(String voiceId) {
        this.voiceId = voiceId;
    }

    public void setVoiceType(int voiceType) {
        this.voiceType = voiceType;
    }

    public void setVoices(List<VoiceBean> voices) {
        this.voices = voices;
    }

    @Override
    public int describeContents() {
        // None of the fields is a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads the same sequence,
        // and adding, removing or reordering a field on one side only shifts every later read.
        dest.writeLong(this.carId);
        dest.writeString(this.createTime);
        dest.writeInt(this.id);
        dest.writeString(this.imei);
        dest.writeString(this.machineName);
        dest.writeString(this.msg);
        dest.writeInt(this.msgType);
        dest.writeInt(this.readFlag);
        dest.writeInt(this.sender);
        dest.writeString(this.serNO);
        dest.writeInt(this.state);
        dest.writeInt(this.userId);
        dest.writeInt(this.userType);
        dest.writeInt(this.voiceType);
        dest.writeInt(this.voiceCount);
        dest.writeString(this.updateTime);
        dest.writeTypedList(this.voices);
        // Each flag goes out as one byte, 1 for true and 0 for false; the constructor reads any
        // nonzero byte as true.
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isVoiceFile ? (byte) 1 : (byte) 0);
        dest.writeString(this.recTime);
        dest.writeString(this.voiceId);
        dest.writeString(this.url);
    }

    /**
     * Rebuilds an instance by reading values in exactly the order writeToParcel wrote them.
     */
    protected VoiceMsgDetail(Parcel in) {
        this.carId = in.readLong();
        this.createTime = in.readString();
        this.id = in.readInt();
        this.imei = in.readString();
        this.machineName = in.readString();
        this.msg = in.readString();
        this.msgType = in.readInt();
        this.readFlag = in.readInt();
        this.sender = in.readInt();
        this.serNO = in.readString();
        this.state = in.readInt();
        this.userId = in.readInt();
        this.userType = in.readInt();
        this.voiceType = in.readInt();
        this.voiceCount = in.readInt();
        this.updateTime = in.readString();
        this.voices = in.createTypedArrayList(VoiceBean.CREATOR);
        this.isSelected = in.readByte() != 0;
        this.isVoiceFile = in.readByte() != 0;
        this.recTime = in.readString();
        this.voiceId = in.readString();
        this.url = in.readString();
    }

    /**
     * Android uses this static field to rebuild instances from a Parcel and to make typed arrays
     * of them.
     */
    public static final Creator<VoiceMsgDetail> CREATOR = new Creator<VoiceMsgDetail>() {
        @Override
        public VoiceMsgDetail createFromParcel(Parcel source) {
            return new VoiceMsgDetail(source);
        }

        @Override
        public VoiceMsgDetail[] newArray(int size) {
            return new VoiceMsgDetail[size];
        }
    };


    @Override
    public int compareTo(VoiceMsgDetail msg) {
        // Ids are compared first, smaller id first: this id 3 against 7 gives -4, so this sorts
        // before the other.
        int b = this.id - msg.getId();
        if (b == 0) {                     //如果id相等，再按时间来排
            // A new formatter per call keeps SimpleDateFormat state unshared between calls; the
            // pattern expects year-month-day and then hour:minute:second with 24-hour hours.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            // These hold the moment they are created and keep it when parsing fails, so a missing
            // or malformed time sorts as roughly the current time.
            Date dateOfNow = new Date();
            Date dateOfMsg = new Date();
            try {
                // A null createTime becomes an empty string, which the formatter cannot parse, so
                // it lands in the catch and keeps the fallback date.
                dateOfNow = dateFormat.parse(this.createTime == null ? "" : this.createTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            try {
                dateOfMsg = dateFormat.parse(msg.createTime == null ? "" : msg.createTime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The millisecond difference is reduced to its sign, so equal ids with times one
            // second apart give 1 when this one is later and -1 when it is earlier.
            long timeDiff = dateOfNow.getTime() - dateOfMsg.getTime();
            if (timeDiff == 0) {
                return 0;
            } else {
                return  timeDiff > 0 ? 1 : -1;
            }

        } else {
            return b;
        }
    }
}
