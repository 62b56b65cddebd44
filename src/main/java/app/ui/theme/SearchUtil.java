/*
 * Builds search-session ids and keyword-highlighted text. generateSearchId combines the seconds
 * elapsed since the start of the current year with a numeric account id and a one-digit type.
 * refreshSearchId stores the result in the shared static searchIdCache. The highlight helpers
 * parse marked-up text into plain text plus keyword offsets and give each keyword a bold, colored
 * span. setHighlightText shows the raw text when no styled text can be built.
 */
package app.ui.theme;

import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.TextView;

import app.di.UseCaseProvider;
import app.res.ColorRes;
import app.res.ResColor;

import com.tencent.qqmusic.business.search.BoldAndForegrounedColorSpan;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.util.ColorSet;
import com.tencent.qqmusiccommon.util.Util4Common;
import com.tencent.qqmusiclite.api.GlobalContext;
import com.tencent.qqmusiclite.theme.ThemeManager;

import java.util.Calendar;
import java.util.Iterator;

public class SearchUtil {
    private static final String TAG = "SearchUtil";
    public static String searchIdCache = "";

    public static void refreshSearchId() {
        searchIdCache = generateSearchId();
    }

    public static String generateSearchId() {
        // Type 2 marks an id taken from getUidLong; type 3 marks one parsed from the combined
        // account id.
        long type = 2;
        long valUID = 0;
        Calendar cd = Calendar.getInstance();
        long nowTime = cd.getTimeInMillis();
        // Moves the calendar to midnight on January 1 of the current year, so nowTime becomes
        // seconds since the year began.
        cd.set(cd.get(1), 0, 1, 0, 0, 0);
        nowTime = (nowTime - cd.getTimeInMillis()) / 1000;

        try {
            String singer = UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getId();

            if (TextUtils.isEmpty(singer)) {
                valUID = getUidLong();
            } else {
                valUID = Long.parseLong(singer);
                type = 3;
            }
        } catch (Exception ex) {
            MLog.e(TAG, ex.getMessage());
        }

        // The last decimal digit holds the type. Example: valUID 5, nowTime 1, type 3 gives (5 +
        // 2147483647) × 10 + 3 = 21474836523.
        long searchID = (valUID + (nowTime * 2147483647L)) * 10 + type;
        MLog.d(TAG, "[generateSearchID] time:" + nowTime + " id:" + valUID + " searchid:" + searchID);
        return Long.toString(searchID);
    }

    public static SpannableStringBuilder buildHighlightText(String text, int highLightColor) {
        // Null or empty input returns null rather than an empty builder.
        if (text == null || text.length() == 0) {
            return null;
        }

        ColorSet highlights = Util4Common.parseHighLight(text);
        String highLightText = highlights.parsedText;
        Integer index;
        String result;

        try {
            SpannableStringBuilder style = new SpannableStringBuilder(highLightText);

            // Each keywords entry maps a start offset in the parsed text to its keyword, so a span
            // covers index to index plus the keyword length.
            if (highlights.keywords != null && highlights.keywords.keySet().size() > 0) {
                for (Iterator<Integer> iterator = highlights.keywords.keySet().iterator(); iterator.hasNext(); ) {
                    index = iterator.next();
                    result = highlights.keywords.get(index);
                    style.setSpan(new BoldAndForegrounedColorSpan(highLightColor), index, index + result.length(), 33);
                }
            }

            return style;
        } catch (Exception ex) {
            MLog.e(TAG, ex);
            return null;
        }
    }

    public static SpannableStringBuilder buildSkinHighlightText(String text) {
        Resources res = GlobalContext.context.getResources();
        int ivoryColor = res.getColor(ResColor.skin_highlight_color_ivory);
        return buildHighlightText(text, new ThemeManager().resolveAttrColor(ColorRes.skin_highlight_color, ivoryColor));
    }

    public static long getUidLong() {
        try {
            // An unparsable uin is logged and yields 0. Other exceptions propagate, and
            // generateSearchId catches them.
            return Long.parseLong(UseCaseProvider.INSTANCE.getWxDispatcher().getCombinedAccountManager().getUin());
        } catch (NumberFormatException ex) {
            MLog.e(TAG, "[ipcGetUidLong] error", ex);
            return 0;
        }
    }

    public static void setHighlightText(TextView view, String text) {
        SpannableStringBuilder textStyle = buildSkinHighlightText(text);
        if (textStyle == null) {
            view.setText(text);
        } else {
            view.setText(textStyle);
        }
    }
}
