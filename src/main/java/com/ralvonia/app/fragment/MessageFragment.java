/*
 * Shows the message tab: a swipeable list, a search box with a hint overlay, and a title-bar popup
 * with three actions. onCreateView builds it in a fixed order. initView inflates mMessageView, and
 * initTitle and initPopupWindow then look up views inside it. Tapping a list row opens a chat
 * screen. Swiping left shows a delete item that currently only shows a toast. The popup's "scan"
 * action starts the capture screen from the host activity, and the scanned text comes back through
 * onActivityResult and is shown as a toast.
 */
package com.ralvonia.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ralvonia.adapter.MessageAdapter;
import com.ralvonia.app.R;
import com.ralvonia.app.activity.AddFriendActivity;
import com.ralvonia.app.activity.ChattingActivity;
import com.ralvonia.app.activity.GroupChatActivity;
import com.ralvonia.tools.UIUtil;
import com.ralvonia.view.ActionItem;
import com.ralvonia.view.ActivityManagers;
import com.ralvonia.view.TitlePopup;
import com.ralvonia.zxing.activity.CaptureActivity;
import com.yuntongxun.kitsdk.core.CCPAppManager;

/**
 * “消息”模块
 */
public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private View mMessageView;
    private SwipeMenuListView mListView;
    private LinearLayout ll_search;
    private TextView tv_title;
    private EditText et_search;

    /**
     * Created in initPopupWindow. onClick checks for null in case the title button is tapped
     * before it exists.
     */
    private TitlePopup titlePopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initView();
        initTitle();
        initPopupWindow();
        initData();
        return mMessageView;
    }

    @Override
    void initView() {
        mMessageView = View.inflate(getActivity(), R.layout.fragment_message, null);
        mListView = (SwipeMenuListView) mMessageView.findViewById(R.id.listView);
        mListView.setAdapter(new MessageAdapter(getActivity()));
        //设置MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getActivity());
                // A red background for the delete item.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // The width is converted from 67 dp so the item has the same physical size on any
                // screen density.
                deleteItem.setWidth(UIUtil.dip2px(getActivity(), 67));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(18);
                deleteItem.setTitleColor(Color.WHITE);

                menu.addMenuItem(deleteItem);
            }
        };
        mListView.setMenuCreator(creator);
        mListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Index 0 is the delete item added above. It only shows a toast and does not
                // remove the row.
                switch (index) {
                    case 0:
                        Toast.makeText(getActivity(), "delete", Toast.LENGTH_SHORT).show();
                        break;
                }
                return false;
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The intent starts from the SDK's context, not the fragment's activity. Android
                // requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-activity
                // context.
                Intent intent = new Intent(CCPAppManager.getContext(), ChattingActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Every row opens a conversation with the same fixed target. The row position only
                // appears in the toast below.
                intent.putExtra("com.yuntongxun.kitsdk.conversation.target", "13900000000");
                CCPAppManager.getContext().startActivity(intent);
                Toast.makeText(getActivity(),"" + i,Toast.LENGTH_LONG).show();
            }
        });
        // Rows only open their menu on a left swipe.
        mListView.setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
        et_search = (EditText) mMessageView.findViewById(R.id.et_search);
        ll_search = (LinearLayout) mMessageView.findViewById(R.id.ll_search);
        et_search.setOnClickListener(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint overlay ll_search shows only while the box is empty. Typing hides it,
                // and clearing the text shows it again.
                if (s.length() == 0)
                    ll_search.setVisibility(View.VISIBLE);
                else
                    ll_search.setVisibility(View.INVISIBLE);
            }
        });
    }

    private void initTitle() {
        mMessageView.findViewById(R.id.layout_left).setVisibility(View.INVISIBLE);
        // The right title button opens the popup through onClick.
        mMessageView.findViewById(R.id.layout_right).setOnClickListener(this);
        tv_title = (TextView) mMessageView.findViewById(R.id.tv_title);
        tv_title.setText("消息");
    }

    private void initPopupWindow() {
        titlePopup = new TitlePopup(getActivity(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //给标题栏弹窗添加子类
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions follow the order of the addAction calls below, so reorder both
                // together.
                switch (position) {
                    case 0:// 增加伙伴
                        ActivityManagers.startActivity(getActivity(), AddFriendActivity.class);
                        break;
                    case 1:// 扫一扫
                        // Started from the host activity with request code 0, so the result
                        // reaches the activity first. Per the comment above onActivityResult,
                        // MainActivity forwards it here.
                        ActivityManagers.startActivityForResult(getActivity(), CaptureActivity.class, 0);
                        break;
                    case 2:// 发起群聊
                        ActivityManagers.startActivity(getActivity(), GroupChatActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
        titlePopup.addAction(new ActionItem(getActivity(), "增加伙伴", R.drawable.icon_add_friend));
        titlePopup.addAction(new ActionItem(getActivity(), "扫一扫", R.drawable.icon_sao_yi_sao));
        titlePopup.addAction(new ActionItem(getActivity(), "发起群聊", R.drawable.icon_add_group));
    }

    @Override
    void initData() {

    }

    /**
     * 扫一扫的结果(MainActivity 转来): 显示扫到的文字
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code is not checked. Any OK result that carries data is treated as a scan
        // and shows its CaptureActivity.RESULT text.
        if (resultCode == Activity.RESULT_OK && data != null) {
            Toast.makeText(getActivity(), data.getStringExtra(CaptureActivity.RESULT), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_search:
                // Tapping the box hides the hint at once, before any text is typed.
                ll_search.setVisibility(View.INVISIBLE);
                break;
            case R.id.layout_right:
                if (titlePopup != null) {
                    titlePopup.show(v);
                }
                break;
        }
    }
}
