/*
 * Maps one province entry: its name and its nested city array. Each city is a CityBean holding
 * only a name, and getCityList returns the city field.
 */
package com.caldevia.bean;

import java.util.List;

/**
 * 省份及其城市 (assets/province.json: [{"name":..,"city":[{"name":..},..]},..])
 */
public class JsonBean {
    private String name;
    private List<CityBean> city;

    public String getName() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
