/*
 * Loads questions from the server a page at a time and shows them one per page in a ViewPager,
 * with a "current/total" counter and previous/next buttons. getQuestions starts a
 * GetQuestionsThread that parses the JSON and posts the list to QuestionsHandler, which appends it
 * on the UI thread and creates or refreshes the adapter. The page listener keeps itemIndex and the
 * counter in step and asks for the next page once the last loaded question is selected. The
 * requesting and hasRequest flags together keep fetches from overlapping or repeating. Comment
 * rows are built the same way, through GetCommentThread and CommentHandler.
 */
package cn.alladex.templetv;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.adapter.QuestionPagerAdapter;
import cn.alladex.templetv.entity.Comment;
import cn.alladex.templetv.entity.Question;
import cn.alladex.templetv.net.HttpConnector;
import cn.alladex.templetv.util.ScrollerUtil;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class QuestionActivity extends Activity implements View.OnClickListener {

	private Context context;
	
	/**
	 * Message codes: GET_QUESTIONS is handled by QuestionsHandler, GET_COMMENTS by CommentHandler.
	 */
	private static final int GET_QUESTIONS = 0;
	private static final int GET_COMMENTS = 1;
	
	private ViewPager vpQuestion;
	private TextView tvPageNum;
	private ImageButton btnPrevious;	// 上一页按钮
	private ImageButton btnNext;	// 下一页按钮
	
	private List<Question> questions;
	private int itemIndex = 0;	// 记录当前ViewPager显示内容的index
	private QuestionPagerAdapter viewPagerAdapter;
	
	private QuestionsHandler handler;

	/**
	 * Together with hasRequest this gates getQuestions: it is true while a fetch thread runs and
	 * is cleared at the end of run whatever the outcome, so getQuestions starts one thread at a
	 * time.
	 */
	private boolean requesting = false;	// 当前没有请求进度锁
	/**
	 * Starts at 1 and advances only after a non-empty page is parsed, so a failed or empty fetch
	 * asks for the same page next time.
	 */
	private int pageIndex = 1;	// 记录取下一页内容的页码
	/**
	 * Set by the worker after a page arrives and cleared only when the last loaded question is
	 * selected, so swiping does not fetch again until the user reaches the end.
	 */
	private boolean hasRequest = false;	// 标记当前是否有下一页的请求，即一页数据仅一次请求
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_question);
		
		context = this;
		
		findViews();
		initViews();
	}

	
	/* (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(context);
	}


	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(context);
	}


	private void findViews() {
		vpQuestion = (ViewPager) findViewById(R.id.vpQuestion);
		tvPageNum = (TextView) findViewById(R.id.tvPageNum);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
	}
	
	
	private void initViews() {
		tvPageNum.setTypeface(AppTempleTV.typeFace);
		btnPrevious.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		handler = new QuestionsHandler();
		questions = new ArrayList<Question>();
		
		getQuestions();
	}
	
	
	// 控制当前一次性只有一个后台进程
	// 后台请求查询最新的一页数据
	private void getQuestions() {
		if (!requesting && !hasRequest) {
			requesting = true;
			GetQuestionsThread thread = new GetQuestionsThread();
			thread.start();
		}
	}
	
	
	/**
	 * Runs on the UI thread after the list has grown. The first page creates the listener and
	 * adapter; later pages only notify the existing adapter.
	 */
	private void addQuestions() {
		if (viewPagerAdapter == null) {
			vpQuestion.setOnPageChangeListener(new MyOnPageChangeListener());
			viewPagerAdapter = new QuestionPagerAdapter(context, questions);
			vpQuestion.setAdapter(viewPagerAdapter);
			
			ScrollerUtil.setTime(context, vpQuestion);
		} else {
			viewPagerAdapter.notifyDataSetChanged();
		}
		
		// Example: itemIndex 0 with 10 questions shows "1/10".
		tvPageNum.setText((itemIndex + 1) + "/" + questions.size());
	}


	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnPrevious:
			showLeft();
			break;
		case R.id.btnNext:
			showRight();
			break;
		default:
			break;
		}
	}
	
	
	/**
	 * 显示前一个view
	 */
	private void showLeft() {
		// Stops at the first item; setCurrentItem makes the pager fire onPageSelected, which
		// updates the counter.
		if (itemIndex > 0) {
			itemIndex--;
			vpQuestion.setCurrentItem(itemIndex);
		}
	}

	
	/**
	 * 显示后一个view
	 */
	private void showRight() {
		// Example: with 3 questions and itemIndex 2 the test 2 > 2 fails, so the button never
		// passes the last item; more items arrive only through the page listener.
		if ((questions.size() - 1) > itemIndex) {
			itemIndex++;
			vpQuestion.setCurrentItem(itemIndex);
		}
		
	}
	
	
	/**
	 * Created in initViews on the UI thread, so the list and the views are only changed there.
	 */
	private class QuestionsHandler extends Handler {
		
		public void handleMessage(android.os.Message msg) {
			 switch (msg.what) {
			case GET_QUESTIONS :
				// the page joins the list here, on the UI thread, as the pager is told of it
				questions.addAll((List<Question>) msg.obj);
				addQuestions();
				break;
			default:
				break;
			}
		}
	}
	
	
	private class GetQuestionsThread extends Thread {
		@Override
		public void run() {
			// pageIndex is read when the request is made; a response equal to "error" is not
			// parsed.
			String jsonStr = HttpConnector.getQuestions(String.valueOf(pageIndex));
			if (!jsonStr.equals("error")) {
				Gson gson = new Gson();
				try {
					// Only a non-empty list advances the page and sets the lock; null, empty or
					// malformed JSON leaves pageIndex and hasRequest unchanged.
					List<Question> temp = gson.fromJson(jsonStr, new TypeToken<List<Question>>() {}.getType());
					if (temp != null && !temp.isEmpty()) {
						pageIndex++;	// 页码递增
						hasRequest = true;	// 表示进行了新的请求，为下次请求加锁
						Message msg = new Message();
						msg.what = GET_QUESTIONS;
						msg.obj = temp;
						handler.sendMessage(msg);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
			requesting = false;	// 释放请求锁
		}
	}
	
	
	/**
	 * 页面滚动的监听器，实现页面滚动完成后要完成的业务
	 */
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrollStateChanged(int)
		 */
		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageScrolled(int, float, int)
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			
		}

		/* (non-Javadoc)
		 * @see android.support.v4.view.ViewPager.OnPageChangeListener#onPageSelected(int)
		 */
		@Override
		public void onPageSelected(int position) {
			// Fired for both swipes and button clicks, so itemIndex follows the pager either way.
			itemIndex = position;
			tvPageNum.setText((itemIndex + 1) + "/" + questions.size());
			// Example: with 10 questions, selecting position 9 clears hasRequest and asks for page
			// pageIndex; getQuestions still does nothing while a fetch is running.
			if (itemIndex == (questions.size() - 1)) {
				hasRequest = false;
				getQuestions();
			}
		}
	}
	
	
	/**
	 * Adds one inflated row per comment to the given layout; it adds views, so it has to handle
	 * messages on the UI thread.
	 */
	private class CommentHandler extends Handler {

		private LinearLayout llComment;
		
		public CommentHandler(LinearLayout llComment) {
			this.llComment = llComment;
		}
		
		
		/* (non-Javadoc)
		 * @see android.os.Handler#handleMessage(android.os.Message)
		 */
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GET_COMMENTS :
				@SuppressWarnings("unchecked")
				List<Comment> comments = (List<Comment>) msg.obj;
				for (Comment comment : comments) {
					View view = View.inflate(context, R.layout.question_comment_item, null);
					
					TextView tvName = (TextView) view.findViewById(R.id.tvName);
					tvName.setTypeface(AppTempleTV.typeFace);
					tvName.setText(comment.getAnswererName() + "\ufffd\ufffd");
					
					TextView tvContent = (TextView) view.findViewById(R.id.tvContent);
					tvContent.setTypeface(AppTempleTV.typeFace);
					// 添加回答内容显示
					tvContent.setText(comment.getAnswerText());
					
					llComment.addView(view);
				}
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * Fetches the comments of one question id and posts them to the supplied handler; nothing is
	 * posted for an error response, an empty list or malformed JSON.
	 */
	private class GetCommentThread extends Thread {
		
		private CommentHandler handler;
		private String qId;
		
		GetCommentThread(CommentHandler handler, String qId) {
			this.handler = handler;
			this.qId = qId;
		}
		@Override
		public void run() {
			String jsonStr = HttpConnector.getComments(qId);
			if (!jsonStr.equals("error")) {
				Gson gson = new Gson();
				try {
					List<Comment> comments = gson.fromJson(jsonStr, new TypeToken<List<Comment>>() {}.getType());
					if (comments != null && !comments.isEmpty()) {
						Message msg = new Message();
						msg.what = GET_COMMENTS;
						msg.obj = comments;
						handler.sendMessage(msg);
					}
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
