/*
 * Lists book chapter names for a ListView, in stored order or reversed. The constructor swaps a
 * list that UtilitySecurity.isEmpty reports as empty for a fresh one. setOrderByAes picks the
 * direction, and getView maps each row position to a chapter index and fills a recycled row's
 * text.
 */
package com.alritix.reader.novelpackage.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alritix.reader.MyApplication;
import com.alritix.reader.R;
import com.alritix.reader.novelpackage.database.tb.TbBookChapter;
import com.alritix.reader.novelpackage.util.UtilitySecurity;
import com.alritix.reader.novelpackage.util.UtilityException;

import java.util.ArrayList;
import java.util.List;

/**目录listadapter**/
public class BookDetailBottomMenuListAdapter extends BaseAdapter{
    private List<TbBookChapter> list;

    private boolean orderByAes=true;

    public BookDetailBottomMenuListAdapter(List<TbBookChapter> list){
        if(UtilitySecurity.isEmpty(list)){
            this.list=new ArrayList<TbBookChapter>();
        }else{
            // The caller's list is kept by reference, so later changes to it show after
            // notifyDataSetChanged.
            this.list=list;
        }
    }

    /**设置是否升序**/
    public void setOrderByAes(boolean orderByAes){
        this.orderByAes=orderByAes;
    }

    @Override
    public int getCount() {
        return list.size();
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

        ViewHolder viewHolder;

        // Inflates a row only when none is recycled; the holder stored as the tag spares the
        // findViewById lookup on reuse.
        if(convertView==null){

            viewHolder=new ViewHolder();

            convertView=View.inflate(MyApplication.getAppContext(),R.layout.view_adapter_item_detailoperation_bottom_menu, null);

            viewHolder.tvAidobName=convertView.findViewById(R.id.tvAidobName);

            convertView.setTag(viewHolder);

        }else{
            viewHolder=(ViewHolder) convertView.getTag();
        }

        try {
            int result=position;

            if(orderByAes==false){
                // Reverse mapping: with 10 chapters, position 0 shows index 9 and position 9 shows
                // index 0.
                result=UtilitySecurity.size(list)-1-position;
            }

            TbBookChapter dbModel=list.get(result);

            UtilitySecurity.setText(viewHolder.tvAidobName, dbModel.chapterName);
        } catch (Exception e) {
            UtilityException.catchException(e);
        }

        return convertView;
    }


    class ViewHolder{
        TextView tvAidobName;
    }
}
