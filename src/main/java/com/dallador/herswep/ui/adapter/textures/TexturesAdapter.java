/*
 * Lists textures in a RecyclerView and adds one trailing row that can show a progress bar. Texture
 * entries get the texture layout and the shared listener. The trailing row and any non-Texture
 * entry get the empty layout, whose bar follows footerVisible as set through setFooterVisibility.
 * A row slides in from the left only when its position is past every position animated before.
 */
package com.dallador.herswep.ui.adapter.textures;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallador.herswep.R;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.ui.adapter.textures.holder.EmptyHolder;
import com.dallador.herswep.ui.adapter.textures.holder.TextureHolder;

import java.util.ArrayList;
import java.util.List;

public class TexturesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final static int TYPE_EMPTY = 1;
    public final static int TYPE_MODEL = 2;

    public TextureHolder.OnClickListener listener;
    public List<Object> items;
    public boolean footerVisible = false;
    /**
     * Holds the highest position animated so far. It starts at 0, so position 0 never animates.
     */
    public int lastAnimatedPosition;

    public TexturesAdapter(List<Object> items, TextureHolder.OnClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The count is one more than the list, for the trailing row, so an empty list still shows
        // one row.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == items.size()){
            return TYPE_EMPTY;
        }
        return items.get(position) instanceof Texture ? TYPE_MODEL : TYPE_EMPTY;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder.getItemViewType() == TYPE_MODEL) {
            ((TextureHolder) holder).bind((Texture) items.get(position), listener);
        } else {
            // If an empty row sits at position 0, for example the trailing row of an empty list,
            // this hides the bar. It stays hidden until setFooterVisibility is called again.
            if (position == 0) {
                footerVisible = false;
            }
            ((EmptyHolder) holder).bind(footerVisible);
        }

        View itemView = holder.itemView;

        // Binding a lower position never animates. For example, after position 5 has animated,
        // rebinding position 3 while scrolling back shows no slide.
        if(position > lastAnimatedPosition) {
            Animation animation = AnimationUtils.loadAnimation(itemView.getContext(), android.R.anim.slide_in_left);
            itemView.startAnimation(animation);
            lastAnimatedPosition = position;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == TYPE_MODEL) {
            View view = inflater.inflate(R.layout.model_texture, parent, false);
            return new TextureHolder(view);
        }  else {
            View view = inflater.inflate(R.layout.model_empty, parent, false);
            return new EmptyHolder(view);
        }
    }

    /**
     * Counts only the Texture entries, leaving out placeholders and the trailing row.
     */
    public int getAddonsCount() {
        List<Texture> textures = new ArrayList<>();
        for (Object item : items) {
            if (item instanceof Texture) {
                textures.add((Texture) item);
            }
        }
        return textures.size();
    }

    public void setFooterVisibility(boolean visibility) {
        footerVisible = visibility;
    }
}
