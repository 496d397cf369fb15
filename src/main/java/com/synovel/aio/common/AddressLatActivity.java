package com.synovel.aio.common;

import android.widget.EditText;

import com.synovel.aio.R;

/**
 * The address screen of the workplace forms, which also need the place's position: besides the
 * zip code and the address the user types the latitude and longitude. The extra "data" is
 * "zipcode,address|lat,lng", and the extras the screen was opened with come back with it (the
 * department form reads its branch choice from there).
 */
public class AddressLatActivity extends AddressActivity {

    @Override
    protected boolean withLatLng() {
        return true;
    }

    /** "zipcode,address|lat,lng", or null while a field is empty or a position is not a number. */
    @Override
    protected String resultData() {
        String address = super.resultData();
        String lat = ((EditText) findViewById(R.id.addr_lat)).getText().toString().trim();
        String lng = ((EditText) findViewById(R.id.addr_lng)).getText().toString().trim();
        if (address == null || !isNumber(lat) || !isNumber(lng)) {
            return null;
        }
        return address + "|" + lat + "," + lng;
    }

    private static boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
