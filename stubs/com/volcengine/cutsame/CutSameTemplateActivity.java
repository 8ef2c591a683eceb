// Stand-in for the cut-same SDK's template screen (no registry serves it): a plain screen with the SDK's templates
// as buttons. Choosing one "makes" the video (there is no renderer: the file written records the template and the
// time it was made) under the app's files dir, cutsame/, and returns RESULT_OK with its path in "OutputVideoPath";
// back returns RESULT_CANCELED.
package com.volcengine.cutsame;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class CutSameTemplateActivity extends Activity {
    static final String[] TEMPLATES = {"卡点", "旅行", "生日"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("剪同款模板");
        root.addView(title);
        for (String name : TEMPLATES) {
            Button b = new Button(this);
            b.setText(name);
            b.setOnClickListener(v -> useTemplate(name));
            root.addView(b);
        }
        setContentView(root);
    }

    private void useTemplate(String name) {
        File dir = new File(getFilesDir(), "cutsame");
        File out = new File(dir, "cutsame_" + System.currentTimeMillis() + ".mp4");
        dir.mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            os.write(("{\"template\":\"" + name + "\",\"made\":" + System.currentTimeMillis() + "}").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra("OutputVideoPath", out.getAbsolutePath()));
        finish();
    }
}
