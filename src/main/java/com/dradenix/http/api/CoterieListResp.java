/*
 * Lists Coterie entries, each with a topic_list of CoterieTopic, and each topic holds ImageInfo
 * items in mImageList. All three nested levels are inner classes, so each needs an instance of the
 * type around it. The lists are created empty along with their owner, so readers see an empty list
 * rather than null until something replaces it.
 */
package com.dradenix.http.api;

import com.dradenix.http.BaseResponse;

import java.util.ArrayList;

public class CoterieListResp extends BaseResponse {

    public ArrayList<Coterie> list = new ArrayList<CoterieListResp.Coterie>();

    public class Coterie {
        /** 广场id **/
        public String square_id;
        /** 广场名字 **/
        public String name;
        /** 颜色 **/
        public String colour;
        public String id;
        /** 备注，显示在搜索页面 **/
        public String remark;
        /** 是否是官方 **/
        public boolean is_point;

        /** 广场介绍 **/
        public String desc;
        /** 角标 **/
        public String forum_id;

        /** 热门话题列表 **/
        public ArrayList<CoterieTopic> topic_list = new ArrayList<CoterieListResp.Coterie.CoterieTopic>();

        /** 广场图标 **/
        public String icon;


        public String count;




        public class CoterieTopic {

            /**话题id**/
            public String id;
            /**话题内容**/
            public String name;
            /**话题输入**/
            public String mInput;
            /** 上传的文件路径集合**/
            public ArrayList<ImageInfo> mImageList = new ArrayList<CoterieListResp.Coterie.CoterieTopic.ImageInfo>();
            /**点击率**/
            public String clickNum;

            /**  图片信息的类  **/
            public class ImageInfo {
                /** 普通图片类型 **/
                public static final int TYPE_IMAGE = 0;
                /** 添加图片类型 **/
                public static final int TYPE_ADD_IMAGE  = 1;
                /** 序列化**/
                private static final long serialVersionUID = 1L;
                public long id;
                /**
                 * Starts as an empty string, so the path is never null unless null is assigned.
                 */
                public String filePath = "";
                /**
                 * Values match TYPE_IMAGE (0) or TYPE_ADD_IMAGE (1) above; the int default of 0
                 * equals TYPE_IMAGE.
                 */
                public int type;
            }
        }
    }
}
