/*
 * Searches users by phone number or nickname and lets the user pick one to verify as a friend. The
 * search button triggers onClick, which checks the input and calls searchUser. The result list
 * replaces the QuickAdapter contents on the main thread and toggles an empty-result view. Tapping
 * a result opens VerifyFriendActivity with that user passed in a Bundle.
 */
package com.ralvonia.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.SearchUserInfoModel;
import com.ralvonia.http.HttpSet;
import com.ralvonia.tools.GsonTool;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.MessageBox;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 类名：AddFriendActivity<br/>
 * 描述：添加伙伴: 按手机号/昵称搜索用户, 点击结果进入好友验证<br/>
 */
public class AddFriendActivity extends BaseToolActivity implements View.OnClickListener {

    private EditText et_friend_search;
    /**
     * Shown only after a search that returned no users, and hidden again when one returns any.
     */
    private View tv_search_empty;
    private QuickAdapter<SearchUserInfoModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_friend_list);
        initView();
    }

    @Override
    public void initView() {
        super.initView();
        setTitle("添加伙伴");
        et_friend_search = (EditText) findViewById(R.id.et_friend_search);
        tv_search_empty = findViewById(R.id.tv_search_empty);
        // Only the search button uses this activity as its click listener, so onClick needs no
        // view check.
        findViewById(R.id.tv_friend_search).setOnClickListener(this);
        ListView lv_search_result = (ListView) findViewById(R.id.lv_search_result);
        adapter = new QuickAdapter<SearchUserInfoModel>(this, R.layout.item_search_user) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchUserInfoModel item) {
                // Each result row shows the user's name and phone number.
                helper.setText(R.id.tv_user_name, item.getC_Userinfo_name())
                        .setText(R.id.tv_user_phone, item.getC_Userinfo_phone());
            }
        };
        lv_search_result.setAdapter(adapter);
        lv_search_result.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The chosen model goes as a Serializable under VerifyFriendActivity.USER, and
                // getItem reads from the adapter's current results.
                bundle.putSerializable(VerifyFriendActivity.USER, adapter.getItem(position));
                ActivityManagers.startActivity(AddFriendActivity.this, VerifyFriendActivity.class, bundle);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Surrounding spaces are trimmed, so input of only spaces counts as empty and is refused
        // with a toast.
        String str = et_friend_search.getText().toString().trim();
        if (TextUtils.isEmpty(str)) {
            MessageBox.shortToast("请输入手机号或昵称");
            return;
        }
        searchUser(str);
    }

    /**
     * 搜索用户 /C_Userinfo/SearchFriend/{str}
     */
    private void searchUser(String str) {
        // The Gson instance comes from GsonTool, so the response body is parsed as a list of
        // SearchUserInfoModel.
        Observable<ArrayList<SearchUserInfoModel>> observable = HttpSet.httpSet(
                new GsonTool<ArrayList<SearchUserInfoModel>>().getArrayGson()).getSearchUserInfo(str);
        // The request runs on a new thread, and results come back on the main thread, where the
        // adapter and views can be changed.
        observable.subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ArrayList<SearchUserInfoModel>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure only a toast is shown, and the results of the previous search
                        // stay in the list.
                        MessageBox.shortToast("网络连接失败");
                    }

                    @Override
                    public void onNext(ArrayList<SearchUserInfoModel> users) {
                        // replaceAll drops the earlier results, so the list shows only the latest
                        // search.
                        adapter.replaceAll(users);
                        tv_search_empty.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
