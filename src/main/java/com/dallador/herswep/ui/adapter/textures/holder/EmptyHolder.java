/*
 * Holds the placeholder row and toggles its progress bar. When bind receives true the bar is
 * VISIBLE; otherwise it is GONE, so the hidden bar takes no space in the layout.
 */
package com.dallador.herswep.ui.adapter.textures.holder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dallador.herswep.R;

public class EmptyHolder extends RecyclerView.ViewHolder {

    public ProgressBar progressBar;

    public EmptyHolder(@NonNull View itemView) {
        super(itemView);
        progressBar = itemView.findViewById(R.id.progress_update);
    }

    public void bind(boolean visible) {
        if (visible) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }
}
