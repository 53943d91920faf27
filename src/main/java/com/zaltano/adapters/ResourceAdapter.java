/*
 * Shows ResourceModel entries as coloured cards inflated from dialog_row_item in a RecyclerView.
 * Each bind renders the entry's name as HTML and tints the card with the entry's colour.
 * ModelViewHolder is an inner, non-static class, so each holder keeps a reference to its adapter.
 */
package com.zaltano.adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.R;
import com.zaltano.common.ResourceModel;

import java.util.List;

public class ResourceAdapter extends RecyclerView.Adapter<ResourceAdapter.ModelViewHolder> {

    List<ResourceModel> models;
    Context mContext;

    public ResourceAdapter(List<ResourceModel> models, Context context) {
        this.models = models;
        mContext = context;
    }

    @Override
    public ModelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row; parent only supplies
        // layout params.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_row_item, parent, false);
        return new ModelViewHolder(v);

    }

    @Override
    public void onBindViewHolder(ModelViewHolder holder, int position) {
        if (models.get(position).getName() != null) {
            holder.mDescription.setVisibility(View.VISIBLE);
            // Html.fromHtml turns markup in the name into styled text; for example "<b>Iron</b>"
            // shows "Iron" in bold.
            holder.mDescription.setText(Html.fromHtml(models.get(position).getName()));
        } else {
            // Hidden here; a later row with a name shows it again on a recycled holder.
            holder.mDescription.setVisibility(View.GONE);
        }
        // getColor must return a string that Color.parseColor accepts, such as "#FF8800" or
        // "#80FF8800", or a name such as "red". Any other string throws IllegalArgumentException
        // during binding.
        holder.cv.setCardBackgroundColor(Color.parseColor(models.get(position).getColor()));
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public class ModelViewHolder extends RecyclerView.ViewHolder {
        CardView cv;
        TextView mDescription;


        ModelViewHolder(View itemView) {
            super(itemView);
            cv = (CardView) itemView.findViewById(R.id.cardview_resource);
            mDescription = (TextView) itemView.findViewById(R.id.name);

        }
    }
}
