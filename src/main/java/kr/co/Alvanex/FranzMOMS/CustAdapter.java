/*
 * Binds a list of strings to list rows, one row per string, showing each in the row's txt_name
 * text view. getView inflates a row only when no recycled view is offered, caches its text view in
 * a ViewHolder kept as the row's tag, and on reuse reads that tag back instead of searching the
 * layout again.
 */
package kr.co.Alvanex.FranzMOMS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class CustAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<String> array_cust;
    /**
     * Holder of the row bound most recently; each getView call overwrites it.
     */
    private ViewHolder mViewHolder;

    public CustAdapter(Context context, ArrayList<String> array_cust) {
        this.mContext = context;
        this.array_cust = array_cust;
    }

    @Override
    public int getCount() {
        return array_cust.size();
    }

    public class ViewHolder {
        private TextView txt_name;

        public ViewHolder(View view){
            txt_name = view.findViewById(R.id.txt_name);
        }
    }

    @Override
    public Object getItem(int position) {
        return array_cust.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cust_item, parent, false);
            mViewHolder = new ViewHolder(convertView);
            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        mViewHolder.txt_name.setText(array_cust.get(position));

        return convertView;
    }
}
