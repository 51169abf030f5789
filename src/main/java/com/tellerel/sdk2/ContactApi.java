/*
 * Fetches contact details by posting the contact action and parsing its payload into Contact.Data.
 */
package com.tellerel.sdk2;

import com.tellerel.sdk2.beans.Contact;
import com.tellerel.sdk2.listener.RequestListener;
import com.tellerel.sdk2.utils.RequestUtils;

public class ContactApi {

    public static void getContact(RequestListener<Contact.Data> l) {
        RequestUtils.post("contact", RequestUtils.data(Contact.Data.class), l);
    }
}
