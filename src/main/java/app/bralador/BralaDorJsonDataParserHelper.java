/*
 * Holds one shared dispatcher that forwards each raw push string to whichever Consumer was set
 * last; until setPushParser is called, dispatch logs the problem and drops the data.
 */
package app.bralador;

import com.tencent.qqmusic.innovation.common.logging.MLog;

public class BralaDorJsonDataParserHelper {
    public static BralaDorJsonDataParserHelper instance;
    public Consumer<String> pushParser;

    public static BralaDorJsonDataParserHelper getInstance() {
        synchronized (BralaDorJsonDataParserHelper.class) {
            if (instance == null) {
                instance = new BralaDorJsonDataParserHelper();
            }
        }
        return instance;
    }

    public void dispatch(String data) {
        if (pushParser == null) {
            MLog.i("BralaDorJsonDataParserHelper", "please set pushParser first!");
            return;
        }
        this.pushParser.accept(data);
    }

    /**
     * Replaces any earlier parser and returns this, so getInstance().setPushParser(p) can be
     * chained.
     */
    public BralaDorJsonDataParserHelper setPushParser(Consumer<String> pushParser) {
        this.pushParser = pushParser;
        return this;
    }
}
