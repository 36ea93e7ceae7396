/*
 * User profile response with the same string fields as PersonInfo. It is also Serializable, so it
 * can be written out and read back as an object.
 */
package com.dradenix.http.ugc;

import com.dradenix.http.BaseResponse;

import java.io.Serializable;

public class GetUserInfoResp extends BaseResponse implements Serializable {

        /**
         * Fixed at 1; changing it makes previously serialized instances fail to deserialize.
         */
        private static final long serialVersionUID = 1L;
        public  String user_id;         //用户ID
        public  String status;
        public  String face; //用户头像
        public  String sns_id; //SNS用户ID
        public  String nick; 		//用户昵称
        public  String sns_name;    //SNS用户名称
        public  String type;
        public  String birth; 	//生日
        public  String mobile;       // 手机号码
        public  String email;       //邮箱
        public  String city;   //所在地区
        public  String create_time;    //创建时间
        public  String sign;   //个人签名
        public  String sex;     //性别
        public String background_url;    //个人主页背景图
        public String followed_count;       //被关注数
        public String following_count;   //关注数


}
