/*
 * Sets up the application: stores the app context, keeps the shared picker settings, loads
 * province and city data from assets/city.json once, and starts the IM SDK. getList turns that
 * data, or generated age and height values, into two-level option lists.
 */
package com.solvino.mf;

import android.app.Application;
import android.content.Context;

import com.lzy.imagepicker.ImagePicker;
import com.solvino.mf.constant.Constants;
import com.solvino.mf.constant.PersonInfoConstant;
import com.solvino.mf.model.City;
import com.solvino.mf.model.Province;
import com.solvino.mf.utils.GlideImageLoader;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class App extends Application {

    /**
     * Holds the application context, assigned in onCreate; it is null before that.
     */
    private static Context context;
    public static ImagePicker imagePicke;
    //省-市 数据，来自 assets/city.json
    public static List<Province> CityList = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        imagePicke = ImagePicker.getInstance();
        // Loads on the main thread at startup. If the file is unreadable or malformed, the list
        // keeps only the entries parsed before the error.
        CityList = loadCity();
        TIMManager.getInstance().init(this, new TIMSdkConfig(Constants.SDKAPPID));
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Each call configures and returns the com.lcw.library picker's shared instance, with a Glide
     * loader, the camera and images on, and video off.
     */
    public static com.lcw.library.imagepicker.ImagePicker getImagePicker() {
        return com.lcw.library.imagepicker.ImagePicker.getInstance()
                .setImageLoader(new GlideImageLoader())
                .showCamera(true)
                .showImage(true)
                .showVideo(false);
    }

    /**
     * 两级选项：年龄、身高为 最小值→最大值（不小于最小值）；居住地、户口为 省→市
     */
    public static List<Province> getList(String tag) {
        List<Province> list = new ArrayList<>();
        // For location tags the method returns the shared CityList itself, not a copy, so a caller
        // that changes it changes it for everyone. tag must not be null.
        if (tag.equals("居住地") || tag.equals("户口")) {
            return CityList;
        }
        List<String> all;
        if (tag.equals("年龄")) {
            all = PersonInfoConstant._year(18);
        } else if (tag.equals("身高")) {
            all = PersonInfoConstant._height();
        } else {
            // Any other tag gives an empty list.
            return list;
        }
        // Each value becomes a first-level entry whose second level holds that value and every
        // later one, so the maximum can never be below the minimum. For example, values a, b, c
        // give a→[a,b,c], b→[b,c], c→[c].
        for (int i = 0; i < all.size(); i++) {
            List<City> citys = new ArrayList<>();
            for (int j = i; j < all.size(); j++) {
                citys.add(new City(all.get(j)));
            }
            list.add(new Province(all.get(i), citys));
        }
        return list;
    }

    private List<Province> loadCity() {
        List<Province> list = new ArrayList<>();
        try {
            InputStream in = getAssets().open("city.json");
            // All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes whole.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            in.close();
            // Expects an array of objects, each with a "name" and a "citys" array of strings.
            JSONArray array = new JSONArray(out.toString("UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                JSONArray cs = o.getJSONArray("citys");
                List<City> citys = new ArrayList<>();
                for (int j = 0; j < cs.length(); j++) {
                    citys.add(new City(cs.getString(j)));
                }
                list.add(new Province(o.getString("name"), citys));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
