/*
 * Builds the contacts page: a list of people with a header of three shortcut rows and a letter
 * index bar beside it. People are created from the names in Cheeses.NAMES and sorted with Person's
 * own ordering, and the same list backs both the adapter and the index-bar listener. Touching a
 * letter scrolls to the first person whose pinyin starts with it. Tapping a person opens a single
 * chat, and the header rows open the partner, expert and group screens.
 */
package com.ralvonia.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.adapter.Cheeses;
import com.ralvonia.adapter.quickadapter.QuickPersonAdapter;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.GroupActivity;
import com.ralvonia.app.hxchat.chatui.HxChatActivity;
import com.ralvonia.entity.Person;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RelativeFragment extends BaseFragment implements View.OnClickListener{
    private TextView tv_title;//标题
    /**
     * Inflated in initView; initTitle looks up its title widgets inside it, so initView runs
     * first.
     */
    private View mRelativeView;//本界面控件
    private ListView mListView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        initView();
        initTitle();
        return mRelativeView;
    }

    /**
     * 初始化本界面
     */
    @Override
    void initView() {
        mRelativeView = View.inflate(getActivity(), R.layout.fragment_relative, null);
        mListView = (ListView) mRelativeView.findViewById(R.id.lv_relative);
        //添加头条至listView
        View relativeHead = View.inflate(getActivity(), R.layout.item_relative_head, null);
        relativeHead.findViewById(R.id.layout_new_partner).setOnClickListener(this);
        relativeHead.findViewById(R.id.layout_expert).setOnClickListener(this);
        relativeHead.findViewById(R.id.layout_group).setOnClickListener(this);
        // The header takes list position 0, so the person at index i sits at list position i + 1.
        mListView.addHeaderView(relativeHead);
        // Declared final so the anonymous letter listener can read it; it is the same list object
        // given to the adapter.
        final List<Person> persons = new ArrayList<>();
        fillDataAndSort(persons);
        mListView.setAdapter(new QuickPersonAdapter(getActivity(), R.layout.item_person_list, persons));
        QuickIndexBar qib = (QuickIndexBar) mRelativeView.findViewById(R.id.qib);
        //设置其中字母更新监听
        qib.setLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {
            @Override
            public void onLetterUpdate(String letter) {
                for (int i = 0; i < persons.size(); i++) {
                    Person person = persons.get(i);
                    // The first character of the pinyin, turned into a String to compare with the
                    // letter passed by the bar.
                    String l = person.getPinyin().charAt(0) + "";
                    if (TextUtils.equals(l,letter)){
                        // 找到这个条目的位置,把此条目置顶显示
                        mListView.setSelection(i+1);
                        break;
                    }
                }
            }
        });
        //列表条目点击监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击进入环信聊天界面
                Intent intent = new Intent(getActivity(), HxChatActivity.class);
                intent.putExtra("userId", "testuser1");
                intent.putExtra("chatType", HxChatActivity.CHATTYPE_SINGLE);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * 初始化Title
     */
    private void initTitle() {
        View layout_left = mRelativeView.findViewById(R.id.layout_left);
        layout_left.setVisibility(View.INVISIBLE);
        View layout_right = mRelativeView.findViewById(R.id.layout_right);
        layout_right.setVisibility(View.INVISIBLE);
        tv_title = (TextView) mRelativeView.findViewById(R.id.tv_title);
        tv_title.setText("关系");

    }


    /**
     * 初始化不同界面数据
     */
    @Override
    void initData() {

    }

    /**
     * Adds one Person per name in Cheeses.NAMES to the given list, then sorts it in place; an
     * empty NAMES array leaves the list empty.
     */
    private void fillDataAndSort(List<Person> persons) {
        for (int i = 0; i < Cheeses.NAMES.length; i++) {
            persons.add(new Person(Cheeses.NAMES[i]));
        }
        // Sorted once here with Person's natural order; the index-bar search walks this order and
        // stops at the first matching entry.
        Collections.sort(persons);
    }

    /**
     * 点击回调处理事件
     */
    @Override
    public void onClick(View v) {
        // Only the group case fills this bundle, passing the screen title and the isShowDelete
        // flag.
        Bundle bundle = null;
        switch (v.getId()) {
            case R.id.layout_new_partner:
                //添加朋友界面
                ActivityManagers.startActivity(getActivity(), AddFriendActivity.class);
                break;
            case R.id.layout_expert:
                //专家界面
                ActivityManagers.goToExpertActivity(getActivity());
                break;
            case R.id.layout_group: //群组界面
                bundle = new Bundle();
                bundle.putString("title", "群组");
                bundle.putBoolean("isShowDelete", true);
                ActivityManagers.startActivity(getActivity(), GroupActivity.class, bundle);
                break;

        }
    }
}
