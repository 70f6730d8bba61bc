/*
 * Holds what an overlay needs (host activity, layout resource, theme, cancel flag, target
 * container, entry data and callback) behind setters that return the same builder so calls can be
 * chained. A subclass's show() then uses these fields, and release() drops the activity and clears
 * the container.
 */
package app.ui.overlay;

import android.app.Activity;
import android.view.ViewGroup;

import app.listener.EntryCallback;
import com.androidx.basis.fore.ent.BasisEntry;

public abstract class OverlayBuilder {
    public boolean cancelable;
    public int resourceId;
    public int themeId;

    public ViewGroup container;

    public BasisEntry entry;

    public Activity activity;
    public EntryCallback listener;

    public OverlayBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public OverlayBuilder setResourceId(int resourceId) {
        this.resourceId = resourceId;
        return this;
    }

    public OverlayBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public OverlayBuilder setContainer(ViewGroup container) {
        this.container = container;
        return this;
    }

    public OverlayBuilder setThemeId(int themeId) {
        this.themeId = themeId;
        return this;
    }

    public OverlayBuilder setEntry(BasisEntry entry) {
        this.entry = entry;
        return this;
    }

    public OverlayBuilder setListener(EntryCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This class does not require any setter to be called before show().
     */
    public abstract void show();

    /**
     * Repeated calls do nothing more, and the container reference itself is kept.
     */
    public void release() {
        if (activity != null) {
            activity = null;
        }
        if (container != null) {
            // This removes every child of the container, including views this builder did not add.
            container.removeAllViews();
        }
    }

}
