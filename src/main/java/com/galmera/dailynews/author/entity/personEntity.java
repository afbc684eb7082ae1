/*
 * Holds one family member, with every field except id stored as a string. Each field has a setter,
 * so a form can fill the record piece by piece. Values such as age and status are stored with no
 * check on their content.
 */
package com.galmera.dailynews.author.entity;

/**
 * 村谱中的家庭成员
 */
public class personEntity {

    /**
     * An int, so an id that is never set reads as 0.
     */
    private int id;
    private String personName;
    private String personSex;
    /**
     * Kept as a string, so any text is accepted. A caller converting it to a number must handle
     * values that are not numeric.
     */
    private String personAge;
    private String guanXi;//关系
    private String isRenzhen;//认证村民
    private String isTuanYuan;//政治面貌
    private String jineng;//技能
    private String xueLi;//学历
    private String zhiYe;//职业

    public void setId(int id) {
        this.id = id;
    }

    public String getPersonName() {
        return personName;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonSex(String personSex) {
        this.personSex = personSex;
    }

    public String getPersonAge() {
        return personAge;
    }

    public void setPersonAge(String personAge) {
        this.personAge = personAge;
    }

    public String getGuanXi() {
        return guanXi;
    }

    public void setGuanXi(String guanXi) {
        this.guanXi = guanXi;
    }

    public String getIsRenzhen() {
        return isRenzhen;
    }

    public void setIsRenzhen(String isRenzhen) {
        this.isRenzhen = isRenzhen;
    }

    public String getIsTuanYuan() {
        return isTuanYuan;
    }

    public void setIsTuanYuan(String isTuanYuan) {
        this.isTuanYuan = isTuanYuan;
    }

    public String getJineng() {
        return jineng;
    }

    public void setJineng(String jineng) {
        this.jineng = jineng;
    }

    public String getXueLi() {
        return xueLi;
    }

    public void setXueLi(String xueLi) {
        this.xueLi = xueLi;
    }

    public String getZhiYe() {
        return zhiYe;
    }

    public void setZhiYe(String zhiYe) {
        this.zhiYe = zhiYe;
    }
}
