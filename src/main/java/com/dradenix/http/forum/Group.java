/*
 * Mirrors Coterie's fields without its tag list. It parcels the same five fields, id, desc, icon,
 * name and forum_id, in the same order, so the remaining fields are lost through a Parcel.
 */
package com.dradenix.http.forum;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class Group implements Parcelable, Serializable{
    public class CoterieTopic{
    	public String id; //标签id
    	public String name; //标签名
    	public String clickNum; //点赞数
    	public String mInput; //输入框内容
    }
    
    @Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the read order in createFromParcel; a mismatch would, for example, put desc
		// into id.
		dest.writeString(id);
		dest.writeString(desc);
		dest.writeString(icon);
		dest.writeString(name);
		dest.writeString(forum_id);
	}
	
	public static final Parcelable.Creator<Group> CREATOR = new Parcelable.Creator<Group>() {
		public Group createFromParcel(Parcel in) {
			Group group = new Group();
			group.id = in.readString();
			group.desc = in.readString();
			group.icon = in.readString();
			group.name = in.readString();
			group.forum_id = in.readString();
			return group;
		}

		@Override
		public Group[] newArray(int size) {
			return new Group[size];
		}
	};
	
    /**
     * These fields are declared after CREATOR, but declaration position has no effect on Parcel
     * order; only the write and read calls decide it.
     */
    public String id;
    public String icon;
    public String colour;
    public String count;
    public String square_id;
    public String name;
    public String desc;
    public String forum_id;
    public String path;
    public String remark;
    public boolean is_point;

}
