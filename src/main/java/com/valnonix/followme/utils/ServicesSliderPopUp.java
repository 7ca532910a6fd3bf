/*
 * Builds a dialog around a ViewPager. The drawable ids given to the constructor become the pages,
 * the indicator follows the pager, and the close button dismisses the dialog. Nothing is inflated
 * until onCreate, which the Dialog runs the first time it is shown.
 */
package com.valnonix.followme.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.valnonix.followme.R;
import com.valnonix.followme.adapters.ImagesSliderAdapter;

/**
 * Dialog paging through the intro slides, with a page indicator and a close button.
 */
public class ServicesSliderPopUp extends Dialog {

    private Context mContext;
    private int[] mDrawables;

    public ServicesSliderPopUp(Context context, int themeResId, int[] drawables) {
        super(context, themeResId);
        mContext = context;
        mDrawables = drawables;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first; before it, each findViewById below finds nothing.
        setContentView(R.layout.services_slider_pop_up);
        ViewPager pager = (ViewPager) findViewById(R.id.services_pager);
        pager.setAdapter(new ImagesSliderAdapter(mContext, mDrawables));
        ((CirclePageIndicator) findViewById(R.id.services_indicator)).setViewPager(pager);
        findViewById(R.id.services_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
