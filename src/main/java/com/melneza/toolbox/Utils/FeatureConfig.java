/*
 * Compile-time boolean constants; of the three, only STAT_REPORT_ENABLED is true.
 */
package com.melneza.toolbox.Utils;

public class FeatureConfig {
    public static final boolean DEBUG_LOG = false;
    public static final boolean ONLINE_SERVER = false;
    public static final boolean STAT_REPORT_ENABLED = true;
}
