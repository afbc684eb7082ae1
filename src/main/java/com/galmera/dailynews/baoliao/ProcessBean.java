/*
 * Plain data holder for one processing record, with string fields, a boolean isNewRecord flag, and
 * a toString that prints all seven fields.
 */
package com.galmera.dailynews.baoliao;

public class ProcessBean {

    private String id;
    private String remarks;
    private String createDate;
    private String koId;
    private String czName;
    private String state;
    /**
     * Gson maps fields by name, so a JSON key "isNewRecord" fills this field, even though the
     * accessors are named isNewRecord and setNewRecord.
     */
    private boolean isNewRecord;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getKoId() {
        return koId;
    }

    public void setKoId(String koId) {
        this.koId = koId;
    }

    public String getCzName() {
        return czName;
    }

    public void setCzName(String czName) {
        this.czName = czName;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isNewRecord() {
        return isNewRecord;
    }

    public void setNewRecord(boolean newRecord) {
        isNewRecord = newRecord;
    }

    /**
     * String fields are printed in single quotes, so an unset field shows as remarks='null'. The
     * boolean is printed bare.
     */
    @Override
    public String toString() {
        return "ProcessBean{" +
                "id='" + id + '\'' +
                ", remarks='" + remarks + '\'' +
                ", createDate='" + createDate + '\'' +
                ", koId='" + koId + '\'' +
                ", czName='" + czName + '\'' +
                ", state='" + state + '\'' +
                ", isNewRecord=" + isNewRecord +
                '}';
    }
}
