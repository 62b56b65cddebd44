/*
 * The personal settings panel: four fixed navigation rows plus an account area that shows one of
 * three panels built ahead of time. The constructor inflates the main layout into this view,
 * builds the three panel holders without attaching them, and sends navigation clicks to
 * pageNavigation. setAccountInfo picks the panel: the forbid-online panel when the online switch
 * is off, the logout panel when it is on and no account is given, otherwise the login panel filled
 * from the account. Every click handler reads pageNavigation when the click happens, so the
 * listener can be set at any time.
 */
package com.xiaomi.music.opensdk.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.music.base.IdResources;
import app.music.sdk.base.LayoutResources;
import app.music.base.OnlineSwitchPrefs;
import app.music.base.user.UserInfo2;

public class PersonalSettingsView extends LinearLayout {

    /**
     * Null means clicks are ignored; it is read on each click, so it may be set before or after
     * setAccountInfo.
     */
    public PersonalSettingsListener pageNavigation;

    /**
     * The three holders are built once and their views are reused each time setAccountInfo swaps
     * panels.
     */
    public final ForbidOnlineHolder forbidOnlineHolder;
    public final LogoutHolder logoutHolder;
    public final LoginHolder loginHolder;
    public final ViewGroup accountContainer;
    public final View migrateView;

    public PersonalSettingsView(Context context) {
        this(context, null);
    }

    public PersonalSettingsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonalSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOrientation(VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        View rootView = inflater.inflate(LayoutResources.mimusicopensdk_personal_settings_layout, this, true);

        // Each panel is inflated with this view as parent only so it gets layout parameters; it is
        // not attached until setAccountInfo adds it to accountContainer.
        forbidOnlineHolder = new ForbidOnlineHolder(inflater.inflate(LayoutResources.mimusicopensdk_personal_settings_account_forbidonline_layout, this, false));
        logoutHolder = new LogoutHolder(inflater.inflate(LayoutResources.mimusicopensdk_personal_settings_account_logout_layout, this, false));
        loginHolder = new LoginHolder(inflater.inflate(LayoutResources.mimusicopensdk_personal_settings_account_login_layout, this, false));
        accountContainer = (ViewGroup) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_container);

        // Each of the four navigation handlers checks for a null pageNavigation and then calls its
        // own callback.
        rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_favorite).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pageNavigation != null) {
                    pageNavigation.onFavoriteClick();
                }
            }
        });
        rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_recent).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pageNavigation != null) {
                    pageNavigation.onRecentClick();
                }
            }
        });
        rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_local).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pageNavigation != null) {
                    pageNavigation.onLocalClick();
                }
            }
        });
        rootView.findViewById(IdResources.mimusicopensdk_personal_settings_navigation_assets).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (pageNavigation != null) {
                    pageNavigation.onAssetsClick();
                }
            }
        });
        // The main layout was attached to this view, so this search finds the migrate view in it.
        migrateView = findViewById(IdResources.mimusicopensdk_personal_settings_migrate);
    }

    public FrameLayout getLabelContainer() {
        // The label container is inside the login panel, so this returns null unless the login
        // panel is the one now attached.
        return (FrameLayout) findViewById(IdResources.mimusicopensdk_personal_settings_account_login_label_container);
    }

    public View getMigrateButton() {
        return findViewById(IdResources.mimusicopensdk_personal_settings_migrate_button);
    }

    public void setAccountInfo(UserInfo2 accountInfo) {
        // The online switch is checked first, so even a signed-in account gets the forbid-online
        // panel while the switch is off.
        if (!OnlineSwitchPrefs.isOnlineSwitchOn(getContext())) {
            // The container must be cleared before addView: the same panel view is added again on
            // later calls, and adding a view that already has a parent throws
            // IllegalStateException.
            accountContainer.removeAllViews();
            accountContainer.addView(forbidOnlineHolder.getRootView());
            // setOnClickListener replaces the old listener, so repeated calls do not stack
            // handlers.
            forbidOnlineHolder.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageNavigation != null) {
                        pageNavigation.onForbidOnlineClick();
                    }
                }
            });
        } else if (accountInfo == null) {
            accountContainer.removeAllViews();
            accountContainer.addView(logoutHolder.getRootView());
            logoutHolder.setButtonClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageNavigation != null) {
                        pageNavigation.onLogoutClick();
                    }
                }
            });
        } else {
            accountContainer.removeAllViews();
            accountContainer.addView(loginHolder.getRootView());
            // Name, bound account and avatar are written from accountInfo on every call in this
            // branch, replacing earlier values.
            loginHolder.setNickName(accountInfo.getNickName());
            loginHolder.setBoundAccountName(accountInfo.getBoundAccountName());
            loginHolder.setAvatar(accountInfo.getAvatar());
            loginHolder.setLabelClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageNavigation != null) {
                        pageNavigation.onLoginClick();
                    }
                }
            });
        }
    }

    public void setMigrateViewVisibility(boolean state) {
        // false uses GONE, so the migrate view also gives up its space in the layout.
        migrateView.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    public void setPageNavigation(PersonalSettingsListener pageNavigation) {
        this.pageNavigation = pageNavigation;
    }

    /**
     * One callback for each navigation row and one for each account panel's action.
     */
    public interface PersonalSettingsListener {
        void onLoginClick();

        void onLogoutClick();

        void onFavoriteClick();

        void onRecentClick();

        void onLocalClick();

        void onAssetsClick();

        void onForbidOnlineClick();
    }

    /**
     * Wraps the panel shown while the online switch is off; its button is looked up once from the
     * panel's own views.
     */
    public class ForbidOnlineHolder {

        public final View rootView;
        public final View forbidOnlineButton;

        public ForbidOnlineHolder(View rootView) {
            this.rootView = rootView;
            this.forbidOnlineButton = rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_forbindonline_button);
        }

        public View getRootView() {
            return rootView;
        }

        public void setButtonClickListener(OnClickListener listener) {
            this.forbidOnlineButton.setOnClickListener(listener);
        }
    }

    /**
     * Wraps the panel shown when the switch is on and setAccountInfo gets null; its single button
     * is looked up once.
     */
    public class LogoutHolder {

        public final View rootView;
        public final View loginButton;

        public LogoutHolder(View rootView) {
            this.rootView = rootView;
            this.loginButton = rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_button);
        }

        public View getRootView() {
            return rootView;
        }

        public void setButtonClickListener(OnClickListener listener) {
            this.loginButton.setOnClickListener(listener);
        }
    }

    /**
     * Caches the five views of the signed-in panel, looked up once. The setters call them without
     * null checks, so the layout must contain each id.
     */
    public class LoginHolder {

        public final View rootView;
        public final ImageView avatarView;
        public final TextView nickNameView;
        public final TextView boundAccountView;
        public final View labelContainer;
        public final View vipView;

        public LoginHolder(View rootView) {
            this.rootView = rootView;
            this.avatarView = (ImageView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_avatar);
            this.nickNameView = (TextView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_nick_name);
            this.boundAccountView = (TextView) rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_bound_account_name);
            this.labelContainer = rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_label_container);
            this.vipView = rootView.findViewById(IdResources.mimusicopensdk_personal_settings_account_login_vip);
        }

        public View getRootView() {
            return rootView;
        }

        public void setAvatar(Drawable avatar) {
            this.avatarView.setImageDrawable(avatar);
        }

        public void setBoundAccountName(String boundAccountName) {
            this.boundAccountView.setText(boundAccountName);
        }

        /**
         * The same listener goes on both the label container and the vip view, so a tap on either
         * one calls onLoginClick.
         */
        public void setLabelClickListener(OnClickListener listener) {
            this.labelContainer.setOnClickListener(listener);
            this.vipView.setOnClickListener(listener);
        }

        public void setNickName(String nickName) {
            this.nickNameView.setText(nickName);
        }
    }

}
