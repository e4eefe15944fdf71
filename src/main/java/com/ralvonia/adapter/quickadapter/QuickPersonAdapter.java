/*
 * Lists people by name, with an index letter above each run of entries whose pinyin starts with
 * the same character, and an optional check mark at one selected position.
 */
package com.ralvonia.adapter.quickadapter;

import android.content.Context;
import android.text.TextUtils;

import com.ralvonia.app.R;
import com.ralvonia.entity.Person;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;

import java.util.List;

public class QuickPersonAdapter extends QuickAdapter {

    private int selectPosition = -1;
    private boolean isShowCheck;
    /**
     * Same list passed to the superclass; convert reads it by position so it can compare a row
     * with the row before it.
     */
    private final List<Person> persons;

    public QuickPersonAdapter(Context context, int layoutResId, List<Person> data) {
        super(context, layoutResId, data);
        this.persons = data;
    }

    public QuickPersonAdapter(Context context, int layoutResId, List<Person> data,boolean isShowCheck) {
        super(context, layoutResId, data);
        this.isShowCheck=isShowCheck;
        this.persons=data;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, Object item) {
        int pos = helper.getPosition();

        Person person = persons.get(pos);
        // The first pinyin character decides the group, and an empty pinyin makes charAt throw.
        // Example: "li", "liu", "wang" show "l" on the first row, no letter on the second and "w"
        // on the third.
        String currentLetter = person.getPinyin().charAt(0) + "";
        String letter = null;

        // Show the index letter only at the first entry of each initial
        if (pos == 0) {
            letter = currentLetter;
        } else {
            Person lastPerson = persons.get(pos - 1);
            String lastLetter = lastPerson.getPinyin().charAt(0) + "";
            if (!TextUtils.equals(lastLetter, currentLetter)) {
                letter = currentLetter;
            }
        }
        helper.setVisible(R.id.tv_index, letter != null)
                .setText(R.id.tv_index, letter)
                .setText(R.id.tv_name, person.getName());
        // isShowCheck stays false when the three-argument constructor is used, so the check area
        // is hidden.
        helper.setVisible(R.id.rl_check, isShowCheck);
        if (helper.getPosition() == selectPosition) {
            helper.setBackgroundRes(R.id.iv_check, R.drawable.check_blue);
        } else {
            helper.setBackgroundRes(R.id.iv_check, R.drawable.check_no);
        }
    }


}
