package com.zenvivel.rings.activity;

import static com.zenvivel.rings.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenvivel.rings.R;
import com.zenvivel.rings.Screens;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowContentResolver;

/** Job 4: the ring given is set for the ticked contacts and taken from the unticked ones. */
@RunWith(RobolectricTestRunner.class)
public class PersonActivityTest {
    private static final String RING = "content://media/external/audio/media/7";

    private static PersonActivity open(Object[][] contacts) {
        Application app = RuntimeEnvironment.getApplication();
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList("_id", "display_name", "custom_ringtone"));
        cursor.setResults(contacts);
        shadowOf(app.getContentResolver()).setCursor(ContactsContract.Contacts.CONTENT_URI, cursor);
        Intent intent = new Intent(app, PersonActivity.class).putExtra("gerenlingshegn_url", Uri.parse(RING));
        return Robolectric.buildActivity(PersonActivity.class, intent).setup().get();
    }

    @Test
    public void okSetsTheRingForTheTickedAndClearsItFromTheUnticked() throws Exception {
        PersonActivity a = open(new Object[][] {{"1", "张三", null}, {"2", "李四", RING}, {"3", "王五", "content://x/9"}});
        ListView list = (ListView) a.findViewById(R.id.person_list);
        await(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 3);
        // 李四 has the ring already
        assertTrue(((CheckBox) list.getChildAt(1).findViewById(R.id.ring_item_check)).isChecked());

        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        a.findViewById(R.id.person_ok_btn).performClick();

        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(a.getContentResolver()).getUpdateStatements();
        assertEquals(2, updates.size());
        assertEquals("1", updates.get(0).getSelectionArgs()[0]);
        assertEquals(RING, updates.get(0).getContentValues().getAsString("custom_ringtone"));
        assertEquals("2", updates.get(1).getSelectionArgs()[0]);
        assertNull(updates.get(1).getContentValues().getAsString("custom_ringtone"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void withoutContactsTheEmptyStateShows() throws Exception {
        PersonActivity a = open(new Object[0][]);
        View empty = a.findViewById(R.id.no_link_layout);
        await(() -> empty.getVisibility() == View.VISIBLE);
        assertFalse(a.findViewById(R.id.person_list).isShown());
    }
}
