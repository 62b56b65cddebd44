/*
 * Orders map entries of local songs paired with counts. With byName set, it compares the singer or
 * album sort strings chosen by sortType, and sorts entries indexed under "#" last. Otherwise it
 * sorts by count, highest first.
 */
package app.localmusic.sort;

import com.tencent.qqmusiccommon.util.MutableInteger;
import com.tencent.qqmusiclite.business.local.mediascan.LocalSongInfo;

import java.util.Comparator;
import java.util.Map;

public class LocalSongComparator implements Comparator<Map.Entry<LocalSongInfo, MutableInteger>> {
    /**
     * Selects the sorting mode: name strings when true, the counts in the entry values when false.
     */
    public boolean byName = false;
    public int sortType = 0;

    public LocalSongComparator(boolean byName, int sortType) {
        this.byName = byName;
        this.sortType = sortType;
    }

    @Override
    public int compare(Map.Entry<LocalSongInfo, MutableInteger> object1,
            Map.Entry<LocalSongInfo, MutableInteger> object2) {

        if (byName) {
            String order1 = "";
            String order2 = "";
            String alpha1 = "";
            String alpha2 = "";
            // sortType 2 or 10 compares singer fields; any other value compares album fields.
            // Every one of these strings must be non-null, because each is dereferenced below.
            if (sortType == 2 || sortType == 10) {
                order1 = object1.getKey().getOrderSinger();
                order2 = object2.getKey().getOrderSinger();
                alpha1 = object1.getKey().getSingerAlpha();
                alpha2 = object2.getKey().getSingerAlpha();
            } else {
                order1 = object1.getKey().getOrderAlbum();
                order2 = object2.getKey().getOrderAlbum();
                alpha1 = object1.getKey().getAlbumAlpha();
                alpha2 = object2.getKey().getAlbumAlpha();
            }

            // Entries indexed under "#" sort after all others.
            if (alpha1.equalsIgnoreCase("#") && alpha2.equalsIgnoreCase("#")) {
                // When both entries are under "#", they are ordered among themselves by their sort
                // strings.
                return order1.compareToIgnoreCase(order2);
            } else if (alpha1.equalsIgnoreCase("#") && !alpha2.equalsIgnoreCase("#")) {
                return 1;
            } else if (!alpha1.equalsIgnoreCase("#") && alpha2.equalsIgnoreCase("#")) {
                return -1;
            }
            // Neither entry is under "#", so the sort strings are compared case-insensitively.
            return order1.compareToIgnoreCase(order2);
        } else {
            // Descending by count: counts 5 and 3 give -1, so the entry with 5 comes first, and
            // equal counts give 0.
            return (object1.getValue().get() > object2.getValue().get()) ? -1
                    : ((object1.getValue().get() == object2.getValue().get()) ? 0 : 1);
        }
    }
}
