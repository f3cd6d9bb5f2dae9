/*
 * Holds a drive count, a driveMeter float, a driveSecond int, and start, end and index strings,
 * and moves them between components as a Parcelable.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalCarStatistics implements Parcelable {

    public int driveCount;
    /**
     * Written with writeFloat and read with readFloat. Changing the field's type means changing
     * both calls.
     */
    public float driveMeter;
    public int driveSecond;
    public String endTime;
    public String index;
    public String startTime;

    public PersonalCarStatistics() {
    }

    public static final Creator<PersonalCarStatistics> CREATOR = new Creator<PersonalCarStatistics>() {
        @Override
        public PersonalCarStatistics createFromParcel(Parcel in) {
            return new PersonalCarStatistics(in);
        }

        @Override
        public PersonalCarStatistics[] newArray(int size) {
            return new PersonalCarStatistics[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

        // The write order is driveCount, driveMeter, driveSecond, endTime, index, startTime, which
        // differs from declaration order. The Parcel constructor follows this write order. Reading
        // startTime before endTime would swap the two values.
        parcel.writeInt(this.driveCount);
        parcel.writeFloat(this.driveMeter);
        parcel.writeInt(this.driveSecond);
        parcel.writeString(this.endTime);
        parcel.writeString(this.index);
        parcel.writeString(this.startTime);
    }

    protected PersonalCarStatistics(Parcel in) {

        this.driveCount = in.readInt();
        this.driveMeter = in.readFloat();
        this.driveSecond = in.readInt();
        this.endTime = in.readString();
        this.index = in.readString();
        this.startTime = in.readString();
    }
}
