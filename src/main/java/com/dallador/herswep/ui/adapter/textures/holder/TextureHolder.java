/*
 * Fills one texture row with the texture name and a Glide-loaded image at 800 by 600,
 * center-cropped, with a 50 ms cross-fade. The row has two click targets that report the bound
 * texture to one listener. The view button calls onClickInstall, and the card container calls
 * onClick. Each bind replaces both handlers, so a recycled row reports only its current texture.
 */
package com.dallador.herswep.ui.adapter.textures.holder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.dallador.herswep.R;
import com.dallador.herswep.data.model.Texture;
import com.dallador.herswep.utils.custom.IBCardView;

public class TextureHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public TextView name;
    public Button viewButton;
    public IBCardView container;

    public TextureHolder(@NonNull View itemView) {
        super(itemView);
        container = itemView.findViewById(R.id.image_container);
        image = itemView.findViewById(R.id.model_image);
        name = itemView.findViewById(R.id.model_name);
        viewButton = itemView.findViewById(R.id.button_view);
    }

    public void bind(Texture texture, OnClickListener listener) {

        name.setText(texture.getName());

        Glide.with(image.getContext())
                .load(texture.getImage())
                .override(800, 600)
                .centerCrop()
                .transition(new DrawableTransitionOptions().crossFade(50))
                .into(image);

        viewButton.setOnClickListener(v -> listener.onClickInstall(texture));

        container.setOnClickListener(v -> listener.onClick(texture));
    }

    /**
     * Both callbacks receive the texture that was bound when the click happened.
     */
    public interface OnClickListener {
        void onClickInstall(Texture texture);
        void onClick(Texture texture);
    }
}
