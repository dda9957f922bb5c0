// Stand-in for androidx.databinding.DataBindingUtil (the data-binding runtime is not served here):
// inflates the layout and binds it with <package>.databinding.<LayoutName>Binding.bind(View), the
// class the generator would have written for that layout.
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    @SuppressWarnings("unchecked")
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(layoutId, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(root);
        }
        Resources res = inflater.getContext().getResources();
        StringBuilder name = new StringBuilder(res.getResourcePackageName(layoutId)).append(".databinding.");
        for (String part : res.getResourceEntryName(layoutId).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (T) Class.forName(name.append("Binding").toString()).getMethod("bind", View.class).invoke(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no binding for layout " + res.getResourceEntryName(layoutId), e);
        }
    }
}
