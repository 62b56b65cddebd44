package com.tencent.qqmusiccommon.statistics;

/**
 * A statistics record reported from a Hippy page: the page gives the command id and the fields.
 */
public class HippyStatistics extends StaticsXmlBuilder {
    public HippyStatistics(int cmd) {
        super(cmd);
        StartBuildXml(cmd);
    }
}
