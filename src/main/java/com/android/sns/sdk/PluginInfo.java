/*
 * Describes a plugin by numeric code and name, with an extras bundle for further values.
 */
package com.android.sns.sdk;

import android.os.Bundle;

/**
 * 描述 : 插件信息
 */

public interface PluginInfo {

    Bundle getExtras();

    int getCode();

    String getName();
}
