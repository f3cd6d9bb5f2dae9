/*
 * Bundles the state of a report or map operation. That state covers user and car identifiers, two
 * user-name strings, a count of subordinate users, two coordinate pairs, and a set of boolean
 * flags that select which statistics, alarm, bar-code, or tile/Baidu track and replay view is
 * involved. instance() returns one shared object, so any value set on it is seen by every caller
 * that uses that accessor. The public constructor and CREATOR still produce separate objects.
 * Parcelling follows one fixed field order in both writeToParcel and the Parcel constructor.
 */
package com.valrevan.immediateposition.data.entity.reportstatistics;

import android.os.Parcel;
import android.os.Parcelable;

public class OperationStatics implements Parcelable {
    public Long userId;               //用户ID
    public String userName;           //当前用户名
    public String currentName;        //下级用户用户名
    public String underNum;           //下级用户数量
    public Long carId;                //车辆ID
    public boolean isMileage;         //是否设置进入的是里程统计操作
    public boolean isSpeeding;        //是否进入的是超速统计操作
    public double lat;
    public double lon;
    public double latc;
    public double lonc;
    public boolean isMoveAlarmMap;
    public boolean isStaying;
    public boolean isAccStatics;
    public boolean isSingleCar;
    public boolean isBarCode;        //是否是生成二维码操作
    public boolean isAlarmOverviewDetail;    //是否是举报当前页面
    public boolean isOilStatistics; //是否是油量统计
    public boolean isTileTrack;     //是否需要显示瓦片轨迹
    public boolean isBaiduTrack;    //是否需要显示百度轨迹
    public boolean isTileReplay;     //是否需要显示瓦片轨迹回放
    public boolean isBaiduReplay;    //是否需要显示百度轨迹回放

    /**
     * Created eagerly when the class loads and never reassigned, so instance() returns the same
     * mutable object on every call.
     */
    private static final OperationStatics mInstance = new OperationStatics();

    public static final OperationStatics instance() {
        return mInstance;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // writeValue is used for the Long fields so that a null userId or carId survives the round
        // trip. writeLong takes a primitive and could not carry null.
        parcel.writeValue(this.userId);
        parcel.writeString(this.userName);
        parcel.writeString(this.currentName);
        parcel.writeString(this.underNum);
        parcel.writeValue(this.carId);
        // Each boolean travels as an int, 1 or 0. A new flag has to be added at the same position
        // here and in the Parcel constructor.
        parcel.writeInt(this.isMileage ? 1 : 0);
        parcel.writeInt(this.isSpeeding ? 1 : 0);
        parcel.writeDouble(this.lat);
        parcel.writeDouble(this.lon);
        parcel.writeDouble(this.latc);
        parcel.writeDouble(this.lonc);
        parcel.writeInt(this.isMoveAlarmMap ? 1 : 0);
        parcel.writeInt(this.isStaying ? 1 : 0);
        parcel.writeInt(this.isAccStatics ? 1 : 0);
        parcel.writeInt(this.isSingleCar ? 1 : 0);
        parcel.writeInt(this.isBarCode ? 1 : 0);
        parcel.writeInt(this.isAlarmOverviewDetail ? 1 : 0);
        parcel.writeInt(this.isOilStatistics ? 1 : 0);
        parcel.writeInt(this.isTileTrack ? 1 : 0);
        parcel.writeInt(this.isBaiduTrack ? 1 : 0);
        parcel.writeInt(this.isTileReplay ? 1 : 0);
        parcel.writeInt(this.isBaiduReplay ? 1 : 0);
    }

    protected OperationStatics(Parcel in) {
        // readValue returns Object, so the result is cast back to the Long that writeValue stored
        // above, and a stored null comes back as null.
        this.userId = (Long) in.readValue(Long.class.getClassLoader());
        this.userName = in.readString();
        this.currentName = in.readString();
        this.underNum = in.readString();
        this.carId = (Long) in.readValue(Long.class.getClassLoader());
        // Only the value 1 becomes true. Any other int, including 0, reads as false.
        this.isMileage = in.readInt() == 1 ? true : false;
        this.isSpeeding = in.readInt() == 1 ? true : false;
        this.lat = in.readDouble();
        this.lon = in.readDouble();
        this.latc = in.readDouble();
        this.lonc = in.readDouble();
        this.isMoveAlarmMap = in.readInt() == 1 ? true : false;
        this.isStaying = in.readInt() == 1 ? true : false;
        this.isAccStatics = in.readInt() == 1 ? true : false;
        this.isSingleCar = in.readInt() == 1 ? true : false;
        this.isBarCode = in.readInt() == 1 ? true : false;
        this.isAlarmOverviewDetail = in.readInt() == 1 ? true : false;
        this.isOilStatistics = in.readInt() == 1 ? true : false;
        this.isTileTrack = in.readInt() == 1 ? true : false;
        this.isBaiduTrack = in.readInt() == 1 ? true : false;
        this.isTileReplay = in.readInt() == 1 ? true : false;
        this.isBaiduReplay = in.readInt() == 1 ? true : false;
    }

    public static final Creator<OperationStatics> CREATOR = new Creator<OperationStatics>() {
        @Override
        public OperationStatics createFromParcel(Parcel in) {
            return new OperationStatics(in);
        }

        @Override
        public OperationStatics[] newArray(int size) {
            return new OperationStatics[size];
        }
    };

    public OperationStatics() {
    }
}
