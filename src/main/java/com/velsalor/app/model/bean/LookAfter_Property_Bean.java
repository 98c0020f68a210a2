/*
 * Plain holder for a response envelope whose data holds one info object with four separately dated
 * records: anxiety, depression, evaluation and health. Each record has its own int id and
 * createTime string, so the four can carry different times. Every score or text value is kept as a
 * string and is never parsed. Getters and setters only store and return references, and any record
 * left unset reads as null, so callers must check each one before use.
 */
package com.velsalor.app.model.bean;

public class LookAfter_Property_Bean {

    /**
     * Null until setData is called. The chain getData().getInfo() can be null at either step.
     */
    private DataEntity data;
    private String msg;
    /**
     * status is an int, while msg and time are strings; nothing in this class links a status value
     * to success or failure.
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
         * A single object rather than a list, so a response carries one set of the four records.
         */
        private InfoEntity info;

        public void setInfo(InfoEntity info) {
            this.info = info;
        }

        public InfoEntity getInfo() {
            return info;
        }

        /**
         * Groups the four records. Each one is set independently, and any of them may be absent.
         */
        public static class InfoEntity {

            private AnxietyEntity anxiety;
            private DepressionEntity depression;
            private EvaluationEntity evaluation;
            private HealthEntity health;

            public void setAnxiety(AnxietyEntity anxiety) {
                this.anxiety = anxiety;
            }

            public void setDepression(DepressionEntity depression) {
                this.depression = depression;
            }

            public void setEvaluation(EvaluationEntity evaluation) {
                this.evaluation = evaluation;
            }

            public void setHealth(HealthEntity health) {
                this.health = health;
            }

            public AnxietyEntity getAnxiety() {
                return anxiety;
            }

            public DepressionEntity getDepression() {
                return depression;
            }

            public EvaluationEntity getEvaluation() {
                return evaluation;
            }

            public HealthEntity getHealth() {
                return health;
            }

            /**
             * A single anxiety result. Its value field shares the class's name and is a string.
             */
            public static class AnxietyEntity {

                private String anxiety;
                private String createTime;
                private int id;

                public void setAnxiety(String anxiety) {
                    this.anxiety = anxiety;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getAnxiety() {
                    return anxiety;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public int getId() {
                    return id;
                }
            }

            /**
             * Same shape as the anxiety record, with the value held in depression.
             */
            public static class DepressionEntity {

                private String createTime;
                private String depression;
                private int id;

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public void setDepression(String depression) {
                    this.depression = depression;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public String getDepression() {
                    return depression;
                }

                public int getId() {
                    return id;
                }
            }

            /**
             * Holds free text in content rather than a score, again with its own id and time.
             */
            public static class EvaluationEntity {

                private String content;
                private String createTime;
                private int id;

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreateTime() {
                    return createTime;
                }

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
                }

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }
            }

            /**
             * The largest record: besides id and createTime it keeps nine string values, each with
             * its own getter and setter.
             */
            public static class HealthEntity {

                private String createTime;
                private String emotional;
                private String energy;
                private String function;
                /**
                 * function and functions are two distinct fields, so writing one leaves the other
                 * untouched.
                 */
                private String functions;
                /**
                 * health and healthStatus are also separate strings; this class does not derive
                 * one from the other.
                 */
                private String health;
                private String healthChange;
                private String healthStatus;
                /**
                 * An int here, so an unset id reads as 0 rather than null.
                 */
                private int id;
                private String pain;
                private String socialFunctions;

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

                public void setCreateTime(String createTime) {
                    this.createTime = createTime;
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

                public String getCreateTime() {
                    return createTime;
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
            }
        }
    }
}
