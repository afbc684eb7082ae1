/*
 * Holds one product in a product list, with fixed home-list type 9. It keeps the price as a
 * string, a top flag, images as a list, the sales count, the sale start date and the selling shop.
 * The shop's logo, name, description and phone come along with the product.
 */
package com.galmera.dailynews.author.entity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.util.List;

/**
 * 自产自销：商品
 */
public class CountrySurveyZCZXShopEntity implements HomeMultiItemEntity {

    private Shop shop;
    private String price;
    /**
     * Kept as a string, so callers compare it with "1" rather than with a number.
     */
    private String isTop;//1 置顶
    private String description;
    private List<String> titlefilepathJson;
    private int salesVolume;
    private String beginSaleDate;

    public Shop getShop() {
        return shop;
    }

    public String getPrice() {
        return price;
    }

    public String getIsTop() {
        return isTop;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getTitlefilepathJson() {
        return titlefilepathJson;
    }

    public int getSalesVolume() {
        return salesVolume;
    }

    public String getBeginSaleDate() {
        return beginSaleDate;
    }

    @Override
    public int getItemType() {
        return 9;
    }

    public static class Shop {

        private String logoUrl;
        private String name;
        private String description;
        private String phone;

        public String getLogoUrl() {
            return logoUrl;
        }

        public String getName() {
            return name;
        }

        public String getDescription() {
            return description;
        }

        public String getPhone() {
            return phone;
        }
    }
}
