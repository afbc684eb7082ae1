/*
 * Carries a two-day forecast, today and tomorrow, as one home-list item of type ITEM_41. Each day
 * is a nested DayWeather whose values are all strings, including temperatures and wind level, so
 * any numeric formatting is left to whoever displays them.
 */
package com.galmera.dailynews.ui.ydmain.BizEntity;

import com.galmera.dailynews.ui.ydmain.HomeMultiItemEntity;

import java.io.Serializable;

/**
 * 天气：今天、明天
 */
public class WeatherBean implements HomeMultiItemEntity, Serializable {

    /**
     * Stays null unless filled in; getToday returns it without a check, and the same holds for
     * tomorrow.
     */
    private DayWeather today;

    private DayWeather tomorrow;

    public DayWeather getToday() {
        return today;
    }

    public DayWeather getTomorrow() {
        return tomorrow;
    }

    @Override
    public int getItemType() {
        // The type is a constant and does not depend on the forecast values.
        return ITEM_41;
    }

    public static class DayWeather implements Serializable {

        private String weather;         //天气，如 晴、多云、小雨
        private String temperature;     //当前温度
        private String maxTemperature;
        private String minTemperature;
        private String windDirection;   //风向
        private String windLevel;       //风力

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }

        public String getMaxTemperature() {
            return maxTemperature;
        }

        public String getMinTemperature() {
            return minTemperature;
        }

        public String getWindDirection() {
            return windDirection;
        }

        public String getWindLevel() {
            return windLevel;
        }
    }
}
