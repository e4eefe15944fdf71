package com.ralvonia.app.fragment;

import android.support.v4.app.Fragment;

/**
 * 所有Fragment的基类
 * <p/>
 * 提供初始化View和数据的抽象方法
 */
public abstract class BaseFragment extends Fragment {

    /**
     * 初始化View的抽象方法
     */
    abstract void initView();

    /**
     * 初始化Data的抽象方法
     */
    abstract void initData();
}
