/*
 * Describes a circle with its id, icon, colour, counts, names and a list of inner CoterieTopic
 * tags. It can travel both through Java serialization and through an Android Parcel. The Parcel
 * path writes and reads only five fields, id, desc, icon, name and forum_id, in that order, so
 * every other field comes back at its default after unparcelling.
 */
package com.dradenix.http.forum;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Coterie implements Parcelable, Serializable {
	/**
	 * 圈子id
	 */
    public String id;
    /**
     * 圈子图标连接
     */
    public String icon;
    /**
     * 圈子颜色
     */
    public String colour;

    /**
     * 圈子主题帖子数
     */
    public String count;

    /**
     * 所属广场id
     */
    public String square_id;

    /**
     * 圈子标题
     */
    public String name;

    /**
     * 圈子描述
     */
    public String desc;

    /**
     * 有图论坛id
     * （S)
     */
    public String forum_id;
    
    public String path;
    
    /**
     * 备注
     */
    public String remark;  
    
    /**
     * 标签点赞
     */
    public boolean is_point;
    
    /**
     * Starts empty; the Parcel path never writes it, so an unparcelled Coterie has an empty
     * topic_list.
     */
    public ArrayList<CoterieTopic> topic_list = new ArrayList<CoterieTopic>();

	//圈子内的标签信息
    public class CoterieTopic implements Serializable {
    	public String id; //标签id
    	public String name; //标签名
    	public String clickNum; //点赞数
    	public String mInput; //输入框内容
    	
    	/**
    	 * 图片列表
    	 */
    	public ArrayList<ImageInfo> mImageList = new ArrayList<ImageInfo>();
    
    }
    
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel reads are positional, so this write order must match the read order in CREATOR; a
		// new field has to be added at the same position in both.
		dest.writeString(id);
		dest.writeString(desc);
		dest.writeString(icon);
		dest.writeString(name);
		dest.writeString(forum_id);
	}
	
	/**
	 * Builds a fresh Coterie and fills the five parcelled fields in write order; colour, count and
	 * the other strings stay null and is_point stays false.
	 */
	public static final Parcelable.Creator<Coterie> CREATOR = new Parcelable.Creator<Coterie>() {
		public Coterie createFromParcel(Parcel in) {
			Coterie coterie = new Coterie();
			coterie.id = in.readString();
			coterie.desc = in.readString();
			coterie.icon = in.readString();
			coterie.name = in.readString();
			coterie.forum_id = in.readString();
			return coterie;
		}

		@Override
		public Coterie[] newArray(int size) {
			return new Coterie[size];
		}
	};
}
