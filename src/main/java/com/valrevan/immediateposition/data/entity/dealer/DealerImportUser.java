/*
 * Holds one import result: a code, a message and an array of strings. It moves through an Android
 * Parcel on its own or as an element of DealerImport's typed array. The class sets no limit on how
 * many strings data holds and checks nothing about their content.
 */
package com.valrevan.immediateposition.data.entity.dealer;

import android.os.Parcel;
import android.os.Parcelable;

public class DealerImportUser implements Parcelable {
    /**
     * msg :
     * code : 0
     * data : ["businessid","businesslicensenumber","businesslicensephoto","businesslicenseregid","businsequalificationslicenceonumber","businsequalificationslicenceion","businsequalificationslicenceoto","businessqualificationslicenceorgan","areacaliber","capitalgroup","circulationmoney","advertisingcapital","capitalradio","privity","credit","mortgage","debt","corporateequity","degreeofintervention","qualificationscope","caliberduration","philippinetaxpayerregid","taxpayerregistrationnumber","taxpayertaxyears","bank","categoryoftaxpayers","paychannel","foreseeannualincome","monthlysales","wataad","xpons","rgstatustype","rgfinancialadministrator","rgfinancialadministratortel","rgfinancialadministratorfax","rgbookkeeperman","rgbookkeepertel","rgbookkeeperemail","rgcashier","rgcashiertel","ccettmtral","rgfagcrdman","rgfagcrdtel","rgfagcrdemail","rgvatman","rgvattel","rgvatemail","rgschedulerman","rgschedulertel","rgschedulerfax","rgschedulermail","mostbusinesscontacts","pcommitsecontactinformation","synchrotel","synchorms","addressofproduction","mppoy","shoolscale","achoolarea","itselfarea","shelfarea","achooliselter","netwokway","nrpcosnot","ntmt","enumvideo","enumaudio","enumeoveoice","netorisauthen","mediaserverview"]
     */

    public int code;
    public String msg;
    /**
     * The strings keep the order in which they were received; the parcel round trip keeps that
     * order as well, because writeStringArray and createStringArray go through the array from
     * index 0 upward.
     */
    public String[] data;

    /**
     * The no-argument constructor leaves code at 0 and both msg and data at null, for callers that
     * fill the fields themselves.
     */
    public DealerImportUser() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        // The string array goes after code and msg; the constructor reads it back with
        // createStringArray, which returns null if null was written and an empty array if the
        // array was empty.
        dest.writeStringArray(this.data);
    }

    /**
     * Called by CREATOR and, through DealerImport's createTypedArray, once for each element of the
     * enclosing array. The read order code, msg, data must mirror writeToParcel, or every element
     * after the first would be misread too.
     */
    protected DealerImportUser(Parcel in) {
        this.code = in.readInt();
        this.msg = in.readString();
        this.data = in.createStringArray();
    }

    public static final Creator<DealerImportUser> CREATOR = new Creator<DealerImportUser>() {
        @Override
        public DealerImportUser createFromParcel(Parcel source) {
            return new DealerImportUser(source);
        }

        @Override
        public DealerImportUser[] newArray(int size) {
            return new DealerImportUser[size];
        }
    };
}
