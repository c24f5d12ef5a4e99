/*
 * Gives every RecyclerView item the same inset of mItemOffset pixels on all four sides.
 */
package kr.co.Alvanex.FranzMOMS;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The inset in pixels applied to each side of every item.
     */
    private int mItemOffset = 5;


    public SpacesItemDecoration(int Offset) {

    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Each item gets 5 px on every side, so two neighbouring items end up 10 px apart.
        outRect.set(mItemOffset, mItemOffset, mItemOffset, mItemOffset);
    }


}
