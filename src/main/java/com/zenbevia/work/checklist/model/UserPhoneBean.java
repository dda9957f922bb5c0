/*
 * Parcelable contact holding name, job number, phone, department and post. Being Parcelable lets
 * CenterHintActivity return it as an intent extra.
 */
package com.zenbevia.work.checklist.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录联系人；字段名即前言项的 defultKey
 */
public class UserPhoneBean implements Parcelable {
    private String cnName;
    private String jobNumber;
    private String phone;
    private String deptName;
    private String postName;

    public UserPhoneBean() {
    }

    /**
     * Reads the five strings in the same order that writeToParcel writes them; changing only one
     * of the two orders would scramble the fields.
     */
    protected UserPhoneBean(Parcel in) {
        cnName = in.readString();
        jobNumber = in.readString();
        phone = in.readString();
        deptName = in.readString();
        postName = in.readString();
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<UserPhoneBean> CREATOR = new Creator<UserPhoneBean>() {
        @Override
        public UserPhoneBean createFromParcel(Parcel in) {
            return new UserPhoneBean(in);
        }

        @Override
        public UserPhoneBean[] newArray(int size) {
            return new UserPhoneBean[size];
        }
    };

    public String getCnName() {
        return cnName;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getPhone() {
        return phone;
    }

    public String getDeptName() {
        return deptName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * postName is written and read here, but this class has no getter for it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cnName);
        dest.writeString(jobNumber);
        dest.writeString(phone);
        dest.writeString(deptName);
        dest.writeString(postName);
    }
}
