/*
 * CardView subclass that adds no behaviour; its three constructors forward to CardView for
 * creation in code, for inflation from XML, and for inflation with a default style attribute.
 */
package com.dallador.herswep.utils.custom;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * The app's card
 */
public class IBCardView extends CardView {

    public IBCardView(Context context) {
        super(context);
    }

    public IBCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IBCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
