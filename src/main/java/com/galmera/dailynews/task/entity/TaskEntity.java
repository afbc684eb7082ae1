/*
 * Plain holder for one entry of the list that DayTaskFragment receives through
 * BaseTaskEntity.getData() from getMineTask. TaskAdapter shows these entries when the fragment's
 * type argument is "00".
 */
package com.galmera.dailynews.task.entity;

public class TaskEntity {

    private String tacticsScore;
    /**
     * Counts are kept exactly as the server sends them, as strings, and nothing here parses them
     * into numbers.
     */
    private String limitCount;
    private String useCount;
    private String functionSign;
    private String tacticsName;

    public String getTacticsScore() {
        return tacticsScore;
    }

    public void setTacticsScore(String tacticsScore) {
        this.tacticsScore = tacticsScore;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }

    public String getUseCount() {
        return useCount;
    }

    public void setUseCount(String useCount) {
        this.useCount = useCount;
    }

    public String getFunctionSign() {
        return functionSign;
    }

    public void setFunctionSign(String functionSign) {
        this.functionSign = functionSign;
    }

    public String getTacticsName() {
        return tacticsName;
    }

    public void setTacticsName(String tacticsName) {
        this.tacticsName = tacticsName;
    }
}
