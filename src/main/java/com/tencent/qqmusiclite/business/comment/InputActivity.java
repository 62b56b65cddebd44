/*
 * Runs a bottom input sheet where the user types a comment and can give a star score. Its extras
 * come from a JSON argument string through buildIntent and createIntent. onCreate reads those
 * extras, restores any cached draft text, song and score stored under the record key, and watches
 * global layout to measure the soft keyboard and close the sheet when the keyboard drops. Sending,
 * back, a dismiss tap and keyboard close all go through finishInputActivity, which packs text,
 * score, song and checkbox state into a result intent, caches or clears the draft, and posts it on
 * the event bus. getJsonFrom and getJsonFromIntent turn that intent back into JSON. While
 * isInputActivityOpen is true, finishInputActivity refuses to close the sheet.
 */
package com.tencent.qqmusiclite.business.comment;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.tencent.mobileqq.plugins.UIPlugin;
import com.tencent.qqmusic.core.song.SongInfo;
import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.innovation.common.util.DpPxUtil;
import com.tencent.qqmusic.innovation.common.util.QQMusicUtil;
import com.tencent.qqmusic.sharedfileaccessor.SPBridge;
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig;
import com.tencent.qqmusiccommon.appconfig.Resource;
import com.tencent.qqmusiccommon.statistics.ClickStatistics;
import com.tencent.qqmusiclite.theme.ThemeManager;

import support.keyboard.height.store.FavorTabType;

import com.tencent.qqmusiclite.R;
import app.ui.thread.BannerTips;
import app.image.animation.AlbumRequest;
import app.image.animation.CacheKey;
import app.image.animation.ImageFadeConfig;
import app.image.animation.ImageFadeHelper;
import app.image.animation.InputDraft;
import app.image.animation.OrientationUtil;
import app.image.animation.SongStatsUtil;
import app.event.ActivityMessageEvent;
import app.event.EventBusHelper;
import app.ui.theme.WindowUtil;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class InputActivity extends FragmentActivity {
    private static final String TAG = "InputActivity";
    /**
     * Character limit used when the intent has no limit extra; it also fills the default hint
     * format in buildIntent.
     */
    public static final int MAX_INPUT_LENGTH = 400;
    /**
     * Request code on every ActivityMessageEvent posted here, both the keyboard-height notices and
     * the final input result.
     */
    public static final int REQUEST_INPUT = 0x0004;
    public static final int REQUEST_SELECT_SONG = 10001;
    public CommentEditView inputBar;
    public View headerArea;
    public ImageView songButton;
    public ImageView emojiButton;

    public CheckBox shareCommentCheckBox;
    public TextView limitTips;
    public DisplayMetrics displayMetrics;
    public String hintText = "";
    public String contentText = "";
    /**
     * Song attached to the comment, restored from SongStatsUtil.songCache. While it is non-null, a
     * keyboard close does not finish the sheet.
     */
    public SongInfo songInfo = null;

    public static final String KEY_INPUT_HINT = "Hint";
    public static final String KEY_INPUT_ACTION = "Action";
    public static final String KEY_INPUT_LIMIT = "Limit";
    public static final String KEY_SHOW_FAST_BULLET = "showFastBullet";
    public static final String KEY_TIP_LIMIT = "tipLimit";

    public static final String KEY_MODE = "mode";
    public static final String KEY_SHOW_HORN = "show_horn";
    public static final String KEY_IS_CANCEL = "Cancel";
    public static final String KEY_JS_CALLBACK_SCORE = "score";
    public static final String KEY_JS_CALLBACK_TYPE = "type";
    public static final String KEY_JS_CALLBACK_CONTENT_NEW = "content";
    public static final String KEY_MAX_LINE_COUNT = "maxLineCount";

    public static final String KEY_SCORE = "Score";
    public static final String KEY_TITLE = "Title";
    public static final String KEY_TYPE = "Type";
    public static final String KEY_OUTPUT_CONTENT = "Content";
    public static final String KEY_EXCEED_LIMIT_TIPS = "KEY_EXCEED_LIMIT_TIPS";
    /**
     * When this extra equals VALUE_NOT_WITH_SKIN (case ignored), the sheet uses a plain look: grey
     * container, black text and no skin image. A missing extra reads as VALUE_WITH_SKIN, and an
     * empty string from buildIntent also keeps the skinned look.
     */
    public static final String KEY_WITH_SKIN = "withSkin";
    public static final String VALUE_WITH_SKIN = "1";

    public final int STATE_INITIAL = 1;
    public final int STATE_ALTERNATE = 2;
    public static final String VALUE_NOT_WITH_SKIN = "0";

    public static final String ACTION_DONE = "done";
    public static final String ACTION_SEND = "send";
    public static final String ACTION_GO = "go";
    public static final String ACTION_NEXT = "next";
    public static final String ACTION_SEARCH = "search";

    public static final String JSON_KEY_CONTENT = "content";
    /**
     * Content key used by getJsonFrom; getJsonFromIntent writes the same text under
     * JSON_KEY_CONTENT instead.
     */
    public static final String KEY_JS_CALLBACK_CONTENT = "response_textcontent";
    public static final String JSON_KEY_METHOD = "method";
    public static final String JSON_KEY_SONG = "song";
    public static final String JSON_KEY_SONG_ID = "songid";
    public static final String JSON_KEY_SONG_TYPE = "songtype";
    public static final String JSON_KEY_SONG_MID = "songmid";
    public static final String JSON_KEY_SONG_NAME = "songname";
    public static final String JSON_KEY_SINGER_NAME = "singername";
    public static final String JSON_KEY_ALBUM_ID = "albumid";
    public static final String JSON_KEY_ALBUM_MID = "albummid";
    public static final String KEY_SONG_INFO = "songinfo";
    /**
     * Both constants hold the same string. The caller's boolean notify flag and the posted
     * keyboard height therefore travel under one key name, in different intents.
     */
    public static final String KEY_NEED_KEYBOARD_NOTIFY = "KeyBoardHeight";
    public static final String KEY_KEYBOARD_HEIGHT = "KeyBoardHeight";
    /**
     * Last soft-keyboard height in pixels that passed the layout threshold. It stays 0 until the
     * keyboard is first measured and later sets the height of the emoji popup.
     */
    public int keyboardHeight = 0;
    public boolean needKeyboardNotify = false;
    /**
     * Created lazily by showEmojiPanel on first use and reused afterwards.
     */
    public PopupWindow emojiPopup = null;
    /**
     * Set from a mode extra of "emotion". The first keyboard detection consumes it to open the
     * emoji panel once.
     */
    public boolean isEmotionMode = false;
    public int lastOrientation = -1;
    /**
     * Gate checked by finishInputActivity, which returns early while this is true. The song button
     * sets it; the send button and the dismiss area clear it before finishing.
     */
    public boolean isInputActivityOpen;
    public static final String KEY_RECORD_KEY = "record_key";
    public static final String KEY_DEFAULT_TEXT = "DefaultText";
    public static final String JSON_KEY_RECORD_KEY = "recordKey";
    public static final String JSON_KEY_PRICE = "price";
    public static final String KEY_PRICE = "Price";

    public View shareCommentContainer;
    public TextView shareCommentText;
    public String checkboxTitle;
    public boolean checkboxChecked;
    /**
     * Set when the user toggles the share checkbox. It makes a cancelled exit still save the
     * checkbox state.
     */
    public boolean pendingCheckboxSave;

    public View inputContainer;
    public Button sendButton;
    public View inputArea;
    /**
     * Read from the limit extra. Send compares the text length against it, so a limit of 0 lets
     * only empty text through.
     */
    public int maxInputLength;
    public int tipLimit;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_input);
        // When true, each keyboard measurement above the threshold posts the keyboard height on
        // the event bus.
        needKeyboardNotify = getIntent().getBooleanExtra(KEY_NEED_KEYBOARD_NOTIFY, false);
        ImageView inputActivityAreaBg = findViewById(R.id.input_activity_area_bg);
        // Stretches the background image over exactly the input container's vertical span, so the
        // matrix set at layout time can line up the slice shown behind it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) inputActivityAreaBg.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_TOP, R.id.web_view_inputContainer);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.web_view_inputContainer);

        // Missing extras fall back to the given defaults; getStringOrDefault also maps a null
        // extra to the default.
        maxInputLength = getIntExtraOrDefault(KEY_INPUT_LIMIT, MAX_INPUT_LENGTH);
        tipLimit = getIntExtraOrDefault(KEY_TIP_LIMIT, 0);
        // createIntent never puts this extra, so on that path contentText stays "" unless another
        // caller supplies it.
        contentText = getStringOrDefault(KEY_OUTPUT_CONTENT, "");
        String action = getStringOrDefault(KEY_INPUT_ACTION, "");
        hintText = getStringOrDefault(KEY_INPUT_HINT, "");
        headerArea = findViewById(R.id.web_view_input_header_area);
        // Must run before the type check further down, which makes songButton visible for the
        // music type and would otherwise find it null.
        bindSongButton();

        inputBar = findViewById(R.id.web_view_input_bar);
        inputBar.setHint(hintText);
        // Tapping the text field switches the emoji button back to the emoji icon and closes the
        // emoji popup, so the keyboard and the popup are not both open. emojiButton is assigned
        // later in onCreate; the listener only reads it at click time.
        inputBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ThemeManager.isLightMode(InputActivity.this) || getStringFromIntent(InputActivity.this, KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
                    emojiButton.setImageResource(R.drawable.input_emoji_icon_light);
                } else {
                    emojiButton.setImageResource(R.drawable.input_emoji_icon);
                }
                hideEmojiPanel(InputActivity.this);
            }
        });

        // The checkbox extras use literal keys, which match what createIntent writes and what
        // finishInputActivity returns.
        checkboxTitle = getStringOrDefault("checkbox.title", "");
        checkboxChecked = getIntent().getBooleanExtra("checkbox.checked", false);
        shareCommentContainer = findViewById(R.id.web_view_share_comment);
        if (!TextUtils.isEmpty(checkboxTitle)) {
            shareCommentContainer.setVisibility(View.GONE);
            shareCommentCheckBox = findViewById(R.id.web_view_share_comment_cb);
            // The stored draft replaces the caller's checked flag only when its firstFlag is set,
            // and then its secondFlag becomes the checkbox state.
            InputDraft inputDraft = loadCheckboxState();
            if (inputDraft != null && inputDraft.firstFlag) {
                checkboxChecked = inputDraft.secondFlag;
            }
            shareCommentCheckBox.setChecked(checkboxChecked);

            shareCommentText = findViewById(R.id.web_view_share_comment_tv);
            shareCommentText.setText(checkboxTitle);

            if (ThemeManager.isLightMode(this)) {
                shareCommentCheckBox.setBackgroundResource(R.drawable.ic_cb_share_comment);
                shareCommentText.setTextColor(getResources().getColor(R.color.share_comment_light_theme_color));
            } else {
                shareCommentCheckBox.setBackgroundResource(R.drawable.ic_cb_share_comment_white);
                shareCommentText.setTextColor(getResources().getColor(R.color.share_comment_dark_theme_color));
            }

            shareCommentContainer.setOnClickListener((new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The container, not the box, receives the click, so the state is flipped by
                    // hand. One of two statistics ids is logged depending on the new state, and
                    // the save is marked pending so even a cancel persists it.
                    boolean isChecked = !shareCommentCheckBox.isChecked();
                    shareCommentCheckBox.setChecked(isChecked);
                    if (isChecked) {
                        new ClickStatistics(6194);
                    } else {
                        new ClickStatistics(6195);
                    }
                    pendingCheckboxSave = true;
                }
            }));
        } else {
            shareCommentContainer.setVisibility(View.GONE);
        }

        shareCommentContainer.setVisibility(View.GONE);

        limitTips = findViewById(R.id.web_view_input_limit_tips);
        inputBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change restyles the send button: length 0 makes it grey and not
                // clickable, and any text makes it clickable.
                String content = inputBar.getText().toString();
                refreshSendButtonState(InputActivity.this, content.length());
            }
        });
        // Key for the draft entries in SongStatsUtil.songCache and intCache. An empty key is still
        // looked up here, but cacheInputResult never writes one.
        final String recordKey = getStringOrDefault(KEY_RECORD_KEY, "");

        sendButton = findViewById(R.id.web_view_sendBtn);
        sendButton.setText(action);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The gate is cleared first because finishInputActivity returns early while it is
                // true, for example after the song button was tapped.
                setInputActivityOpen(InputActivity.this, false);
                String contentText = inputBar.getText().toString();
                // Compares UTF-16 length with the limit. With limit 400, 400 characters send and
                // close the sheet, while 401 show a banner naming 400 and keep the sheet open.
                if (contentText.length() <= getMaxInputLength(InputActivity.this)) {
                    finishInputFor(InputActivity.this, false, true);
                } else {
                    BannerTips.showBannerTyped(InputActivity.this, 1, getString(R.string.input_limit_banner_tips, String.valueOf(getMaxInputLength(InputActivity.this))));
                }
            }
        });
        inputContainer = findViewById(R.id.web_view_inputContainer);
        inputArea = findViewById(R.id.web_view_input_area);
        displayMetrics = getResources().getDisplayMetrics();

        // The watcher added above fires on this setText and styles the send button. The text is
        // replaced again further down by the default or cached text.
        inputBar.setText(contentText);
        inputBar.setSelection(contentText.length());

        if (contentText.length() > 0) {
            sendButton.setClickable(true);
        } else {
            sendButton.setClickable(false);
        }
        // The caller's action picks the IME action and the button label. An empty or unknown
        // action, including JSON with no action key, gets the Done label and leaves the IME
        // options as set by the layout.
        switch (action) {
            case ACTION_SEND:
                inputBar.setImeOptions(EditorInfo.IME_ACTION_SEND);
                sendButton.setText(R.string.input_activity_send_btn_send);
                break;
            case ACTION_NEXT:
                inputBar.setImeOptions(EditorInfo.IME_ACTION_NEXT);
                sendButton.setText(R.string.input_activity_send_btn_next);
                break;
            case ACTION_GO:
                inputBar.setImeOptions(EditorInfo.IME_ACTION_GO);
                sendButton.setText(R.string.input_activity_send_btn_go);
                break;
            case ACTION_DONE:
                inputBar.setImeOptions(EditorInfo.IME_ACTION_DONE);
                sendButton.setText(R.string.input_activity_send_btn_done);
                break;
            case ACTION_SEARCH:
                inputBar.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
                sendButton.setText(R.string.input_activity_send_btn_search);
                break;
            default:
                sendButton.setText(R.string.input_activity_send_btn_done);
                break;
        }

        // Stars are held in order, so list index i is star i+1 for the selection rule below.
        final ArrayList<ImageView> stars = new ArrayList<>();
        final ImageView star1 = findViewById(R.id.input_header_score_star_1);
        final ImageView star2 = findViewById(R.id.input_header_score_star_2);
        final ImageView star3 = findViewById(R.id.input_header_score_star_3);
        final ImageView star4 = findViewById(R.id.input_header_score_star_4);
        final ImageView star5 = findViewById(R.id.input_header_score_star_5);
        stars.add(star1);
        stars.add(star2);
        stars.add(star3);
        stars.add(star4);
        stars.add(star5);

        // The textarea and music types make the field multi-line, growing up to maxLineCount lines
        // (default 4). Every other type is single-line.
        final String type = getStringOrDefault(KEY_TYPE, "");
        final int maxLineCount = getIntExtraOrDefault(KEY_MAX_LINE_COUNT, 4);
        if (type.equalsIgnoreCase("textarea") || type.equalsIgnoreCase("music")) {
            inputBar.setSingleLine(false);
            inputBar.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            inputBar.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            inputBar.setMaxLines(maxLineCount);
            inputBar.setMinHeight(0);
            inputBar.setMinLines(1);

            if (type.equalsIgnoreCase("music")) {
                songButton.setVisibility(View.VISIBLE);
            }

        } else {
            inputBar.setSingleLine(true);
        }

        // A cached draft for this record key wins over the caller's default text when its text is
        // non-empty. Its song is restored even when the text is empty.
        String defaultText = getStringOrDefault(KEY_DEFAULT_TEXT, "");
        if (SongStatsUtil.songCache.containsKey(recordKey)) {
            AlbumRequest albumRequest = SongStatsUtil.songCache.get(recordKey);
            if (albumRequest != null) {
                if (!TextUtils.isEmpty(albumRequest.key)) {
                    defaultText = albumRequest.key;
                }
                songInfo = albumRequest.song;
                if (null != songInfo) {
                    checkSongType();
                }
            }

        }

        // Final text shown on open, with the cursor at the end; the watcher restyles the send
        // button for it.
        inputBar.setText(defaultText);
        inputBar.setSelection(inputBar.getText().length());

        String json = getStringOrDefault(KEY_SCORE, "");
        String title = getStringOrDefault(KEY_TITLE, "");
        TextView headerAreaTitle = findViewById(R.id.web_view_input_header_area_title);
        headerAreaTitle.setText(title);

        // Each star's tag is its own score as a Double, 1.0 to 5.0, so one shared listener reads
        // the score from whichever view was clicked.
        for (int i = 0; i < stars.size(); i++) {
            ImageView star = stars.get(i);
            star.setTag((double) (i + 1));
        }

        // A cached score for the record key is preferred over the Score extra. If the extra is
        // empty or not a number, -1 remains and the rating header is hidden; an extra of "3.5"
        // gives 3.5.
        double score = -1;
        if (SongStatsUtil.intCache.containsKey(recordKey)) {
            score = SongStatsUtil.intCache.get(recordKey);
        } else {
            try {
                score = Double.parseDouble(json);
            } catch (NumberFormatException e) {
            }
        }
        if (score < 0) {
            headerArea.setVisibility(View.GONE);
            for (ImageView star : stars) {
                star.setVisibility(View.GONE);
            }
        } else {
            headerArea.setVisibility(View.VISIBLE);
            // The header's tag holds the current score. finishInputActivity reads it back and
            // falls back to 0 when no Double is set, for example when the header is hidden.
            headerArea.setTag(score);
            final View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Object tag = view.getTag();
                    if (tag instanceof Double) {
                        // Star i is selected when i < score. A score of 3.0 selects indexes 0 to
                        // 2, 0.0 clears all, and 2.5 also selects indexes 0 to 2.
                        double score = (double) tag;
                        headerArea.setTag(score);
                        for (int i = 0; i < stars.size(); i++) {
                            ImageView star = stars.get(i);
                            star.setSelected(i < score);
                        }
                    }
                }
            };
            for (int i = 0; i < stars.size(); i++) {
                ImageView star = stars.get(i);
                star.setSelected(i < score);
                star.setOnClickListener(listener);
            }

            // Extra hit areas that set the score to 0 or 5 through the same listener, via their
            // tags 0.0 and 5.0.
            View barView = findViewById(R.id.input_header_score_star_0);
            View fullBarView = findViewById(R.id.input_header_score_star_full);
            barView.setTag(0d);
            fullBarView.setTag(5d);
            barView.setOnClickListener(listener);
            fullBarView.setOnClickListener(listener);
        }

        final View root = findViewById(R.id.web_view_input_root);

        // Mode defaults to text; only an exact "emotion" enables the one-time emoji popup on first
        // keyboard detection.
        isEmotionMode = "emotion".equals(getStringOrDefault("mode", "text"));
        // The no-skin look: flat grey container, black text and no background image, which also
        // turns off the matrix alignment below.
        if (getStringOrDefault(KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
            inputContainer.setBackgroundColor(Color.parseColor("#F4F4F4"));
            inputBar.setTextColor(Resource.getColor(R.color.black));
            inputActivityAreaBg.setImageDrawable(null);
        }

        // Runs on every layout pass of the root. It measures the keyboard, auto-closes the sheet
        // when the keyboard falls, and realigns the background.
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // A visible-frame gap above a fifth of the screen height is taken as the soft keyboard.
            int threshold = getWindowScreenSize(InputActivity.this).y / 5;

            @Override
            public void onGlobalLayout() {
                // In multi-window mode none of this runs: no measurement, no auto-close and no
                // background alignment.
                if (!WindowUtil.isInMultiWindow(InputActivity.this)) {
                    Rect rect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                    // The gap between the full root height and the bottom of the visible frame;
                    // abs keeps it non-negative. This local shadows the keyboardHeight field,
                    // which is only written through setKeyboardHeight.
                    int keyboardHeight = Math.abs(getWindow().getDecorView().getRootView().getHeight() - rect.bottom);
                    // The navigation bar is subtracted only when the gap is larger than it. A gap
                    // of 900 with a 130 bar gives 770; a gap of 100 stays 100.
                    if (QQMusicUIConfig.isNavigationBarExist(InputActivity.this)) {
                        final int navigationHeight = QQMusicUIConfig.getNavigationBarHeight();
                        if (keyboardHeight > navigationHeight) {
                            keyboardHeight -= navigationHeight;
                        }
                    }
                    // On a 2340 pixel tall screen the threshold is 468, so 770 counts as an open
                    // keyboard and 100 does not.
                    if (keyboardHeight > threshold) {
                        setKeyboardHeight(InputActivity.this, keyboardHeight);
                        // Emotion mode is consumed on the first detection. If the popup is not
                        // already showing, the keyboard is requested, the icon switches to
                        // keyboard, and the popup is shown at the height just stored.
                        if (isEmotionMode) {
                            isEmotionMode = false;
                            if (getEmojiPopup(InputActivity.this) == null || !getEmojiPopup(InputActivity.this).isShowing()) {
                                final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                if (imm != null) {
                                    imm.showSoftInput(inputBar, InputMethodManager.SHOW_IMPLICIT);
                                }
                                emojiButton.setImageResource(R.drawable.input_keyboard_icon);
                                toggleEmojiPanel(InputActivity.this);
                            }
                        }
                        FavorTabType.saveKeyboardHeight(InputActivity.this, getKeyboardHeight(InputActivity.this));
                        // The posted value is the keyboard height plus the input area's height
                        // when that area is visible, for example 770 + 160 = 930.
                        if (isNeedKeyboardNotify(InputActivity.this)) {
                            Intent intent = new Intent(UIPlugin.getKeyboardAction());
                            intent.putExtra(KEY_NEED_KEYBOARD_NOTIFY, getKeyboardHeight(InputActivity.this) + ((getInputArea(InputActivity.this) != null && getInputArea(InputActivity.this).getVisibility() == View.VISIBLE) ? getInputArea(InputActivity.this).getHeight() : 0));
                            EventBusHelper.post(new ActivityMessageEvent(REQUEST_INPUT, Activity.RESULT_OK, intent, false));
                        }
                    } else {
                        // A measurement below the threshold after a larger stored height means the
                        // keyboard went away, so the sheet finishes as a cancel that still posts,
                        // unless a song is attached. Because the field starts at 0, nothing closes
                        // before the keyboard has first been seen.
                        if (getKeyboardHeight(InputActivity.this) > keyboardHeight) {
                            if (getSongInfo(InputActivity.this) == null) {
                                finishInputFor(InputActivity.this, true, true);
                            }

                        }
                    }
                    // Scales the skin image to the root size and shifts it up so the slice behind
                    // the input container matches its screen position. For a 540x1170 image on a
                    // 1080x2340 root, the scale is 2 and 2; with a visible bottom of 1500 and a
                    // container height of 200, the shift is -1300.
                    if (inputActivityAreaBg.getDrawable() != null && getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getRootView() != null) {
                        Matrix matrix = new Matrix();
                        matrix.setScale(inputActivityAreaBg.getDrawable().getIntrinsicWidth() == 0 ? 1 : (float) getWindow().getDecorView().getRootView().getWidth() / inputActivityAreaBg.getDrawable().getIntrinsicWidth(), inputActivityAreaBg.getDrawable().getIntrinsicHeight() == 0 ? 1 : (float) getWindow().getDecorView().getRootView().getHeight() / inputActivityAreaBg.getDrawable().getIntrinsicHeight());
                        matrix.postTranslate(0, (rect.bottom - inputContainer.getHeight()) * -1);
                        inputActivityAreaBg.setImageMatrix(matrix);
                        inputActivityAreaBg.setScaleType(ImageView.ScaleType.MATRIX);
                    }
                }
            }
        });

        "music".equals(getStringOrDefault("mode", "text"));

        // Tapping outside the sheet cancels it, clearing the gate first so the tap always closes.
        findViewById(R.id.click_dismiss_area).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputActivityOpen(InputActivity.this, false);
                finishInputFor(InputActivity.this, true, true);
            }
        });

        // The emoji button is hidden on creation, but its listener and icons are still set so it
        // works if shown.
        emojiButton = findViewById(R.id.web_view_input_area_emoji);
        emojiButton.setVisibility(View.GONE);
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between the emoji popup and the keyboard. The icon and content
                // description always name the mode the next tap switches to.
                if (getEmojiPopup(InputActivity.this) != null && getEmojiPopup(InputActivity.this).isShowing()) {
                    if (ThemeManager.isLightMode(InputActivity.this) || getStringFromIntent(InputActivity.this, KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
                        emojiButton.setImageResource(R.drawable.input_emoji_icon_light);
                    } else {
                        emojiButton.setImageResource(R.drawable.input_emoji_icon);
                    }
                    emojiButton.setContentDescription(Resource.getString(R.string.timeline_input_emoji));
                    hideEmojiPanel(InputActivity.this);
                } else {
                    final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null) {
                        imm.showSoftInput(inputBar, InputMethodManager.SHOW_IMPLICIT);
                    }
                    if (ThemeManager.isLightMode(InputActivity.this) || getStringFromIntent(InputActivity.this, KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
                        emojiButton.setImageResource(R.drawable.input_keyboard_icon_light);
                    } else {
                        emojiButton.setImageResource(R.drawable.input_keyboard_icon);
                    }
                    emojiButton.setContentDescription(Resource.getString(R.string.timeline_input_keyboard));
                    toggleEmojiPanel(InputActivity.this);
                }
            }
        });

        // Initial styling: light theme or no skin gets a white field and the light emoji icon.
        if (ThemeManager.isLightMode(this) || getStringOrDefault(KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
            inputBar.setBackgroundColor(getResources().getColor(R.color.white));
            emojiButton.setImageResource(R.drawable.input_emoji_icon_light);
            emojiButton.setContentDescription(Resource.getString(R.string.timeline_input_emoji));
        } else {
            emojiButton.setImageResource(R.drawable.input_emoji_icon);
            emojiButton.setContentDescription(Resource.getString(R.string.timeline_input_emoji));
        }
    }

    /**
     * Turns a JSON argument string into a launch intent. Keys that are present overwrite the
     * defaults, and most absent keys reset to "". An empty string keeps every default, including
     * the publish action label and a null mode.
     */
    public static Intent buildIntent(Activity refActivity, String jsonString) {
        refActivity.getIntent();

        String hintFormat = refActivity.getString(R.string.mv_comment_hint_format);
        String hintText = "";
        String actionText = refActivity.getString(R.string.mv_comment_publish);
        // The default hint is the format string filled with the limit, for example the limit 400.
        String defaultHintText = String.format(hintFormat, MAX_INPUT_LENGTH);
        int inputLimit = MAX_INPUT_LENGTH;
        String inputType = "";
        String score = "";
        String title = "";
        String defaultText = "";
        String recordKey = "";
        String price = "";
        String checkboxTitle = "";
        boolean checkboxChecked = false;
        String mode = null;
        int maxLineCount = 4;
        int tipLimit = 0;
        String withSkin = "";
        // Empty or null input skips parsing; the values set here equal the initial ones.
        if (TextUtils.isEmpty(jsonString)) {
            MLog.e(TAG, "[buildIntent] jsonString is null! using default value.");
            hintText = "";
            mode = null;
        } else {
            // On a parse failure the values read so far are kept and the rest stay at their defaults.
            try {
                JSONObject jsonObject = new JSONObject(jsonString);
                // A limit of 200 both caps the input and re-formats the hint with 200. A
                // non-numeric limit makes getInt throw, and the catch keeps the defaults.
                if (jsonObject.has("limit")) {
                    inputLimit = jsonObject.getInt("limit");
                    defaultHintText = String.format(refActivity.getString(R.string.mv_comment_hint_format), inputLimit);
                }
                // An absent key resets to "" rather than keeping the earlier default, so JSON
                // without an action gives an empty action, which onCreate shows as Done.
                if (jsonObject.has("hint")) {
                    hintText = jsonObject.getString("hint");
                } else {
                    hintText = "";
                }
                if (jsonObject.has("action")) {
                    actionText = jsonObject.getString("action");
                } else {
                    actionText = "";
                }
                if (jsonObject.has("type")) {
                    inputType = jsonObject.getString("type");
                } else {
                    inputType = "";
                }
                if (jsonObject.has("score")) {
                    score = jsonObject.getString("score");
                } else {
                    score = "";
                }
                if (jsonObject.has("title")) {
                    title = jsonObject.getString("title");
                } else {
                    title = "";
                }
                // The snake_case key is checked before the camelCase one when both are present.
                if (jsonObject.has("default_text")) {
                    defaultText = jsonObject.getString("default_text");
                } else if (jsonObject.has("defaultText")) {
                    defaultText = jsonObject.getString("defaultText");
                } else {
                    defaultText = "";
                }
                if (jsonObject.has("recordKey")) {
                    recordKey = jsonObject.getString("recordKey");
                }
                if (jsonObject.has("price")) {
                    price = jsonObject.getString("price");
                } else {
                    price = "";
                }
                if (jsonObject.has("maxLineCount")) {
                    maxLineCount = jsonObject.getInt("maxLineCount");
                }
                if (jsonObject.has("tipLimit")) {
                    tipLimit = jsonObject.getInt("tipLimit");
                }
                // After a successful parse the mode is "text" when absent; only the empty-input
                // path leaves it null.
                if (jsonObject.has("mode")) {
                    mode = jsonObject.getString("mode");
                } else {
                    mode = "text";
                }
                // optString returns "" for a missing key, which onCreate treats as the skinned
                // look.
                withSkin = jsonObject.optString(KEY_WITH_SKIN);

                // The checkbox object needs a title string and an int checked, where only 1 means
                // checked. If checked is missing or not an int, the exception is caught after the
                // title was already assigned, and checked stays false.
                if (jsonObject.has("checkbox")) {
                    JSONObject checkboxObject = jsonObject.getJSONObject("checkbox");
                    if (checkboxObject != null) {
                        checkboxTitle = checkboxObject.getString("title");
                        checkboxChecked = checkboxObject.getInt("checked") == 1;
                    }
                }
            } catch (Exception e) {
                MLog.e(TAG, "[buildIntent] failed to parse arguments of JavaScriptInterface.JS_CMD_TEXT_INPUT. data:" + jsonString);
            }
        }

        // Parsed and default values go to createIntent in its parameter order.
        return createIntent(refActivity, hintText, actionText, inputLimit, inputType, score, title, defaultText, recordKey, defaultHintText, price, maxLineCount, tipLimit, mode, withSkin, checkboxTitle, checkboxChecked);
    }

    /**
     * Copies every argument into an extra. isHorn is true only for the exact lowercase type
     * "horn".
     */
    public static Intent createIntent(final Activity refActivity, final String hintText, final String actionText, final int inputLimit, final String inputType, final String score, final String title, final String defaultText, final String recordKey, final String defaultHintText, final String price, final int maxLineCount, final int tipLimit, final String mode, final String withSkin, final String checkBoxTitle, final boolean checkBoxChecked) {
        boolean isHorn = !inputType.isEmpty() && inputType.equals("horn");

        Intent intent = new Intent(refActivity, InputActivity.class);
        intent.putExtra(KEY_INPUT_HINT, hintText);
        intent.putExtra(KEY_INPUT_ACTION, actionText);
        intent.putExtra(KEY_INPUT_LIMIT, inputLimit);
        intent.putExtra(KEY_DEFAULT_TEXT, defaultText);
        intent.putExtra(KEY_SCORE, score);
        intent.putExtra(KEY_TITLE, title);
        intent.putExtra(KEY_TYPE, inputType);
        intent.putExtra(KEY_RECORD_KEY, recordKey);
        intent.putExtra(KEY_EXCEED_LIMIT_TIPS, defaultHintText);
        intent.putExtra(KEY_PRICE, price);
        intent.putExtra(KEY_MAX_LINE_COUNT, maxLineCount);
        intent.putExtra(KEY_TIP_LIMIT, tipLimit);
        intent.putExtra(KEY_MODE, mode);
        intent.putExtra(KEY_SHOW_HORN, isHorn);
        intent.putExtra(KEY_WITH_SKIN, withSkin);
        intent.putExtra("checkbox.title", checkBoxTitle);
        intent.putExtra("checkbox.checked", checkBoxChecked);
        return intent;
    }

    @Override
    public SharedPreferences getSharedPreferences(String name, int mode) {
        // Every getSharedPreferences call on this activity, including calls from framework or
        // library code, is routed to the store SPBridge returns.
        return SPBridge.get().getSharedPreferences(name, mode);
    }

    public final void checkSongType() {
        if (null != songInfo) {
            getStringOrDefault(KEY_TYPE, "").equalsIgnoreCase("music");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration in onStart and removal in onStop mean CacheKey events are received only
        // while the activity is started.
        EventBusHelper.register(this);
    }

    @Override
    public void onStop() {
        EventBusHelper.unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Posts an ImageFadeConfig event when the activity is destroyed and removes the emoji
        // fragment if it is attached.
        EventBusHelper.post(new ImageFadeConfig());
        final EmojiPanelFragment emojiPanelFragment = (EmojiPanelFragment) getSupportFragmentManager().findFragmentById(R.id.emoji_fragment);
        if (emojiPanelFragment != null) {
            getSupportFragmentManager().beginTransaction().remove(emojiPanelFragment).commit();
        }
    }

    /**
     * Text length greater than 0 gives a clickable button with white text on a rounded 30dp
     * background; otherwise the button is grey and not clickable.
     */
    public final void updateSendButton(int textLength) {
        boolean isClickable = textLength > 0;

        if (isClickable) {
            sendButton.setClickable(true);
            sendButton.setTextColor(Color.parseColor("#ffffff"));
            sendButton.setBackgroundDrawable(ImageFadeHelper.createRoundedBackground(Resource.getColor(R.color.input_send_btn_background), DpPxUtil.dip2px(this, 30)));
        } else {
            sendButton.setClickable(false);
            sendButton.setTextColor(ThemeManager.getColorForContext(this, R.attr.skin_text_sub_color));
            sendButton.setBackgroundDrawable(ImageFadeHelper.createRoundedBackground(ThemeManager.getColorForContext(this, R.attr.skin_text_gray_color), DpPxUtil.dip2px(this, 30)));
        }
    }

    /**
     * The popup is built once, with the height from keyboardHeight at that moment and the full
     * screen width. Later calls only reshow it, so a changed keyboard height does not resize it.
     */
    public final void showEmojiPanel() {
        PopupWindow popup = this.emojiPopup;
        if (popup == null) {
            int panelHeight = this.keyboardHeight;
            // The panel height is passed to EmojiPanelFragment.setScreenWidth before the panel
            // layout is inflated.
            EmojiPanelFragment.setScreenWidth(panelHeight);
            View panelView = getLayoutInflater().inflate(R.layout.emoji_panel_pop_up_win, null, false);
            ImageView emojiBg = panelView.findViewById(R.id.iv_emoji_bg);
            if (getStringOrDefault(KEY_WITH_SKIN, VALUE_WITH_SKIN).equalsIgnoreCase(VALUE_NOT_WITH_SKIN)) {
                emojiBg.setImageDrawable(null);
                emojiBg.setBackgroundColor(getResources().getColor(R.color.my_music_background));
            } else if (emojiBg.getDrawable() != null && getWindow() != null && getWindow().getDecorView() != null && getWindow().getDecorView().getRootView() != null) {
                Matrix matrix = new Matrix();
                matrix.setScale(emojiBg.getDrawable().getIntrinsicWidth() == 0 ? 1 : (float) getWindow().getDecorView().getRootView().getWidth() / emojiBg.getDrawable().getIntrinsicWidth(), emojiBg.getDrawable().getIntrinsicHeight() == 0 ? 1 : (float) getWindow().getDecorView().getRootView().getHeight() / emojiBg.getDrawable().getIntrinsicHeight());
                // Scales the skin image to the root size and shifts it up by the root height minus
                // the panel height, so the popup shows the bottom slice of the same image.
                matrix.postTranslate(0, (getWindow().getDecorView().getRootView().getHeight() - panelHeight) * -1);
                emojiBg.setImageMatrix(matrix);
                emojiBg.setScaleType(ImageView.ScaleType.MATRIX);
            }
            emojiPopup = new PopupWindow(panelView, getScreenSize().x, panelHeight);
            // Shown at the bottom of the decor view, over the area the keyboard occupied.
            emojiPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        } else if (!popup.isShowing()) {
            emojiPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * Safe to call before the popup exists; a null popup is skipped.
     */
    public final void dismissPopup() {
        PopupWindow popup = this.emojiPopup;
        if (popup != null) {
            popup.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CacheKey cacheKey) {
        if (cacheKey == null) {
            return;
        }
        if (cacheKey.preferCache) {
            if (inputBar.getText().length() < 0) {
                return;
            }
            @SuppressWarnings("unused")
            boolean dispatched = inputBar.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int index = inputBar.getSelectionStart();
            Editable editable = inputBar.getEditableText();
            if (null != editable && null != cacheKey.key) {
                // A null key or editable inserts nothing.
                editable.insert(index, cacheKey.key);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back cancels with a posted result. super then runs the default back handling as well.
        finishInputActivity(true, true);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any configuration change delivered here closes the sheet through finish() alone, so no
        // result intent is set and no event is posted.
        finish();
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 throws when a translucent activity requests a fixed orientation, so on that
        // version such requests are dropped.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && OrientationUtil.isTranslucentTheme(getTheme()) && OrientationUtil.isFixedOrientation(requestedOrientation)) {
            return;
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    /**
     * Common exit. isCancel marks the result as cancelled, and isSend controls whether the result
     * is also posted on the event bus.
     */
    public final void finishInputActivity(boolean isCancel, boolean isSend) {
        MLog.i(TAG, " [finishInputActivity] isCancel:" + isCancel + "needBroadcast:" + isSend);
        // While the gate is set, nothing happens and the sheet stays open.
        if (isInputActivityOpen) {
            MLog.i(TAG, " [finishInputActivity] isInputActivityOpen：" + isInputActivityOpen);
            return;
        }

        // The emoji popup is dismissed before the activity finishes.
        dismissPopup();

        // If the views were never bound, the result and caching are skipped and the activity just
        // finishes.
        if (inputBar != null && headerArea != null) {
            final String recordKey = getStringOrDefault(KEY_RECORD_KEY, "");
            String content = inputBar.getText().toString();
            Intent result = new Intent(UIPlugin.getKeyboardAction());
            result.putExtra(KEY_IS_CANCEL, isCancel);
            // In the result, the type extra is an int, 1 for cancel and 0 for send. The launch
            // intent uses the same key for a type string.
            result.putExtra(KEY_TYPE, isCancel ? 1 : 0);
            result.putExtra(KEY_OUTPUT_CONTENT, content);
            Object tag = headerArea.getTag();
            double score = 0;
            if (tag instanceof Double) {
                score = (double) tag;
            }
            result.putExtra(KEY_SCORE, score);
            result.putExtra(KEY_SONG_INFO, songInfo);
            boolean isChecked = false;
            if (!TextUtils.isEmpty(checkboxTitle) && shareCommentCheckBox != null) {
                isChecked = shareCommentCheckBox.isChecked();
                // The checkbox state is saved on every send, and on a cancel only after the user
                // toggled it.
                if (pendingCheckboxSave || !isCancel) {
                    saveCheckboxState(isCancel, isChecked);
                    pendingCheckboxSave = false;
                }
            }
            result.putExtra("checkbox.checked", isChecked);
            setResult(Activity.RESULT_OK, result);
            MLog.i(TAG, " [finishInputActivity] content:" + content);
            // The cast truncates the score, so 3.5 is cached as 3. Draft text, song and score are
            // written before the clearing below.
            cacheInputResult(content, (int) score);
            if (isSend) {
                EventBusHelper.post(new ActivityMessageEvent(REQUEST_INPUT, Activity.RESULT_OK, result, false));
                MLog.i(TAG, " [finishInputActivity] post event bus");
            }
            // On send, the draft just cached is removed again, so only cancelled input is kept as
            // a draft for the next open with this record key.
            if (!isCancel) {
                SongStatsUtil.intCache.remove(recordKey);
                SongStatsUtil.songCache.remove(recordKey);
                MLog.i(TAG, " [finishInputActivity] clear cache");
            }
        }
        finish();
        // Finishes with the push-down exit animation.
        QQMusicUtil.overridePendingTransition(this, R.anim.push_down_out, R.anim.push_down_out);
        MLog.i(TAG, " [finishInputActivity] finish this activity");
    }

    /**
     * Reads the checkbox draft stored under the fixed name "temp", shared by every record key.
     */
    public final InputDraft loadCheckboxState() {
        if (!TextUtils.isEmpty("temp")) {
            return InputDraft.load(this, "temp");
        } else {
            return null;
        }
    }

    /**
     * Stores the flags as a new InputDraft under the same fixed name loadCheckboxState reads.
     */
    public final void saveCheckboxState(boolean isCancel, boolean isChecked) {
        if (!TextUtils.isEmpty("temp")) {
            final InputDraft inputDraft = new InputDraft(isCancel, isChecked);
            InputDraft.save(this, "temp", inputDraft);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != inputBar) {
            // Focus returns to the text field each time the sheet resumes.
            inputBar.requestFocus();
        }
    }

    @Override
    public void onPause() {
        // Disables the transition animation for whatever activity opens over this one.
        overridePendingTransition(0, 0);
        super.onPause();
    }

    public final int getIntExtraOrDefault(String key, int defaultValue) {
        return getIntent().getIntExtra(key, defaultValue);
    }

    /**
     * Only a missing or null extra maps to the default; an empty string is returned as is.
     */
    public final String getStringOrDefault(String key, String defaultValue) {
        String value = getIntent().getStringExtra(key);
        return value == null ? defaultValue : value;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // For the music type, a result that comes back with no data cancels the whole sheet.
        if (data == null && getStringOrDefault(KEY_TYPE, "").equalsIgnoreCase("music")) {
            finishInputActivity(true, true);
        }
    }

    public final Point getScreenSize() {
        Point displaySize = null;
        // Before API 13, Display.getSize is unavailable, so the size comes from display metrics
        // instead.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
            Display display = getWindowManager().getDefaultDisplay();
            displaySize = new Point();
            display.getSize(displaySize);
        } else {
            DisplayMetrics metrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metrics);
            displaySize = new Point(metrics.widthPixels, metrics.heightPixels);
        }

        return displaySize;
    }

    /**
     * The click only sets the gate, which keeps keyboard close and other exits from finishing the
     * sheet.
     */
    public final void bindSongButton() {
        songButton = findViewById(R.id.web_view_input_area_song);
        songButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setInputActivityOpen(InputActivity.this, true);
            }
        });
    }

    /**
     * Updates the draft caches for the launch record key and does nothing if that key is empty.
     * Empty text with no song removes the draft; otherwise the text and any song are stored. A
     * score of 1 to 5 is cached and any other value, such as 0, is removed.
     */
    public final void cacheInputResult(String content, int score) {
        Intent intent = getIntent();
        if (null != intent) {
            final String recordKey = intent.getStringExtra(KEY_RECORD_KEY);
            if (!TextUtils.isEmpty(recordKey)) {
                if (TextUtils.isEmpty(content) && null == songInfo) {
                    SongStatsUtil.songCache.remove(recordKey);
                } else {
                    AlbumRequest albumRequest = new AlbumRequest();
                    albumRequest.key = content;
                    if (null != songInfo) {
                        albumRequest.song = songInfo;
                    }
                    SongStatsUtil.songCache.put(recordKey, albumRequest);
                }

                if (score > 0 && score <= 5) {
                    SongStatsUtil.intCache.put(recordKey, score);
                } else {
                    SongStatsUtil.intCache.remove(recordKey);
                }
            }
        }
    }

    /**
     * Converts a result intent to JSON with the text under response_textcontent. Newlines become a
     * literal backslash-n pair, so "a\nb" is sent as a\\nb. checked is the string "1" or "0", and
     * the intent must not be null.
     */
    public static JSONObject getJsonFrom(Intent data) throws JSONException {
        JSONObject result = new JSONObject();
        String content = data.getStringExtra(KEY_OUTPUT_CONTENT);
        if (!TextUtils.isEmpty(content)) {
            content = content.replace("\n", "\\n");
        }
        result.put(KEY_JS_CALLBACK_CONTENT, content);
        result.put(KEY_JS_CALLBACK_SCORE, data.getDoubleExtra(KEY_SCORE, 0));
        result.put(KEY_JS_CALLBACK_TYPE, data.getIntExtra(KEY_TYPE, 0));
        result.put("checked", data.getBooleanExtra("checkbox.checked", false) ? "1" : "0");
        return result;
    }

    /**
     * Like getJsonFrom, but puts the text under content, accepts a null intent by returning an
     * empty object, and adds a song object when a SongInfo extra is present.
     */
    @SuppressWarnings("WeakerAccess")
    public static JSONObject getJsonFromIntent(Intent data) throws JSONException {
        JSONObject result = new JSONObject();

        if (null != data) {
            String content = data.getStringExtra(KEY_OUTPUT_CONTENT);
            if (!TextUtils.isEmpty(content)) {
                content = content.replace("\n", "\\n");
            }
            result.put(JSON_KEY_CONTENT, content);
            result.put(KEY_JS_CALLBACK_SCORE, data.getDoubleExtra(KEY_SCORE, 0));
            result.put(KEY_JS_CALLBACK_TYPE, data.getIntExtra(KEY_TYPE, 0));
            result.put("checked", data.getBooleanExtra("checkbox.checked", false) ? "1" : "0");
            if (data.hasExtra(KEY_SONG_INFO)) {
                SongInfo songInfo = data.getParcelableExtra(KEY_SONG_INFO);
                if (null != songInfo) {
                    JSONObject song = new JSONObject();
                    song.put(JSON_KEY_SONG_ID, songInfo.getQQSongId());
                    // Songs flagged by isFakeQQSong report their fake web type instead of their
                    // web type.
                    if (songInfo.isFakeQQSong()) {
                        song.put(JSON_KEY_SONG_TYPE, songInfo.getFakeWebType());
                    } else {
                        song.put(JSON_KEY_SONG_TYPE, songInfo.getWebType());
                    }
                    song.put(JSON_KEY_SONG_MID, songInfo.getMid());
                    song.put(JSON_KEY_SONG_NAME, songInfo.getName());
                    song.put(JSON_KEY_SINGER_NAME, songInfo.getSinger());
                    song.put(JSON_KEY_ALBUM_ID, songInfo.getAlbumId());
                    song.put(JSON_KEY_ALBUM_MID, songInfo.getAlbumMid());
                    result.put(JSON_KEY_SONG, song);
                }
            }
        }
        return result;
    }

    /**
     * Static accessors from here down give the anonymous listeners in onCreate access to instance
     * state. The setters return the value they store.
     */
    public static String getStringFromIntent(InputActivity inputActivity, String key, String defaultValue) {
        return inputActivity.getStringOrDefault(key, defaultValue);
    }

    public static void toggleEmojiPanel(InputActivity inputActivity) {
        inputActivity.showEmojiPanel();
    }

    public static boolean isNeedKeyboardNotify(InputActivity inputActivity) {
        return inputActivity.needKeyboardNotify;
    }

    public static View getInputArea(InputActivity inputActivity) {
        return inputActivity.inputArea;
    }

    public static void hideEmojiPanel(InputActivity inputActivity) {
        inputActivity.dismissPopup();
    }

    public static void refreshSendButtonState(InputActivity inputActivity, int curLength) {
        inputActivity.updateSendButton(curLength);
    }

    public static int getMaxInputLength(InputActivity inputActivity) {
        return inputActivity.maxInputLength;
    }

    public static void finishInputFor(InputActivity inputActivity, boolean isCancel, boolean isSend) {
        inputActivity.finishInputActivity(isCancel, isSend);
    }

    public static SongInfo getSongInfo(InputActivity inputActivity) {
        return inputActivity.songInfo;
    }

    public static Point getWindowScreenSize(InputActivity inputActivity) {
        return inputActivity.getScreenSize();
    }

    public static int getKeyboardHeight(InputActivity inputActivity) {
        return inputActivity.keyboardHeight;
    }

    /**
     * Stores a measured height; the height is read back by showEmojiPanel and by the
     * keyboard-close check.
     */
    public static int setKeyboardHeight(InputActivity inputActivity, int keyboardHeight) {
        inputActivity.keyboardHeight = keyboardHeight;
        return keyboardHeight;
    }

    public static PopupWindow getEmojiPopup(InputActivity inputActivity) {
        return inputActivity.emojiPopup;
    }

    public static boolean setInputActivityOpen(InputActivity inputActivity, boolean inputActivityOpen) {
        inputActivity.isInputActivityOpen = inputActivityOpen;
        return inputActivityOpen;
    }

    public static boolean setPendingCheckboxSave(InputActivity inputActivity, boolean pendingCheckboxSave) {
        inputActivity.pendingCheckboxSave = pendingCheckboxSave;
        return pendingCheckboxSave;
    }
}
