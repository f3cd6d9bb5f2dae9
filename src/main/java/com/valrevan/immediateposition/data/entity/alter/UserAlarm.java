/*
 * Holds one alarm record with ids, times, type and dir, two latitude/longitude pairs, address,
 * remark, point type, speed, user fields and the isNew and isChoose flags, and sends it through a
 * Parcel. Type writes and reads lists of these through CREATOR, so any change to the field order
 * here also changes the layout of every parcelled Type.
 */
package com.valrevan.immediateposition.data.entity.alter;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAlarm implements Parcelable {
    public String alarmId;

    public String alarmTime;

    public int alarmType;

    public String carId;

    public int dir;

    public double lat;

    public double lon;

    public double latC;

    public double lonC;

    public String machineName;

    public String pointTime;

    public String address;

    public String remark;

    public int pointType;

    public int speed;

    public int userId;

    public int userType;

    public boolean isNew;

    public boolean isChoose;

    /**
     * This is the only declared constructor, so the compiler adds no default one and creating an
     * instance needs a Parcel. It reads the nineteen values in the order writeToParcel writes
     * them.
     */
    protected UserAlarm(Parcel in) {
        alarmId = in.readString();
        alarmTime = in.readString();
        alarmType = in.readInt();
        carId = in.readString();
        dir = in.readInt();
        lat = in.readDouble();
        lon = in.readDouble();
        latC = in.readDouble();
        lonC = in.readDouble();
        machineName = in.readString();
        pointTime = in.readString();
        address = in.readString();
        remark = in.readString();
        pointType = in.readInt();
        speed = in.readInt();
        userId = in.readInt();
        userType = in.readInt();
        // Each flag is one byte, and only the value 1 counts as true.
        isNew = in.readByte() == 1;
        isChoose = in.readByte() == 1;
    }

    public static final Creator<UserAlarm> CREATOR = new Creator<UserAlarm>() {
        @Override
        public UserAlarm createFromParcel(Parcel in) {
            return new UserAlarm(in);
        }

        @Override
        public UserAlarm[] newArray(int size) {
            return new UserAlarm[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alarmId);
        dest.writeString(alarmTime);
        dest.writeInt(alarmType);
        dest.writeString(carId);
        dest.writeInt(dir);
        // lat, lon, latC and lonC go out as four doubles in this order, matching the four
        // readDouble calls.
        dest.writeDouble(lat);
        dest.writeDouble(lon);
        dest.writeDouble(latC);
        dest.writeDouble(lonC);
        dest.writeString(machineName);
        dest.writeString(pointTime);
        dest.writeString(address);
        dest.writeString(remark);
        dest.writeInt(pointType);
        dest.writeInt(speed);
        dest.writeInt(userId);
        dest.writeInt(userType);
        dest.writeByte((byte) (isNew ? 1 : 0));
        dest.writeByte((byte) (isChoose ? 1 : 0));
    }


}
