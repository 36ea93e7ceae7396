/*
 * Splits task entries into newer_list and other_list, both null until assigned. TaskStatus is an
 * inner class, so each of its constructors needs a CreditTaskListResp instance.
 */
package com.dradenix.http.cs.credit;

import com.dradenix.http.BaseResponse;

import java.io.Serializable;
import java.util.List;

/**
 * 用户积分列表信息
 */
public class CreditTaskListResp extends BaseResponse {

    public List<TaskStatus> newer_list;

    public List<TaskStatus> other_list;

    public class TaskStatus implements Serializable {

        /** 任务名称 */
        public String name;

        /** 是否完成 */
        public boolean is_done;

        /**任务对应的类型**/
        public int type;

        /** 任务分值 */
        public int points;

        /** 最近完成任务时间 **/
        public  long  lastDone;




        public TaskStatus(){

            is_done =false;
        }

        /**
         * Sets only name and the done flag; type, points and lastDone keep their defaults of 0.
         */
        public TaskStatus(String name, boolean isDone) {
            super();
            this.name = name;
            this.is_done = isDone;
        }

    }

}
