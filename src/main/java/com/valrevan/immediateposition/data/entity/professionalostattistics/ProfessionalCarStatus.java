/*
 * Holds per-user car counts and user identity fields, and makes them Parcelable through a matching
 * write and read sequence.
 */
package com.valrevan.immediateposition.data.entity.professionalostattistics;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 描述说明：四个标识统计
 */
public class ProfessionalCarStatus implements Parcelable {

    public int allCount;
    public String name;
    /**
     * The three status counts are floats while allCount is an int, and the parcel keeps those
     * types by writing floats for them.
     */
    public float notActiveCount;
    public float offlineCount;
    public float onlineCount;
    public int userId;
    public String userName;
    public int userType;

    public ProfessionalCarStatus() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.allCount);
        dest.writeString(this.name);
        dest.writeFloat(this.notActiveCount);
        dest.writeFloat(this.offlineCount);
        dest.writeFloat(this.onlineCount);
        dest.writeInt(this.userId);
        dest.writeString(this.userName);
        dest.writeInt(this.userType);
    }

    protected ProfessionalCarStatus(Parcel in) {
        this.allCount = in.readInt();
        this.name = in.readString();
        this.notActiveCount = in.readFloat();
        this.offlineCount = in.readFloat();
        this.onlineCount = in.readFloat();
        this.userId = in.readInt();
        this.userName = in.readString();
        this.userType = in.readInt();
    }

    public static final Creator<ProfessionalCarStatus> CREATOR = new Creator<ProfessionalCarStatus>() {
        @Override
        public ProfessionalCarStatus createFromParcel(Parcel source) {
            return new ProfessionalCarStatus(source);
        }

        @Override
        public ProfessionalCarStatus[] newArray(int size) {
            return new ProfessionalCarStatus[size];
        }
    };
}
