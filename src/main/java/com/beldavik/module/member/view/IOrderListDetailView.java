/*
 * Callbacks for a paged order list: showOrderList carries page size, total size and current page,
 * while addOrderList carries only page size and current page.
 */
package com.beldavik.module.member.view;

import com.beldavik.base.MvpView;
import com.beldavik.model.member.OrderListBean;

import java.util.List;

public interface IOrderListDetailView extends MvpView {
    void showOrderList(List<OrderListBean> data, long pageSize, long totalSize, int currentPage);
    void addOrderList(List<OrderListBean> data, long pageSize, long currentPage);
}
