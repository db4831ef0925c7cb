/*
 * Shows knowledge titles by category in a ListView and opens the chosen item in a WebView, with
 * the category tag panel llTag and the content panel rlContent toggled so that only one is
 * visible. Each page is fetched on a GetKnowledges background thread. The thread posts the parsed
 * list to MyHandler, which runs on the main thread and either creates the adapter or swaps in the
 * new list. Category lists are kept in static KnowledgesAdapter fields, so switching back to a
 * category reuses its list instead of fetching it again. A "load more" footer row is shown while
 * the last page came back full, and clicking it fetches the next page of the current category.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alladex.templetv.adapter.KnowledgesAdapter;
import cn.alladex.templetv.entity.Knowledge;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.view.ProgressLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class KnowledgeActivity extends Activity implements View.OnClickListener{
	private Context mContext;
	/**
	 * PageIndex代表初始加载的页数
	 * ALL_INDEX等代表各类别中目前浏览的页数
	 * PageSize代表每页显示的条目数目
	 * currentID代表正在显示的是哪一类别的知识
	 * */
	private int currentID;
	/**
	 * Used only for the first fetch of the "all" category in init().
	 */
	private int PageIndex = 1;
	/**
	 * Page counters, one per category. The footer click increments a counter before requesting
	 * that page. Nothing here resets a counter, so each one keeps its value across category
	 * switches.
	 */
	private int ALL_INDEX = 1;
	private int RITUAL_INDEX = 1;
	private int INSTRUMENT_INDEX = 1;
	private int HISTORY_INDEX = 1;
	private int FESTIVAL_INDEX = 1;
	private int FIGURES_INDEX = 1;
	private int CONCEPT_INDEX = 1;
	
	/** 绑定相关控件*/
	private LinearLayout llTag;
	private RelativeLayout rlContent;
	private ImageView ivMenu;
	private TextView tvMenu;
	private ListView lvTitle;
	private WebView wbContent;
	private ProgressLayout pgLayout;
	
	/** 适配器*/
	private KnowledgesAdapter knowledgeAdapter;
	
	/** 各个类别的textview*/
	private TextView tvAll;
	private TextView tvYiGui;
	private TextView tvFaQi;
	private TextView tvHistory;
	private TextView tvFestival;
	private TextView tvPeople;
	private TextView tvConcept;
	
	private List<Knowledge> knowledges;
	
	/** 知识分类的id，0至8*/
	public final static int ID_ALL = 0;
	/**
	 * These values are passed to HttpConnector.getKnowledges as the category argument and travel
	 * as Message.what, so each category needs a distinct value.
	 */
	public final static int ID_RITUAL = 3;
	public final static int ID_INSTRUMENT = 4;
	public final static int ID_HISTORY = 5;
	public final static int ID_FIGURES = 6;
	public final static int ID_FESTIVAL = 7;
	public final static int ID_CONCEPT = 8;
	
	private MyHandler myHandler;
	
	/**
	 * Article IDs are appended to this base to form the URL loaded into wbContent.
	 */
	private final String url="http://content.example/zsdj_message.aspx?Type=AndroidTV&ID=" ;
	/** 切换到新类别时默认加载的页数*/
	private final int Default_Index=1;
	
	/**
	 * Null whenever no footer is attached. addFootView and removeFootView rely on this to avoid
	 * adding the footer twice or removing it twice.
	 */
	private View footView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The order matters: views must be found before initViews attaches listeners to them, and
		// init runs last because its fetch thread needs myHandler.
		setContentView(R.layout.activity_knowledge);
		mContext=this;
		findViews();
		initViews();			
		init();
		
	}

	/**
	 * 绑定控件
	 * */
	private void findViews()
	{
		llTag = (LinearLayout) findViewById(R.id.llTag);
		rlContent = (RelativeLayout) findViewById(R.id.rlContent);
		ivMenu = (ImageView) findViewById(R.id.ivMenu);
		tvMenu = (TextView) findViewById(R.id.tvMenu);
		lvTitle = (ListView) findViewById(R.id.lvTitle);
		tvAll = (TextView) findViewById(R.id.tvAll);
		tvYiGui = (TextView) findViewById(R.id.tvYiGui);
		tvFaQi = (TextView) findViewById(R.id.tvFaQi);
		tvHistory = (TextView) findViewById(R.id.tvHistory);
		tvFestival = (TextView) findViewById(R.id.tvFestival);
		tvPeople = (TextView) findViewById(R.id.tvPeople);
		tvConcept = (TextView) findViewById(R.id.tvConcept);
		wbContent = (WebView) findViewById(R.id.wbContent);
		pgLayout = (ProgressLayout) findViewById(R.id.progress_knownledge);
	}
	/**
	 * 给相关控件设置listener
	 * */
	private void initViews() 
	{
		tvAll.setOnClickListener(this);
		tvYiGui.setOnClickListener(this);
		tvFaQi.setOnClickListener(this);
		tvHistory.setOnClickListener(this);
		tvFestival.setOnClickListener(this);
		tvPeople.setOnClickListener(this);
		tvConcept.setOnClickListener(this);
		ivMenu.setOnClickListener(this);
		tvMenu.setOnClickListener(this);
		lvTitle.setOnItemClickListener(new LvTitleOnClickListenser());
		tvAll.setTypeface(AppTempleTV.typeFace);
		tvYiGui.setTypeface(AppTempleTV.typeFace);
		tvFaQi.setTypeface(AppTempleTV.typeFace);
		tvHistory.setTypeface(AppTempleTV.typeFace);
		tvFestival.setTypeface(AppTempleTV.typeFace);
		tvPeople.setTypeface(AppTempleTV.typeFace);
		tvConcept.setTypeface(AppTempleTV.typeFace);
	}

	/**
	 * The adapter is not created here. It is created in MyHandler when the first page arrives, so
	 * knowledgeAdapter stays null until then, and no category list of an earlier visit is shown.
	 */
	private void init() {
		// These caches are static, so they outlive a previous instance of this activity. Clearing
		// them makes every category fetch fresh data on this visit.
		KnowledgesAdapter.all = KnowledgesAdapter.concepts = KnowledgesAdapter.festivals = KnowledgesAdapter.figures = null;
		KnowledgesAdapter.historys = KnowledgesAdapter.instruments = KnowledgesAdapter.rituals = null;
		// Created on the main thread in onCreate, so handleMessage runs on the UI thread. It must
		// exist before any GetKnowledges thread starts, because run() uses it.
		myHandler = new MyHandler();
		addHeadDialog();
		// The currentID field starts at 0, which equals ID_ALL, so clicking tvAll does nothing
		// until another category has been chosen.
		new GetKnowledges(ID_ALL, PageIndex).start();		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:
			// The event is still passed to super, so the default MENU handling runs after the
			// toggle.
			setllTagState();
			break;

		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// Paired with onResume so the analytics agent can track time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	private void showProgress() {
		if (pgLayout != null) {
			pgLayout.show(getResources().getString(
					R.string.lore_local_data_loading));
		}
	}

	private void hideProgress() {
		if (pgLayout != null) {
			pgLayout.hide();
		}
	}
	/**
	 * 获取知识的类
	 * 传进类别的ID以及页数，获取该类别中该页数的知识
	 * */
	private class GetKnowledges extends Thread {
		/**
		 * A copy held by the thread, separate from the activity's currentID field, so later
		 * category switches do not change which category this thread requests.
		 */
		int currentID;
		int Index;
		
		public GetKnowledges(int categoryID, int Index){
			this.currentID = categoryID;
			this.Index = Index;
		}
		@Override
		public void run() {
			super.run();
			// Arguments are the page index, the category ID, "0" and the page size. The call
			// answers with the sentinel strings "error" or "empty" instead of JSON when it has
			// nothing to return.
			String result = HttpConnector.getKnowledges(String.valueOf(Index),
					String.valueOf(currentID), "0", String.valueOf(PageSize));
			// "error", and "empty" past the first page, post no message, so the list keeps its
			// current contents; "empty" on the first page is a category with no items.
			if (!result.equals("error")) {
				if (!result.equals("empty") || Index == 1) {
					// An empty first page is parsed as "[]", so the handler receives an empty list
					// and clears the display for that category.
					List<Knowledge> candidate = new Gson()
							.fromJson(
									result.equals("empty") ? "[]" : result,
									new TypeToken<List<Knowledge>>() {
									}.getType());
					Message msg = myHandler.obtainMessage();
					// Carries the category, which lets MyHandler drop results for a category that
					// is no longer shown.
					msg.what = currentID;
					msg.obj = candidate;
					myHandler.sendMessage(msg);
				}
			}
		}
	}
	
	/**
	 * 类别、菜单按钮的click事件
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) 
		{
		case R.id.tvAll:
			/**如果当前显示的不是类别 全部，则判断是否已经存在所有的知识，若存在则直接取出来，若不存在则下载*/
			if (currentID != ID_ALL) {
				addHeadDialog();
				if (KnowledgesAdapter.all != null) {
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.all, ID_ALL);
					knowledgeAdapter.notifyDataSetChanged();
					// Integer division decides the footer. For example, 40 cached items with
					// ALL_INDEX 2 gives 40/20 == 2, so the footer is shown. With 30 items it gives
					// 1, which means the last page was partial, so the footer is removed.
					if (KnowledgesAdapter.all.size() / PageSize == ALL_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				} else {
					GetKnowledges thread = new GetKnowledges(ID_ALL,
							Default_Index);
					thread.start();
				}
				// Set after the fetch starts, yet before its result can be handled, because
				// onClick and handleMessage both run on the main thread.
				currentID = ID_ALL;
				// Scrolls back to the top of the new list.
				lvTitle.setSelection(0);
			}
			break;
		case R.id.tvYiGui:
			// Follows the same pattern as tvAll, using the ritual cache and counter.
			if(currentID != ID_RITUAL)
			{
				addHeadDialog();
				if(KnowledgesAdapter.rituals != null){
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.rituals, ID_RITUAL);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.rituals.size() / PageSize == RITUAL_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{	
					new GetKnowledges(ID_RITUAL, Default_Index).start();
					
				}
				currentID = ID_RITUAL;
				lvTitle.setSelection(0);
			}
			break;
		case R.id.tvFaQi:		
			if(currentID != ID_INSTRUMENT)
			{
				addHeadDialog();
				if(KnowledgesAdapter.instruments != null)
				{
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.instruments,ID_INSTRUMENT);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.instruments.size() / PageSize == INSTRUMENT_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{
					new GetKnowledges(ID_INSTRUMENT, Default_Index).start();
				}
				currentID = ID_INSTRUMENT;
				lvTitle.setSelection(0);
			}	
			break;
		case R.id.tvHistory:
			if(currentID != ID_HISTORY)
			{
				addHeadDialog();
				if(KnowledgesAdapter.historys != null)
				{
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.historys, ID_HISTORY);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.historys.size() / PageSize == HISTORY_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{
					new GetKnowledges(ID_HISTORY, Default_Index).start();
				}
				currentID = ID_HISTORY;
				lvTitle.setSelection(0);
			}	
			break;
		case R.id.tvFestival:
			if(currentID != ID_FESTIVAL)
			{
				addHeadDialog();
				if(KnowledgesAdapter.festivals != null)
				{
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.festivals, ID_FESTIVAL);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.festivals.size() / PageSize == FESTIVAL_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{
					new GetKnowledges(ID_FESTIVAL, Default_Index).start();
				}
				currentID = ID_FESTIVAL;
				lvTitle.setSelection(0);
			}	
			break;
		case R.id.tvPeople:
			if(currentID != ID_FIGURES)
			{	
				addHeadDialog();
				if(KnowledgesAdapter.figures != null)
				{
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.figures, ID_FIGURES);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.figures.size() / PageSize == FIGURES_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{
					new GetKnowledges(ID_FIGURES, Default_Index).start();
				}
				currentID = ID_FIGURES;
				lvTitle.setSelection(0);
			}	
			break;
		case R.id.tvConcept:
			if(currentID != ID_CONCEPT)
			{	
				addHeadDialog();
				if(KnowledgesAdapter.concepts != null)
				{
					knowledgeAdapter.changeKnowledge(KnowledgesAdapter.concepts, ID_CONCEPT);
					knowledgeAdapter.notifyDataSetChanged();
					if (KnowledgesAdapter.concepts.size() / PageSize == CONCEPT_INDEX) {
						addFootView();
					} else {
						removeFootView();
					}
				}
				else
				{
					new GetKnowledges(ID_CONCEPT, Default_Index).start();
				}
				currentID = ID_CONCEPT;
				lvTitle.setSelection(0);
			}	
			break;
		case R.id.ivMenu:
			setllTagState();
			break;
		case R.id.tvMenu:
			setllTagState();
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * 重新设置llTag的状态
	 * */
	private void setllTagState()
	{
		// When the tags are hidden, this shows them and hides the content. Otherwise it does the
		// reverse and updates the menu label to match.
		if(llTag.getVisibility() == View.GONE)
		{
			llTag.setVisibility(View.VISIBLE);
			rlContent.setVisibility(View.GONE);
			tvMenu.setText(getResources().getString(R.string.knowledge_menu_change));
		}
		else
		{
			llTag.setVisibility(View.GONE);
			rlContent.setVisibility(View.VISIBLE);
			tvMenu.setText(getResources().getString(R.string.knowledge_menu));
			// On the first switch to content with nothing loaded, this opens the first item of the
			// "all" list, if that list has arrived and holds an item.
			if(wbContent.getUrl()==null && KnowledgesAdapter.all != null && !KnowledgesAdapter.all.isEmpty())
			{
				if(wbContent != null)
				{
					wbContent.loadUrl(url+KnowledgesAdapter.all.get(0).getID());	
					WebSettings setting = wbContent.getSettings();
					setting.setTextSize(WebSettings.TextSize.SMALLER);
				}
			}
		}
	}
	
	private void addHeadDialog()
	{
	}
	private void removeHeadDialog()
	{
	}
	/**
	 * 再加载更多后，移除foot
	 * */
	private void removeFootView()
	{
		if(footView != null)
		{
			// footView is reset to null so that a later addFootView inflates and attaches a fresh
			// footer.
			lvTitle.removeFooterView(footView);
			footView = null;
		}
	}
	
	/**
	 * 加载更多的foot
	 * */
	private void addFootView()
	{
		if(footView == null)
		{
			// A new footer view is inflated on every add, because removal discards the old one.
			footView = View.inflate(mContext, R.layout.notification_footview, null);
			TextView tvFootView = (TextView)footView.findViewById(R.id.tvFootView);
			tvFootView.setTypeface(AppTempleTV.typeFace);
			tvFootView.setTextColor(getResources().getColor(R.color.gray));
			lvTitle.addFooterView(footView);
		}
	}
	
	/**
	 * LvTitleOnClickListenser 知识标题，即listview上点击事件的Listener
	 * */
	private class LvTitleOnClickListenser implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v,
				int position, long id) {
			/** 位置超出knowledges的长度时，是点击了“加载更多”*/
			if(position < KnowledgesAdapter.knowledges.size())
			{
				if(llTag.getVisibility() == View.VISIBLE)
				{
					llTag.setVisibility(View.GONE);
					rlContent.setVisibility(View.VISIBLE);
					tvMenu.setText(getResources().getString(R.string.knowledge_menu));
				}
				// The progress layout stays up until onPageFinished hides it.
				pgLayout.show();
				WebSettings settings = wbContent.getSettings();
				settings.setTextSize(WebSettings.TextSize.SMALLER);
				wbContent.loadUrl(url +KnowledgesAdapter.knowledges.get(position).getID());
				
				wbContent.setWebViewClient(new WebViewClient(){
					@Override
					public void onPageFinished(WebView view, String url) {
						super.onPageFinished(view, url);
						pgLayout.hide();
					}
				});
			}else{
				switch (currentID) {
				case ID_ALL:
						// Pre-increment requests the next page: ALL_INDEX 1 becomes 2, and page 2
						// is fetched. The counter advances even when that fetch returns "error".
						new GetKnowledges(ID_ALL, ++ALL_INDEX).start();
					break;
				case ID_RITUAL:
					new GetKnowledges(ID_RITUAL, ++RITUAL_INDEX).start();
					break;
				case ID_INSTRUMENT:
					new GetKnowledges(ID_INSTRUMENT, ++INSTRUMENT_INDEX).start();
					break;
				case ID_HISTORY:
					new GetKnowledges(ID_HISTORY, ++HISTORY_INDEX).start();
					break;
				case ID_FESTIVAL:
					new GetKnowledges(ID_FESTIVAL, ++FESTIVAL_INDEX).start();
					break;
				case ID_FIGURES:
					new GetKnowledges(ID_FIGURES, ++FIGURES_INDEX).start();
					break;
				case ID_CONCEPT:
					new GetKnowledges(ID_CONCEPT, ++CONCEPT_INDEX).start();
					break;
				default:
					break;
				}
			}
		}

	}
	/**
	 * A page holding exactly this many items is treated as a sign that more pages may exist.
	 */
	private static int PageSize=20;
	private class MyHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			int currentID;
			super.handleMessage(msg);
			// A late page of a category no longer shown is dropped once the list exists.
			if (knowledgeAdapter != null && msg.what != KnowledgeActivity.this.currentID) {
				return;
			}
			// This local shadows the activity field. It only names the category of this page when
			// it is passed to changeKnowledge.
			currentID = msg.what;
			knowledges = (List<Knowledge>) msg.obj;
			// For example, 20 items keeps the footer so another page can be requested, while 13
			// items removes it.
			if(knowledges.size() == PageSize)
			{
				addFootView();
			}else{
				removeFootView();
			}	
			removeHeadDialog();
			if(knowledgeAdapter != null)
			{
				knowledgeAdapter.changeKnowledge(knowledges, currentID);
				knowledgeAdapter.notifyDataSetChanged();
			}
			else
			{
				// The first page to arrive creates and attaches the adapter. Later pages go
				// through changeKnowledge instead.
				knowledgeAdapter = new KnowledgesAdapter(mContext, knowledges);
				lvTitle.setAdapter(knowledgeAdapter);					
			}
			
		}
	
	}
}
