/*
 * Describes one radio program as delivered in JSON: names in English and Arabic, description,
 * picture, banner, archive id and its presenters. Gson fills the annotated fields from the listed
 * keys, and Parcelable lets an instance travel in a Bundle or Intent. The parcel layout is a fixed
 * sequence of eight values, with the presenter list written as a typed list, so writeToParcel and
 * the Parcel constructor must be edited together.
 */
package com.elbelix.radio.progarmarchive.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class RadioProgram implements Parcelable {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("program_name_en")
    @Expose
    private String programNameEn;
    @SerializedName("program_name_ar")
    @Expose
    private String programNameAr;


    @SerializedName("program_description")
    @Expose
    private String programDescription;
    @SerializedName("programs_presenters")
    @Expose
    private List<ProgramsPresenter> programsPresenters = new ArrayList<>();
    @SerializedName("program_picture")
    @Expose
    private String programPicture;

    @SerializedName("program_archive_id")
    @Expose
    private String programArchiveId;
    @SerializedName("program_full_banner")
    @Expose
    private String programBanner;

    /**
     * Reads in the same order writeToParcel writes: id, English name, Arabic name, description,
     * presenters, picture, archive id, banner. Inserting a field in only one of the two places
     * shifts every later value.
     */
    protected RadioProgram(Parcel in) {
        id = in.readString();
        programNameEn = in.readString();
        programNameAr = in.readString();
        programDescription = in.readString();
        // Rebuilds each presenter with ProgramsPresenter.CREATOR, matching writeTypedList below.
        programsPresenters = in.createTypedArrayList(ProgramsPresenter.CREATOR);
        programPicture = in.readString();
        programArchiveId = in.readString();
        programBanner = in.readString();
    }

    public static final Creator<RadioProgram> CREATOR = new Creator<RadioProgram>() {
        @Override
        public RadioProgram createFromParcel(Parcel in) {
            return new RadioProgram(in);
        }

        @Override
        public RadioProgram[] newArray(int size) {
            return new RadioProgram[size];
        }
    };


    public String getProgramNameEn() {
        return programNameEn;
    }

    public void setProgramNameEn(String name) {
        this.programNameEn = name;
    }

    public String getProgramNameAr() {
        return programNameAr;
    }

    public void setProgramNameAr(String programNameAr) {
        this.programNameAr = programNameAr;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProgramDescription() {
        return programDescription;
    }

    public void setProgramDescription(String programDescription) {
        this.programDescription = programDescription;
    }

    public List<ProgramsPresenter> getProgramsPresenters() {
        return programsPresenters;
    }

    public void setProgramsPresenters(List<ProgramsPresenter> mProgramsPresenters) {
        // Stores the caller's list reference as is, so later changes to that list are seen here
        // too.
        this.programsPresenters = mProgramsPresenters;
    }

    public String getProgramPicture() {
        return programPicture;
    }

    public void setProgramPicture(String programPicture) {
        this.programPicture = programPicture;
    }

    public String getProgramArchiveId() {
        return programArchiveId;
    }

    public void setProgramArchiveId(String programArchiveId) {
        this.programArchiveId = programArchiveId;
    }

    public String getProgramBanner() {
        return programBanner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(programNameEn);
        parcel.writeString(programNameAr);
        parcel.writeString(programDescription);
        // Writes a length followed by each presenter's own parcel form; a null list is written as
        // a marker that createTypedArrayList turns back into null.
        parcel.writeTypedList(programsPresenters);
        parcel.writeString(programPicture);
        parcel.writeString(programArchiveId);
        parcel.writeString(programBanner);
    }
}
