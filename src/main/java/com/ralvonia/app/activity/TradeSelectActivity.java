/*
 * Shows the trade selection layout; it holds no state and wires no listeners.
 */
package com.ralvonia.app.activity;

import android.app.Activity;
import android.os.Bundle;

import com.ralvonia.app.R;

/**
 * 类名：TradeSelectActivity<br/>
 * 描述：选择行业<br/>
 */

public class TradeSelectActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trade_select);
    }
}
