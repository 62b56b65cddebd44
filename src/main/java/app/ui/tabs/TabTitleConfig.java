/*
 * Holds the tab bar configuration as static data. It includes the string resource ids for six
 * titles, their resolved text and a list of numeric tab ids.
 */
package app.ui.tabs;

import com.tencent.qqmusiccommon.appconfig.Resource;

import app.res.StringRes;

import java.util.ArrayList;

public class TabTitleConfig {
  /* 用于tab栏的值 */
  public final static int[] tabTitleIds = {
    StringRes.viewpage_title_mix,
    StringRes.viewpage_title_songs,
    StringRes.viewpage_title_mv_video,
    StringRes.viewpage_title_folder,
    StringRes.viewpage_title_album,
    StringRes.viewpage_title_singer
  };
  /**
   * Drives how many titles the static block resolves.
   */
  public final static int tabCount = tabTitleIds.length;
  public static final ArrayList<String> tabTitles = new ArrayList<>();
  public static final ArrayList<Integer> tabIds = new ArrayList<>();

  static {
    // The titles are resolved through Resource.getString when the class loads, so string resources
    // must be reachable the first time this class is used.
    tabTitles.clear();
    for (int i = 0; i < tabCount; i++) {
      tabTitles.add(Resource.getString(tabTitleIds[i]));
    }

    // Fills eight fixed ids in this order; the loop above does not depend on this list.
    tabIds.add(321);
    tabIds.add(322);
    tabIds.add(323);
    tabIds.add(324);
    tabIds.add(325);
    tabIds.add(326);
    tabIds.add(327);
    tabIds.add(330);
  }
}
