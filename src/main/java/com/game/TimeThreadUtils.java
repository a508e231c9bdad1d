package com.game;

/**
 * Type of UnityPlayerActivity.mTimeThreadComment, a field the game declares and never sets.
 */
public class TimeThreadUtils {
}
