/*
 * Carries a list of topic posts and adapts each one to FriendDynamicInterface. DynamicTopic is a
 * non-static inner class, so each instance is tied to an enclosing response object. Its getters
 * return fields or fixed values. getImgList is the one with logic: it lazily builds a flat list of
 * image paths from the nested image objects.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.msg.data.AtInfo;
import com.dradenix.http.msg.data.ImageInfo;
import com.dradenix.http.ugc.bean.FriendDynamicInterface;

import java.util.ArrayList;
import java.util.List;

public class GetBatchTopicListResp extends BaseResponse {
	/**
	 * Starts empty rather than null, so it can be iterated without a null check. It is not final,
	 * though, so it can still be reassigned.
	 */
	public ArrayList<DynamicTopic> list = new ArrayList<>();

	public class DynamicTopic implements FriendDynamicInterface {
		public String face;
		public String nick;
		public String sns_id;
		public String content;
		public ArrayList<DynamicTopicImage> img_list = new ArrayList<>();
		public long create_time;
		public long id;
		public String name;
		public String address;
		public String comment_count;
		public String praise_count;
		/**
		 * Cache of image paths derived from img_list. getImgList fills it once and returns this
		 * same instance, so callers who change the returned list change this field.
		 */
		public ArrayList<String> imgList=new ArrayList<String>();
        public ArrayList<ImageInfo> mImageList = new ArrayList<>();

        public ArrayList<AtInfo> mAtInfoList;
        public String mInput;
        public boolean is_praise;
        public int sex;
        public String coterie_id;
        public String square_id;
        public String square_name;


        @Override public String getSquareId() {
            return square_id;
        }

        @Override public String getSquareName() {
            return square_name;
        }

        @Override
        public String getFace() {
            return face;
        }

        @Override
        public String getName() {
            // Reports the poster's nick as the name. The topic's own name field is exposed through
            // getTitle instead.
            return nick;
        }

        @Override
        public FRIEND_DYNAMIC_TYPE getType() {
            return FRIEND_DYNAMIC_TYPE.TOPIC;
        }

        @Override
        public long getTime() {
            return create_time;
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public List<String> getImgList() {
            // Recreates the list if it was set to null, so this method never returns null.
            if (imgList==null) {
                imgList=new ArrayList<String>();
            }

            if (img_list!=null&&img_list.size()!=0) {
                // Copies paths only while the cache is empty. With two images at paths a and b,
                // the first call yields [a, b], and later calls return that list unchanged even if
                // img_list changes afterward. If imgList already held entries, img_list is not
                // read.
                if (imgList.size()==0) {
                    for (int i = 0; i < img_list.size(); i++) {
                        imgList.add(img_list.get(i).path);
                    }
                }
                return imgList;
            }
            return imgList;
        }

        @Override
        public String getAddress() {
            // Returns null for every topic, independent of the address field.
            return null;
        }

        @Override
        public String getPraiseCount() {
            return praise_count;
        }

        @Override
        public String getCommentCount() {
            return comment_count;
        }

        @Override
        public int getSex() {
            return sex;
        }

        @Override
        public boolean isPraised() {
            return is_praise;
        }

        @Override
        public String getSnsID() {
            return sns_id;
        }

        @Override
        public long getId() {
            return id;
        }


	}

	/**
	 * Inner class holding one image's path; getImgList reads only path from each entry.
	 */
	public class DynamicTopicImage {
		public String path;
	}
}
