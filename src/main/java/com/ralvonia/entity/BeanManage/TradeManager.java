/*
 * Fetches the industry list from the server, keeps the raw JSON in the "trade" preferences file
 * and posts the parsed list on the event bus. The one instance takes the application context when
 * the class loads. requestData works asynchronously and calls the store before the post.
 * getTradesFromSp turns the stored text back into the list, or returns null when nothing is
 * stored.
 */
package com.ralvonia.entity.BeanManage;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.data.GlobalApplication;
import com.ralvonia.entity.JsonBean.TradeBean;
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

public class TradeManager {
    private TradeManager() {
        mContext = GlobalApplication.getInstance();
    }

    private final static TradeManager tradeManager = new TradeManager();

    public static TradeManager getInstance() {
        return tradeManager;
    }

    private Context mContext;
    private final String fileName = "trade";

    /**
     * Blank input is skipped, so this method cannot be used to clear the cache.
     */
    public void saveJsonToSp(String json) {
        if (!TextUtils.isEmpty(json)) {
            SPUtils.putString(fileName, mContext, "tradeJson", json);
        }
    }

    /**
     * Malformed stored text is not caught here and reaches the caller as a Gson exception.
     */
    public List<TradeBean> getTradesFromSp() {
        List<TradeBean> list = null;
        String json = SPUtils.getString(fileName, mContext, "tradeJson");
        if (!TextUtil.isEmpty(json)) {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<TradeBean>>() {
            }.getType());
        }
        return list;
    }

    public void requestData() {
        String url = RalvoNiaHelper.IndustryUrl;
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
                        // An empty body parses to null without an exception. It is then not
                        // cached, and null is posted as the list. A parse error skips both the
                        // save and the event and shows a message instead.
                        try {
                            Gson gson = new Gson();
                            List<TradeBean> list = gson.fromJson(response, new TypeToken<List<TradeBean>>() {
                            }.getType());
                            //save the json in local
                            saveJsonToSp(response);
                            //send to view to update
                            EventBusUtil.post(EventConstant.E_TRADE_LIST, list);
                        } catch (Exception e) {
                            KLog.d(e.toString());
                            MessageBox.ShowToast("出现未知错误！");
                        }
                    }
                });

    }
}
