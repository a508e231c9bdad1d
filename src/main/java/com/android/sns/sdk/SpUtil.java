/*
 * Static helpers over SharedPreferences opened in MODE_PRIVATE, with the file named by the doc,
 * file or filename argument. Every write goes through commit, so it is stored synchronously before
 * the call returns. A fixed gsp file holds free-form strings and a saved load date. increaseInt
 * and addToStringSet read and then write in separate steps.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.sns.sdk.base.util.StringUtil;

import java.util.HashSet;
import java.util.Set;

public class SpUtil {



     /**
      * A missing key reads as false.
      */
     public static boolean getBoolean(Context context, String doc, String key) {

          return context.getSharedPreferences(doc, Context.MODE_PRIVATE).getBoolean(key, false);

     }

     /**
      * Same as putInt.
      */
     public static void saveInt(Context context, String doc, String key, int v) {

          putInt(context, doc, key, v);

     }

     public static Set<String> getStringSet(Context context, String doc, String k) {

          // Returns null when the key is absent; the returned set must not be modified in place.
          return context.getSharedPreferences(doc, Context.MODE_PRIVATE).getStringSet(k, null);

     }

     public static void putInt(Context context,
                               String doc, String key, int value) {

          SharedPreferences prefs = context.getSharedPreferences(doc, Context.MODE_PRIVATE);

          SharedPreferences.Editor edit = prefs.edit();

          edit.putInt(key, value);

          // commit blocks until written; its success flag is not checked here.
          edit.commit();

     }

     /**
      * A missing key counts as 0; e.g. stored 4 plus value 3 stores 7, and a sum past int range
      * wraps.
      */
     public static void increaseInt(Context c, String doc, String key, int value) {

          int v = getInt(c, doc, key, 0);

          putInt(c, doc, key, v + value);

     }

     public static int getInt(Context c, String doc, String key, int def) {

          return c.getSharedPreferences(doc, Context.MODE_PRIVATE).getInt(key, def);

     }

     public static String getString(Context context,
                                     String doc, String key, String def) {

          return context.getSharedPreferences(doc, Context.MODE_PRIVATE).getString(key, def);

     }

     public static void putString(Context context,
                                  String doc, String key, String value) {

          SharedPreferences prefs = context.getSharedPreferences(doc, Context.MODE_PRIVATE);

          SharedPreferences.Editor edit = prefs.edit();

          edit.putString(key, value);

          edit.commit();
     }

     public static long getLong(Context context, String doc, String key,
                                 long def) {

          return context.getSharedPreferences(doc, Context.MODE_PRIVATE).getLong(key, def);

     }

     public static void putLong(Context context, String doc, String key, long value) {

          SharedPreferences prefs = context.getSharedPreferences(doc, Context.MODE_PRIVATE);

          SharedPreferences.Editor edit = prefs.edit();

          edit.putLong(key, value);

          edit.commit();
     }

     public static void putBoolean(Context c,
                                   String filename, String key, boolean value) {

          SharedPreferences sp = c.getSharedPreferences(filename, Context.MODE_PRIVATE);

          SharedPreferences.Editor editor = sp.edit();

          editor.putBoolean(key, value);

          editor.commit();

     }


     /**
      * File shared by the gsp string helpers and the load-date pair.
      */
     private static final String GSP_DOC = "gsp";
     private static final String LD = "ld";


     public static void putGspString(Context context,
                                     String key, String value) {

          putString(context, GSP_DOC, key, value);

     }


     public static String getGspString(Context context,
                                       String key) {

          // A missing key reads as the empty string, not null.
          return getString(context, GSP_DOC, key, "");

     }

     public static void saveLoadDate(Context c) {

          // Stores StringUtil.formatDate() under key ld; getLoadDate returns empty if this never
          // ran.
          putString(c, GSP_DOC, LD, StringUtil.formatDate());

     }


     public static void putStringSet(Context c, String file, String key, Set<String> ss) {

          SharedPreferences sp = c.getSharedPreferences(file, Context.MODE_PRIVATE);

          SharedPreferences.Editor editor = sp.edit();

          editor.putStringSet(key, ss);

          editor.commit();

     }

     /**
      * Behaves exactly like getInt.
      */
     public static int getIntOrDefault(Context context, String doc, String key, int def) {

          return getInt(context, doc, key, def);

     }

     public static void addToStringSet(Context c, String file, String key, String value)

     {

          Set<String> ss = getStringSet(c, file, key);

          // The first add to a missing key starts a new set. A stored set is copied, since the
          // instance that prefs return must not be changed, or commit sees no change.
          ss = ss == null ? new HashSet<String>() : new HashSet<String>(ss);

          ss.add(value);

          putStringSet(c, file, key, ss);

     }


     public static String getLoadDate(Context c) {

          return getString(c, GSP_DOC, LD, "");

     }


     public static void clearPrefs(Context context, String file) {

          SharedPreferences prefsImpl =
                  context.getSharedPreferences( file, Context.MODE_PRIVATE);

          SharedPreferences.Editor edit = prefsImpl.edit();

          // Removes every key in the file, including ones not written through this class.
          edit.clear();

          edit.commit();

     }


     public static void clearAllPrefs(Context c, String... files) {

          // A null or empty list does nothing; each file is cleared with its own commit.
          if (files != null && files.length > 0) {

               for (int i = 0; i < files.length; i++) {

                    clearPrefs(c, files[i]);


               }

          }

     }

}
