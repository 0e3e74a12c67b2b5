/*
 * Shows a list of image sources as ViewPager pages, one page for each entry. Each page is inflated
 * when the pager asks for it, and Glide loads the entry at that position into it. The page view
 * itself is the key object that the pager later passes back for matching and removal.
 */
package com.dallador.herswep.ui.adapter.preview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.dallador.herswep.R;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class PreviewAdapter extends PagerAdapter {

    /**
     * Each entry is one page, so the page count follows the size of this list.
     */
    public ArrayList<String> images;
    public LayoutInflater inflater;
    public Context context;

    public PreviewAdapter(Context context, ArrayList<String> images) {
        this.context = context;
        this.images = images;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the page view itself as its key.
        return view == object;
    }

    @NotNull
    @Override
    public Object instantiateItem(@NotNull ViewGroup container, int position) {
        // The layout is inflated without attaching so that the explicit addView below adds it
        // once.
        View myImageLayout = inflater.inflate(R.layout.model_preview, container, false);
        ImageView myImage = myImageLayout.findViewById(R.id.pager_item_image);
        Glide.with(context).load(images.get(position)).into(myImage);
        container.addView(myImageLayout);
        return myImageLayout;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, @NotNull Object object) {
        container.removeView((ImageView)object);
    }
}
