/*
 * Fills one suggestion row from a texture. Glide loads the texture image at 800 by 600,
 * center-cropped, with a 50 ms cross-fade, and the name text is set. A click on the card container
 * passes the bound texture to the listener. Because holders are recycled, each bind replaces the
 * image request and the click handler left by an earlier texture.
 */
package com.dallador.herswep.ui.adapter.textures.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dallador.herswep.R;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.utils.custom.IBCardView;

public class SuggestionHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView name;
    public IBCardView container;

    public SuggestionHolder(@NonNull View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.model_image);
        name = itemView.findViewById(R.id.model_name);
        container = itemView.findViewById(R.id.image_container);
    }

    public void bind(Texture texture, OnSuggestionClickListener listener) {

        Glide.with(image.getContext())
                .load(texture.getImage())
                .override(800, 600)
                .centerCrop()
                .transition(new DrawableTransitionOptions().crossFade(50))
                .into(image);

        name.setText(texture.getName());

        container.setOnClickListener(v -> listener.onClick(texture));
    }

    /**
     * The callback receives the texture that was bound when the click happened.
     */
    public interface OnSuggestionClickListener {
        void onClick(Texture texture);
    }
}
