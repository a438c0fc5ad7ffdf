/*
 * Turns an incoming phone number into a Contact by querying the PhoneLookup filter URI with the
 * number as its last path segment. Only the id, display name, photo URI and lookup key are read,
 * by column position. The result's number list holds just the searched number, like is false, mail
 * is null and idEdit is 0.
 */
package com.CymeFen.videoringtone.QuoreIndex;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import com.CymeFen.videoringtone.QuoreImage.Contact;

import java.util.ArrayList;

/**
 * Looks up the contact that a phone number belongs to.
 */
public class ContactLookup {

    private Context context;

    public ContactLookup(Context context) {
        this.context = context;
    }

    /**
     * The first contact that PhoneLookup finds for the number, or null when none matches.
     */
    public Contact getRowContact(String number) {
        // Uri.encode escapes characters such as '+' or '#' so the number stays one path segment.
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String[] projection = {PhoneLookup._ID, PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI, PhoneLookup.LOOKUP_KEY};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null)
            return null;
        Contact contact = null;
        if (cursor.moveToFirst()) {
            ArrayList<String> numbers = new ArrayList<>();
            numbers.add(number);
            // Indexes follow the projection (0 id, 1 name, 2 photo URI, 3 lookup key); 2 comes
            // before 1 because the constructor takes the photo before the name.
            contact = new Contact(cursor.getInt(0), cursor.getString(2), cursor.getString(1), numbers,
                    false, null, 0, cursor.getString(3));
        }
        cursor.close();
        return contact;
    }
}
