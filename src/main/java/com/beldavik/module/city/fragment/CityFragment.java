/*
 * Demo list screen showing ten placeholder strings in a SuperRecyclerView with pull-to-refresh,
 * load-more, a header row and a footer row. initData fills dataList and initView wires the views
 * and inflates the first header and footer. doBusiness then builds the CityAdapter over that same
 * list, so it relies on both of them having run first. Refresh and load-more only wait two seconds
 * and then end the spinner; nothing is fetched. Two buttons add further header or footer rows at
 * runtime, and an item click toasts the tapped string.
 */
package com.beldavik.module.city.fragment;

import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.beldavik.R;
import com.beldavik.base.MvpBaseFragment;
import com.beldavik.module.city.adapter.CityAdapter;
import com.beldavik.module.explore.presenter.MainPresenter;
import com.superrecycleview.superlibrary.adapter.SuperBaseAdapter;
import com.superrecycleview.superlibrary.recycleview.SuperRecyclerView;
import com.superrecycleview.superlibrary.utils.SuperDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple fragment subclass. Use the {@link CityFragment#newInstance} factory
 * method to create an instance of this fragment.
 */
public class CityFragment extends MvpBaseFragment implements SuperRecyclerView.LoadingListener, SuperBaseAdapter.OnItemClickListener {

    /**
     * Bundle key under which newInstance stores its single string argument.
     */
    private static final String ARG_PARAM1 = "param1";

    private SuperRecyclerView superRecyclerView;
    private CityAdapter mAdapter;
    /**
     * Shared with the adapter: doBusiness hands over this list object itself, and onItemClick
     * indexes into it.
     */
    private List<String> dataList = new ArrayList<>();
    private TextView tvAddHeader, tvAddFotter;
    private View headerView;
    private View footerView;

    public CityFragment() {
        // Required empty public constructor
    }

    public static CityFragment newInstance(String param1) {
        CityFragment fragment = new CityFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        // Yields "text1" to "text10", so dataList holds exactly ten items before the adapter is
        // created.
        for (int i = 1; i <= 10; i++)
            dataList.add("text" + i);
    }

    @Override
    public void initView(Bundle savedInstanceState, View view) {
        // getArguments() is non-null only when the fragment was given arguments, as newInstance
        // does; otherwise this line throws.
        getArguments().getString(ARG_PARAM1);
        tvAddHeader = view.findViewById(R.id.tv_add_headerview);
        tvAddFotter = view.findViewById(R.id.tv_add_footerview);
        // Both buttons use this fragment as their click listener; their ids are the ones matched
        // in onWidgetClick.
        tvAddHeader.setOnClickListener(this);
        tvAddFotter.setOnClickListener(this);
        superRecyclerView = view.findViewById(R.id.superrecycleview_header_footer);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        superRecyclerView.setLayoutManager(layoutManager);
        //默认已开启下拉刷新
        superRecyclerView.setRefreshEnabled(true);
        //默认已开启上拉加载
        superRecyclerView.setLoadMoreEnabled(true);
        //设置默认监听
        superRecyclerView.setLoadingListener(this);
        //设置默认分割线
        superRecyclerView.addItemDecoration(SuperDivider.newBitmapDivider());
        //添加头部和底部
        headerView = getLayoutInflater().inflate(R.layout.view_header_layout, (ViewGroup) superRecyclerView.getParent(), false);
        // Inflated against the list's parent without attaching, so layout params come from that
        // parent while the adapter takes ownership of the view.
        footerView = getLayoutInflater().inflate(R.layout.view_footer_layout, (ViewGroup) superRecyclerView.getParent(), false);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "你点击了头部", Toast.LENGTH_SHORT).show();
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getActivity(), "你点击了底部", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void doBusiness() {
        //设置适配器
        mAdapter = new CityAdapter(getActivity(), dataList);
        // Header and footer are added before setAdapter, so the first data row sits at adapter
        // position 1 rather than 0.
        mAdapter.addHeaderView(headerView);
        mAdapter.addFooterView(footerView);
        // 条目点击事件
        mAdapter.setOnItemClickListener(this);
        superRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onWidgetClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_headerview:
                addHeadView();
                break;
            case R.id.tv_add_footerview:
                addFootView();
                break;
            default:
                break;
        }
    }

    //如果有headerview或者footerview的话，item的position不能从0开始计算，需要从1开始(不然会报角标越界问题)
    private void addHeadView() {
        View headerView = getLayoutInflater().inflate(R.layout.view_header_layout, (ViewGroup) superRecyclerView.getParent(), false);
        // Each tap inflates a new view, so repeated taps stack further header rows above the
        // existing one.
        mAdapter.addHeaderView(headerView);
    }

    private void addFootView() {
        View footerView = getLayoutInflater().inflate(R.layout.view_footer_layout, (ViewGroup) superRecyclerView.getParent(), false);
        mAdapter.addFooterView(footerView);
    }

    @Override
    public void onRefresh() {
        // The Handler binds to the calling UI thread's looper, so run executes there after 2000
        // ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // getActivity() is null once the fragment is detached, so the toast is skipped
                // then, but completeRefresh still runs and stops the spinner.
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "执行刷新完成", Toast.LENGTH_SHORT).show();
                superRecyclerView.completeRefresh();
            }
        }, 2000);
    }

    @Override
    public void onLoadMore() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null)
                    Toast.makeText(getActivity(), "执行加载完成", Toast.LENGTH_SHORT).show();
                // Same pattern as onRefresh: the toast needs an attached activity, while
                // completeLoadMore always runs.
                superRecyclerView.completeLoadMore();
            }
        }, 2000);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Subtracts the one header added in doBusiness: position 1 maps to index 0, "text1", and
        // position 10 maps to "text10".
        Toast.makeText(getActivity(), "你点击了" + dataList.get(position - 1), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onError(Throwable e, int requestCode) {

    }

    @Override
    public void onCompleted(int requestCode) {

    }

    @Override
    public void showProgress(int requestCode) {

    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_city;
    }

    @NonNull
    @Override
    public MainPresenter createPresenter() {
        return null;
    }
}
