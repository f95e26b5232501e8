package com.pelmezo.androidktv.activity;

/** SKELETON */
public class RankActivity extends TopActivity
{
}
