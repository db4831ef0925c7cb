/*
 * Extends the standard media controller in two ways: it restyles its buttons and shows or hides
 * one extra view along with it. setAnchorView reaches into the parent class's private root view by
 * reflection to replace the button backgrounds. setTopView stores a view that show and hide make
 * visible or gone together with the controller.
 */
package cn.alladex.templetv.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.MediaController;

import cn.alladex.templetv.R;

import java.lang.reflect.Field;

public class MyMediaController extends MediaController {
	
	private View view;
	

	public MyMediaController(Activity activity) {
		super(activity);
	}

	// 设置按钮背景
	@Override
	public void setAnchorView(View view) {
		super.setAnchorView(view);
		Field field;
		try {
			// The private mRoot field is read by reflection. If it is missing or the layout
			// differs, the exception is printed and the buttons keep their default look.
			field = MediaController.class.getDeclaredField("mRoot");
			field.setAccessible(true);
			ViewGroup mRootViewGroup = (ViewGroup) field.get(this);
			if (mRootViewGroup != null) {
				// 拿到mRoot中第一个View，也就是包含控制按钮的容器
				ViewGroup ibViewGroup = (ViewGroup) mRootViewGroup.getChildAt(0);
				for (int i = 0; i < ibViewGroup.getChildCount(); i++) {
					// 拿到每一个子按钮，并修改背景
					((ImageButton) ibViewGroup.getChildAt(i)).setBackgroundResource(R.drawable.image_button_bg);
				}
			}
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
		
	}
	/**传递要隐藏显示的View*/
	public void setTopView(View view){
		// While this is null, show and hide affect only the controller.
		this.view = view;
	}
	
	@Override
	public void show(int timeout) {
		super.show(timeout);
		if(view != null){
			view.setVisibility(View.VISIBLE);
		}
	}
	
	
	@Override
	public void hide() {
		super.hide();
		if(view != null){
			view.setVisibility(View.GONE);
		}
	}
	

}
