/*
 * Maps an XML element named update through Simple XML annotations: child elements v, f and u fill
 * version, forceUpdate and url, and strict = false lets other elements or attributes pass instead
 * of failing. It is also Parcelable, writing version, forceUpdate and url in that order and
 * reading them back in the same order, so both lists must change together.
 */
package com.valrevan.immediateposition.data.entity.user;

import android.os.Parcel;
import android.os.Parcelable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "update", strict = false)
public class Update implements Parcelable {

    @Element(name = "v")
    public int version;

    @Element(name = "f")
    public int forceUpdate;

    @Element(name = "u")
    public String url;

    @Override
    public String toString() {
        return "Update{" +
                "version=" + version +
                ", forceUpdate=" + forceUpdate +
                ", url='" + url + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.version);
        dest.writeInt(this.forceUpdate);
        dest.writeString(this.url);
    }

    public Update() {
    }

    protected Update(Parcel in) {
        this.version = in.readInt();
        this.forceUpdate = in.readInt();
        this.url = in.readString();
    }

    public static final Creator<Update> CREATOR = new Creator<Update>() {
        @Override
        public Update createFromParcel(Parcel source) {
            return new Update(source);
        }

        @Override
        public Update[] newArray(int size) {
            return new Update[size];
        }
    };
}
