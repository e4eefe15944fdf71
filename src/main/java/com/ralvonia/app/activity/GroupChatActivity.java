/*
 * Picks a contact from an alphabetical list. initView adds a search header whose select-group row
 * opens GroupActivity with a title. It fills Person objects from Cheeses.NAMES, sorts them, and
 * hands them to a QuickPersonAdapter that marks one selected row. Tapping a row moves that
 * selection, and the QuickIndexBar scrolls to the first person whose pinyin starts with the
 * touched letter. The header takes list position 0, so each mapping between list positions and
 * persons shifts by one.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvonia.adapter.Cheeses;
import com.ralvonia.adapter.quickadapter.QuickPersonAdapter;
import com.ralvonia.app.R;
import com.ralvonia.entity.Person;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GroupChatActivity extends Activity implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_right;
    private ListView mListView;
    private QuickPersonAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_chat);
        initView();
        initTitle();
    }

    private void initView() {
        mListView = (ListView) findViewById(R.id.lv_group_chat);
        View item_group_search = View.inflate(this, R.layout.item_group_search, null);
        item_group_search.findViewById(R.id.layout_select_group).setOnClickListener(this);
        mListView.addHeaderView(item_group_search);
        // Final so that the index-bar listener below can read it.
        final List<Person> persons = new ArrayList<>();
        fillDataAndSort(persons);
        personAdapter = new QuickPersonAdapter(this, R.layout.item_person_list, persons, true);
        mListView.setAdapter(personAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one for the header so the adapter's selection index matches the
                // persons list.
                personAdapter.setSelectPosition(position - 1);
                personAdapter.notifyDataSetChanged();
            }
        });
        QuickIndexBar qib = (QuickIndexBar) findViewById(R.id.qib);
        qib.setLetterUpdateListener(new QuickIndexBar.OnLetterUpdateListener() {

            @Override
            public void onLetterUpdate(String letter) {
                // Scans in sorted order, so the first match is the top of that letter's section.
                // With no match the list does not move.
                for (int i = 0; i < persons.size(); i++) {
                    Person person = persons.get(i);
                    String l = person.getPinyin().charAt(0) + "";
                    if (TextUtils.equals(l, letter)) {
                        // Adds one back for the header row. Example: the first person starting
                        // with "B" at index 5 is shown at list position 6.
                        mListView.setSelection(i + 1);
                        break;
                    }
                }
            }
        });
    }

    private void initTitle() {
        findViewById(R.id.layout_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right button is routed to onClick, whose switch handles only the select-group row,
        // so pressing it does nothing there.
        findViewById(R.id.layout_right).setOnClickListener(this);
        findViewById(R.id.iv_right).setVisibility(View.INVISIBLE);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确定");
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("选择联系人");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_select_group:
                Bundle bundle = new Bundle();
                bundle.putString("title", "选择一个群");
                ActivityManagers.startActivity(this, GroupActivity.class, bundle);
                break;
        }
    }

    private void fillDataAndSort(List<Person> persons) {
        for (int i = 0; i < Cheeses.NAMES.length; i++) {
            Person p = new Person(Cheeses.NAMES[i]);
            persons.add(p);
        }
        // Sorts by Person's natural ordering, and the index-bar lookup depends on this order.
        Collections.sort(persons);
    }
}
