/*
 * Plain holder for a response envelope whose data holds a list of test records. Each record is
 * flat: the anxiety and depression values, the health values and a comment sit side by side in one
 * object. That object has one id, one createTime and an int type, instead of the separate dated
 * records used by LookAfter_Property_Bean. Values are stored and returned unchanged, and unset
 * fields read as null or 0.
 */
package com.velsalor.app.model.bean;

import java.util.List;

public class Lookafter_TestRecord_Bean {

    /**
     * Null until setData runs, so callers must check it and the info list before iterating.
     */
    private DataEntity data;
    private String msg;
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
         * The list reference is stored as given. It may be empty or null, and neither case is
         * replaced or defaulted here.
         */
        private List<InfoEntity> info;

        public void setInfo(List<InfoEntity> info) {
            this.info = info;
        }

        public List<InfoEntity> getInfo() {
            return info;
        }

        /**
         * One record. Every value is a string except id and type, which are ints and read as 0
         * when not set.
         */
        public static class InfoEntity {
            private String anxiety;
            /**
             * Free-text remark kept next to the scores, comparable to content in the property
             * evaluation record.
             */
            private String comment;
            private String createTime;
            private String depression;
            private String emotional;
            private String energy;
            /**
             * function and functions are distinct fields, like health and healthStatus, and each
             * has its own accessors.
             */
            private String function;
            private String functions;
            private String health;
            private String healthChange;
            private String healthStatus;
            private int id;
            private String pain;
            private String socialFunctions;
            /**
             * An int whose values this class never checks; any number that is set is returned as
             * is.
             */
            private int type;

            public String getPain() {
                return pain;
            }

            public void setPain(String pain) {
                this.pain = pain;
            }

            public String getHealthChange() {
                return healthChange;
            }

            public void setHealthChange(String healthChange) {
                this.healthChange = healthChange;
            }

            public void setAnxiety(String anxiety) {
                this.anxiety = anxiety;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public void setDepression(String depression) {
                this.depression = depression;
            }

            public void setEmotional(String emotional) {
                this.emotional = emotional;
            }

            public void setEnergy(String energy) {
                this.energy = energy;
            }

            public void setFunction(String function) {
                this.function = function;
            }

            public void setFunctions(String functions) {
                this.functions = functions;
            }

            public void setHealth(String health) {
                this.health = health;
            }

            public void setHealthStatus(String healthStatus) {
                this.healthStatus = healthStatus;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setSocialFunctions(String socialFunctions) {
                this.socialFunctions = socialFunctions;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getAnxiety() {
                return anxiety;
            }

            public String getComment() {
                return comment;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getDepression() {
                return depression;
            }

            public String getEmotional() {
                return emotional;
            }

            public String getEnergy() {
                return energy;
            }

            public String getFunction() {
                return function;
            }

            public String getFunctions() {
                return functions;
            }

            public String getHealth() {
                return health;
            }

            public String getHealthStatus() {
                return healthStatus;
            }

            public int getId() {
                return id;
            }

            public String getSocialFunctions() {
                return socialFunctions;
            }

            public int getType() {
                return type;
            }
        }
    }
}
