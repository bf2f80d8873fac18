/*
 * Shows a waiting panel whose image hops in a loop, switching to the next of four frames at each
 * hop, until stop() hides the panel or failure() ends the loop with a failure image and message.
 * Each hop is a rise and a fall started 300 ms later, combined in one AnimationSet. The listener
 * restarts the set each time it ends, so the loop is driven by onAnimationEnd rather than by
 * repeat settings.
 */
package com.zenvivel.rings.bodys;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenvivel.rings.R;

public class WaitingAni {
	private static final String ONLOAD_TEXT = "快出来了，快出来了……";
	private View layout;
	private ImageView ani;
	private TextView text;
	private AnimationSet aniJump;
	/**
	 * Checked only when a hop ends, so a failure shows after the current hop finishes; nothing
	 * resets it, so a later play() runs one hop and then shows the failure again.
	 */
	private boolean isFail;
	
	private int[] frame = {
		R.drawable.donghua01,R.drawable.donghua02,R.drawable.donghua03,
		R.drawable.donghua04
	};
	/**
	 * Keeps counting across plays; the modulo cycles it through the four frames, so index 5 picks
	 * the second frame.
	 */
	private int frameIdx = 0;
	
	public WaitingAni(Activity activity)
	{
		Animation aniRise = AnimationUtils.loadAnimation(activity, R.anim.jump_rise);
		Animation aniFall = AnimationUtils.loadAnimation(activity, R.anim.jump_fall);
		aniRise.setStartOffset(0);
		aniFall.setStartOffset(300);
		aniJump = new AnimationSet(true);
		aniJump.addAnimation(aniRise );
		aniJump.addAnimation(aniFall );	
		aniJump.setStartOffset(0);
		layout = activity.findViewById(R.id.waiting_layout);
		ani = (ImageView)activity.findViewById(R.id.waiting_ani);
		text = (TextView)activity.findViewById(R.id.waiting_info);
	}
	
	public void play()
	{
		layout.setVisibility(View.VISIBLE);
		text.setText(ONLOAD_TEXT);
		// Installed again on each play, replacing any earlier listener on the shared set.
		aniJump.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
				int newFrame = frame[frameIdx%frame.length];
				ani.setImageResource(newFrame);
				frameIdx++;
			}
			
			@Override
			public void onAnimationRepeat(Animation arg0) {}
			
			@Override
			public void onAnimationEnd(Animation arg0) {
				ani.clearAnimation();
				if (isFail) {
					ani.setImageResource(R.drawable.shibai);
					text.setText(R.string.no_connected_tips);
				}
				else {
					ani.startAnimation(aniJump);
				}
			}
		});
		ani.startAnimation(aniJump);
	}
	
	public void stop()
	{
		layout.setVisibility(View.GONE);
		ani.clearAnimation();
	}
	
	public void failure()
	{
		isFail = true;
	}
}
