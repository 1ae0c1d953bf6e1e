/*
 * Generic fragment base that ties a ViewBinding to the fragment's view. Subclasses supply the
 * inflation, onCreateView stores the binding and returns its root, and onViewCreated then calls
 * the initPanel hook, so the hook always sees a bound view.
 */
package app.diy.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewbinding.ViewBinding;

/**
 * A fragment whose view is its binding's root. initPanel runs once that view exists.
 */
public abstract class BasePanel<T extends ViewBinding> extends Fragment {
    /**
     * Set in onCreateView and null before then. It is never cleared here, so isAlive also checks
     * isAdded.
     */
    public T binding;

    public abstract T inflateBinding(LayoutInflater inflater, ViewGroup container);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = inflateBinding(inflater, container);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initPanel();
    }

    /**
     * Empty by default. Subclasses override it to wire up views, and it runs only after binding is
     * set.
     */
    public void initPanel() {
    }

    /**
     * True while the fragment is added and its view is bound.
     */
    public boolean isAlive() {
        return binding != null && isAdded();
    }
}
