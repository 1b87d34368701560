/*
 * Shows a paged list of the users who follow the current user, with pull-to-refresh and load-more,
 * ten per page. Each successful response updates the adapter, then saves the adapter's whole list
 * as JSON in shared preferences under the map fragment's positions key, so the map can read those
 * users' locations. Load-more is then turned off once the adapter holds at least the server's
 * total.
 */
package com.evtador.trail.module.mime.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ListView;

import com.evtador.trail.R;
import com.evtador.trail.common.base.BaseActivity;
import com.evtador.trail.common.utils.SPUtil;
import com.evtador.trail.common.web.api.SimpleServerCallBack;
import com.evtador.trail.module.follow.entity.FollowEntity;
import com.evtador.trail.module.map.entity.MapPositionEntity;
import com.evtador.trail.module.map.ui.MapCenterFragment;
import com.evtador.trail.module.mime.adapter.CareAdapter;
import com.evtador.trail.module.mime.api.MineServiceApi;
import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注我的
 */
public class CareMeActivity extends BaseActivity {

    private CareAdapter mCareAdapter;
    private SmartRefreshLayout mRefreshLayout;

    /**
     * Page index sent to the server. A refresh resets it to 1 and each load-more adds one.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_care_me);
    }

    @Override
    protected void initViews() {
        setTitle("关注我的");

        ListView mListView = findViewById(R.id.lv_care);
        // Must be assigned before the getCareList call at the end of this method, because a
        // refresh calls setEnableLoadMore on it.
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                getCareList(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getCareList(false);
            }
        });

        mCareAdapter = new CareAdapter();
        mListView.setAdapter(mCareAdapter);

        // The first load is a refresh: page 1, replacing whatever the adapter holds.
        getCareList(false);
    }

    /**
     * 获取关注我的列表
     */
    private void getCareList(final boolean isLoadMore) {
        // isLoadMore decides both this page update and, in the callback, whether rows are appended
        // or replace the list.
        if (isLoadMore) {
            mPage++;
        } else {
            mPage = 1;
            // A refresh re-enables load-more, which an earlier response may have turned off on
            // reaching the total.
            mRefreshLayout.setEnableLoadMore(true);
        }

        MineServiceApi.getCareList(this, String.valueOf(mPage), "10", new SimpleServerCallBack<FollowEntity>() {
            @Override
            public void onSucceed(Context mContext, FollowEntity result) {
                if (isLoadMore) {
                    if (result != null && result.list != null) {
                        mCareAdapter.loadMoreDatas(result.list);
                    }
                } else {
                    if (result != null && result.list != null) {
                        mCareAdapter.refreshDatas(result.list);
                    } else {
                        // On refresh, a missing result or list clears the adapter instead of
                        // keeping the old rows.
                        mCareAdapter.refreshDatas(new ArrayList());
                    }
                }

                /**
                 * 关注我的列表作为定位信息保存到本地
                 */
                try {
                    // Saves the accumulated adapter list, not just this page, so after page 2 the
                    // stored JSON holds all loaded rows; any exception here is swallowed.
                    if (mCareAdapter.getDatas() != null) {
                        List mCaresList = mCareAdapter.getDatas();

                        MapPositionEntity mapPositionEntity = new MapPositionEntity();
                        mapPositionEntity.list = new ArrayList<>();
                        mapPositionEntity.list.addAll(mCaresList);

                        SPUtil.setString(mContext, MapCenterFragment.SP_POSITIONS, new Gson().toJson(mapPositionEntity));
                    }

                } catch (Exception e) {
                }
                try {
                    // With page size 10 and total "25": pages 1 and 2 leave 10 and 20 rows, page 3
                    // leaves 25, which meets the total and disables load-more. A null result or
                    // non-numeric total throws inside the try and leaves load-more unchanged.
                    if (mCareAdapter.getDatas().size() >= Integer.valueOf(result.total)) {
                        mRefreshLayout.setEnableLoadMore(false);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinished(Context mContext) {
                super.onFinished(mContext);
                // Stops the indicator this request started, picked by the same isLoadMore flag.
                if (isLoadMore) {
                    mRefreshLayout.finishLoadMore();
                } else {
                    mRefreshLayout.finishRefresh();
                }
            }
        });
    }

}
