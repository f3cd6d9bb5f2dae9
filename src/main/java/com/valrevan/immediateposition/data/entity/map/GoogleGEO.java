/*
 * Wraps the array of results from a geocoding response and makes it Parcelable. The array is
 * written generically and copied back into a GResults[] when read.
 */
package com.valrevan.immediateposition.data.entity.map;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class GoogleGEO implements Parcelable {
    public GResults[] results;

    public GoogleGEO() {
    }

    @Override
    public String toString() {
        return "GoogleGEO{" +
                "results=" + results +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeArray stores each element together with its type, so GoogleGEO(Parcel) can rebuild
        // the GResults objects through their CREATOR.
        dest.writeArray(this.results);
    }

    protected GoogleGEO(Parcel in) {
                if(getClass()!=null){
            // readArray returns an Object[], so copy it into a typed array
            Object[] array = in.readArray(getClass().getClassLoader());
            if (array != null) {
                // Arrays.copyOf throws ArrayStoreException if any element is not a GResults. A
                // null array leaves results null.
                this.results = Arrays.copyOf(array, array.length, GResults[].class);
            }
        }
    }

    public static final Creator<GoogleGEO> CREATOR = new Creator<GoogleGEO>() {
        @Override
        public GoogleGEO createFromParcel(Parcel source) {
            return new GoogleGEO(source);
        }

        @Override
        public GoogleGEO[] newArray(int size) {
            return new GoogleGEO[size];
        }
    };
}
