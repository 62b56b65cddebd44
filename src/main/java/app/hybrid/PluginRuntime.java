/*
 * Holds the objects a hybrid plugin works against (view, web view, hybrid view, activity,
 * fragments and Hippy bridge) through weak references, so the runtime does not keep them alive;
 * each getter returns null once its target is gone. It is built either from explicit components or
 * from a HybridView, and in that case updateHybridView derives the activity, hybrid fragment, X5
 * view and Hippy bridge from that view. getWebView and resolveFragment pick among these sources in
 * a fixed priority, and navigate tries the hybrid fragment's NavController before the activity's.
 */
package app.hybrid;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import androidx.navigation.NavController;
import androidx.navigation.NavOptions;
import androidx.navigation.fragment.NavHostFragment;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusiccommon.hippy.bridge.WebApiHippyBridge;
import com.tencent.qqmusiccommon.hybrid.BaseHybridViewImpl;
import com.tencent.qqmusiccommon.hybrid.HippyViewImpl;
import com.tencent.qqmusiccommon.hybrid.HybridFragment;
import com.tencent.qqmusiccommon.hybrid.HybridView;
import com.tencent.qqmusiccommon.hybrid.IWebView;
import com.tencent.qqmusiclite.activity.DetailsActivity;
import com.tencent.qqmusiclite.activity.MainActivity;

import java.lang.ref.WeakReference;

public class PluginRuntime {
    /**
     * getWebView and getView check this first; updateHybridView replaces it when the hybrid view's
     * impl view is an X5 WebView.
     */
    public WeakReference<View> viewRef;
    public WeakReference<WebView> webViewRef;
    public WeakReference<HybridView> hybridViewRef;
    public WeakReference<Activity> activityRef;
    public WeakReference<HybridFragment> fragmentRef;
    // hybridView 所在的Fragment
    public WeakReference<HybridFragment> hybridFragmentRef;
    public WeakReference<WebApiHippyBridge> hippyBridgeRef;
    /**
     * Application context of the activity, so it does not hold on to the activity; it is null when
     * no activity was given, or after updateHybridView receives a view without an activity.
     */
    public Context context;
    /**
     * Stays null when the runtime is built from a HybridView.
     */
    public final Bundle arguments;

    /**
     * Every reference field gets a WeakReference, possibly wrapping null, so the getters can call
     * get() without checking the reference itself.
     */
    public PluginRuntime(WebView webView, View view, Activity activity, HybridFragment fragment, Bundle arguments) {
        this.viewRef = new WeakReference<>(view);
        this.webViewRef = new WeakReference<>(webView);
        this.hybridViewRef = new WeakReference<>(null);
        this.activityRef = new WeakReference<>(activity);
        this.fragmentRef = new WeakReference<>(fragment);
        this.hybridFragmentRef = new WeakReference<>(null);
        this.hippyBridgeRef = new WeakReference<>(null);
        if (activity != null) {
            this.context = activity.getApplicationContext();
        }
        this.arguments = arguments;
    }

    public PluginRuntime(HybridView hybridView) {
        // fragmentRef gets the view's fragment and the other fields start empty until
        // updateHybridView fills them.
        this(null, null, null, hybridView.getFragment(), null);
        // 使用hybridView
        updateHybridView(hybridView);
    }

    public Activity getActivity() {
        return (activityRef == null || activityRef.get() == null) ? null : activityRef.get();
    }

    /**
     * 优先使用hybridFragment
     */
    public HybridFragment resolveFragment() {
        // The hybrid fragment wins while it is alive; otherwise the plain fragment is returned,
        // which may also be null.
        HybridFragment fragment = getFragment();
        HybridFragment hybridFragment = getHybridFragment();
        if (hybridFragment != null) {
            fragment = hybridFragment;
        }
        return fragment;
    }

    public HybridView getHybridView() {
        return (hybridViewRef == null || hybridViewRef.get() == null) ? null : hybridViewRef.get();
    }

    public HybridFragment getHybridFragment() {
        return hybridFragmentRef.get();
    }

    public IWebView getWebView() {
        final IWebView webView;

        // Priority: the agent view if it implements IWebView, then the WebView if it does, then
        // the hybrid view itself; the result is null when none qualifies or all have been
        // collected.
        View agentView = viewRef.get();
        WebView defultWebView = webViewRef.get();
        HybridView hybriView = hybridViewRef.get();
        if (agentView instanceof IWebView) {
            webView = (IWebView) agentView;
        } else if (defultWebView instanceof IWebView) {
            webView = (IWebView) defultWebView;
        } else if (hybriView != null) {
            webView = hybriView;
        } else {
            webView = null;
        }

        return webView;
    }

    /**
     * Falls back to the WebView only when the agent view is null or has been collected.
     */
    public View getView() {
        View view = viewRef.get();
        if (view == null) {
            view = webViewRef.get();
        }
        return view;
    }

    public WebApiHippyBridge getHippyBridge() {
        return hippyBridgeRef.get();
    }

    public HybridFragment getFragment() {
        return fragmentRef.get();
    }

    /**
     * Returns true once a NavController has taken the navigation. The hybrid fragment's controller
     * is tried first; after that, the activity's mNavController is used for MainActivity or
     * DetailsActivity, and any other activity gives false.
     */
    public boolean navigate(int resId, Bundle args, NavOptions navOptions) {
        // 兼容hybrid
        if (hybridFragmentRef.get() != null) {
            NavController navController = NavHostFragment.findNavController(hybridFragmentRef.get());
            if (navController != null) {
                navController.navigate(resId, args, navOptions);
                return true;
            }
        }
        Activity activity = getActivity();
        if (activity != null) {
            NavController controller = null;
            if (activity instanceof MainActivity) {
                controller = ((MainActivity) activity).mNavController;
            }
            if (activity instanceof DetailsActivity) {
                controller = ((DetailsActivity) activity).mNavController;
            }
            if (controller != null) {
                controller.navigate(resId, args, navOptions);
                return true;
            }
        }

        return false;
    }

    /**
     * 根据hybridView更新运行时持有的引用
     *
     * @param hybridView
     */
    public void updateHybridView(HybridView hybridView) {
        // The hybrid view reference is always replaced, even with null. When the view or its
        // activity is missing, only the activity and context are cleared, and the view, hybrid
        // fragment and Hippy bridge references keep their earlier values.
        this.hybridViewRef = new WeakReference<>(hybridView);
        if (hybridView != null && hybridView.getActivity() != null) {
            this.activityRef = new WeakReference<>(hybridView.getActivity());
            if (hybridView.getFragment() instanceof HybridFragment) {
                this.hybridFragmentRef = new WeakReference<>(hybridView.getFragment());
            }
            final BaseHybridViewImpl impl = hybridView.getImpl();
            final View implView = hybridView.getImplView();
            // viewRef changes only for an X5 WebView, and getWebView then checks that view first.
            if (implView instanceof com.tencent.smtt.sdk.WebView) {
                MLog.d("Hippy@DefaultPluginRuntime", "udpating webView");
                this.viewRef = new WeakReference<>((com.tencent.smtt.sdk.WebView) implView);
            }

            // The bridge is set only for Hippy implementations; for any other implementation the
            // earlier bridge reference stays.
            if (impl instanceof HippyViewImpl) {
                MLog.d("Hippy@DefaultPluginRuntime", "udpating hippyView");
                this.hippyBridgeRef = new WeakReference<>(((HippyViewImpl) impl).getWebApiHippyBridge());
            }

            this.context = hybridView.getActivity().getApplicationContext();
            MLog.i("DefaultPluginRuntime", "[updateHybridViewRuntime] success");
        } else {
            this.activityRef = new WeakReference<>(null);
            this.context = null;
        }


    }

}
