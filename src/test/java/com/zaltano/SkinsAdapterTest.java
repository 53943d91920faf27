/*
 * Feeds the skins parsed from skins.json into SkinsAdapter and binds one row by hand, without a
 * RecyclerView, then checks its texts and waits for its preview image. It also checks that an
 * asset file that does not exist yields an empty list.
 */
package com.zaltano;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.adapters.SkinsAdapter;
import com.zaltano.common.SkinsModel;
import com.zaltano.utilz.SkinsUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SkinsAdapterTest {

    @Test
    public void bindsARowPerSkinWithItsPreview() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<SkinsModel> skins = SkinsUtils.getJsonLists(activity, "skins.json");
        SkinsAdapter adapter = new SkinsAdapter(skins, activity);
        // The FrameLayout serves only as the parent that onCreateViewHolder inflates against. The
        // row is never attached to it.
        FrameLayout list = new FrameLayout(activity);
        assertEquals(2, adapter.getItemCount());

        SkinsAdapter.SkinsModelViewHolder row = adapter.onCreateViewHolder(list, 0);
        // Binding position 1 checks the second entry's fields, showing that the position indexes
        // the list.
        adapter.onBindViewHolder(row, 1);
        assertEquals("Red Ranger", ((TextView) row.itemView.findViewById(R.id.skin_name)).getText().toString());
        assertEquals("A ranger in a red cloak.", ((TextView) row.itemView.findViewById(R.id.skin_desc)).getText().toString());
        final ImageView preview = (ImageView) row.itemView.findViewById(R.id.skin_preview);
        // The preview is set asynchronously, so waitFor polls for it. The skin field holds the
        // image's file name.
        TestHost.waitFor(() -> preview.getDrawable() != null);
        assertEquals("red_ranger.png", skins.get(1).getS_skin());
        assertTrue(SkinsUtils.getJsonLists(activity, "missing.json").isEmpty());
    }
}
