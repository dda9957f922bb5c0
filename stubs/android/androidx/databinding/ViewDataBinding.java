// Stand-in for androidx.databinding.ViewDataBinding (the data-binding runtime is not served here):
// the base of the hand-written com.zenbevia.gk.databinding classes, holding the inflated root.
package androidx.databinding;

import android.view.View;

public abstract class ViewDataBinding {
    private final View mRoot;

    protected ViewDataBinding(View root) {
        mRoot = root;
    }

    public View getRoot() {
        return mRoot;
    }
}
