/*
 * Describes a package with its name, cost, count, description, id and group name, and can be
 * passed between Android components as a Parcel. Fields are public, so callers may read and change
 * them directly. Each constructor fills only some fields and leaves the rest at their defaults.
 * writeToParcel and the private Parcel constructor must handle the fields in the same order.
 */
package com.dorvatia.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class RtPackageInfo implements Parcelable {
    public String packageName;
    public Double packageCost;
    public int count;
    public String packageDescription;

    public int packageId;
    public String groupName;


    /**
     * Leaves packageId at 0 and groupName null.
     */
    public RtPackageInfo(String name, int count,Double cost,String description ) {
        this.packageCost = cost;
        this.count = count;
        this.packageName=name;
        this.packageDescription=description;

    }

    /**
     * Leaves packageDescription null.
     */
    public RtPackageInfo(String name,String groupName, int count, Double packageCost,int packageId ) {
        this.packageCost = packageCost;
        this.count = count;
        this.packageName=name;
        this.packageId=packageId;
        this.groupName = groupName;

    }



    /**
     * Reads string, double, int, string, int, string, exactly mirroring writeToParcel; adding or
     * moving a field in one method without the other shifts every later value.
     */
    private RtPackageInfo(Parcel in) {
        packageName=in.readString();
        packageCost=in.readDouble();
        count=in.readInt();
        packageDescription=in.readString();
        packageId=in.readInt();
        groupName=in.readString();
    }

    public static final Parcelable.Creator<RtPackageInfo> CREATOR = new Parcelable.Creator<RtPackageInfo>() {
        public RtPackageInfo createFromParcel(Parcel in) {
            // Logs a debug line under the tag "tagtag" each time an instance is rebuilt.
            Log.d("tagtag","createFromParcel()");
            return new RtPackageInfo(in);
        }

        public RtPackageInfo[] newArray(int size) {
            Log.d("tagtag","createFromParcel() newArray ");
            return new RtPackageInfo[size];
        }
    };

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeDouble(packageCost);
        out.writeInt(count);
        out.writeString(packageDescription);
        out.writeInt(packageId);
        out.writeString(groupName);
    }
}
