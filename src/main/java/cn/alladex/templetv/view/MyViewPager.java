/*
 * ViewPager subclass that adds nothing; its one constructor lets layout XML inflate it.
 */
package cn.alladex.templetv.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
