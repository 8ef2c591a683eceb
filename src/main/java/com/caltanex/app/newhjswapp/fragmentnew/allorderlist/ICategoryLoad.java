/*
 * Runs the order query on the shared AsyncTask thread pool and reports back on the main thread to
 * the listener. A successful result goes to onSuccess, any other to onError; an exception,
 * including one raised inside the listener, is printed and the listener gets no further call.
 */
package com.caltanex.app.newhjswapp.fragmentnew.allorderlist;

import android.os.AsyncTask;

import com.caltanex.app.bean.Result;
import com.caltanex.app.webservice.OrderWebService;

public class ICategoryLoad {

    public void doLoadAllOrderList(String mOrderStatus, String keyword, String starttime, String endtime, int currentPageIndex, OnAllOrderListFinishedListener listener) {
        new AsyncTask<Void, Void, com.caltanex.app.bean.Result>() {
            @Override
            protected com.caltanex.app.bean.Result doInBackground(Void... params) {
                Result result;
                OrderWebService orderWebService1 = new OrderWebService();
                // The first two query arguments are always empty strings; only type, status, date
                // range and page vary.
                result = orderWebService1.doQueryOrderList("", "", keyword, mOrderStatus, starttime, endtime, currentPageIndex);
                return result;
            }

            @Override
            protected void onPostExecute(com.caltanex.app.bean.Result result) {
                super.onPostExecute(result);
                try {
                    if (result.isSuccess()) {
                        listener.onSuccess(result);
                    } else {
                        listener.onError(result);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Implemented by CategoryPresenter; both methods are called on the main thread.
     */
    interface OnAllOrderListFinishedListener {
        void onSuccess(Result result);

        void onError(Result result);
    }
}
