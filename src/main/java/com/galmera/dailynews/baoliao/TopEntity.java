/*
 * Holds one entry of the points ranking as parsed by Gson from the rank response, plus a rank
 * number set after parsing. Every instance reports item type 23.
 */
package com.galmera.dailynews.baoliao;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

public class TopEntity implements HomeMultiItemEntity {

    private String koMoney;

    private String koPerson;

    private String koPhone;

    private String koUrl;

    private String userId;

    /**
     * Set by TopActivity from the entry's 1-based position in the response list, not parsed from
     * the JSON.
     */
    private int rank;

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getKoPerson() {
        return koPerson;
    }

    public void setKoPerson(String koPerson) {
        this.koPerson = koPerson;
    }

    public String getKoPhone() {
        return koPhone;
    }

    public void setKoPhone(String koPhone) {
        this.koPhone = koPhone;
    }

    public String getKoMoney() {
        return koMoney;
    }

    public void setKoMoney(String koMoney) {
        this.koMoney = koMoney;
    }

    public String getKoUrl() {
        return koUrl;
    }

    public void setKoUrl(String koUrl) {
        this.koUrl = koUrl;
    }

    /**
     * Fixed type shared by all ranking entries, so every entry is handled as the same kind of row.
     */
    @Override
    public int getItemType() {
        return 23;
    }
}
