package com.zenvivel.rings.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.melneza.toolbox.Utils.SerializableUtils;
import com.zenvivel.rings.R;
import com.zenvivel.rings.bean.RingBean;
import com.zenvivel.rings.config.AppConfig;
import com.zenvivel.rings.util.RingStorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 3: the downloaded rings are listed, played and deleted. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerActivityTest {
    private ActivityController<DownloadManagerActivity> controller;
    private DownloadManagerActivity a;
    private ListView list;

    /** Three rings were downloaded; the mp3 of the third is gone since. */
    @Before
    public void setUp() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600, 0));
        Application app = RuntimeEnvironment.getApplication();
        ArrayList<RingBean> rings = new ArrayList<>();
        for (String name : new String[] {"晨钟", "暮鼓", "山间清泉"}) {
            RingBean ring = new RingBean();
            ring.ringtoneName = name;
            rings.add(ring);
        }
        SerializableUtils.inputSerializableFile(rings, "serialize_downlaod", app);
        new File(AppConfig.ringDir).mkdirs();
        for (String name : new String[] {"晨钟", "暮鼓"}) {
            Files.copy(new File("stubs/server/data/catalog/chime.mp3").toPath(),
                    new File(AppConfig.ringDir, name + ".mp3").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        a = controller.get();
        list = (ListView) a.findViewById(R.id.manager_list);
    }

    private void tap(int position) {
        list.performItemClick(list.getChildAt(position), position, position);
    }

    @Test
    public void theRingsWithTheirFileAreListedPlayedAndTheTickedOnesDeleted() {
        assertEquals(2, list.getCount());
        assertEquals(2, RingStorage.loadRings(a).size());

        tap(0);
        assertTrue(a.adapter.getPlayer().isPlaying());
        assertEquals(DataSource.toDataSource(AppConfig.ringDir + File.separator + "晨钟.mp3"),
                shadowOf(a.adapter.getPlayer()).getDataSource());
        controller.pause();
        assertFalse(a.adapter.getPlayer().isPlaying());

        a.findViewById(R.id.manager_delet_btn).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.manager_deleting_ry).getVisibility());
        tap(1);
        a.findViewById(R.id.delet_ok_btn).performClick();

        assertFalse(new File(AppConfig.ringDir, "暮鼓.mp3").exists());
        assertTrue(new File(AppConfig.ringDir, "晨钟.mp3").exists());
        assertEquals(1, list.getCount());
        assertEquals("晨钟", RingStorage.loadRings(a).get(0).ringtoneName);
        assertEquals(View.VISIBLE, a.findViewById(R.id.manager_title_ry).getVisibility());
    }

    @Test
    public void theAllChoiceBoxFollowsTheTicksAndBackLeavesDeleteModeFirst() {
        CheckBox all = (CheckBox) a.findViewById(R.id.manager_all_choice_btn);
        a.findViewById(R.id.manager_delet_btn).performClick();
        all.performClick();
        assertEquals(2, a.adapter.getSelectedRings().size());

        // unticking one unticks the box, and leaves the other ticked
        tap(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(all.isChecked());
        assertEquals("暮鼓", a.adapter.getSelectedRings().get(0).ringtoneName);

        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(a.isFinishing());
        assertEquals(0, a.adapter.getSelectedRings().size());
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // a quick second Back while it closes does nothing
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
