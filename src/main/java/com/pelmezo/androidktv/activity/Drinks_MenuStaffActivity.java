package com.pelmezo.androidktv.activity;

/** SKELETON */
public class Drinks_MenuStaffActivity extends TopActivity
{
}
