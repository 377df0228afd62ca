/*
 * Lets an arbitrary object pass through a Parcel without being serialized. writeToParcel writes
 * only a Binder whose inner class points back to this holder, and CREATOR reads that binder and
 * returns the same holder instance. If the binder read back is not a ReferenceBinder, for example
 * a proxy in another process, the cast fails and null is returned.
 */
package com.alvizo.cropdemo.util;

import android.os.Binder;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Passes an object reference through a Parcel by wrapping it in a Binder
 */
@SuppressWarnings("Unchecked")
public class ParcelableHolder implements Parcelable {

    public static final Parcelable.Creator<ParcelableHolder> CREATOR = new Creator<ParcelableHolder>() {
        @SuppressWarnings("Unchecked")
        @Override
        public ParcelableHolder createFromParcel(Parcel in) {
            try {
                final ReferenceBinder binder = (ReferenceBinder)in.readStrongBinder();
                return binder.get();
            }
            catch (ClassCastException e) {
                return null;
            }
        }

        @Override
        public ParcelableHolder[] newArray(int size) {
            return new ParcelableHolder[size];
        }
    };

    private class ReferenceBinder extends Binder {
        ParcelableHolder get() {
            // Being an inner class is what lets the binder return the holder that owns it.
            return ParcelableHolder.this;
        }
    }

    final Object mContent;
    final ReferenceBinder mBinder;

    public ParcelableHolder(Object content) {
        mContent = content;
        mBinder = new ReferenceBinder();
    }

    public <T> T get() {
        // The cast is unchecked, so a wrong T fails with ClassCastException at the caller's
        // assignment.
        return (T)mContent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStrongBinder(mBinder);
    }
}
