/*
 * Loads the second-level categories for functionCode and shows them as a selectable list, and also
 * takes a text description. On send, it posts the text and the selected categories as JSON.
 * initData() fills both servicelist and adapter from the GET response. validata() depends on both
 * being set, and call() reads the adapter's current selection. Success feedback and navigation
 * happen only when the server replies with exactly "true".
 */
package com.ralvonia.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.adapter.CallinfoListFragmentAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.BeanManage.UserManager;
import com.ralvonia.entity.JsonBean.CallBean;
import com.ralvonia.entity.JsonBean.FunctionBean;
import com.ralvonia.http.RalvoNiaHelper;
import com.ralvonia.http.okhttp.MyOkHttpUtils;
import com.ralvonia.tools.ProgressHUD.ProgressUtil;
import com.ralvonia.view.ActivityManagers;
import com.socks.library.KLog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class CallInfoListFragment extends Fragment {
    private RecyclerView call_info_recycler;
    /**
     * Used both in the category URL and in the posted request. initData runs inside onCreateView,
     * so this must be set before the view is created.
     */
    public String functionCode;
    public String carCode;
    private CallinfoListFragmentAdapter adapter;
    /**
     * Stays null until the category request succeeds and parses. validata treats null as "still
     * loading".
     */
    private ArrayList<FunctionBean> servicelist;
    private Button sendinfo;
    private EditText et_question;
    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container,  Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_info_list,container,false);
        call_info_recycler = (RecyclerView) view.findViewById(R.id.call_info_recycler);
        call_info_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        et_question = (EditText) view.findViewById(R.id.et_question);
        sendinfo = (Button) view.findViewById(R.id.sendinfo);
        sendinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(validata()){
                   call();
               }
            }
        });
        // The fetch starts with every view creation, so recreating the view repeats the request
        // and rebuilds the adapter.
        initData();
        return view;
    }
    /**
     * 获取二级分类标签
     */
    private void initData() {
        // For example, a functionCode of "A1" gives GetFunctionUrl2 + "/A1".
        String url = RalvoNiaHelper.GetFunctionUrl2 + "/" + functionCode;
        KLog.d(url);
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d(e.toString());
            }
            @Override
            public void onResponse(final String response) {
                try {
                    KLog.json(response);
                    Gson gson = new Gson();
                    // A parse failure jumps to the catch with servicelist or adapter left unset,
                    // so sending stays blocked behind the slow-network message.
                    servicelist = gson.fromJson(response, new TypeToken<List<FunctionBean>>() {
                    }.getType());
                    adapter = new CallinfoListFragmentAdapter(servicelist,getActivity());
                    call_info_recycler.setAdapter(adapter);
                } catch (Exception e) {
                    KLog.d(e.toString());
                    ProgressUtil.getInstance().failed(getActivity(), "出现未知错误！");
                }
            }
        });
    }
    /**
     * The checks are ordered so the text problems are reported before loading and selection
     * problems. Requires non-empty text of at most 500 characters, a loaded list and adapter, and
     * at least one selected entry.
     */
    private boolean validata(){
        boolean result = false;
        String content = et_question.getText().toString();
        if( TextUtils.isEmpty(content)) {
            ProgressUtil.getInstance().status(getActivity(),"请输入文字描述！");
        }else if(content.length()>500){
            ProgressUtil.getInstance().status(getActivity(),"超出文字限制！");
        }else if(servicelist==null){
            ProgressUtil.getInstance().status(getActivity(),"网络慢，请稍后！");
        }else if(adapter==null){
            ProgressUtil.getInstance().status(getActivity(),"网络慢，请稍后！");
        }else if(adapter.getSelectFunctions().size()<=0){
            ProgressUtil.getInstance().status(getActivity(),"请选择二级条目后再点击发布！");
        }else{
            result = true;
        }
        return result;
    }
    private void call(){
        CallBean  callBean = new CallBean();
        callBean.setC_Userinfo_code(UserManager.getInstance().getUserBeanFromSp().getC_Userinfo_code());
        callBean.setC_Call_fCate(functionCode);
        callBean.setC_Cars_code(carCode);
        callBean.setC_Call_remark(et_question.getText().toString());
        // The selected values are read from the adapter. Iterating with valueAt goes in the
        // SparseArray's ascending key order.
        SparseArray<String > selectFunctions = adapter.getSelectFunctions();
        List<CallBean.CatsBean> cats = new ArrayList<CallBean.CatsBean>();
        // Each selected value becomes one CatsBean, so three selections give three entries in
        // cats.
        for(int i=0;i<selectFunctions.size();i++){
            String selectStr = selectFunctions.valueAt(i);
            CallBean.CatsBean bean = new CallBean.CatsBean();
            bean.setC_Call_sCate(selectStr);
            cats.add(bean);
        }
        callBean.setCats(cats);
        String callJson = new Gson().toJson(callBean);
        KLog.d(callJson);
        String url = RalvoNiaHelper.AddCallInfoUrl;
        KLog.d(url);
        MyOkHttpUtils.postJson().url(url).content(callJson).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e) {
                KLog.d(e.toString());
            }
            @Override
            public void onResponse(String response) {
                KLog.d(response);
                // Any reply other than the exact string "true" gives no message and keeps the user
                // on the form. Network errors in onError are only logged.
                if(response.equals("true")){
                    ProgressUtil.getInstance().success(getActivity(),"发布成功");
                    ActivityManagers.GoCallScanActivity(getActivity());
                }
            }
        });
    }
}
