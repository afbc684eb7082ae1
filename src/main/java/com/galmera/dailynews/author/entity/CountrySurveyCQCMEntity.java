/*
 * Holds village figures, each kept as a string with no parsing or checks, plus two public crop
 * lists that callers read directly. Nothing here is computed. The lists have no default, so they
 * stay null unless they are filled.
 */
package com.galmera.dailynews.author.entity;

import java.util.List;

/**
 * 村情村貌
 */
public class CountrySurveyCQCMEntity {

    private String villagerNumber;//村民
    private String familyNumber;//户数
    private String poorNumber;//贫困人口
    private String poorFamily;//贫困户数
    private String gdp;//年产值
    private String area;//总面积
    private String farmArea;//农田面积
    private String cooperativeCommunity;//专业合作社
    private String remarks;//简介

    public List<String> cropsList;//农作物
    public List<String> cashCropList;//经济作物

    public String getVillagerNumber() {
        return villagerNumber;
    }

    public String getFamilyNumber() {
        return familyNumber;
    }

    public String getPoorNumber() {
        return poorNumber;
    }

    public String getPoorFamily() {
        return poorFamily;
    }

    public String getGdp() {
        return gdp;
    }

    public String getArea() {
        return area;
    }

    public String getFarmArea() {
        return farmArea;
    }

    public String getCooperativeCommunity() {
        return cooperativeCommunity;
    }

    public String getRemarks() {
        return remarks;
    }
}
