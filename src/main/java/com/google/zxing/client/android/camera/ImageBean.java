package com.google.zxing.client.android.camera;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Fields are parcelled in a fixed order, and createFromParcel must read them in exactly the order
 * writeToParcel writes them.
 */
public class ImageBean implements Parcelable {

    public static Creator<ImageBean> CREATOR = new Creator<ImageBean>() {

        @Override
        public ImageBean[] newArray(int size) {

            return new ImageBean[size];
        }

        @Override
        public ImageBean createFromParcel(Parcel source) {
            ImageBean bean = new ImageBean();
            bean.path = source.readString();
            bean.url = source.readString();
            // isLocal is stored as 0 for true and 1 for false on both sides.
            bean.isLocal = source.readInt() == 0;
            bean.name = source.readString();
            bean.time = source.readString();
            bean.address = source.readString();
            bean.index = source.readInt();
            bean.maxWidth = source.readInt();
            bean.maxHeight = source.readInt();
            bean.lastModifyTime = source.readLong();
            return bean;
        }
    };

    public String path;
    public String url;
    public boolean isLocal;
    public String name;
    public String time;
    public String address;
    public int index;
    public int maxWidth;
    public int maxHeight;
    /**
     * isChoiced is not parcelled, so an unparcelled bean always has it false.
     */
    public boolean isChoiced = false;
    public long lastModifyTime;

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(url);
        dest.writeInt(isLocal ? 0 : 1);
        dest.writeString(name);
        dest.writeString(time);
        dest.writeString(address);
        dest.writeInt(index);
        dest.writeInt(maxWidth);
        dest.writeInt(maxHeight);
        dest.writeLong(lastModifyTime);
    }

    @Override
    public boolean equals(Object obj) {
        try {
            ImageBean bean = (ImageBean) obj;
            if (path.equalsIgnoreCase(bean.path)) {
                return true;
            } else {
                return super.equals(obj);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }
}
