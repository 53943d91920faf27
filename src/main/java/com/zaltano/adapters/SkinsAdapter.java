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

/**
 * Binds SkinsModel rows. Each preview is a PNG loaded from the APK assets.
 */
public class SkinsAdapter extends RecyclerView.Adapter<SkinsAdapter.SkinsModelViewHolder> {

    List<SkinsModel> SkinsModels;
    Context mContext;

    public SkinsAdapter(List<SkinsModel> SkinsModels, Context context) {
        this.SkinsModels = SkinsModels;
        mContext = context;
    }

    @Override
    public SkinsModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.skins_list_item, parent, false);
        SkinsModelViewHolder pvh = new SkinsModelViewHolder(v);
        return pvh;
    }

    @Override
    public void onBindViewHolder(SkinsModelViewHolder holder, int position) {
        // setText on a null name or description shows an empty field; no row is hidden.
        holder.SkinsModelName.setText(SkinsModels.get(position).getS_name());
        holder.SkinsModelAge.setText(SkinsModels.get(position).getS_desc());
        // The asset path is "skins/" plus the preview name plus ".png", so the preview must be the
        // bare name without extension. The image is resized to the skin_width and skin_hieght
        // dimensions, converted from their dimension values to whole pixels by truncation.
        Picasso.with(mContext).load("file:///android_asset/skins/" + SkinsModels.get(position).getS_preview() + ".png").resize((int) mContext.getResources().getDimension(R.dimen.skin_width), (int) mContext.getResources().getDimension(R.dimen.skin_hieght)).into(holder.SkinsModelPhoto);

    }

    @Override
    public int getItemCount() {
        return SkinsModels.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * personAge-style naming: SkinsModelAge holds the description text.
     */
    public static class SkinsModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView SkinsModelName;
        TextView SkinsModelAge;
        ImageView SkinsModelPhoto;

        SkinsModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            SkinsModelName = (TextView) itemView.findViewById(R.id.skin_name);
            SkinsModelAge = (TextView) itemView.findViewById(R.id.skin_desc);
            SkinsModelPhoto = (ImageView) itemView.findViewById(R.id.skin_preview);
        }
    }
}
