/*
 * Tracks the images picked for one required material: its id, its name, the number of images
 * needed, its position, and the items picked so far. tuwens is a mixed list of MultiItemEntity, so
 * it can hold picked images next to the add placeholder that is also kept in tuwenEntity. position
 * has a setter only.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.galmera.dailynews.publish.TuwenEntity;

import java.util.ArrayList;

/**
 * 一类材料已选的图片
 */
public class OrderFileBean {

    private String id;          //材料 id

    private String name;        //材料名称

    private int num;            //需要的图片张数

    private int position;       //在材料列表中的位置

    /**
     * When the trailing placeholder is present, the number of picked images is size minus one; for
     * example, 3 entries mean 2 images.
     */
    private ArrayList<MultiItemEntity> tuwens;  //已选图片 + 末尾的“添加”占位

    private TuwenEntity tuwenEntity;            //“添加”占位

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArrayList<MultiItemEntity> getTuwens() {
        return tuwens;
    }

    public void setTuwens(ArrayList<MultiItemEntity> tuwens) {
        this.tuwens = tuwens;
    }

    public TuwenEntity getTuwenEntity() {
        return tuwenEntity;
    }

    public void setTuwenEntity(TuwenEntity tuwenEntity) {
        this.tuwenEntity = tuwenEntity;
    }
}
