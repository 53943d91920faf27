/*
 * Keeps process-wide state in static fields that the activities read and write: the map list
 * loaded at startup, the index of the chosen map, and an ad manager. At creation it resets the
 * list to empty. Only when the app_show_ad boolean resource is true does it build the ad manager
 * and prepare its interstitial.
 */
package com.zaltano;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.zaltano.common.MapObject;
import com.zaltano.utilz.AdManager;

import java.util.ArrayList;

public class MapApplication extends Application {

    public static final String FLAVOR = "MineCollection";
    public static final int MAP = 1, SKIN = 2;
    public static int FLAG = 0;
    public static AdManager adManager;
    /**
     * setMapObjectList swaps the reference, so every caller then shares and changes the same list.
     */
    static ArrayList<MapObject> mapObjectList;

    public static boolean canShowAds = false;

    private static int myMapId = 0;

    public static int getMyMapId() {
        return myMapId;
    }

    public static void setMyMapId(int myMapId) {
        MapApplication.myMapId = myMapId;
    }

    public static String MY_OBJ = "my_obj";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    public static ArrayList<MapObject> getMapObjectList() {
        return mapObjectList;
    }

    public static void setMapObjectList(ArrayList<MapObject> mapObjectList) {
        MapApplication.mapObjectList = mapObjectList;
    }

    public enum AppId {
        MCPE, BLOCKLAUNCHER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        mapObjectList = new ArrayList<MapObject>();
        // adManager stays null when ads are off, so the back handlers check canShowAds and null
        // before using it.
        canShowAds=getResources().getBoolean(R.bool.app_show_ad);
        if (getResources().getBoolean(R.bool.app_show_ad)) {
            adManager = new AdManager(this, true);
            adManager.initInterstitial(getString(R.string.id_interstitial));

        }
    }

}
