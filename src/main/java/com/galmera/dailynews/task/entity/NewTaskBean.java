/*
 * Holds one task record that Gson fills from each element of the server's "data" array in the task
 * list fragments. Gson matches JSON keys to these field names by default, which is why the names
 * use underscores, and the getters and setters only copy values in and out.
 */
package com.galmera.dailynews.task.entity;

public class NewTaskBean {

    private String id;
    private String task_name;
    /**
     * In CompleteTaskFragment, a value of 3 opens the video player for contentId, and any other
     * value opens the article detail screen.
     */
    private int fileType;
    private String type_name;
    private String task_url;
    /**
     * An empty value makes CompleteTaskFragment ignore taps on items whose content it would
     * otherwise open.
     */
    private String contentId;
    /**
     * Count of all tasks on the server for the query, not of this page. The fragments read it from
     * the first item of each non-empty page and stop pull-up loading once that many items are
     * shown.
     */
    private int total;
    private String rule_group_id;
    private String total_score;
    private String alert_num;
    private int max_num;
    private int finish_num;
    private String remarks;

    private long start_date;
    private long end_date;
    private long create_date;

    public int getFileType() {
        return fileType;
    }

    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public String getRule_group_id() {
        return rule_group_id;
    }

    public void setRule_group_id(String rule_group_id) {
        this.rule_group_id = rule_group_id;
    }

    public String getTask_url() {
        return task_url;
    }

    public void setTask_url(String task_url) {
        this.task_url = task_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_score() {
        return total_score;
    }

    public void setTotal_score(String total_score) {
        this.total_score = total_score;
    }

    public String getTask_name() {
        return task_name;
    }

    public void setTask_name(String task_name) {
        this.task_name = task_name;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public String getAlert_num() {
        return alert_num;
    }

    public void setAlert_num(String alert_num) {
        this.alert_num = alert_num;
    }

    public int getFinish_num() {
        return finish_num;
    }

    public void setFinish_num(int finish_num) {
        this.finish_num = finish_num;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getMax_num() {
        return max_num;
    }

    public void setMax_num(int max_num) {
        this.max_num = max_num;
    }

    public long getStart_date() {
        return start_date;
    }

    public void setStart_date(long start_date) {
        this.start_date = start_date;
    }

    public long getCreate_date() {
        return create_date;
    }

    public void setCreate_date(long create_date) {
        this.create_date = create_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }
}
