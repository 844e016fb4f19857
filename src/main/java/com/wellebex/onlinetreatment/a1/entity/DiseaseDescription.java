/*
 * Holds a disease description's text, its image paths and an allowShowEmr flag, and moves between
 * screens as a Parcelable. The public constructor copies the given paths into the object's own
 * list. writeToParcel and the Parcel constructor must handle the three fields in the same order:
 * words, paths, flag.
 */
package com.wellebex.onlinetreatment.a1.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wellebex.netbus.a1.response.patient.PatientRes;

import java.util.ArrayList;
import java.util.List;

/**
 * 病情描述：描述文字、图片路径、是否允许展示医疗档案（Y/N）
 */
public class DiseaseDescription implements Parcelable {

	private String words;
	private ArrayList<String> imagePaths = new ArrayList<String>();
	private String allowShowEmr;

	public DiseaseDescription(String words, List<String> imagePaths, String allowShowEmr) {
		this.words = words;
		if (imagePaths != null) {
			this.imagePaths.addAll(imagePaths);
		}
		this.allowShowEmr = allowShowEmr;
	}

	public String getWords() {
		return words;
	}

	/**
	 * 提交给医生的描述：选了就诊人时以其姓名开头
	 */
	public String getWords(PatientRes patient) {
		if (patient == null || TextUtils.isEmpty(patient.getPatName())) {
			return words;
		}
		// For example, a patient named "A" with the words "cough" gives "A：cough". With no patient
		// or an empty name, the words come back unchanged, and they may be null.
		return patient.getPatName() + "：" + words;
	}

	public List<String> getImagePaths() {
		return imagePaths;
	}

	public String getAllowShowEmr() {
		return allowShowEmr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(words);
		dest.writeStringList(imagePaths);
		dest.writeString(allowShowEmr);
	}

	protected DiseaseDescription(Parcel in) {
		words = in.readString();
		// Reads into the field's existing list, which is why imagePaths is created at its
		// declaration.
		in.readStringList(imagePaths);
		allowShowEmr = in.readString();
	}

	public static final Creator<DiseaseDescription> CREATOR = new Creator<DiseaseDescription>() {
		@Override
		public DiseaseDescription createFromParcel(Parcel source) {
			return new DiseaseDescription(source);
		}

		@Override
		public DiseaseDescription[] newArray(int size) {
			return new DiseaseDescription[size];
		}
	};
}
