/*
 * Fetches the list of locations from the server, keeps the raw JSON in the "location" preferences
 * file and broadcasts the parsed list. The single instance takes the application context once,
 * when the class is first loaded, and every read and write uses one key in that file. requestData
 * works asynchronously: a parsable reply is stored and then posted. A network error or a reply
 * that fails to parse never overwrites the stored text, so getLocationsFromSp still rebuilds the
 * last good list after a failed request.
 */
package com.ralvonia.entity.BeanManage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.data.GlobalApplication;
import com.ralvonia.entity.JsonBean.LocationBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.tools.SPUtils;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.MessageBox;
import com.socks.library.KLog;
import com.yuntongxun.kitsdk.utils.TextUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class LocationManager {
    private LocationManager() {
        mContext = GlobalApplication.getInstance();
    }

    private final static LocationManager locationManager = new LocationManager();

    public static LocationManager getInstance() {
        return locationManager;
    }

    private Context mContext;
    private final String fileName = "location";

    /**
     * Null or empty input is ignored, so a blank body never replaces a list cached earlier.
     */
    public void saveJsonToSp(String json) {
        if (!TextUtils.isEmpty(json)) {
            SPUtils.putString(fileName, mContext, "locationJson", json);
        }
    }

    /**
     * Returns null when nothing is stored; otherwise Gson rebuilds the list from the stored text.
     * Parsing is not wrapped in a try here, so malformed stored text makes Gson throw out of this
     * method.
     */
    public List<LocationBean> getLocationsFromSp() {
        List<LocationBean> list = null;
        String json = SPUtils.getString(fileName, mContext, "locationJson");
        if (!TextUtil.isEmpty(json)) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<LocationBean>>() {
            }.getType());
        }
        return list;
    }

    /**
     * Returns at once, and the result arrives later only through the event. A network error is
     * just logged: it posts nothing, shows no message and leaves the cache unchanged.
     */
    public void requestData() {
        String url = RalvoNiaHelper.GetLocationUrl;
        KLog.d(url);
        OkHttpUtils
                .get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d(e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        try {
                            Gson gson = new Gson();
                            List<LocationBean> list = gson.fromJson(response, new TypeToken<List<LocationBean>>() {
                            }.getType());
                            // This is reached only when parsing succeeded. If parsing throws,
                            // neither the event nor the cache write happens and a toast is shown
                            // instead. The raw response is cached, not a re-serialized list.
                            //save the location json in local
                            saveJsonToSp(response);
                            // Posted after saving: receivers read the list back from storage.
                            EventBusUtil.post(EventConstant.E_LOCATION_LIST, list);
                        } catch (Exception e) {
                            // The try also covers saving and posting, so an exception from either
                            // of those shows the same message as a parse failure.
                            KLog.d(e.toString());
                            MessageBox.ShowToast("出现未知错误！");
                        }
                    }
                });
    }
}
