/*
 * Makes the video cover its whole box, cropping the overflow. onMeasure enlarges one side to keep
 * the video's aspect ratio and stores a negative offset. layout then shifts the view by that
 * offset, so the excess is split evenly between both edges. The adjustment fields carry this state
 * from measure to layout.
 */
package com.CymeFen.videoringtone.Quoreservice;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class QuoreVideoView extends VideoView {

	private int leftAdjustment;
	private int topAdjustment;
	
	public QuoreVideoView(Context context) {
		super(context);
	}
	
	public QuoreVideoView(Context context, AttributeSet attr) {
		super(context, attr);
	}
	
	public QuoreVideoView(Context context, AttributeSet attr, int defStyleAttr) {
		super(context, attr, defStyleAttr);
	}

	@Override
	public void layout(int l, int t, int r, int b) {	
		super.layout(l + leftAdjustment, t + topAdjustment, r + leftAdjustment, b + topAdjustment);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int mVideoWidth = getMeasuredWidth();
		int mVideoHeight = getMeasuredHeight(); 
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		leftAdjustment = 0;
		topAdjustment = 0;
		// Example: in a 1080x1920 box, a 16:9 video measures 1080x608. Width matches, so the new
		// width is 1080/608*1920 = 3410, and leftAdjustment is -(3410-1080)/2 = -1165.
		if ( mVideoWidth == width ) {
			width = (int)((float) mVideoWidth / (float) mVideoHeight * height);
			setMeasuredDimension(width, height);
			leftAdjustment = -(width - getDefaultSize(0, widthMeasureSpec)) / 2;
		} else {
			height = (int)((float) mVideoHeight / (float) mVideoWidth * width);
			setMeasuredDimension(width, height);
			topAdjustment = -(height - getDefaultSize(0, heightMeasureSpec)) / 2;
		}
	}

}
