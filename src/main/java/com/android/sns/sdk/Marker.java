/*
 * An empty interface with no members; it only names a type.
 */
package com.android.sns.sdk;

public interface Marker
{
}
