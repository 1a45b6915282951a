package com.telvenia.temponews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.mumble.nooko.iltempo.R;

import org.junit.Test;

import app.contacts.HomeFragment;

public class MainScreenTest extends AppTestBase {

    @Test
    public void startsAndShowsHome() {
        MainActivity activity = startHome();
        assertNotNull(activity.findViewById(R.id.drawer_layout));
        HomeFragment home = (HomeFragment) shown(activity);
        assertEquals(5, home.homeSliderItems.size());
        System.out.println("REQUESTS " + server.requests());
    }
}
