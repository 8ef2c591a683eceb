package com.caltanex.app;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.blankj.utilcode.util.SPStaticUtils;
import com.caltanex.app.newhjswapp.activitynew.VideoApplyZhiBoActivity;

/**
 * Region picker: a list of "province city county" entries. The chosen one goes back to the screen named in SP
 * SelectAddress, as the extras Province, City and County of a new intent to it.
 */
public class ProvinceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] regions = getResources().getStringArray(R.array.regions);
        ListView listView = new ListView(this);
        listView.setId(R.id.listView);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, regions));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            String[] region = regions[position].split(" ");
            if ("VideoApplyZhiBoActivity".equals(SPStaticUtils.getString("SelectAddress"))) {
                Intent intent = new Intent(this, VideoApplyZhiBoActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("Province", region[0]).putExtra("City", region[1]).putExtra("County", region[2]);
                startActivity(intent);
            }
            finish();
        });
        setContentView(listView);
        setTitle("选择地区");
    }
}
