/*
 * Demo screen with a settings icon, two buttons, two rows and a list, opened through start.
 * initData clears the feederInfo button text. It then attaches a DemoAdapter over an empty list
 * with a vertical LinearLayoutManager, so the list shows no rows until items reach the adapter.
 */
package com.evdevia.englishab.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evdevia.englishab.R;
import com.evdevia.englishab.adapter.DemoAdapter;
import com.evdevia.englishab.base.BaseActivity;

import java.util.ArrayList;

public class DemoActivity extends BaseActivity {


    @BindView(R.id.demo_setting)
    ImageView setting;
    @BindView(R.id.demo_petInfo)
    Button petInfo;
    @BindView(R.id.demo_feederInfo)
    Button feederInfo;
    @BindView(R.id.demo_myWallet)
    LinearLayout myWallet;
    @BindView(R.id.demo_myOrder)
    LinearLayout myOrder;
    @BindView(R.id.demo_recyclerView)
    RecyclerView recyclerView;

    /**
     * Launches DemoActivity from the given context with no extras.
     */
    public static void start(Context context){
        context.startActivity(new Intent(context,DemoActivity.class));
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_demo;
    }

    @Override
    protected void initData() {
        feederInfo.setText("");

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each row uses the item_fghome_tabs layout; the adapter receives the RecyclerView and a
        // new empty list.
        DemoAdapter demoAdapter = new DemoAdapter(recyclerView,new ArrayList<>(),R.layout.item_fghome_tabs);
        recyclerView.setAdapter(demoAdapter);
    }

    @OnClick({R.id.demo_setting, R.id.demo_petInfo, R.id.demo_feederInfo, R.id.demo_myWallet, R.id.demo_myOrder})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.demo_setting:
                break;
            case R.id.demo_petInfo:
                break;
            case R.id.demo_feederInfo:
                break;
            case R.id.demo_myWallet:
                break;
            case R.id.demo_myOrder:
                break;
        }
    }
}
