/*
 * Holds a query's start time, end time and index strings and carries them between components as a
 * Parcelable.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class PersonalCar implements Parcelable {

    public String startTime;   //开始查询时间
    public String endTime;     //结束查询时间
    public String index;       //当前条数

    public static final Creator<PersonalCar> CREATOR = new Creator<PersonalCar>() {
        @Override
        public PersonalCar createFromParcel(Parcel in) {
            return new PersonalCar(in);
        }

        @Override
        public PersonalCar[] newArray(int size) {
            return new PersonalCar[size];
        }
    };

    public PersonalCar() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // All three fields are strings written in declaration order, and the Parcel constructor
        // reads them back in that same order. Null strings pass through unchanged.
        parcel.writeString(this.startTime);
        parcel.writeString(this.endTime);
        parcel.writeString(this.index);
    }

    protected PersonalCar(Parcel in) {
        this.startTime = in.readString();
        this.endTime = in.readString();
        this.index = in.readString();
    }
}
