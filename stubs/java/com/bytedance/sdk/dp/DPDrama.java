// Stand-in for the drama/video content SDK (not served here): one drama (short series) description.
package com.bytedance.sdk.dp;

public class DPDrama {
    public long id;
    public String title;
    public int total;
    public int current;
    public String coverImage;

    public DPDrama() {}
}
