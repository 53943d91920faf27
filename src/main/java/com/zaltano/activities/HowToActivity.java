/*
 * Shows install instructions as a single-column list whose entries are chosen by an int "type"
 * extra, and sends Back through an interstitial ad when ads are on. Type 0 gives one text-only
 * entry. Type 1 gives five entries, the first four paired with drawables that getFileMap looks up
 * under the keys slide1 to slide4. Any other value leaves the list empty. When Back shows an ad,
 * the activity stays open until the listener set in onCreate sees the ad close and finishes it.
 */
package com.zaltano.activities;

import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zaltano.MapApplication;
import com.zaltano.R;
import com.zaltano.adapters.InfoAdapter;
import com.zaltano.common.InfoModel;
import com.zaltano.utilz.AdManager;

import java.util.ArrayList;
import java.util.HashMap;

public class HowToActivity extends AppCompatActivity {
    private RecyclerView rv;
    private StaggeredGridLayoutManager layoutManager;
    private ArrayList<InfoModel> mGuideList;
    /**
     * Stays -1 when the intent has no extras; with extras but no "type" key it becomes 0.
     */
    int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_how_to);
        mGuideList = new ArrayList<>();
        initActionBar();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            type = bundle.getInt("type", 0);
        }
        if (type == 0) {
            mGuideList.add(new InfoModel(getString(R.string.guid1) + getString(R.string.guid2) + getString(R.string.guid3), "", 0));
        } else if (type == 1) {
            HashMap<String, Integer> guide_maps = getFileMap(R.array.icon_ids_guide);
            if (guide_maps != null) {
                mGuideList.add(new InfoModel(getString(R.string.guid4) + getString(R.string.guid5) + getString(R.string.guid6), "", guide_maps.get("slide1")));
                mGuideList.add(new InfoModel(getString(R.string.guid7), "", guide_maps.get("slide2")));
                mGuideList.add(new InfoModel(getString(R.string.guid8), "", guide_maps.get("slide3")));
                mGuideList.add(new InfoModel(getString(R.string.guid9), "", guide_maps.get("slide4")));
                mGuideList.add(new InfoModel(getString(R.string.guid10), "", 0));
            }
        }

        // Replaces whatever listener the shared ad manager held. Closing the ad ends this screen,
        // while failures and leaving the app are ignored.
        MapApplication.adManager.setAdListener(new AdManager.IAdListener() {
            @Override
            public void onAdFailed(int code) {
            }

            @Override
            public void onAdClosed() {
                finish();
            }

            @Override
            public void onAdLeftApplication() {

            }
        });

        rv = (RecyclerView) findViewById(R.id.review);

        // One span laid out vertically turns the staggered grid into a plain vertical list.
        layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        rv.setHasFixedSize(true);
        rv.setLayoutManager(layoutManager);
        InfoAdapter adapter = new InfoAdapter(mGuideList, HowToActivity.this);
        rv.setAdapter(adapter);
    }

    /**
     * Maps each entry of a typed array to "slide" plus its 1-based position, so a three-item array
     * gives slide1, slide2 and slide3. An entry that is not a resource maps to -1. The array is
     * recycled before returning, so it must not be read afterwards.
     */
    public HashMap<String, Integer> getFileMap(int r_Id) {
        HashMap<String, Integer> map = new HashMap<>();
        TypedArray arr = getResources().obtainTypedArray(r_Id);
        for (int i = 0; i < arr.length(); i++) {
            map.put("slide" + (i + 1), arr.getResourceId(i, -1));
        }
        arr.recycle();
        return map;
    }


    private void initActionBar() {
        ActionBar actionbar = getSupportActionBar();
        View viewActionBar = getLayoutInflater().inflate(R.layout.actionbar_layout, null);
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(
                ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        TextView textviewTitle = (TextView) viewActionBar.findViewById(R.id.actionbar_textview);
        textviewTitle.setText("How to Install?");
        actionbar.setCustomView(viewActionBar, params);
        actionbar.setDisplayShowCustomEnabled(true);
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setIcon(android.R.color.transparent);
        actionbar.setHomeButtonEnabled(false);

    }

    @Override
    public void onBackPressed() {
        if (MapApplication.canShowAds && MapApplication.adManager != null) {
            // showInterstitial returning false means no ad appeared, so the normal back happens
            // right away.
            if (!MapApplication.adManager.showInterstitial()) {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }
}
