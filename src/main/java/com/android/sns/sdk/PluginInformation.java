package com.android.sns.sdk;

/**
 * Identity of a channel plug-in.
 */
public interface PluginInformation {

    String name();

    String secret();

    String channel();

    String version();
}
