/*
 * Collects device-related values into one shared object: sales and transfer customers with their
 * ids, the device name, SIM and car numbers, and sales details including an IMEI. instance()
 * always returns the same static object, so one caller can store values that another reads later.
 * Nothing here clears it, so old values remain until replaced. It is also Parcelable, writing and
 * reading all twelve strings in declaration order.
 */
package com.valrevan.immediateposition.data.entity.dealer.device;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerDeviceData implements Parcelable {

    private static final DealerDeviceData mInstance = new DealerDeviceData();

    public static final DealerDeviceData instance() {
        return mInstance;
    }

    /**
     * Each customer name pairs with the id on the next line. Both are strings and stay null if
     * never set.
     */
    public String salesCustomer;
    public String salesCustomerId;
    public String transferCustomer;
    public String transferCustomerId;
    public String dealerDeviceName;
    public String dealerDetailsSimNo;
    public String dealerDetailsCarNO;
    public String dealerSalesName;
    public String dealerSalesCarId;
    public String dealerSalesMachineName;
    public String dealerSalesSimNO;
    public String dealerSalesImei;

    /**
     * Creates a new object, separate from the shared instance. Values read here do not reach
     * instance() unless a caller copies them.
     */
    protected DealerDeviceData(Parcel in) {
        salesCustomer = in.readString();
        salesCustomerId = in.readString();
        transferCustomer = in.readString();
        transferCustomerId = in.readString();
        dealerDeviceName = in.readString();
        dealerDetailsSimNo = in.readString();
        dealerDetailsCarNO = in.readString();
        dealerSalesName = in.readString();
        dealerSalesCarId = in.readString();
        dealerSalesMachineName = in.readString();
        dealerSalesSimNO = in.readString();
        dealerSalesImei = in.readString();
    }

    public static final Creator<DealerDeviceData> CREATOR = new Creator<DealerDeviceData>() {
        @Override
        public DealerDeviceData createFromParcel(Parcel in) {
            return new DealerDeviceData(in);
        }

        @Override
        public DealerDeviceData[] newArray(int size) {
            return new DealerDeviceData[size];
        }
    };

    public DealerDeviceData() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.salesCustomer);
        parcel.writeString(this.salesCustomerId);
        parcel.writeString(this.transferCustomer);
        parcel.writeString(this.transferCustomerId);
        parcel.writeString(this.dealerDeviceName);
        parcel.writeString(this.dealerDetailsSimNo);
        parcel.writeString(this.dealerDetailsCarNO);
        parcel.writeString(this.dealerSalesName);
        parcel.writeString(this.dealerSalesCarId);
        parcel.writeString(this.dealerSalesMachineName);
        parcel.writeString(this.dealerSalesSimNO);
        parcel.writeString(this.dealerSalesImei);

    }
}
