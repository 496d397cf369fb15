package com.synovel.aio.common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

/** The home menu rebuilds its default layout when its stored list answers "": never set, or stored empty. */
@RunWith(RobolectricTestRunner.class)
public class PrefsStoreTest {

    @Test
    public void emptyOrUnsetListAnswersBlank() {
        PrefsStore prefs = new PrefsStore(RuntimeEnvironment.getApplication());
        assertEquals("", prefs.getValue("menu_list"));
        prefs.putObjectList("menu_list", new ArrayList<Object>());
        assertEquals("", prefs.getValue("menu_list"));
        assertEquals(0, prefs.getObjectList("menu_list", Object.class).size());
    }
}
