/*
 * Shows suggested textures in a RecyclerView with a single row type. Each row is inflated from the
 * suggestion layout, and its holder is filled from the item at that position. All rows share one
 * click listener.
 */
package com.dallador.herswep.ui.adapter.textures;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallador.herswep.R;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.adapter.textures.holder.SuggestionHolder;

import java.util.List;

public class SuggestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Items are held as plain objects, but binding casts each entry to Texture. Any other element
     * type throws ClassCastException when its row is bound.
     */
    public List<Object> items;
    public SuggestionHolder.OnSuggestionClickListener listener;

    public SuggestionAdapter(List<Object> items, SuggestionHolder.OnSuggestionClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((SuggestionHolder) holder).bind((Texture) items.get(position), listener);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.model_texture_suggestion, parent, false);
        return new SuggestionHolder(view);
    }
}
