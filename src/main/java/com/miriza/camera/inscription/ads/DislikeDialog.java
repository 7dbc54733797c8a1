/*
 * Custom dislike dialog for banner ads that lists the SDK's reasons as centered black text rows.
 * The constructor flattens the nested reason tree into one list, which the inner adapter serves to
 * the list view found in onCreate. Tapping a row dismisses the dialog and, if a listener is set,
 * hands it the tapped reason. AdManager uses that callback to empty the banner container.
 */
package com.miriza.camera.inscription.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.DislikeInfo;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.PersonalizationPrompt;
import com.bytedance.sdk.openadsdk.TTDislikeDialogAbstract;
import com.bytedance.sdk.openadsdk.dislike.TTDislikeListView;

import java.util.ArrayList;
import java.util.List;

import ti.tichi.camera.inscription.R;

public class DislikeDialog extends TTDislikeDialogAbstract{

    final DislikeInfo dislikeInfo;
    /**
     * Leaf reasons only, in depth-first order; never null after construction, possibly empty.
     */
    final List<FilterWord> filterWords;
    final PersonalizationPrompt personalizationPrompt;
    private FilterWordListener filterWordListener;

    public DislikeDialog(Context context, DislikeInfo dislikeInfo) {
        super(context);
        this.dislikeInfo = dislikeInfo;
        // dislikeInfo must be non-null; a null reason list gives an empty filterWords.
        this.filterWords = flattenFilterWords(dislikeInfo.getFilterWords());
        this.personalizationPrompt = dislikeInfo.getPersonalizationPrompt();
    }

    //如果fiterWord的 List<FilterWord> options不为null，移除第一层
    private List<FilterWord> flattenFilterWords(List<FilterWord> filterWords){
        // Recursive: an entry with second-level options is replaced by its own flattened options,
        // and other entries are kept, e.g. [A, B{B1, B2}, C] becomes [A, B1, B2, C].
        List<FilterWord> result = new ArrayList<>();
        if(filterWords == null){
            return result;
        }
        for(FilterWord filterWord : filterWords){
            if(filterWord.hasSecondOptions()){
                result.addAll(flattenFilterWords(filterWord.getOptions()));
            }else{
                result.add(filterWord);
            }
        }
        return result;
    }

    /**
     * 设置点击监听器
     * @param filterWordListener
     */
    public void setFilterWordListener(FilterWordListener filterWordListener) {
        // Without a listener, tapping a row only dismisses the dialog.
        this.filterWordListener = filterWordListener;
    }

    // 不做任何处理
    public void setDismissCallback(DislikeCallback dislikeCallback){

    }

    @Override
    public int getLayoutId() {
        return R.layout.dlg_dislike_custom;
    }

    @Override
    public int[] getTTDislikeListViewIds() {
        // Tells the SDK base class which list view holds the reasons; it has to match the id
        // looked up in onCreate.
        return new int[]{R.id.lv_dislike_custom};
    }

    @Override
    public ViewGroup.LayoutParams getLayoutParams() {
        return null;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the layout to declare this id as a TTDislikeListView.
        TTDislikeListView lv_dislike_custom = (TTDislikeListView) findViewById(R.id.lv_dislike_custom);
        lv_dislike_custom.setAdapter(new FilterWordAdapter());
        lv_dislike_custom.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //用户选择不喜欢原因后，移除广告展示
                dismiss();
                if(filterWordListener != null){
                    FilterWord filterWord = null;
                    try {
                        // Any failure in the lookup or cast is swallowed, so the listener can
                        // receive null.
                        filterWord = (FilterWord) adapterView.getAdapter().getItem(position);
                    }catch (Throwable throwable){
                        //ignore
                    }
                    filterWordListener.onFilterSelected(filterWord);
                }
            }
        });
    }

    class FilterWordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // filterWords is set once in the constructor and never null there, so these checks
            // only guard the adapter.
            return filterWords == null? 0 : filterWords.size();
        }

        @Override
        public Object getItem(int position) {
            return filterWords == null? null : filterWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FilterWord filterWord = (FilterWord) getItem(position);
            // A fresh TextView is built for every row with 40 px padding on each side; convertView
            // is not reused.
            TextView tv = new TextView(getContext());
            tv.setPadding(40,40,40,40);
            tv.setTextColor(Color.BLACK);
            tv.setGravity(Gravity.CENTER);
            tv.setText(filterWord.getName());
            return tv;
        }
    }

    public interface FilterWordListener {
        /**
         * 用户选择了某个FilterWord
         */
        void onFilterSelected(FilterWord filterWord);
    }

    /**
     * Has no methods, so callers pass an empty anonymous instance, as AdManager does.
     */
    public interface DislikeCallback {
    }


}
