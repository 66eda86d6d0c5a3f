/*
 * Carries a package's name, cost, count, description, id and group between Android components as a
 * Parcelable. Each public constructor fills only some of the fields. CREATOR rebuilds the object
 * through the private Parcel constructor, which restores all six fields in the order writeToParcel
 * wrote them.
 */
package com.dalnonix.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

public class RtPackageInfo implements Parcelable {
    public String packageName,packageDescription,groupName;
    public Double packageCost;
    public int count,packageId;

    /**
     * Leaves packageId at 0 and groupName null, yet both are still written to and read from the
     * parcel.
     */
    public RtPackageInfo(String packageName, int count,Double packageCost,String packageDescription){
        this.packageCost = packageCost;
        this.count = count;
        this.packageName = packageName;
        this.packageDescription = packageDescription;
    }
    /**
     * Leaves packageDescription null, which writeString and readString carry through as null.
     */
    public RtPackageInfo(String packageName,String groupName, int count,Double packageCost,int packageId){
        this.packageCost = packageCost;
        this.count = count;
        this.packageName = packageName;
        this.packageId = packageId;
        this.groupName = groupName;

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
       dest.writeString(packageName);
        // packageCost is unboxed here, so it must be non-null before the object is parcelled.
        dest.writeDouble(packageCost);
        dest.writeInt(count);
        dest.writeString(packageDescription);
        dest.writeInt(packageId);
        dest.writeString(groupName);
    }

    public static final Parcelable.Creator<RtPackageInfo> CREATOR = new Parcelable.Creator<RtPackageInfo>() {
        public RtPackageInfo createFromParcel(Parcel in) {
            Log.d("tagtag", "createFromParcel()");
            return new RtPackageInfo(in);
        }

        public RtPackageInfo[] newArray(int size) {
            Log.d("tagtag", "createFromParcel() newArray ");
            return new RtPackageInfo[size];
        }
    };

    /**
     * Read order must match writeToParcel exactly, because changing the order on one side only
     * shifts every later field.
     */
    private RtPackageInfo(Parcel in) {
        this.packageName = in.readString();
        this.packageCost = in.readDouble();
        this.count = in.readInt();
        this.packageDescription = in.readString();
        this.packageId = in.readInt();
        this.groupName = in.readString();
    }
}
