/*
 * Gives a Parcelable base with no state, so an ItemBase is written and read back as an empty
 * parcel.
 */
package com.briverix.eagview.util;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemBase implements Parcelable {

    public ItemBase() {
    }

    /**
     * Delegates to readFromParcel, which a subclass that overrides writeToParcel must also
     * override to read its fields back in the same order.
     */
    public ItemBase(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
    }

    protected void readFromParcel(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ItemBase> CREATOR = new Parcelable.Creator<ItemBase>() {
        public ItemBase createFromParcel(Parcel in) {
            return new ItemBase(in);
        }

        public ItemBase[] newArray(int size) {
            return new ItemBase[size];
        }
    };
}
