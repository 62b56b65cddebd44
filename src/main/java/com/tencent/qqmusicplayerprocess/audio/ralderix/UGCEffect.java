/*
 * User-made effect built from an SSUGCEffectItem. The item is mapped into an AepEntity for the
 * base class, and its author, publish and package fields are stored here. Two comparators sort
 * these effects newest first, by id or by publish time.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import java.util.Arrays;
import com.tencent.qqmusic.supersound.SSUGCEffectItem;

import java.util.Comparator;

public class UGCEffect extends AepEffect {

    /**
     * Returning "" for null lets PublishTimeComparator compare without a null check.
     */
    public String getPublishTime() {
        if (this.publishTime == null)
            return "";
        else
            return this.publishTime;
    }

    /**
     * Unlike the recommendation mapping, top and hot are forced to 0, and the share text, download
     * JSON and naming icon are empty.
     */
    public static AepEntity toEntity(SSUGCEffectItem item) {

        AepEntity arg;

        arg = new AepEntity();
        arg.id = item.id;
        arg.fullName = item.name;
        arg.description = item.detailDesc;
        arg.tags = Arrays.asList(item.tags);
        arg.top = 0;
        arg.hot = 0;
        arg.listIcon = item.listIcon;
        arg.detailIcon = item.detailIcon;
        arg.tagImageUrl = item.detailBackImage;
        arg.shareCardBgImageUrl = item.shareImage;
        arg.shareCardSSImageUrl = item.detailIcon;
        arg.shareCardDes = "";
        arg.downloadJson = "";
        arg.namingIconUrl = "";
        arg.isNew = item.isNew;
        arg.putooTopicMid = item.putooTopicMid;
        arg.putooTopicName = item.putooTopicName;

        return arg;
    }

    public UGCEffect(SSUGCEffectItem item, SSAep_Param param) {
        // The entity is built before the base constructor copies hot and top, so both end up 0 for
        // these effects.
        super(toEntity(item), param);

        authorUin = item.authorUin;
        // Any non-zero value from the item counts as true.
        isRecommend = item.isRecommend != 0;
        isDjEffect = item.isDJEffect != 0;
        publishTime = item.publishTime;
        downloadLink = item.downloadLink;
        packageMd5 = item.effectPackageMd5;
        packageSize = item.effectPackageSize;
    }

    public boolean isRecommend;

    public boolean isDjEffect;

    public String authorName;

    public String authorUin;

    public String publishTime;

    public String shareUrl;

    public String downloadLink;

    public String packageMd5;

    public int packageSize;

    public static class IdComparator implements Comparator<UGCEffect> {

        @Override
        public int compare(UGCEffect o1, UGCEffect o2) {
            // Arguments are swapped, so a larger id sorts first; ids are 0 until setId is called.
            return Long.compare(o2.getId(), o1.getId());
        }

    }

    public static class PublishTimeComparator implements Comparator<UGCEffect> {

        @Override
        public int compare(UGCEffect o1, UGCEffect o2) {
            // Descending string order; null times become "" and sort last.
            return o2.getPublishTime().compareTo(o1.getPublishTime());
        }

    }
}
