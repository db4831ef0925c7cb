/*
 * Supplies one ViewPager page per Question, showing its date, master name, question text and
 * answer. viewItems keeps each view at its page index: the list is padded with nulls up to the
 * requested position, a null slot is filled by inflating a new view, and a filled slot is reused
 * and rebound. destroyItem only detaches the stored view, so the page is reused if it returns.
 */
package cn.alladex.templetv.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.alladex.templetv.AppTempleTV;
import cn.alladex.templetv.R;
import cn.alladex.templetv.entity.Question;

import java.util.ArrayList;
import java.util.List;

public class QuestionPagerAdapter extends PagerAdapter
{
	/**
	 * Indexed by page position; a slot stays null until that page is first instantiated.
	 */
	private List<View> viewItems;

	private Context context;

	private List<Question> questions;

	public QuestionPagerAdapter(Context context, List<Question> questions)
	{
		this.context = context;
		this.questions = questions;
		viewItems = new ArrayList<View>();
	}

	@Override
	public int getCount()
	{
		return questions != null ? questions.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		return view == object;
	}

	@Override
	public void destroyItem(View container, int position, Object object)
	{
		((ViewPager) container).removeView(viewItems.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		View view;
		ViewHolder holder;
		// A position with no view yet gets one, kept at that position whatever order pages come in.
		while(position > viewItems.size() - 1)
		{
			viewItems.add(null);
		}
		if(viewItems.get(position) == null)
		{
			view = View.inflate(context, R.layout.question_item, null);
			// Makes the page fill the pager, because inflating with a null parent drops the layout
			// params of the XML root.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			holder = new ViewHolder();
			holder.tvDay = (TextView) view.findViewById(R.id.tvDay);
			holder.tvYearMonth = (TextView) view.findViewById(R.id.tvYearMonth);
			holder.tvMaster = (TextView) view.findViewById(R.id.tvMaster);
			holder.tvMaster.setTypeface(AppTempleTV.typeFace);
			holder.tvAsk = (TextView) view.findViewById(R.id.tvAsk);
			holder.tvAsk.setTypeface(AppTempleTV.typeFace);
			holder.tvAnswer = (TextView) view.findViewById(R.id.tvAnswer);
			holder.tvAnswer.setTypeface(AppTempleTV.typeFace);
			view.setTag(holder);
			viewItems.set(position, view);
		}
		else 
		{
			view = viewItems.get(position);
			holder = (ViewHolder) view.getTag();
		}
		Question question = questions.get(position);
		String date = question.getDate();
		// The date is split on '-', with part 2 as the day and parts 1 and 0 as the month and
		// year; fewer than three parts throws ArrayIndexOutOfBoundsException.
		if(!TextUtils.isEmpty(date))
		{
			String[] dateItems = date.split("-");
			holder.tvDay.setText(dateItems[2]);
			holder.tvYearMonth.setText(dateItems[1] + ", " + dateItems[0]);
		}
		String master = question.getMaster();
		if(!TextUtils.isEmpty(master))
		{
			// Four leading spaces indent the name; an empty or null master leaves the view's text
			// untouched.
			holder.tvMaster.setText("    " + master);
		}
		holder.tvAsk.setText(question.getQuizText());
		holder.tvAnswer.setText(question.getAnswerContent());
		container.addView(view);
		return view;
	}

	private class ViewHolder
	{
		TextView tvDay;
		TextView tvYearMonth;
		TextView tvMaster;
		TextView tvAsk;
		TextView tvAnswer;
	}
}
