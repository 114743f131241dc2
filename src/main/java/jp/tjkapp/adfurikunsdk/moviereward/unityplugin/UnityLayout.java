/*
 * A RelativeLayout that, when constructed, fills itself with one empty full-size RelativeLayout
 * child. The native ad controller tags an instance as its root and adds ad views to it.
 */
package jp.tjkapp.adfurikunsdk.moviereward.unityplugin;

import android.content.Context;
import android.widget.RelativeLayout;

class UnityLayout extends RelativeLayout {

    private RelativeLayout mCustomSizeAdRoot;

    public UnityLayout(Context context){
        super(context);
        init(context);
    }

    private void init(Context context) {

        RelativeLayout.LayoutParams fullSizeParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        mCustomSizeAdRoot = new RelativeLayout(context);
        this.addView(mCustomSizeAdRoot, fullSizeParams);
    }
}
