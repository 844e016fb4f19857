/*
 * Adds an expert flag, a like count, two specialty names and a service list to DocBaseRes, and
 * implements Parcelable so instances can be passed between Android components. writeToParcel
 * writes the superclass fields first, then isExpert, likeNum, conSectName1 and conSectName2. The
 * Parcel constructor reads them back in exactly that order after super(in), so the two methods
 * must always change together.
 */
package com.wellebex.netbus.a1.response.doctor;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 类说明: 医生详情，医生信息基础类
 */
public class DocDetailRes extends DocBaseRes implements Parcelable {

	// 是否是专家标志 isExpert = 1 是专家
	private int isExpert;
	// 粉丝数量
	private int likeNum;
	// 医生擅长疾病名称
	private String conSectName1;
	private String conSectName2;
	// 医生业务列表
	private List<DocServiceRes> docBizList;

	public List<DocServiceRes> getDocBizList() {
		return docBizList;
	}

	public void setDocBizList(List<DocServiceRes> docBizList) {
		this.docBizList = docBizList;
	}

	public int getIsExpert() {
		return isExpert;
	}

	public void setIsExpert(int isExpert) {
		this.isExpert = isExpert;
	}

	public int getLikeNum() {
		return likeNum;
	}

	public void setLikeNum(int likeNum) {
		this.likeNum = likeNum;
	}

	public String getConSectName1() {
		return conSectName1;
	}

	public void setConSectName1(String conSectName1) {
		this.conSectName1 = conSectName1;
	}

	public String getConSectName2() {
		return conSectName2;
	}

	public void setConSectName2(String conSectName2) {
		this.conSectName2 = conSectName2;
	}


	/**
	 * Empty constructor for building an instance field by field through the setters.
	 */
	public DocDetailRes() {

	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcelled contents hold no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The superclass block must stay first, matching super(in) in the constructor; otherwise
		// every later read shifts onto the wrong field.
		super.writeToParcel(dest, flags);
		dest.writeInt(this.isExpert);
		dest.writeInt(this.likeNum);
		dest.writeString(this.conSectName1);
		dest.writeString(this.conSectName2);
	}

	protected DocDetailRes(Parcel in) {
		super(in);
		this.isExpert = in.readInt();
		this.likeNum = in.readInt();
		this.conSectName1 = in.readString();
		this.conSectName2 = in.readString();
	}

	/**
	 * Android looks up this static CREATOR to rebuild instances: createFromParcel delegates to the
	 * protected constructor, and newArray sizes the array for typed-array reads.
	 */
	public static final Creator<DocDetailRes> CREATOR = new Creator<DocDetailRes>() {
		@Override
		public DocDetailRes createFromParcel(Parcel source) {
			return new DocDetailRes(source);
		}

		@Override
		public DocDetailRes[] newArray(int size) {
			return new DocDetailRes[size];
		}
	};
}
