/*
 * Plain data holder for one contact, filled either by the eight-argument constructor or by the
 * setters, and read back through getters. No method checks its input, so any string or the number
 * list may be null and the numbers may be zero. The holder does no work of its own: lookup code
 * such as ContactLookup builds it and screens read it.
 */
package com.CymeFen.videoringtone.QuoreImage;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Holds a contact's id, name, photo URI, numbers, mail, like flag, idEdit and lookUpKey. It is
 * Serializable, so every field type, including the number list, must stay serializable.
 */
public class Contact implements Serializable {

    /**
     * id is an int while idEdit is a long; ContactLookup fills id with Cursor.getInt on
     * PhoneLookup._ID and leaves idEdit at 0.
     */
    private int id;
    private String name, mail, photoUri, lookUpKey;
    /**
     * Holds every number given for the contact; ContactLookup puts in only the one number it
     * searched for.
     */
    private ArrayList<String> number;
    private boolean like;
    private long idEdit;

    /**
     * Leaves the strings and the number list null and the numbers at zero.
     */
    public Contact() {
    }

    /**
     * The parameter order differs from the field order, and several String parameters sit next to
     * each other, so swapping two of them still compiles.
     */
    public Contact(int id, String photoUri, String name, ArrayList<String> number, boolean like, String mail, long idEdit, String lookUpKey) {
        // Each parameter is stored as given, with no copy and no check, so a null list or string
        // passes straight through.
        this.mail = mail;
        this.id = id;
        this.photoUri = photoUri;
        this.name = name;
        this.number = number;
        this.like = like;
        this.idEdit = idEdit;
        this.lookUpKey = lookUpKey;
    }

    public int getId() {
        return id;
    }

    public long getIdEdit() {
        return idEdit;
    }

    public String getLookUpKey() {
        return lookUpKey;
    }

    public String getMail() {
        return mail;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes made by callers also change this object.
     */
    public ArrayList<String> getNumber() {
        return number;
    }

    public String getPhotoUri() {
        return photoUri;
    }

    public boolean isLike() {
        return like;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIdEdit(long idEdit) {
        this.idEdit = idEdit;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setLookUpKey(String lookUpKey) {
        this.lookUpKey = lookUpKey;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Keeps the caller's list without copying it, so later edits to that list show through
     * getNumber.
     */
    public void setNumber(ArrayList<String> number) {
        this.number = number;
    }

    public void setPhotoUri(String photoUri) {
        this.photoUri = photoUri;
    }
}
