package com.pelmezo.androidktv.activity;

/** SKELETON */
public class SingerActivity extends TopActivity
{
}
