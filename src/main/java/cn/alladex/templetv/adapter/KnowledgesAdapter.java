package cn.alladex.templetv.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.KnowledgeActivity;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Knowledge;

import java.util.List;

/**
 * The lists are static, so every instance shares the shown list and the per-category lists.
 */
public class KnowledgesAdapter extends BaseAdapter {
    Context mContext;
    public static List<Knowledge> knowledges;
    public static List<Knowledge> concepts, festivals,
    figures, historys, instruments,rituals,all;

    static int categoryID ;
    
    public KnowledgesAdapter(Context context, List<Knowledge> dataSet) {
        mContext = context;
        knowledges = dataSet;
        all = dataSet;
        // 新的界面从"全部"的第一页开始，上一次各类别的缓存和页数不再对应
        categoryID = KnowledgeActivity.ID_ALL;
        concepts = festivals = figures = historys = instruments = rituals = null;
    }

    public int getCount() {
        return knowledges != null ? knowledges.size() : 0;
    }

    /**
     * When the category is unchanged, appends a further batch to that category's list and shows
     * it; otherwise shows the batch as given. Id 0 uses all, and ids 8 down to 3 map to concepts,
     * festivals, figures, historys, instruments and rituals. Any other id, or a null list, leaves
     * the shown list as it was. The shown list given again is shown as it is, not added to itself.
     */
    public void changeKnowledge(List<Knowledge> knowledges, int currentID) {
    	if(categoryID == currentID && knowledges != KnowledgesAdapter.knowledges){
    		if (categoryID == KnowledgeActivity.ID_ALL){
    			if(all != null){
        			// all is the constructor's list or the batch a switch kept, so this appends to that list.
        			all.addAll(knowledges);
        			KnowledgesAdapter.knowledges = all;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_CONCEPT){
        		if(concepts != null){
        			concepts.addAll(knowledges);
        			KnowledgesAdapter.knowledges = concepts;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_FESTIVAL){
    			if(festivals != null){
        			festivals.addAll(knowledges);
        			KnowledgesAdapter.knowledges = festivals;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_FIGURES){
    			if(figures != null){
        			figures.addAll(knowledges);
        			KnowledgesAdapter.knowledges = figures;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_HISTORY){
    			if(historys != null){
        			historys.addAll(knowledges);
        			KnowledgesAdapter.knowledges = historys;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_INSTRUMENT){
    			if(instruments != null){
        			instruments.addAll(knowledges);
        			KnowledgesAdapter.knowledges = instruments;
        		}
    		}else if(categoryID == KnowledgeActivity.ID_RITUAL){
    			if(rituals != null){
    				rituals.addAll(knowledges);
    				KnowledgesAdapter.knowledges = rituals;
    			}
    		}
    	}else{
    		// A category switch shows the batch and keeps it as that category's list.
    		KnowledgesAdapter.knowledges = knowledges;
    		if (currentID == KnowledgeActivity.ID_ALL) all = knowledges;
    		else if (currentID == KnowledgeActivity.ID_CONCEPT) concepts = knowledges;
    		else if (currentID == KnowledgeActivity.ID_FESTIVAL) festivals = knowledges;
    		else if (currentID == KnowledgeActivity.ID_FIGURES) figures = knowledges;
    		else if (currentID == KnowledgeActivity.ID_HISTORY) historys = knowledges;
    		else if (currentID == KnowledgeActivity.ID_INSTRUMENT) instruments = knowledges;
    		else if (currentID == KnowledgeActivity.ID_RITUAL) rituals = knowledges;
    	}
        // Recorded last so the next call can tell a further page from a category switch.
        categoryID = currentID;
    }

    public Object getItem(int position) {
        return knowledges.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
        if (convertView == null) {
        	holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.knowledge_item, null);
            convertView.setTag(holder);

            holder.tvKnowledge = (TextView) convertView.findViewById(R.id.tvKnowledge);           
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvKnowledge.setText(knowledges.get(position).getTitle());
        
        holder.tvKnowledge.setTypeface(AppTempleTV.typeFace);
        return convertView;
    }
    
    public class ViewHolder {
        public Knowledge knowledge;
        public TextView tvKnowledge;
    }

}
