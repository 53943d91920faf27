/*
 * Reads JSON assets into skin and map model lists, copies a skin asset to storage and renames it
 * for the game, and looks up resource ids by name. loadJSONFromAsset feeds both list parsers.
 * copyFileFromAssets first calls MCUtils.isConfigured, which rewrites the options file, and copies
 * only when that returns true.
 */
package com.zaltano.utilz;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.util.Log;

import com.zaltano.common.MapObject;
import com.zaltano.common.ResourceModel;
import com.zaltano.common.SkinsModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SkinsUtils {



    public static String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(filename);
            // The buffer is sized from available() and filled by one read, then decoded as UTF-8;
            // any IOException gives null instead of a string.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        }
        catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }


    public static void copyFileFromAssets(String fileName, Context c, String path) {
        AssetManager assetManager = c.getAssets();
        // Copy to phone
        InputStream in = null;
        OutputStream out = null;
        try {
            // The options rewrite runs first and gates the copy: if options.txt is missing or
            // can't be rewritten, nothing is copied and no error is logged.
            if(MCUtils.isConfigured()) {

                in = assetManager.open("skins/" + fileName);
                // The copy lands at path/fileName, but the rename below targets fileName in the
                // fixed games folder, so the two match only when path is that folder.
                out = new FileOutputStream(path + File.separator + fileName);
                copyFile(in, out);
                in.close();
                out.flush();
                out.close();
                File dir = new File(Environment.getExternalStorageDirectory() + "/games/com.mojang/minecraftpe");
                File file = new File(dir, fileName);
                // CommonUtils.renameTarget is given the full path and custom.png as the new name.
                CommonUtils.renameTarget(file.toString(), "custom.png");
            }
        }

        catch (IOException e) {
            Log.e("tag", "Failed to copy asset file: ", e);
        }
    }

    private static void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1 KB chunks until read returns -1; closing both streams is left to the caller.
        byte[] buffer = new byte[1024];
        int read;
        while((read = in.read(buffer)) != -1){
            out.write(buffer, 0, read);
        }
    }

    /**
     * Each entry must have name, preview, skin, type and desc strings. A JSONException on any entry
     * stops parsing and returns the entries read so far. A missing or unreadable asset gives an
     * empty list.
     */
    public static ArrayList<SkinsModel> getJsonLists(Context context, String filepath) {
        ArrayList<SkinsModel> formList =new ArrayList<SkinsModel>();

        try {
            String json = loadJSONFromAsset(context,filepath );
            // A null from loadJSONFromAsset returns the empty list before any parsing.
            if (json == null) return formList;
            JSONObject obj = new JSONObject(json);
            JSONArray m_jArry = obj.getJSONArray("skins");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                SkinsModel skinsModel = new SkinsModel();
                skinsModel.setS_name(jo_inside.getString("name"));
                skinsModel.setS_preview(jo_inside.getString("preview"));
                skinsModel.setS_skin(jo_inside.getString("skin"));
                skinsModel.setS_type(jo_inside.getString("type"));
                skinsModel.setS_desc(jo_inside.getString("desc"));

                formList.add(skinsModel);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formList;
    }

    /**
     * Each entry in the maps array needs name, icon_p, an icon string array, and a file_name_rp
     * array of objects with r_name, r_file_name and r_color. It also needs file_name_bp,
     * file_name_mp, type, desc and an integer locked. A JSONException stops parsing and returns
     * the maps read so far.
     */
    public static ArrayList<MapObject> getJsonList(Context context, String filepath) {
        ArrayList<MapObject> formList =new ArrayList<MapObject>();
        try {
            JSONObject obj = new JSONObject(loadJSONFromAsset(context,filepath));
            JSONArray m_jArry = obj.getJSONArray("maps");
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.getJSONObject(i);

                MapObject mapObject = new MapObject();
                mapObject.setName(jo_inside.getString("name"));
                mapObject.setImg(jo_inside.getString("icon_p"));
                JSONArray slides = jo_inside.getJSONArray("icon");

                ArrayList<String> slideImages = new ArrayList<String>();
                for (int s = 0; s < slides.length(); s ++) {
                    slideImages.add(slides.getString(s));
                }

                mapObject.setSlide_images(slideImages);

                ArrayList<ResourceModel> rps = new ArrayList<ResourceModel>();

                JSONArray rpFiles = jo_inside.getJSONArray("file_name_rp");
                for (int r = 0; r < rpFiles.length(); r++) {
                    JSONObject rpFile = rpFiles.getJSONObject(r);
                    rps.add(new ResourceModel(rpFile.getString("r_name"), rpFile.getString("r_file_name"), rpFile.getString("r_color")));
                }

                mapObject.setUrlRps(rps);




                mapObject.setUrl_bp(jo_inside.getString("file_name_bp"));
                mapObject.setUrl_map(jo_inside.getString("file_name_mp"));
                mapObject.setType(jo_inside.getString("type"));
                mapObject.setDescription(jo_inside.getString("desc"));
                // Only locked equal to 1 marks a map premium; 0 or 2 leaves it free.
                mapObject.setPremium(jo_inside.getInt("locked") == 1);
                // Locked starts equal to premium, so a premium map begins locked.
                mapObject.setLocked(mapObject.isPremium());


                formList.add(mapObject);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return formList;
    }




    public static int getResourceId(Context c, String name, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return c.getResources().getIdentifier(name, type, c.getPackageName());
    }
}
