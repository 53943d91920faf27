/*
 * Shows a list of InfoModel entries in a RecyclerView as cards inflated from model_list_item.
 * onCreateViewHolder inflates a row and ModelViewHolder looks up its views once; onBindViewHolder
 * then fills the row's name text and photo each time the row is bound. getItemCount reports the
 * list size. The list is kept by reference, so changes to it appear only after the adapter is
 * notified.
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
import com.zaltano.common.InfoModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.ModelViewHolder> {

    /**
     * Read by position on every bind and by getItemCount, so it must not be null.
     */
    List<InfoModel> infos;
    Context mContext;

    public InfoAdapter(List<InfoModel> infos, Context context) {
        this.infos = infos;
        mContext = context;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself; parent still
        // supplies the layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.model_list_item, parent, false);
        return new ModelViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        // A null name hides the text view; a row with a name shows it again on a recycled holder.
        if (infos.get(position).getName() != null) {
            holder.infoDesc.setVisibility(View.VISIBLE);
            holder.infoDesc.setText(infos.get(position).getName());
        } else {
            holder.infoDesc.setVisibility(View.GONE);
        }
        // The photo is passed to Picasso's load(int) as a resource id, so 0 means "no photo" and
        // hides the image view. VISIBLE is set again because a recycled holder may have been
        // hidden by an earlier row.
        if (infos.get(position).getPersonPhoto() != 0) {
            holder.infoImg.setVisibility(View.VISIBLE);
            Picasso.with(mContext).load(infos.get(position).getPersonPhoto()).into(holder.infoImg);
        } else {
            holder.infoImg.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return infos.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Caches view lookups so binding does no findViewById calls per row.
     */
    public static class ModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView infoDesc;
        TextView personAge;
        ImageView infoImg;

        ModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cv);
            infoDesc = (TextView) itemView.findViewById(R.id.person_name);
            personAge = (TextView) itemView.findViewById(R.id.person_age);
            infoImg = (ImageView) itemView.findViewById(R.id.person_photo);
        }
    }
}
