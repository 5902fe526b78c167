/*
 * Finds five star ImageViews inside the layout_stars container, taken from an Activity or from a
 * parent View. showLevel then paints the first N stars with one drawable. Stars beyond the level
 * keep whatever image they had before.
 */
package com.selrarix.DCBShipper.utils;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.selrarix.DCBShipper.R;

public class StarUtils {
	private ImageView  star_1,star_2,star_3, star_4, star_5;
	private View mainView;

	public StarUtils(Activity activity){
		mainView=activity.findViewById(R.id.layout_stars);
		initStar();
	}
	public StarUtils(View view){
		mainView=view.findViewById(R.id.layout_stars);
		initStar();
		
	}
	
	private void initStar(){
		star_1=(ImageView)mainView.findViewById(R.id.star_1);
		star_2=(ImageView)mainView.findViewById(R.id.star_2);
		star_3=(ImageView)mainView.findViewById(R.id.star_3);
		star_4=(ImageView)mainView.findViewById(R.id.star_4);
		star_5=(ImageView)mainView.findViewById(R.id.star_5);
	}
	
	/**
	 * A level of 5 or more paints all five stars, and 0 or a negative level paints none. Because
	 * stars past the level are never reset, showLevel(5, a) followed by showLevel(2, b) leaves
	 * stars 1–2 as b and stars 3–5 as a.
	 */
	public void showLevel(int level ,int resId){
		if (level>=5) {
			star_1.setImageResource(resId);
			star_2.setImageResource(resId);
			star_3.setImageResource(resId);
			star_4.setImageResource(resId);
			star_5.setImageResource(resId);
		}else if (level==4) {
			star_1.setImageResource(resId);
			star_2.setImageResource(resId);
			star_3.setImageResource(resId);
			star_4.setImageResource(resId);

		}else if (level==3) {
			star_1.setImageResource(resId);
			star_2.setImageResource(resId);
			star_3.setImageResource(resId);
		}else if (level==2) {
			star_1.setImageResource(resId);
			star_2.setImageResource(resId);
		}else if (level==1) {
			star_1.setImageResource(resId);
		}
	}
}
