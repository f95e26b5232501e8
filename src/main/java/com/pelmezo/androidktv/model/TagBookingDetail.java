package com.pelmezo.androidktv.model;

/**
 * The booking part of a server's booking record; nothing in it is read.
 */
public class TagBookingDetail
{
}
