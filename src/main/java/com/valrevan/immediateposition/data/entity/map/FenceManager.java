/*
 * Holds one fence record in a wider form than Fence, with in and out switches, binding and push
 * flags, and moves it across Android components as a Parcelable. writeToParcel and
 * FenceManager(Parcel) walk all sixteen fields in the same order, which differs from the
 * declaration order. Booleans travel as ints: they are written as 1 or 0 and read back as true
 * only for 1.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 新版电子围栏
 */
public class FenceManager implements Parcelable {
        public String points;
        public String carFenceId;
        public String userId;
        public int radius;
        public int type; //1标注围栏 2拉点 3 拉线 4 移动围栏 5 行政区域
        public String name;
        public boolean outSwitch;
        public boolean inSwitch;
        public String remark;
        public int carNum;
        public boolean boundCar;  //是否绑定车辆
        public boolean pushSubFlag; // 是否子账号不推送推送
        public String areaName;
        public int fenceType;  //1.云端自动生成的围栏（例如：基站生成的围栏）
        /**
         * Starts at 0, a value outside the codes listed beside it, until a caller or the parcel
         * sets it.
         */
        public int bindType = 0;  // 绑定类型(1 车辆绑定, 2 车辆组绑定, 3 企业绑定)
        /**
         * Written to the parcel like the stored fields, so a copy rebuilt from a parcel keeps its
         * isCheck value.
         */
        public boolean isCheck;

    public FenceManager() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.carFenceId);
        dest.writeString(this.userId);
        dest.writeString(this.name);
        dest.writeInt(this.type);
        dest.writeInt(this.radius);
        // inSwitch is written before outSwitch, the reverse of their declaration order. The reader
        // follows the same order, so both sides must change together.
        dest.writeInt(this.inSwitch ? 1 : 0);
        dest.writeInt(this.outSwitch ? 1 : 0);
        dest.writeString(this.points);
        dest.writeString(this.remark);
        dest.writeInt(this.isCheck ? 1 : 0);
        dest.writeInt(this.carNum);
        dest.writeInt(this.boundCar ? 1 : 0);
        dest.writeInt(this.pushSubFlag ? 1:0);
        dest.writeInt(this.fenceType);
        dest.writeInt(this.bindType);
        dest.writeString(this.areaName);
    }

    protected FenceManager(Parcel in) {
        this.carFenceId = in.readString();
        this.userId = in.readString();
        this.name = in.readString();
        this.type = in.readInt();
        this.radius = in.readInt();
        this.inSwitch = in.readInt() == 1;
        this.outSwitch = in.readInt() == 1;
        this.points = in.readString();
        this.remark = in.readString();
        this.isCheck = in.readInt() == 1;
        this.carNum = in.readInt();
        this.boundCar = in.readInt() == 1;
        this.pushSubFlag = in.readInt() == 1;
        this.fenceType = in.readInt();
        this.bindType = in.readInt();
        this.areaName = in.readString();
    }

    public static final Parcelable.Creator<FenceManager> CREATOR = new Parcelable.Creator<FenceManager>() {
        @Override
        public FenceManager createFromParcel(Parcel source) {
            return new FenceManager(source);
        }

        @Override
        public FenceManager[] newArray(int size) {
            return new FenceManager[size];
        }
    };
}
