/*
 * Builds a share popup with two layouts, chosen by which constructor is used: one without position
 * sharing and one with position sharing, where the user picks a time option and a share target.
 * Both constructors send their registered clicks to the single onClick switch. That switch either
 * dismisses the window, restyles the time tabs, or passes a target name and the current timeType
 * to the ShareWindowListener. timeType persists between clicks, so a target tapped later reports
 * the last chosen value of 3, 6 or 12, starting from 3.
 */
package com.valrevan.immediateposition.ui.widget.pop;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.valrevan.immediateposition.R;

public class ShareWindow extends BaseWindow implements View.OnClickListener{
	private FragmentActivity context;
	private LinearLayout weixinshareLy;
	private LinearLayout circle_of_friedsLv;
	private LinearLayout qqshareLy;
	private LinearLayout qq_spaceLy;
	private LinearLayout weboLy;
	private LinearLayout copyLy;
	private TextView disTv;
	/**
	 * Set only by the two-argument constructor; the one-argument constructor leaves it null.
	 */
	ShareWindowListener listener =null;
	private LinearLayout hidden_shareLv;
	private String url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.valrevan.immediateposition";

	/**
	 * Inflates the layout without position sharing and looks up the cancel text and the hidden
	 * area, both of which dismiss in onClick.
	 */
	public ShareWindow(FragmentActivity context) {// 无位置共享
		super(context);
		this.context = context;
		setLayout(R.layout.pop_share_no_position_share);
		disTv = mainView.findViewById(R.id.pop_cacle_tv);
		hidden_shareLv = mainView.findViewById(R.id.hidden_share);
		weixinshareLy.setOnClickListener(this);
		circle_of_friedsLv.setOnClickListener(this);
		qqshareLy.setOnClickListener(this);
		qq_spaceLy.setOnClickListener(this);
		weboLy.setOnClickListener(this);
		copyLy.setOnClickListener(this);

		disTv.setOnClickListener(this);
		hidden_shareLv.setOnClickListener(this);
		shareAppLy.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// One handler serves both layouts; only views registered by the constructor that ran can
		// reach it, so each constructor exercises only the cases for its own views.
		switch (v.getId()) {
		case R.id.copy_shareLy2:
			// Target clicks pass a fixed type string and the current timeType, e.g. tapping
			// share_6time then copy gives ("copyLy2", 6); the window stays open afterwards.
			listener.onClick("copyLy2", timeType);
			break;
		// The hidden area and both cancel views close the window without calling the listener.
		case R.id.hidden_share:
		case R.id.pop_gone_tv:
			dismiss();
			break;
		case R.id.pop_cacle_tv:
			dismiss();
			break;
		case R.id.line_shareLy2:
			listener.onClick("lineLy2", timeType);
			break;
		// Each time case sets timeType and restyles all three tabs so exactly one has the selected
		// background and accent color; adding another option means updating every case.
		case R.id.share_12time:
			timeType = TimeType.TIME_12;
			time3Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time3Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			time6Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time6Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			time12Tv.setBackgroundResource(R.drawable.bg_share_time_selected);
			time12Tv.setTextColor(context.getResources().getColor(R.color.accent_selected));
			break;
		case R.id.share_3time:
			timeType = TimeType.TIME_3;
			time3Tv.setBackgroundResource(R.drawable.bg_share_time_selected);
			time3Tv.setTextColor(context.getResources().getColor(R.color.accent_selected));
			time6Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time6Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			time12Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time12Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			break;
		case R.id.share_6time:
			timeType = TimeType.TIME_6;
			time3Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time3Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			time6Tv.setBackgroundResource(R.drawable.bg_share_time_selected);
			time6Tv.setTextColor(context.getResources().getColor(R.color.accent_selected));
			time12Tv.setBackgroundResource(R.drawable.bg_share_time_normal);
			time12Tv.setTextColor(context.getResources().getColor(R.color.share_time_text_normal));
			break;
		case R.id.whatsapp_shareLy:
			listener.onClick("whatsapp", timeType);
			break;
		}
	}

	private TextView time3Tv;
	private TextView time6Tv;
	private TextView time12Tv;
	private LinearLayout hiddenLy;
	private LinearLayout lineLy;
	private LinearLayout shareAppLy;
	private LinearLayout whatsappLy;
	private LinearLayout copyLy2;
	/**
	 * Defaults to TIME_3, so a target tapped before any time tab reports 3.
	 */
	private int timeType = TimeType.TIME_3;

	public interface ShareWindowListener{
        void onClick(String type,int time);
    }
	/**
	 * Inflates the layout with position sharing and finds the time tabs, the cancel views and the
	 * three share targets, routing all their clicks to onClick; the stored listener is what the
	 * target cases call.
	 */
	public ShareWindow(FragmentActivity context, ShareWindowListener listener) {// 有位置共享
		super(context);
		setLayout(R.layout.pop_share);
		this.context = context;
		disTv = mainView.findViewById(R.id.pop_cacle_tv);
		time3Tv = mainView.findViewById(R.id.share_3time);
		time6Tv = mainView.findViewById(R.id.share_6time);
		time12Tv = mainView.findViewById(R.id.share_12time);
		hiddenLy = mainView.findViewById(R.id.pop_gone_tv);
		lineLy = mainView.findViewById(R.id.line_shareLy2);
		whatsappLy = mainView.findViewById(R.id.whatsapp_shareLy);
		copyLy2 = mainView.findViewById(R.id.copy_shareLy2);

		time3Tv.setOnClickListener(this);
		time6Tv.setOnClickListener(this);
		time12Tv.setOnClickListener(this);
		disTv.setOnClickListener(this);
		lineLy.setOnClickListener(this);
		whatsappLy.setOnClickListener(this);
		copyLy2.setOnClickListener(this);

		hiddenLy.setOnClickListener(this);
		this.listener = listener;
	}
	/**
	 * These ints are passed unchanged to ShareWindowListener.onClick as its time argument.
	 */
	public interface TimeType{
		int TIME_3 = 3;
		int TIME_6 = 6;
		int TIME_12 = 12;
	}

}
