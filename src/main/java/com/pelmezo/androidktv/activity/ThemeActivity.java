package com.pelmezo.androidktv.activity;

/** SKELETON */
public class ThemeActivity extends TopActivity
{
}
