/*
 * Runs a looping frame animation on the search image view and can replace it with a failure image.
 */
package com.zenvivel.rings.bodys;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.zenvivel.rings.R;

public class SearchAni {
private ImageView im;
private AnimationDrawable animationDrawable;
	
	public SearchAni(Activity activity)
	{
		// The view is looked up at once, so the activity's layout must already be set, and the
		// drawable set here must be an AnimationDrawable or the cast fails.
		im = (ImageView)activity.findViewById(R.id.test_serach);
		im.setImageResource(R.drawable.freme_ani);	
		animationDrawable = (AnimationDrawable) im.getDrawable();
		animationDrawable.setOneShot(false); 	
		
	}
	
	public void play()
	{
		animationDrawable.start();
	}
	
	public void stop()
	{
		animationDrawable.stop();
	}
	
	public void fail()
	{
		im.setImageResource(R.drawable.shibai);
	}

}
