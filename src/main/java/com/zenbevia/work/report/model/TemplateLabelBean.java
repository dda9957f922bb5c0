/*
 * Parcelable report entry with an id, tab name and creation time. writeToParcel and the Parcel
 * constructor must handle the fields in the same order.
 */
package com.zenbevia.work.report.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 报告（现有报告或报告样例）
 */
public class TemplateLabelBean implements Parcelable {
    private int id;
    private String tabName;
    private String createTime;

    public int getId() {
        return id;
    }

    public String getTabName() {
        return tabName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public TemplateLabelBean() {
    }

    /**
     * The read order must match writeToParcel exactly; swapping the two strings would put the time
     * into tabName.
     */
    protected TemplateLabelBean(Parcel in) {
        id = in.readInt();
        tabName = in.readString();
        createTime = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(tabName);
        dest.writeString(createTime);
    }

    @Override
    public int describeContents() {
        // 0, since the object holds no file descriptors.
        return 0;
    }

    /**
     * Required by the Parcelable contract, so the system can rebuild single objects and arrays.
     */
    public static final Creator<TemplateLabelBean> CREATOR = new Creator<TemplateLabelBean>() {
        @Override
        public TemplateLabelBean createFromParcel(Parcel in) {
            return new TemplateLabelBean(in);
        }

        @Override
        public TemplateLabelBean[] newArray(int size) {
            return new TemplateLabelBean[size];
        }
    };
}
