// Stand-in for the IM demo's member picker (com.bytedance.im.app.member.user.VEUserAddActivity, Volcengine IM
// demo), in its plainest form: the user ids typed, less those in "uid_list_invalid", come back as "uid_list".
package com.bytedance.im.app.member.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.bytedance.im.ui.R;

import java.util.ArrayList;
import java.util.List;

public class VEUserAddActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ve_user_add_activity);
        setTitle(getIntent().getStringExtra("title"));
        @SuppressWarnings("unchecked")
        List<Long> invalid = (List<Long>) getIntent().getSerializableExtra("uid_list_invalid");
        EditText uids = findViewById(R.id.ve_user_add_uids);
        findViewById(R.id.ve_user_add_confirm).setOnClickListener(v -> {
            ArrayList<Long> chosen = new ArrayList<>();
            for (String part : uids.getText().toString().split("[,，\\s]+")) {
                try {
                    long uid = Long.parseLong(part);
                    if (!chosen.contains(uid) && (invalid == null || !invalid.contains(uid))) chosen.add(uid);
                } catch (NumberFormatException notAnId) {
                    // skipped
                }
            }
            setResult(RESULT_OK, new Intent().putExtra("uid_list", chosen));
            finish();
        });
    }
}
