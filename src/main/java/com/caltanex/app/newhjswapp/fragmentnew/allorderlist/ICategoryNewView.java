/*
 * Callbacks through which CategoryPresenter drives an order list screen: clearing on a first page,
 * appending rows, ending paging, failing, and refreshing.
 */
package com.caltanex.app.newhjswapp.fragmentnew.allorderlist;

import com.caltanex.app.newhjswapp.beannew.OrderDetails;
import com.caltanex.app.newhjswapp.beannew.OrderList;

import java.util.List;

public interface ICategoryNewView {

    void onListClear();

    //返回数据
    void onData(List<OrderList> mOrderLists, List<OrderDetails> mOrderDetailsList);

    //暂无数据
    void onNoData();

    //加载数据失败
    void onLoadError();

    //刷新完成
    void onRefreshComplete();
}
