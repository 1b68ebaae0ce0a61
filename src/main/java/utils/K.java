/*
 * Collects the string keys used in request parameters, JSON replies and stored settings. It also
 * offers two helpers that read stored settings: the font style, which defaults to normal, and the
 * advertisement list, which is kept as a JSON array.
 */
package utils;

import model.AdvertiseModel;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;

import storage.SharedPreferenceUtil;

/**
 * The keys and values of the requests, the replies and the stored settings.
 */
public class K {
    // Requests
    public static final String companyname = "companyname";
    public static final String city = "city";
    /**
     * A value rather than a key. The test expects the rate requests to carry it as the city
     * parameter.
     */
    public static final String CityName = "MUMBAI";
    public static final String AJ_JEWELLERS = "AJ JEWELLERS";

    // Replies
    public static final String Status = "Status";
    public static final String success = "success";
    public static final String Message = "Message";
    public static final String Company = "Company";
    public static final String CompanyName = "CompanyName";
    public static final String LiveRate = "LiveRate";
    public static final String ScripName = "ScripName";
    public static final String Rate = "Rate";
    public static final String flag = "flag";
    /**
     * Values of the flag field, which Utility.setRateColor matches ignoring case.
     */
    public static final String up = "up";
    public static final String down = "down";
    public static final String nochange = "nochange";
    public static final String Name = "Name";
    public static final String Ask = "Ask";
    public static final String FirstTargetC = "FirstTargetC";
    public static final String LiveRateC = "LiveRateC";
    public static final String AdvertiseA = "AdvertiseA";
    public static final String ImageUrl = "ImageUrl";
    public static final String CompanyProfileA = "CompanyProfileA";
    public static final String FaceBook = "FaceBook";
    public static final String WhatsApp = "WhatsApp";

    // Stored settings
    public static final String productid = "productid";
    public static final String productname = "productname";
    public static final String FontStyle = "FontStyle";
    /**
     * Values stored under FontStyle. getFontStyle falls back to Normal, and CTextView compares the
     * stored value against BOLD, ignoring case.
     */
    public static final String BOLD = "bold";
    public static final String Normal = "normal";

    public static final String DeveloperLink = "https://play.google.com/store/apps/developer?id=Acme+Software";

    public static String getFontStyle() {
        // Example: on a fresh install nothing is stored, so this returns normal and views are
        // built with a normal face.
        return SharedPreferenceUtil.getValue(FontStyle, Normal);
    }

    /**
     * The stored advertisements, empty when none are stored.
     */
    public static ArrayList<AdvertiseModel> getAdvertiseA() {
        ArrayList<AdvertiseModel> list = new ArrayList<>();
        try {
            // When nothing is stored, the default "[]" parses as an empty array, so a fresh
            // install returns an empty list.
            JSONArray array = new JSONArray(SharedPreferenceUtil.getValue(AdvertiseA, "[]"));
            for (int i = 0; i < array.length(); i++) {
                // Each entry must be an object with an ImageUrl string. Example: [{ImageUrl:'x'}]
                // gives one model whose URL is x.
                list.add(new AdvertiseModel(array.getJSONObject(i).getString(ImageUrl)));
            }
        } catch (JSONException e) {
            Utility.log("AdvertiseA " + e);
        }
        return list;
    }
}
