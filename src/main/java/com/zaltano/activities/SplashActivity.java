/*
 * Loads maps.json through JsonFileLoader and stores the result as the app-wide map list. With more
 * than one entry it then opens MapsIntroActivity. Otherwise it sets map id 0 and opens the first
 * entry in MainActivity or AddonsActivity, according to its type.
 */
package com.zaltano.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.zaltano.MapApplication;
import com.zaltano.R;
import com.zaltano.common.JsonFileLoader;
import com.zaltano.common.MapObject;

import java.util.ArrayList;

public class SplashActivity extends AppCompatActivity {
    private ArrayList<Object> allList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        JsonFileLoader loader = new JsonFileLoader(this, new JsonFileLoader.OnFileLoadListener() {
            @Override
            public void onFileLoaded(ArrayList<MapObject> list) {


                MapApplication.setMapObjectList(list);
                // Otherwise the selection screen is skipped and the first entry's JSON form
                // travels as the MY_OBJ extra.
                if (list.size() > 1) {
                    startActivity(new Intent(SplashActivity.this, MapsIntroActivity.class));
                } else {
                    MapApplication.setMyMapId(0);
                    if (MapApplication.getMapObjectList().get(0).getType().equalsIgnoreCase("map")) {
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra(MapApplication.MY_OBJ, MapApplication.getMapObjectList().get(0).toJson());
                        startActivity(intent);

                    } else if (MapApplication.getMapObjectList().get(0).getType().equalsIgnoreCase("addon")) {
                        Intent intent = new Intent(SplashActivity.this, AddonsActivity.class);
                        intent.putExtra(MapApplication.MY_OBJ, MapApplication.getMapObjectList().get(0).toJson());
                        startActivity(intent);

                    }
                }

                // Finishing removes the splash screen from the back stack, so Back from the next
                // screen does not return here.
                finish();


            }

            @Override
            public void onFailedToLoad() {

            }
        }, false);
        loader.execute("maps.json");

    }
}
