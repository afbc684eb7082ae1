/*
 * Models the bottom tab bar, where each Data entry is one tab. A tab carries name, type, icon and
 * link fields from the server, plus fields that are filled in locally afterwards. The setters
 * cover only the locally filled fields: the downloaded icon paths, the top-menu image and the
 * three top-menu lists, whose entries are TopMenuBean.Data. Each tab also has per-theme selected
 * icons in subjectsBean, whose int type is the theme index.
 */
package com.galmera.dailynews.entity;

import java.util.List;

/**
 * 底部栏（主页 tab），缓存为 "##mianTab"
 */
public class tabBean {

    private int status;

    private List<Data> data;

    public int getStatus() {
        return status;
    }

    public List<Data> getData() {
        return data;
    }

    public static class Data {

        private String name;

        /**
         * Held as a String, so the special values in the comment must be matched as text, such as
         * "4", and not as numbers.
         */
        private String type;                //4 群组 8 便民 9 我的，其他为新闻频道

        private String imgUrl;              //图标

        private String csstype;             //图标样式

        /**
         * Unlike most server fields it has a setter, so its value can be replaced after parsing.
         */
        private String topMenuImgUrl;

        private String topLinkUrl;          //没有顶部菜单时，点顶部图标打开的网址

        /**
         * Settable because the icon's local path only exists after the file is saved.
         */
        private String localFilePath;       //图标本地文件

        private List<subjectsBean> subjects;    //各主题下的选中图标

        //顶部菜单，由 TopMenuBean 按 type 填入
        private List<TopMenuBean.Data> subMenus;

        /**
         * The left-position list is kept separate from subMenus and subCentreMenus, so a tab's
         * menus are stored already split by position.
         */
        private List<TopMenuBean.Data> subLeftMenus;

        private List<TopMenuBean.Data> subCentreMenus;

        public String getName() {
            return name;
        }

        public String getType() {
            return type;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getCsstype() {
            return csstype;
        }

        public String getTopMenuImgUrl() {
            return topMenuImgUrl;
        }

        public void setTopMenuImgUrl(String topMenuImgUrl) {
            this.topMenuImgUrl = topMenuImgUrl;
        }

        public String getTopLinkUrl() {
            return topLinkUrl;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }

        public List<subjectsBean> getSubjects() {
            return subjects;
        }

        public List<TopMenuBean.Data> getSubMenus() {
            return subMenus;
        }

        public void setSubMenus(List<TopMenuBean.Data> subMenus) {
            this.subMenus = subMenus;
        }

        public List<TopMenuBean.Data> getSubLeftMenus() {
            return subLeftMenus;
        }

        public void setSubLeftMenus(List<TopMenuBean.Data> subLeftMenus) {
            this.subLeftMenus = subLeftMenus;
        }

        public List<TopMenuBean.Data> getSubCentreMenus() {
            return subCentreMenus;
        }

        public void setSubCentreMenus(List<TopMenuBean.Data> subCentreMenus) {
            this.subCentreMenus = subCentreMenus;
        }
    }

    /**
     * 主题：某一主题下 tab 选中时的图标
     */
    public static class subjectsBean {

        /**
         * This is an int, while Data.type is a String, so the two kinds of type are compared
         * differently.
         */
        private int type;               //主题序号，对应设置里的 theme

        private String subjectImgUrl;

        /**
         * The file name and the local path both have setters, so the saved selected icon can be
         * recorded after parsing.
         */
        private String fileName;

        private String localFilePath;

        public int getType() {
            return type;
        }

        public String getSubjectImgUrl() {
            return subjectImgUrl;
        }

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getLocalFilePath() {
            return localFilePath;
        }

        public void setLocalFilePath(String localFilePath) {
            this.localFilePath = localFilePath;
        }
    }
}
