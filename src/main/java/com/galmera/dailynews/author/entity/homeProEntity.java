/*
 * Holds one home item for a multi-type list. getItemType returns whatever setItemType stored, with
 * 0 as the default. It also carries a list of person entries and a list of nested homeProEntity
 * children, so an item can hold sub-items of its own type.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class homeProEntity implements HomeMultiItemEntity {

    /**
     * Defaults to 0 until setItemType is called, and getItemType reports this value.
     */
    private int itemType;
    private int id;
    private String homeName;
    private String homeSum;
    private String homeBie;
    private String homeNo;
    private String homeCreateDate;
    private String homeAddres;
    /**
     * Stays null until setPerson is called, unlike lists, which starts as an empty list.
     */
    private ArrayList<personEntity> person;


    public int getId() {
        return id;
    }
    public String getHomeName() {
        return homeName;
    }
    public String getHomeSum() {
        return homeSum;
    }
    public String getHomeBie() {
        return homeBie;
    }
    public String getHomeNo() {
        return homeNo;
    }
    public String getHomeCreateDate() {
        return homeCreateDate;
    }
    public String getHomeAddres() {
        return homeAddres;
    }

    public void setId(int id) {
        this.id = id;
    }
    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }
    public void setHomeSum(String homeSum) {
        this.homeSum = homeSum;
    }
    public void setHomeBie(String homeBie) {
        this.homeBie = homeBie;
    }
    public void setHomeNo(String homeNo) {
        this.homeNo = homeNo;
    }
    public void setHomeCreateDate(String homeCreateDate) {
        this.homeCreateDate = homeCreateDate;
    }
    public void setHomeAddres(String homeAddres) {
        this.homeAddres = homeAddres;
    }


    public ArrayList<personEntity> getPerson() {
        return person;
    }

    public void setPerson(ArrayList<personEntity> person) {
        this.person = person;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    private String title;
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Public and created empty, so callers can add to it without calling setLists first. setLists
     * replaces the list outright, and can set it to null.
     */
    public List<homeProEntity> lists =new ArrayList<>();
    public List<homeProEntity> getLists() {
        return lists;
    }

    public void setLists(List<homeProEntity> lists) {
        this.lists = lists;
    }
}
