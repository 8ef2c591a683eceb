/*
 * A WebListActivity that fills a titled list with LotteryJoinsAdapter rows. query fetches the
 * member's lottery joins, and rows reads them from content.LotteryJoins of the result.
 */
package com.caltanex.app.newhjswapp.activitynew;

import android.os.Bundle;

import com.caltanex.app.R;
import com.caltanex.app.WebListActivity;
import com.caltanex.app.bean.LotteryJoins;
import com.caltanex.app.bean.Result;
import com.caltanex.app.newhjswapp.adapternew.LotteryJoinsAdapter;
import com.caltanex.app.webservice.LotteryWebService;

import java.util.ArrayList;
import java.util.List;

/** The member's prizes won in the live rooms' draws. */
public class MyLivePrizeActivity extends WebListActivity<LotteryJoins> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.include_srl_rv_titlte, "我的奖品");
        setAdapter(new LotteryJoinsAdapter(new ArrayList<>()));
    }

    @Override
    protected Result query(int page) {
        // The page argument is not passed on, since the service call takes no paging values.
        return new LotteryWebService().doGetLotteryJoinByMemberCode();
    }

    @Override
    protected List<LotteryJoins> rows(Result result) {
        return result.getResponseObjectList(LotteryJoins.class, "content.LotteryJoins");
    }
}
