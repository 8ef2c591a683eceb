/*
 * Fills a WebListActivity with bulletins. query fetches one page from the web service with empty
 * filters, and rows takes the Bulletins list out of the result. A tapped row opens
 * BulletinActivity with that bulletin.
 */
package com.caltanex.app;

import android.os.Bundle;

import com.caltanex.app.bean.Bulletin;
import com.caltanex.app.bean.Result;
import com.caltanex.app.helper.ActivityHelper;
import com.caltanex.app.webservice.BulletinWebService;

import java.util.List;

/** The bulletins, newest first; a row opens its bulletin. */
public class BulletinListActivity extends WebListActivity<Bulletin> {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setList(R.layout.include_srl_rv_titlte, "公告");
        TextRows<Bulletin> rows = new TextRows<>(item -> item.getSubject() + "\n" + item.getCreationTime());
        rows.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // The bulletin is sent as a Serializable under "Bulletin", the key BulletinActivity
            // reads, and is looked up in the adapter's current data at tap time.
            bundle.putSerializable("Bulletin", rows.getData().get(position));
            ActivityHelper.gotoActivity(this, BulletinActivity.class, bundle);
        });
        setAdapter(rows);
    }

    @Override
    protected Result query(int page) {
        return new BulletinWebService().doQueryBulletins("", "", "", page);
    }

    @Override
    protected List<Bulletin> rows(Result result) {
        return result.getResponseObjectList(Bulletin.class, "content.Bulletins");
    }
}
