/*
 * Holds eight totals for one platform summary, all kept as strings, and carries them through an
 * Android Parcel as eight strings in a fixed order.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerPlatfromInfo implements Parcelable {

    /**
     * allCount : 5621
     * allSubuser : 0
     * commonImportCount : 3481
     * expireCount : 30
     * lifeCardCount : 5
     * lifeImportCount : 774
     * underCount : 1331
     * yearCardCount : 2000
     */

    public String allCount;
    /**
     * Every total is a String, matching the quoted values in the sample above. Callers must parse
     * a total before doing arithmetic with it, and a null or non-numeric value makes a parse such
     * as Integer.parseInt throw.
     */
    public String allSubuser;
    public String commonImportCount;
    public String expireCount;
    public String lifeCardCount;
    public String lifeImportCount;
    public String underCount;
    public String yearCardCount;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The eight writes here and the eight reads in the Parcel constructor use the same order.
        // Swapping two lines on only one side would silently swap those totals, because all of
        // them have the same type and no read would fail.
        dest.writeString(this.allCount);
        dest.writeString(this.allSubuser);
        dest.writeString(this.commonImportCount);
        dest.writeString(this.expireCount);
        dest.writeString(this.lifeCardCount);
        dest.writeString(this.lifeImportCount);
        dest.writeString(this.underCount);
        dest.writeString(this.yearCardCount);
    }

    public DealerPlatfromInfo() {
    }

    /**
     * Mirrors writeToParcel line for line, for example allCount first and yearCardCount last; a
     * null string written for any total is read back as null.
     */
    protected DealerPlatfromInfo(Parcel in) {
        this.allCount = in.readString();
        this.allSubuser = in.readString();
        this.commonImportCount = in.readString();
        this.expireCount = in.readString();
        this.lifeCardCount = in.readString();
        this.lifeImportCount = in.readString();
        this.underCount = in.readString();
        this.yearCardCount = in.readString();
    }

    public static final Creator<DealerPlatfromInfo> CREATOR = new Creator<DealerPlatfromInfo>() {
        @Override
        public DealerPlatfromInfo createFromParcel(Parcel source) {
            return new DealerPlatfromInfo(source);
        }

        @Override
        public DealerPlatfromInfo[] newArray(int size) {
            return new DealerPlatfromInfo[size];
        }
    };
}
