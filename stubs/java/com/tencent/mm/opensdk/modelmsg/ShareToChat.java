// Stand-in for the chat-app open SDK (com.tencent.mm.opensdk), the maker's own: the request that
// sends a message to a chat or to the moments feed, with only the members that the share sheet
// sets. No chat app is reached from here; the API handle reports it as not installed.
package com.tencent.mm.opensdk.modelmsg;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class ShareToChat {
    public static final int TYPE = 2;
    public static final int SCENE_CHAT = 0;
    public static final int SCENE_MOMENTS = 1;

    private ShareToChat() {
    }

    /** What is shared: its title, a line under it, its cover and the id of the item. */
    public static class Message {
        public String title;
        public String description;
        public String thumbUrl;
        public String itemId;
    }

    public static class Req extends BaseReq {
        public Message message;
        public int scene;

        @Override
        public int getType() {
            return TYPE;
        }
    }
}
