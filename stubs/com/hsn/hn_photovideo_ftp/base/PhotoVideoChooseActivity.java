// Stand-in for the photo/video library's media browser, which no registry serves: it lists the
// files saved in AppData.Path_Photo_Video_Save.
package com.hsn.hn_photovideo_ftp.base;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hsn.hn_photovideo_ftp.data.AppData;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoVideoChooseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isTF" extra asks for the car's TF card, which only the device holds; this
        // stand-in lists the phone's folder.
        List<String> names = new ArrayList<>();
        File[] files = new File(AppData.Path_Photo_Video_Save).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    names.add(file.getName());
                }
            }
        }
        Collections.sort(names);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        setContentView(list);
    }
}
