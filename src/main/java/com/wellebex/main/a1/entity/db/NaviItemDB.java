package com.wellebex.main.a1.entity.db;

import android.os.Parcel;
import android.os.Parcelable;

import com.wellebex.core.db.annotation.Id;
import com.wellebex.netbus.a1.response.main.NaviMenuRes;

/**
 * 导航菜单数据模型，可存入数据库并通过Parcel传递
 * 
 *
 */
public class NaviItemDB extends  NaviMenuRes implements Parcelable {
	@Id
	protected int localId;//本地Id 数据库用
	
	protected int imgResId;

    public NaviItemDB() {

    }

    public NaviItemDB(NaviMenuRes naviMenuRes) {

		if(naviMenuRes != null){
			this.appCode = naviMenuRes.getAppCode();
			this.img = naviMenuRes.getImg();
			this.title = naviMenuRes.getTitle();
			this.subTitle = naviMenuRes.getSubTitle();
			this.linkType = naviMenuRes.getLinkType();
			this.link =naviMenuRes.getLink();

            this.minImg = naviMenuRes.getMinImg();
            this.minImgStime = naviMenuRes.getMinImgStime();
            this.minImgEtime = naviMenuRes.getMinImgEtime();

            this.serverTime = naviMenuRes.getServerTime();
		}
	}

	public int getImgResId() {
		return imgResId;
	}

	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}

	@Override
	public int describeContents() {
		return 0;
	}


	/**
	 * Must read fields in exactly the order writeToParcel writes them: six strings, the int
	 * imgResId, then four strings. localId is not carried through the parcel.
	 */
	public NaviItemDB(Parcel parcel) {

		this.appCode = parcel.readString();
		this.img = parcel.readString();
		this.title = parcel.readString();
		this.subTitle = parcel.readString();
		this.linkType = parcel.readString();
		this.link =parcel.readString();

		// imgResId sits between link and minImg in the parcel, so it is read here, not at the end.
		this.imgResId = parcel.readInt();

        this.minImg = parcel.readString();
        this.minImgStime = parcel.readString();
        this.minImgEtime = parcel.readString();

        this.serverTime = parcel.readString();
	}

	public static final Creator<NaviItemDB> CREATOR = new Creator<NaviItemDB>() {
		@Override
		public NaviItemDB createFromParcel(Parcel source) {
			return new NaviItemDB(source);
		}

		@Override
		public NaviItemDB[] newArray(int size) {
			return new NaviItemDB[size];
		}
	};

	/**
	 * Keep this order in step with the Parcel constructor; any change to one must be mirrored in
	 * the other or fields shift.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.appCode);
		dest.writeString(this.img);
		dest.writeString(this.title);
		dest.writeString(this.subTitle);
		dest.writeString(this.linkType);
		dest.writeString(this.link);

		dest.writeInt(this.imgResId);

        dest.writeString(this.minImg);
        dest.writeString(this.minImgStime);
        dest.writeString(this.minImgEtime);

        dest.writeString(this.serverTime);
	}
}
