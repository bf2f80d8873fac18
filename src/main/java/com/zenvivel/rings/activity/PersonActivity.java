package com.zenvivel.rings.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zenvivel.rings.R;
import com.zenvivel.rings.adapter.LinkManAdapter;
import com.zenvivel.rings.bean.LinkMan;
import com.zenvivel.rings.work.LinkManLoader;
import com.melneza.toolbox.Utils.SerializableUtils;
import com.melneza.toolbox.Utils.StringUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Lists contacts so the ringtone in url can be assigned to them.
 */
public class PersonActivity extends Activity {
    Context context;

    // Loaded the data list
    ArrayList<LinkMan> linkmen;
    // Shows the contents
    private ListView listView;

    private RelativeLayout loadingLayout;
    private LinearLayout loadingContainer;
    private ImageView refreshImage;
    private LinearLayout emptyLayout;

    private LinearLayout backLayout;
    private Button okButton;

    // Ringtone uri to assign to contacts
    String url;

    private int state = 0;

    private Animation rotateAnimation;
    private Handler handler = new LinkManHandler(this);

    LinkManAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        // The intent must carry a Parcelable under this key, because toString is called on it
        // without a null check.
        url = getIntent().getParcelableExtra("gerenlingshegn_url").toString();
        // An empty uri is kept as "".
        if (StringUtil.isEmpty(url)) {
            url = "";
        }

        setContentView(R.layout.activity_person);

        linkmen = new ArrayList<LinkMan>();

        listView = (ListView) findViewById(R.id.person_list);

        // Loading views
        loadingLayout = (RelativeLayout) findViewById(R.id.get_linkman_layout);
        refreshImage = (ImageView) findViewById(R.id.frash_img);
        loadingContainer = (LinearLayout) findViewById(R.id.frash_layout);
        // Shown when there are no contacts
        emptyLayout = (LinearLayout) findViewById(R.id.no_link_layout);

        backLayout = (LinearLayout) findViewById(R.id.person_back_ly);
        okButton = (Button) findViewById(R.id.person_ok_btn);
        backLayout.setOnClickListener(new PersonBackClickListener(this));
        okButton.setOnClickListener(new PersonOkClickListener(this));

        // Starts in the loading state. It switches to the list only when the cached file holds at
        // least one contact.
        showState(0);
        // The cached list may be null. The adapter receives whatever was read.
        linkmen = (ArrayList<LinkMan>) SerializableUtils.readSerializableFile("serialize_linkman", context);
        if (linkmen != null && linkmen.size() > 0) {
            showState(2);
        }
        LinkManLoader loader = new LinkManLoader(context, handler);
        loader.start();

        adapter = new LinkManAdapter(linkmen, this, url);
        listView.setAdapter(adapter);
    }

    /**
     * 0: loading, 1: no contacts, 2: list shown
     */
    final void showState(int state) {
        switch (state) {
        case 0:
            loadingLayout.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);

            if (rotateAnimation == null) {
                rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_anim);
                LinearInterpolator interpolator = new LinearInterpolator();
                rotateAnimation.setInterpolator(interpolator);
            }
            refreshImage.startAnimation(rotateAnimation);
            break;
        case 1:
            loadingLayout.setVisibility(View.VISIBLE);
            loadingContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            refreshImage.clearAnimation();
            break;
        case 2:
            loadingLayout.setVisibility(View.GONE);
            loadingContainer.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            refreshImage.clearAnimation();
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Assigns the ringtone to the contact with the given id
    static void setContactRingtone(PersonActivity activity, String contactId) {
        ContentValues values = new ContentValues();
        values.put("custom_ringtone", activity.url);
        values.put("custom_ringtone", activity.url);
        activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?",
                new String[] { contactId });
    }

    // Removes the custom ringtone from the contact with the given id
    static void clearContactRingtone(PersonActivity activity, String contactId) {
        ContentValues values = new ContentValues();
        values.put("custom_ringtone", (String) null);
        values.put("custom_ringtone", (String) null);
        activity.getContentResolver().update(ContactsContract.Contacts.CONTENT_URI, values, "_id=?",
                new String[] { contactId });
    }
}
