/*
 * Holds a page of dynamics plus a paging cursor, and adapts each DynamicBean to
 * FriendDynamicInterface as the LIVEVIEW type. The bean is a non-static inner class, so its
 * instances need an enclosing response. Most getters return fields directly, some return fixed
 * values, and getImgList derives a list from the single picturePath.
 */
package com.dradenix.http.ugc;

import android.text.TextUtils;

import com.dradenix.http.BaseResponse;
import com.dradenix.http.ugc.bean.FriendDynamicInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态数据返回结果
 */
public class GetDynamicListResp extends BaseResponse {
    public List<DynamicBean> dynamicBeanList = new ArrayList<>();
    public String page_cursor;

    /**
     * 单个动态
     */
    public class DynamicBean implements FriendDynamicInterface {

        public String face;
        public String nick;
        public long createTime;
        /**
         * getId reports dynamicId, not this field.
         */
        public long id;
        public long dynamicId;
        public int dynamicType;
        public String picturePath;
        public String location;
        public String praiseNum;
        public String commentNum;
        public boolean isPraise;
        public String snsId;
        public ArrayList<String> imgList=new ArrayList<String>();

        @Override
        public String getFace() {
            return face;
        }

        @Override
        public String getName() {
            return nick;
        }

        @Override
        public FRIEND_DYNAMIC_TYPE getType() {
            return FRIEND_DYNAMIC_TYPE.LIVEVIEW;
        }

        @Override
        public long getTime() {
            return createTime;
        }

        /**
         * This type has no title or content: both getters return null, so callers must handle
         * null.
         */
        @Override
        public String getTitle() {
            return null;
        }

        @Override
        public String getContent() {
            return null;
        }

        @Override
        public List<String> getImgList() {
            // Replaces a null list so the result is never null.
            if(imgList==null){
                imgList=new ArrayList<String>();
            }
            // Seeds the list with the one picture path only when the list is empty and the path is
            // neither null nor empty; TextUtils.isEmpty covers both cases. A picturePath of "x"
            // with an empty list gives ["x"]. An already populated list is returned as is, so the
            // path is never added twice.
            if(imgList.size()==0&&!TextUtils.isEmpty(picturePath)){
                imgList.add(picturePath);
            }
            return imgList;
        }

        @Override
        public String getAddress() {
            return location;
        }

        @Override
        public String getPraiseCount() {
            return praiseNum;
        }

        @Override
        public String getCommentCount() {
            return commentNum;
        }

        @Override
        public int getSex() {
            // Fixed at 1 for every bean; this class has no sex field.
            return 1;
        }

        @Override
        public boolean isPraised() {
            return isPraise;
        }

        @Override
        public String getSnsID() {
            return snsId;
        }


        @Override
        public long getId() {
            // Identity comes from dynamicId, not from the id field.
            return dynamicId;
        }
    }
}
