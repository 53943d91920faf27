/*
 * Shows SkinsModel entries in a RecyclerView as cards inflated from skins_list_item, each with a
 * name, a description and a preview image. ViewHolders cache their view lookups once per inflated
 * row. onBindViewHolder overwrites all three views on every bind, so recycled rows carry nothing
 * over. Previews come from the app's assets folder through Picasso.
 */
package com.zaltano.adapters;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.R;
import com.zaltano.common.SkinsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SkinsAdapter extends RecyclerView.Adapter<SkinsAdapter.SkinsModelViewHolder> {

    List<SkinsModel> skinsModels;
    Context mContext;

    public SkinsAdapter(List<SkinsModel> skinsModels, Context context) {
        this.skinsModels = skinsModels;
        mContext = context;
    }

    @Override
    public SkinsModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the RecyclerView can attach the row itself while still using
        // parent's layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skins_list_item, parent, false);
        return new SkinsModelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SkinsModelViewHolder holder, int position) {
        holder.skinName.setText(skinsModels.get(position).getS_name());
        holder.skinDesc.setText(skinsModels.get(position).getS_desc());
        Picasso.with(mContext).load("file:///android_asset/skins/" + skinsModels.get(position).getS_preview() + ".png").resize((int) mContext.getResources().getDimension(R.dimen.skin_width), (int) mContext.getResources().getDimension(R.dimen.skin_hieght)).into(holder.skinPreview);

    }

    @Override
    public int getItemCount() {
        return skinsModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class SkinsModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView skinName;
        TextView skinDesc;
        ImageView skinPreview;

        SkinsModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            skinName = (TextView) itemView.findViewById(R.id.skin_name);
            skinDesc = (TextView) itemView.findViewById(R.id.skin_desc);
            skinPreview = (ImageView) itemView.findViewById(R.id.skin_preview);
        }
    }
}
