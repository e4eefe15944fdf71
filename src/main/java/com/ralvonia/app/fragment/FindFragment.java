/*
 * Shows the discover tab with a fixed title and two entries. Both entries open the circle screen,
 * passing tabIndex 0 or 1 to choose which tab it shows first.
 */
package com.ralvonia.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvonia.app.R;
import com.ralvonia.app.circle.CircleMainActivity;
import com.ralvonia.view.ActivityManagers;

/**
 * “发现”模块
 */
public class FindFragment extends BaseFragment implements View.OnClickListener {

    private View mFindView;
    private TextView tv_title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView must run first, because initTitle looks up its views inside the inflated
        // mFindView.
        initView();
        initTitle();
        initData();
        return mFindView;
    }

    @Override
    void initView() {
        // Inflated with no parent, so the root's layout params come from the container that
        // receives it.
        mFindView = View.inflate(getActivity(), R.layout.fragment_find, null);
        mFindView.findViewById(R.id.layout_car_friend).setOnClickListener(this);
        mFindView.findViewById(R.id.layout_river_story).setOnClickListener(this);
    }

    private void initTitle() {
        // INVISIBLE keeps the side buttons' space in the title bar, so the title stays centred.
        mFindView.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
        mFindView.findViewById(R.id.layout_right).setVisibility(View.INVISIBLE);
        tv_title = (TextView) mFindView.findViewById(R.id.tv_title);
        tv_title.setText("发现");
    }

    @Override
    void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both cases open the same activity, and only the tabIndex value differs between them.
            case R.id.layout_car_friend:
                Bundle bundle = new Bundle();
                bundle.putInt("tabIndex", 0);
                ActivityManagers.startActivity(getActivity(), CircleMainActivity.class, bundle);
                break;
            case R.id.layout_river_story:
                Bundle bundle2 = new Bundle();
                bundle2.putInt("tabIndex", 1);
                ActivityManagers.startActivity(getActivity(), CircleMainActivity.class, bundle2);
                break;
        }
    }
}
