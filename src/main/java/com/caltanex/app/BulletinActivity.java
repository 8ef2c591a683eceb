/*
 * Shows the Bulletin from the Intent at once, then fetches it again by id on the thread pool. It
 * redraws with the first result, or shows the service's message as a toast otherwise.
 */
package com.caltanex.app;

import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.TextView;

import com.caltanex.app.bean.Bulletin;
import com.caltanex.app.bean.Result;
import com.caltanex.app.util.MyFromHtml;
import com.caltanex.app.webservice.BulletinWebService;

import java.util.List;

/** One bulletin ("Bulletin"): its subject at once, then the whole bulletin as the web service gives it. */
public class BulletinActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin);
        setTitle("公告");
        enableBackPressed();
        // A missing extra gives null, and show then throws, so the caller must put a Bulletin
        // under this key.
        Bulletin bulletin = (Bulletin) getIntent().getSerializableExtra("Bulletin");
        show(bulletin);
        new AsyncTask<Void, Void, Result>() {
            @Override
            protected Result doInBackground(Void... voids) {
                return new BulletinWebService().doGetBulletin(bulletin.getBulletinId());
            }

            @Override
            protected void onPostExecute(Result result) {
                // The list is read before isSuccess is checked; only a success with at least one
                // bulletin redraws the screen.
                List<Bulletin> found = result.getResponseObjectList(Bulletin.class, "content.Bulletins");
                if (result.isSuccess() && !found.isEmpty()) show(found.get(0));
                else setToastTips(result.getMessage());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Fills the three text views from one bulletin; null content shows as empty text instead of
     * being parsed as HTML.
     */
    private void show(Bulletin bulletin) {
        ((TextView) findViewById(R.id.tvSubject)).setText(bulletin.getSubject());
        ((TextView) findViewById(R.id.tvCreationTime)).setText(bulletin.getCreationTime());
        ((TextView) findViewById(R.id.tvContent)).setText(bulletin.getContent() == null ? "" : MyFromHtml.fromHtmlText(bulletin.getContent()));
    }
}
