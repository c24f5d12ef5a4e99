/*
 * Shows a list of strings as rows with a checkbox each and keeps its own array of pick flags
 * alongside. Callers flip flags with setChecked or setAllChecked and read picked positions back
 * with getChecked. getView draws each box from the parent ListView's checked state rather than
 * from these flags.
 */
package kr.co.Alvanex.FranzMOMS;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;

import java.util.ArrayList;

public class CustDelAdapter extends BaseAdapter {

    private ViewHolder viewHolder = null;
    private LayoutInflater inflater = null;

    private ArrayList<String> array_cust = new ArrayList<String>();
    /**
     * One flag per row, index i for row i, sized from the list at construction and never resized.
     */
    private boolean[] isCheckedConfirm;

    class ViewHolder{
        private CheckBox cBox = null;
    }

    public CustDelAdapter(Context context, ArrayList<String> array_cust) {
        this.inflater = LayoutInflater.from(context);
        this.array_cust = array_cust;
        isCheckedConfirm = new boolean[array_cust.size()];
    }

    public void setAllChecked(boolean isChecked){
        int len = isCheckedConfirm.length;

        for(int i=0; i < len; i++)
            isCheckedConfirm[i] = isChecked;
    }

    /**
     * Precondition: position must be below the list size at construction, or an
     * ArrayIndexOutOfBoundsException is thrown.
     */
    public void setChecked(int position){
        isCheckedConfirm[position] = (isCheckedConfirm[position]) ? false : true;
    }

    /**
     * Returns the set indices in ascending order, e.g. flags {true, false, true} give [0, 2]; an
     * empty list when none are set.
     */
    public ArrayList<Integer> getChecked(){
        int len = isCheckedConfirm.length;
        ArrayList<Integer> arrChecked = new ArrayList<Integer>();

        for(int i=0; i < len; i++){
            if(isCheckedConfirm[i] == true)
                arrChecked.add(i);
        }

        return arrChecked;
    }

    @Override
    public int getCount() {
        return array_cust.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null){
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_cust_itemdel, null);
            viewHolder.cBox = convertView.findViewById(R.id.checkBox_txt);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder)convertView.getTag();
        }

        // The box takes neither clicks nor focus, so taps reach the list row and the list decides
        // the checked state.
        viewHolder.cBox.setClickable(false);
        viewHolder.cBox.setFocusable(false);
        viewHolder.cBox.setText(array_cust.get(position));

        // The adapter must be attached to a ListView; the box mirrors the list's checked state,
        // not isCheckedConfirm.
        ListView list = (ListView)parent;
        viewHolder.cBox.setChecked(list.isItemChecked(position));

        return convertView;
    }
}
