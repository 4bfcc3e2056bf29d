/*
 * Supplies option lists for profile and filter pickers: fixed labels built in code, number ranges
 * turned into strings, and city and occupation lists parsed with Gson from JSON text that
 * Utils.getJson reads by file name. One lazily created instance is shared through getInstance, and
 * it holds no state of its own. Each call builds a fresh ArrayList, so a caller can change its
 * result without affecting later calls.
 */
package com.caldevia.util;

import android.content.Context;

import com.google.gson.Gson;
import com.caldevia.baseutils.utils.Utils;
import com.caldevia.bean.JsonBean;
import com.caldevia.bean.OccupationListBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class BasicDataHelper {
    /**
     * Stays null until the first getInstance call and is never reset afterwards.
     */
    private static BasicDataHelper instance = null;

    private BasicDataHelper() {
    }

    /**
     * Double-checked locking: the outer null check skips the lock once the instance exists, and
     * the inner check stops two threads that both passed the outer check from each creating an
     * instance.
     */
    public static BasicDataHelper getInstance() {
        if (instance == null) {
            synchronized (BasicDataHelper.class) {
                if (instance == null) {
                    instance = new BasicDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 61 entries, from "150cm" through "210cm" inclusive.
     */
    public List<String> getHeightData() {
        List<String> heights = new ArrayList<>();
        for (int i = 150; i <= 210; i++) {
            heights.add(i + "cm");
        }
        return heights;
    }


    /**
     * Labels are returned in array order, from the lowest level to the highest.
     */
    public List<String> getEducationData() {
        String[] educations = {"大专以下", "大专", "本科", "硕士", "博士"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    /**
     * Reads the text of province.json and maps each element of the JSON array to one JsonBean; if
     * the text is not a JSON array, the exception is printed and an empty list is returned.
     */
    public List<JsonBean> getCityData(Context context) {

        String jsonData = Utils.getJson(context, "province.json");

        List<JsonBean> detail = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into JSON text so that Gson can fill the JsonBean
                // fields by name.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    public List<String> getMaritalStatusData() {
        String[] educations = {"未婚", "离异（无小孩）", "离异（有小孩）"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    public List<String> getPlanningMarriageData() {
        String[] educations = {"半年内", "1年内", "2年内"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    /**
     * Parses occupation.json into OccupationListBean items the same way getCityData parses cities.
     */
    public List<OccupationListBean> getOcupationData(Context context) {

        String jsonData = Utils.getJson(context, "occupation.json");

        List<OccupationListBean> detail = new ArrayList<>();

        try {
            JSONArray data = new JSONArray(jsonData);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                OccupationListBean entity = gson.fromJson(data.optJSONObject(i).toString(), OccupationListBean.class);
                detail.add(entity);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return detail;
    }

    public List<String> getWagesData() {
        String[] educations = {"2千以下", "2千～5千", "5千～1万", "1万～2万", "2万～5万", "5万以上"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    /**
     * Single amounts rather than the ranges that getWagesData returns.
     */
    public List<String> getRequestWagesData() {
        String[] educations = {"2千", "5千","2万","5万"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    public List<String> getAppearanceData() {
        String[] educations = {"1～3分", "4～6分", "7～10分"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }

    public List<String> getEducationSectionData() {
        // The first entry, "不限", sits ahead of the education thresholds.
        String[] educations = {"不限", "大专以下", "大专及大专以上", "本科及本科以上", "硕士及硕士以上"};
        List<String> list = new ArrayList<>();
        for (int i = 0; i < educations.length; i++) {
            list.add(educations[i]);
        }
        return list;
    }
    /**
     * Scores 1 to 10 as plain strings, ten entries in all.
     */
    public List<String> getAppearanceValueData() {
        List<String> appearances = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            appearances.add(""+i);
        }
        return appearances;
    }
    /**
     * Ages 18 to 60 inclusive, 43 entries; "" + i turns each number into text.
     */
    public List<String> getAgeData() {
        List<String> heights = new ArrayList<>();
        for (int i = 18; i <= 60; i++) {
            heights.add(""+i);
        }
        return heights;
    }
}
