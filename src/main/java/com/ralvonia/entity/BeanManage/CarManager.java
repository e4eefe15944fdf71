/*
 * Sends one car record to the server as JSON and tells the user how it went. A single instance,
 * created when the class loads, is reached through getInstance. putCarInfo converts the car to
 * JSON with GsonTools and posts it to the add-car address. It returns before the reply arrives.
 * The callback then compares the reply text with fixed strings to pick a message, and only a
 * success also posts an event.
 */
package com.ralvonia.entity.BeanManage;

import com.ralvonia.entity.C_Cars;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.GsonTools;
import com.ralvonia.tools.eventbus.EventBusUtil;
import com.ralvonia.tools.eventbus.EventConstant;
import com.ralvonia.view.MessageBox;
import com.socks.library.KLog;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class CarManager {
    private CarManager() {
    }

    private final static CarManager carManager = new CarManager();

    public static CarManager getInstance() {
        return carManager;
    }

    /**
     * A network failure is only logged, so the user sees no message and no event is posted.
     */
    public void putCarInfo(C_Cars c_car) {

        String json = GsonTools.createGsonString(c_car);
        KLog.d(json);
        String url = RalvoNiaHelper.AddCarUrl;
        KLog.d(url);
        MyOkHttpUtils
                .postJson()
                .url(url)
                .content(json)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e) {
                        KLog.d("onError:" + e.toString());
                    }

                    @Override
                    public void onResponse(String response) {
                        KLog.d(response);
                        // The reply must be exactly true or false; anything else, including added
                        // whitespace or a quoted JSON string, goes to the unknown-error branch.
                        // The success event has a null payload, so receivers learn only that an
                        // add succeeded.
                        if (response.equals("true")) {
                            EventBusUtil.post(EventConstant.E_ADD_CAR_SUCCESS, null);
                            MessageBox.ShowToast("增加成功！");
                        } else if (response.equals("false")) {
                            MessageBox.ShowToast("增加失败！");
                        } else {
                            MessageBox.ShowToast("出现未知错误");
                        }
                    }
                });
    }

}
