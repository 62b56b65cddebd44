/*
 * Wraps an AepEntity and its effect parameter as a downloadable sound effect. The constructor
 * copies hot, new, top and sid from the entity into fields. Name, icon and description are read
 * live from the entity. toEntity builds an entity from a recommendation item, and equality and
 * hashing use only the copied sid.
 */
package com.tencent.qqmusicplayerprocess.audio.ralderix;

import java.util.Arrays;
import com.tencent.qqmusic.supersound.SSRecommendItem;

import java.util.List;

public class AepEffect implements DownloadableEffect {

    final public AepEntity entity;

    public int hot;

    public int isNew;

    public int top;

    /**
     * Not set by the constructor; stays 0 until setId is called.
     */
    public long id;

    final public SSAep_Param effectParam;

    public AepEffect(AepEntity entity, SSAep_Param effectParam) {
        this.entity = entity;
        this.hot = entity.getHot();
        this.isNew = entity.getIsNew();
        this.top = entity.getTop();
        // Reads entity.id through getSid; later changes to the entity do not reach this final
        // copy.
        this.sid = entity.getSid();
        this.effectParam = effectParam;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        AepEffect aepEffect = (AepEffect) o;

        // Identity rests on sid alone, which keeps it in step with hashCode.
        return sid == aepEffect.sid;
    }

    /**
     * Looks for an exact "top" entry; a null array gives false.
     */
    public static boolean hasTopTag(String[] tags) {
        if (tags == null)
            return false;

        for (String tag : tags) {
            if (("top").equals(tag))
                return true;
        }
        return false;
    }

    public static boolean hasHotTag(String[] tags) {
        if (tags == null)
            return false;

        for (String tag : tags) {
            if (("hot").equals(tag))
                return true;
        }
        return false;
    }

    public String getDescription() {
        return entity.description;
    }

    public String getTagImageUrl() {
        return entity.getTagImageUrl();
    }

    public List<String> getTags() {
        return entity.tags;
    }

    @Override
    public int hashCode() {
        return sid;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getName() {
        return entity.getFullName();
    }

    @Override
    public String getIconUrl() {
        return entity.getListIcon();
    }

    /**
     * Reads the entity each time, unlike the sid field used by equals and hashCode.
     */
    @Override
    public int getSid() {
        return entity.getSid();
    }

    public void setId(long id) {
        this.id = id;
    }

    final public int sid;

    /**
     * Copies a recommendation item field by field. top and hot become 1 when flags contain "top"
     * or "hot" and 0 otherwise. The share-card effect image reuses the detail icon link.
     */
    public static AepEntity toEntity(SSRecommendItem item) {
        AepEntity arg;
        arg = new AepEntity();
        arg.id = item.id;
        arg.fullName = item.name;
        arg.description = item.description;
        // Arrays.asList gives a fixed-size list backed by the item's array.
        arg.tags = Arrays.asList(item.tags);
        arg.top = hasTopTag(item.flags) ? 1 : 0;
        arg.hot = hasHotTag(item.flags) ? 1 : 0;
        arg.listIcon = item.listIconLink;
        arg.detailIcon = item.detailIconLink;
        arg.tagImageUrl = item.backImageLink;
        arg.shareCardBgImageUrl = item.shareImageLink;
        arg.shareCardSSImageUrl = item.detailIconLink;
        arg.shareCardDes = item.shareDesc;
        arg.downloadJson = item.customJson;
        arg.namingIconUrl = item.listNamingIconLink;
        arg.showIconUrl = item.showIcon;
        arg.vipType = item.vipType;
        arg.payAid = item.payAid;
        arg.payAlertId = item.payAlertid;
        arg.timeFree = item.timeFree;
        arg.putooTopicMid = item.putooTopicMid;
        arg.putooTopicName = item.putooTopicName;
        return arg;
    }
}
