/*
 * The list is created empty with the object and keeps records in insertion order.
 */
package contactlist;

import java.util.LinkedList;

import app.records.ContactRecord;

/**
 * The contacts a contacts source lists, in the order it found them.
 */
public final class ContactList {
    public final LinkedList<ContactRecord> items = new LinkedList<>();
}
