/*
 * Runs the banner download flow for the package named by the launch intent's glitter_downpkg
 * extra, with click type 1 so the splash flag gets set.
 */
package com.cydavio.tibxnrdg.xto;

class GlitterDownloadRunnable
    implements Runnable
{

    final ToolBoxActivity activity;
    private final String glitterDownPkg;

    GlitterDownloadRunnable(ToolBoxActivity toolboxactivity, String s)
    {
        super();
        activity = toolboxactivity;
        glitterDownPkg = s;
    }

    public void run()
    {
        activity.onBannerClickDownload(glitterDownPkg, 1);
    }
}
