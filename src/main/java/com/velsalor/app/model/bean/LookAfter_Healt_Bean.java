/*
 * Plain holder for a response envelope whose data carries a list of examination entries, each
 * describing one person with age, sex, contact, disease, demand and creation times. Values are
 * only stored and returned; nothing here checks or converts them. Unset objects read as null and
 * unset int fields as 0. Field names such as create_time and ue_id keep their underscores, and the
 * getter and setter names follow them.
 */
package com.velsalor.app.model.bean;

import java.util.List;

public class LookAfter_Healt_Bean {

    /**
     * Null until setData is called, so callers must check it before reading the examination list.
     */
    private DataEntity data;
    private String msg;
    /**
     * Kept as an int, while time stays a string; this class gives neither one any meaning.
     */
    private int status;
    private String time;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public DataEntity getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public static class DataEntity {

        /**
         * The list reference is stored as given, so later changes the caller makes to that list
         * show through getExaminationList.
         */
        private List<ExaminationListEntity> examinationList;

        public void setExaminationList(List<ExaminationListEntity> examinationList) {
            this.examinationList = examinationList;
        }

        public List<ExaminationListEntity> getExaminationList() {
            return examinationList;
        }

        /**
         * One entry of the list. id, age and ue_id are ints; every other field is a string,
         * including is_selves.
         */
        public static class ExaminationListEntity {
            private int age;
            private String create_time;
            private String demand;
            private String disease;
            private int id;
            private String invite_code;
            /**
             * Held as a string rather than a boolean, so any check on it has to compare text.
             */
            private String is_selves;
            private String logo_path;
            private String nick_name;
            private String phone;
            private String sex;
            private String ue_create_time;
            private int ue_id;

            public void setAge(int age) {
                this.age = age;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public void setDemand(String demand) {
                this.demand = demand;
            }

            public void setDisease(String disease) {
                this.disease = disease;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setInvite_code(String invite_code) {
                this.invite_code = invite_code;
            }

            public void setIs_selves(String is_selves) {
                this.is_selves = is_selves;
            }

            public void setLogo_path(String logo_path) {
                this.logo_path = logo_path;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public void setPhone(String phone) {
                this.phone = phone;
            }

            public void setSex(String sex) {
                this.sex = sex;
            }

            public void setUe_create_time(String ue_create_time) {
                this.ue_create_time = ue_create_time;
            }

            public void setUe_id(int ue_id) {
                this.ue_id = ue_id;
            }

            public int getAge() {
                return age;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getDemand() {
                return demand;
            }

            public String getDisease() {
                return disease;
            }

            public int getId() {
                return id;
            }

            public String getInvite_code() {
                return invite_code;
            }

            public String getIs_selves() {
                return is_selves;
            }

            public String getLogo_path() {
                return logo_path;
            }

            public String getNick_name() {
                return nick_name;
            }

            public String getPhone() {
                return phone;
            }

            public String getSex() {
                return sex;
            }

            public String getUe_create_time() {
                return ue_create_time;
            }

            public int getUe_id() {
                return ue_id;
            }
        }
    }
}
