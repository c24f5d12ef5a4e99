/*
 * Backs a RecyclerView with one tile per CustItem passed to addItem, setting each tile's txt_name
 * to the item's company name. A tap calls gourl on whatever LoginLIstViewActivity.mContext holds,
 * with the tile's adapter position. That object must therefore be a LoginLIstViewActivity whose
 * own office order matches listData.
 */
package kr.co.Alvanex.FranzMOMS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.co.Alvanex.FranzMOMS.Module.CustItem;

/**
 * One tile per stored head office, showing its name. A tap opens that office through
 * LoginLIstViewActivity.gourl.
 */
public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.ItemViewHolder> {
    /**
     * Kept in display order. addItem only appends, so the RecyclerView sees new items once the
     * adapter is attached or notified.
     */
    private ArrayList<CustItem> listData = new ArrayList<>();

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_cust_tile, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        holder.txt_name.setText(listData.get(position).getCompanynm());
        // The position is read when the tap happens, not at bind time, so a tile rebound to
        // another item still opens the office now shown on it.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((LoginLIstViewActivity) LoginLIstViewActivity.mContext).gourl(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public void addItem(CustItem custItem) {
        listData.add(custItem);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView txt_name;

        ItemViewHolder(View view) {
            super(view);
            txt_name = view.findViewById(R.id.txt_name);
        }
    }
}
