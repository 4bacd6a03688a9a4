/*
 * Carries one presenter's id, name and picture, read from JSON through Gson and passed between
 * Android components as a Parcelable. writeToParcel writes the three strings and the Parcel
 * constructor reads them back in the same order, so the two must change together. RadioProgram
 * stores a list of these and parcels it through CREATOR.
 */
package com.elbelix.radio.progarmarchive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProgramsPresenter implements Parcelable {
    @SerializedName("presenter_id")
    @Expose
    private String presenterId;
    @SerializedName("presenter_name")
    @Expose
    private String presenterName;
    @SerializedName("presenter_picture")
    @Expose
    private String presenterPicture;

    protected ProgramsPresenter(Parcel in) {
        presenterId = in.readString();
        presenterName = in.readString();
        presenterPicture = in.readString();
    }

    /**
     * Used by Parcel to rebuild presenters, including inside RadioProgram's typed list; newArray
     * only allocates an empty array of the given size.
     */
    public static final Creator<ProgramsPresenter> CREATOR = new Creator<ProgramsPresenter>() {
        @Override
        public ProgramsPresenter createFromParcel(Parcel in) {
            return new ProgramsPresenter(in);
        }

        @Override
        public ProgramsPresenter[] newArray(int size) {
            return new ProgramsPresenter[size];
        }
    };

    public String getPresenterId() {
        return presenterId;
    }

    public void setPresenterId(String presenterId) {
        this.presenterId = presenterId;
    }

    public String getPresenterName() {
        return presenterName;
    }

    public void setPresenterName(String presenterName) {
        this.presenterName = presenterName;
    }

    public String getPresenterPicture() {
        return presenterPicture;
    }

    public void setPresenterPicture(String presenterPicture) {
        this.presenterPicture = presenterPicture;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The order here is id, name, picture and must match the reads in the Parcel constructor,
        // or fields come back shifted.
        parcel.writeString(presenterId);
        parcel.writeString(presenterName);
        parcel.writeString(presenterPicture);
    }
}
